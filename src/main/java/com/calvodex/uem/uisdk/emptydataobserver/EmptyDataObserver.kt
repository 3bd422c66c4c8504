/*
 * Shows an empty-state view in place of a RecyclerView whenever its adapter has no items. The
 * constructor runs one check at once, and each overridden adapter callback runs it again. Later
 * updates are only followed if the observer is registered on the adapter.
 */
package com.calvodex.uem.uisdk.emptydataobserver

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class EmptyDataObserver(private var viewEmpty: View?, private var recyclerView: RecyclerView? , private var extraView: View? = null , private var extraViewVisibility: Boolean? = false): RecyclerView.AdapterDataObserver() {

    init {
        observeEmptyData()
    }

    private fun observeEmptyData(){
        // Nothing changes when viewEmpty is null or no adapter is attached; recyclerView itself
        // must be non-null here.
        if (viewEmpty != null && recyclerView!!.adapter != null) {
            val isEmpty = recyclerView!!.adapter!!.itemCount == 0
            viewEmpty!!.visibility = if (isEmpty) View.VISIBLE else View.GONE
            recyclerView!!.visibility = if (isEmpty) View.GONE else View.VISIBLE
            // extraView is only toggled when extraViewVisibility is true, and then it follows the
            // list rather than the empty view.
            if(extraViewVisibility == true){
                extraView?.visibility = if (isEmpty) View.GONE else View.VISIBLE
            }
        }
    }

    /**
     * Text is set only when extraViewVisibility is false, and extraView must then be a non-null
     * TextView or the cast fails.
     */
    fun text(text:String){
        if(extraViewVisibility == false){
            (extraView as TextView).text = text
        }
    }

    override fun onChanged() {
        super.onChanged()
        observeEmptyData()
    }

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
        super.onItemRangeChanged(positionStart, itemCount)
        observeEmptyData()
    }

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        super.onItemRangeInserted(positionStart, itemCount)
        observeEmptyData()
    }

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
        super.onItemRangeRemoved(positionStart, itemCount)
        observeEmptyData()
    }
}
