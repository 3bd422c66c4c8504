/*
 * Turns a list of NotificationDataModel into notification cells. Setting `data` replaces the whole
 * list and redraws every row. Each view holder then maps one model to its icon, text, visibility
 * flags and background colour. The icon comes from NotificationType by numeric id, so an unknown
 * id shows the INFORMATION icon.
 */
package com.calvodex.uem.uisdk.notifications.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.uem.uisdk.R
import com.calvodex.uem.uisdk.databinding.NotificationCellBinding
import com.calvodex.uem.uisdk.notifications.NotificationDataModel

internal class NotificationRecyclerAdapter(
    val context: Context
) : RecyclerView.Adapter<NotificationRecyclerAdapter.NotificationViewHolder>() {

    var data: List<NotificationDataModel> = arrayListOf()
        set(value) {
            field = value
            // This is a full refresh with no diffing, so even a one-item change rebinds every
            // visible row.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {

        // Colours are resolved with the adapter's context, while inflation uses the parent's
        // context.
        return NotificationViewHolder(context = context,
            binding = NotificationCellBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        holder.binding(data[position])
    }

    override fun getItemCount(): Int {
        return data.size
    }

    class NotificationViewHolder(
        private val context: Context,
        private val binding: NotificationCellBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun binding(item: NotificationDataModel) {

            binding.notificationIcon.setImageResource(NotificationType.setNotificationByTypeId(item.notificationType).icon)
            binding.notificationTitle.text = item.notificationTitle
            // An empty time string hides the time view and leaves no blank space.
            binding.notificationTime.visibility = if(item.time.isNotEmpty())View.VISIBLE else View.GONE
            binding.notificationTime.text = item.time
            // The status indicator is shown only when `read` is true.
            binding.notificationStatus.visibility = if(item.read)View.VISIBLE else View.GONE
            binding.notificationContent.text = item.notificationContent
            binding.notificationButton.visibility = if(item.notificationButton)View.VISIBLE else View.GONE
            // The background is reset on every bind because holders are recycled; without this, a
            // highlighted background would carry over to other rows.
            binding.notificationCell.setBackgroundColor(ContextCompat.getColor(context,R.color.primary_background))

            if(item.notificationHighlight)
                highlightClickedNotification()
        }

        private fun highlightClickedNotification(){
            binding.notificationCell.setBackgroundColor(ContextCompat.getColor(context,R.color.highlight_notification))
        }
    }
}
