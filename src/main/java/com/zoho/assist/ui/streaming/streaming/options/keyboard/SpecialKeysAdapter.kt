/*
 * Shows a list of special keys and changes each item's SpecialKeyState in response to taps and
 * long presses. Each row's touch listener stores its position in the shared
 * selectedAdapterPosition and then passes the event to a GestureDetector, whose tap callbacks act
 * on that stored row. Long presses use adapterPosition directly. After every state change, the
 * item and its comboKey flag are passed to itemSelectedCallback and the whole list is redrawn.
 */
package com.zoho.assist.ui.streaming.streaming.options.keyboard

import android.content.Context
import android.util.Log
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zoho.assist.ui.streaming.R

/**
 * Items in shortcutsList are changed in place, so whoever holds this list sees every state change.
 */
class SpecialKeysAdapter constructor(val shortcutsList: ArrayList<ShortcutItem>):RecyclerView.Adapter<SpecialKeysAdapter.SpecialKeysViewHolder>() {
    var itemSelectedCallback: ((ShortcutItem, Boolean) -> Unit)? = null
    var selectedItem = ""
    /**
     * A value of -1 means no row has been touched yet, and both gesture callbacks do nothing while
     * it is negative.
     */
    var selectedAdapterPosition = -1
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpecialKeysViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return SpecialKeysViewHolder(inflater, parent)
    }

    override fun onBindViewHolder(holder: SpecialKeysViewHolder, position: Int) {
        holder.text.text = shortcutsList[position].keyValue
        val isSelected = shortcutsList[position].selected
        val state = shortcutsList[position].state
        Log.e("HolderPosition--->",position.toString())
        // The background depends only on state: DOWN gets the selection color, UP is transparent,
        // and LOCK gets the lock color.
        holder.text.setBackgroundResource(when(state){
            SpecialKeyState.DOWN -> R.color.special_key_selection
            SpecialKeyState.UP -> R.color.transparent
            SpecialKeyState.LOCK -> R.color.special_key_lock
        })
    }

    override fun getItemCount(): Int {
        return shortcutsList.size
    }

    inner class SpecialKeysViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.fragment_stream_keyboard_shortcut_list_item, parent, false)){
        internal val text = itemView.findViewById<TextView>(R.id.text)!!

        init {
            itemView.setOnTouchListener(object: View.OnTouchListener {
                var gestureDetector = GestureDetector(itemView.context, SpecialKeyGestureDetector(itemView.context))
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    // Remember which item is touched so the gesture callbacks can act on it
                    selectedAdapterPosition = adapterPosition
                    return gestureDetector.onTouchEvent(event)
                }
            })
            itemView.setOnLongClickListener { view->
                Log.e("long press position--->",adapterPosition.toString())
                selectedItem = shortcutsList[adapterPosition].keyValue
                Log.e("long press item--->",selectedItem)
                // The selected flag flips on every long press, whatever the key's state is.
                shortcutsList[adapterPosition].selected = !shortcutsList[adapterPosition].selected
                 // A DOWN or UP key becomes LOCK only if it is a combo key; any other key goes to
                 // UP, and a LOCK key goes back to UP. For example, a combo key in UP goes to LOCK
                 // on its first long press and back to UP on its second.
                 if(shortcutsList[adapterPosition].state == SpecialKeyState.DOWN || shortcutsList[adapterPosition].state == SpecialKeyState.UP){
                    if(shortcutsList[adapterPosition].comboKey)
                        shortcutsList[adapterPosition].state = SpecialKeyState.LOCK
                    else shortcutsList[adapterPosition].state = SpecialKeyState.UP
                }
                 else shortcutsList[adapterPosition].state = SpecialKeyState.UP
                itemSelectedCallback?.invoke(shortcutsList[adapterPosition],shortcutsList[adapterPosition].comboKey)
                // notifyDataSetChanged rebinds every row, since the callback may have changed
                // other items as well.
                notifyDataSetChanged()
                true
            }
        }
    }

    /**
     * Locked keys stay LOCK, every other key is released to UP, and every item's selected flag is
     * cleared.
     */
    fun resetSelection(){
        shortcutsList.forEach {
            if(!it.state.equals(SpecialKeyState.LOCK))
                it.state = SpecialKeyState.UP
            it.selected = false
        }
        notifyDataSetChanged()
    }

    inner class SpecialKeyGestureDetector(var context: Context)
    : GestureDetector.SimpleOnGestureListener() {
        /**
         * A single tap toggles the key: DOWN or LOCK goes to UP, and UP goes to DOWN. So tapping a
         * locked key releases it instead of pressing it.
         */
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            Log.e("clicked position--->",selectedAdapterPosition.toString())
            if(selectedAdapterPosition>=0) {
                selectedItem = shortcutsList[selectedAdapterPosition].keyValue
                Log.e("clicked item--->", selectedItem)
                if (shortcutsList[selectedAdapterPosition].state == SpecialKeyState.DOWN || shortcutsList[selectedAdapterPosition].state == SpecialKeyState.LOCK) {
                    shortcutsList[selectedAdapterPosition].state = SpecialKeyState.UP
                } else shortcutsList[selectedAdapterPosition].state = SpecialKeyState.DOWN
                itemSelectedCallback?.invoke(shortcutsList[selectedAdapterPosition],shortcutsList[selectedAdapterPosition].comboKey)
                notifyDataSetChanged()
            }
            return super.onSingleTapConfirmed(e)
        }

        /**
         * A double tap follows the same state rules as a long press, but it leaves the selected
         * flag unchanged.
         */
        override fun onDoubleTap(e: MotionEvent): Boolean {
            Log.e("double tap position--->",selectedAdapterPosition.toString())
            if(selectedAdapterPosition>=0) {
                selectedItem = shortcutsList[selectedAdapterPosition].keyValue
                Log.e("double tap item--->", selectedItem)
                if (shortcutsList[selectedAdapterPosition].state == SpecialKeyState.DOWN || shortcutsList[selectedAdapterPosition].state == SpecialKeyState.UP) {
                    if (shortcutsList[selectedAdapterPosition].comboKey)
                        shortcutsList[selectedAdapterPosition].state = SpecialKeyState.LOCK
                    else shortcutsList[selectedAdapterPosition].state = SpecialKeyState.UP
                } else shortcutsList[selectedAdapterPosition].state = SpecialKeyState.UP
                itemSelectedCallback?.invoke(shortcutsList[selectedAdapterPosition],shortcutsList[selectedAdapterPosition].comboKey)
                notifyDataSetChanged()
            }
            // Returns true to mark the double tap as handled.
            return true
        }
    }
}
