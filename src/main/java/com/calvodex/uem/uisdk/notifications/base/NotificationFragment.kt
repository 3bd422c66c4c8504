/*
 * Runs a notification list screen: it reads the launch arguments, inflates the layout, ties the
 * RecyclerView adapter to the `list` LiveData and the filter chip colours to
 * `isFilterAllSelected`, and shows a progress or empty-state panel. Subclasses post new values to
 * the two LiveData fields, and the observers apply them while the view lifecycle is active. Every
 * helper reads `binding`, so each one must be called only after onCreateView has run. The
 * arguments are cleared on pause and on resume, so the values read at creation are kept in fields.
 */
package com.calvodex.uem.uisdk.notifications.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import com.calvodex.uem.uisdk.R
import com.calvodex.uem.uisdk.databinding.FragmentNotificationBinding
import com.calvodex.uem.uisdk.emptydataobserver.EmptyDataObserver
import com.calvodex.uem.uisdk.notifications.NotificationDataModel

internal open class NotificationFragment : Fragment() {

    lateinit var binding: FragmentNotificationBinding
    var clickedFromNotificationDrawer=false
    var list: MutableLiveData<ArrayList<NotificationDataModel>> = MutableLiveData(arrayListOf())
    var isFilterAllSelected : MutableLiveData<Boolean> = MutableLiveData(true)
    var title = ""
    var message = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Comparing with `== true` makes missing arguments count as false rather than null.
        clickedFromNotificationDrawer = arguments?.getBoolean("NotificationClicked",false) == true
        title = arguments?.getString("NotificationTitle","").toString()
        message = arguments?.getString("NotificationMessage","").toString()

        binding = FragmentNotificationBinding.inflate(inflater, container, false)
        // The screen starts in the progress state, and the progress panel stays up until
        // setProgressbarLayout(false) is called.
        setProgressbarLayout(true)

        val adapter = NotificationRecyclerAdapter(context as Context)

        // Each posted list replaces the adapter's data whole, which redraws every row.
        list.observe(viewLifecycleOwner){ adapter.data = it }
        // The initial value `true` reaches this observer once the view starts, so "All" is shown
        // as selected by default.
        isFilterAllSelected.observe(viewLifecycleOwner){markAllNotificationAs(it)}

        binding.notificationRecyclerView.layoutManager = LinearLayoutManager(activity as Context)
        binding.notificationRecyclerView.adapter = adapter

        val emptyObserver =
            EmptyDataObserver(binding.emptyLayout.emptyLayout, binding.notificationRecyclerView)

        // The empty-state observer is registered on the same adapter instance that receives the
        // list updates, so their data changes reach it.
        binding.notificationRecyclerView.adapter!!.registerAdapterDataObserver(emptyObserver)
        return binding.root
    }

    /**
     * With true, the "All" chip gets the primary colour and "action needed" is dimmed; with false
     * the colours swap.
     */
    fun markAllNotificationAs(selected : Boolean)
    {
       if(selected)
       {
           binding.filterActionNeeded.strokeColor = context?.getColorStateList(R.color.text_secondary)
           binding.filterActionNeeded.setTextColor(context?.getColorStateList(R.color.text_primary))
           binding.filterAll.strokeColor = context?.getColorStateList(R.color.color_primary)
           binding.filterAll.setTextColor(context?.getColorStateList(R.color.color_primary))
       }
       else{
           binding.filterActionNeeded.strokeColor = context?.getColorStateList(R.color.color_primary)
           binding.filterActionNeeded.setTextColor(context?.getColorStateList(R.color.color_primary))
           binding.filterAll.strokeColor = context?.getColorStateList(R.color.text_secondary)
           binding.filterAll.setTextColor(context?.getColorStateList(R.color.text_primary))
       }
    }

    fun setProgressbarLayout(isProgress:Boolean) {
        // Padding values are raw pixels, not dp, so the visible inset changes with screen density.
        binding.emptyLayout.imgEmpty.setPadding(60,60,60,60)
        binding.emptyLayout.progressLayout.visibility = if(isProgress) View.VISIBLE else View.GONE
        binding.emptyLayout.clEmptyLayout.visibility = if(isProgress) View.GONE else View.VISIBLE
    }

    /**
     * A null argument leaves the current topic text or image in place, so callers can update just
     * one of them.
     */
    fun setEmptyViewValue(notificationTopic: String? = null,resId: Int?= null){
        if(notificationTopic != null)
        binding.emptyLayout.txtTopic.text = notificationTopic
        if(resId != null)
            binding.emptyLayout.imgEmpty.setImageResource(resId)
    }

    /**
     * Scrolls with animation to an adapter position; if no layout manager is set, the safe call
     * does nothing.
     */
    fun setSmoothScroller(position: Int) {
        val smoothScroller = LinearSmoothScroller(context)
        smoothScroller.targetPosition = position
        binding.notificationRecyclerView.layoutManager?.startSmoothScroll(smoothScroller)
    }

    /**
     * Clearing the arguments means a view that is created again reads the defaults (false and
     * empty strings), so a notification click is acted on only once.
     */
    override fun onPause() {
        super.onPause()
        arguments?.clear()
    }

    override fun onResume() {
        super.onResume()
        arguments?.clear()
    }
}
