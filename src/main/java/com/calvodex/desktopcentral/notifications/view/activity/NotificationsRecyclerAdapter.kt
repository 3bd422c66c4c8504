/*
 * Renders stored notifications as cards in a RecyclerView. For each row, bind parses the row's
 * JSON into NotificationData and takes one of two paths. Module ids in the predefined list get
 * templated titles, module-specific bodies and chips, and screen navigation on tap. Every other
 * notification gets a generic card: an HTML body or footer texts, a summary table or chips, and an
 * optional link. All taps go back through NotificationRecyclerListener, which marks items read,
 * opens intents or links and loads further pages; the adapter never starts an activity itself. Any
 * exception during bind is caught and reported as a tracking event.
 */
package com.calvodex.desktopcentral.notifications.view.activity

import android.content.Intent
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.calvodex.desktopcentral.Common.StringHelper
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.Inventory.Hardware.HardwareActivity
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.ManagedLicensesActivity
import com.calvodex.desktopcentral.Inventory.ProhibitedSoftware.ProhibitiedSoftwareActivity
import com.calvodex.desktopcentral.Inventory.Software.SoftwareActivity
import com.calvodex.desktopcentral.Patch.view_configurations.ViewConfigurationsActivity
import com.calvodex.desktopcentral.configurations.ConfigurationsUtility
import com.calvodex.desktopcentral.configurations.viewconfigurations.activity.ConfigActivity
import com.calvodex.desktopcentral.notifications.constants.NotificationConstants
import com.calvodex.desktopcentral.notifications.constants.NotificationType
import com.calvodex.desktopcentral.notifications.framework.NotificationData
import com.calvodex.desktopcentral.notifications.utility.NotificationsUtility
import com.calvodex.notificationlibrary.persistence.Notification
import com.calvodex.remoteaccessplus.R
import com.zoho.zanalytics.ZAEvents

import kotlinx.android.synthetic.main.notifications_recycler_cell.view.*

import kotlin.math.roundToInt

import org.json.JSONObject

import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Adapter over a flat list of Notification rows with a single view type. The listener is handed to
 * every holder, so all click handling and paging requests reach the same object.
 */
class NotificationsRecyclerAdapter(val listener: NotificationRecyclerListener) :
    RecyclerView.Adapter<NotificationsRecyclerAdapter.NotificationsRecyclerViewHolder>() {

    /**
     * Starts empty, so getItemCount is 0 until the first setData. The list passed to setData is
     * stored as is, with no copy.
     */
    private var data: List<Notification> = arrayListOf()

    /**
     * Swaps the whole list and rebinds every visible cell, because nothing here computes a diff.
     * Each rebind also runs the paging check at the end of bind again.
     */
    fun setData(data: List<Notification>) {
        this.data = data
        notifyDataSetChanged()
    }

    /**
     * Also read by bind to decide when to ask for more items: the count has to be a multiple of
     * 200.
     */
    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * viewType is ignored because every row uses the same cell layout. attachToRoot is false
     * because RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): NotificationsRecyclerViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.notifications_recycler_cell, parent, false)
        return NotificationsRecyclerViewHolder(view)
    }

    override fun onBindViewHolder(holder: NotificationsRecyclerViewHolder, position: Int) {
        // Passes the adapter itself so the holder, a nested and not inner class, can read
        // itemCount for the paging check.
        holder.bind(data[position], position, this, listener)
    }

    /**
     * Reaches the cell's child views through the synthetic accessors generated from
     * notifications_recycler_cell. Because holders are recycled, bind has to reset every view
     * property that any branch sets.
     */
    class NotificationsRecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Fills one cell from a Notification. The order matters: title text and colour first, then
         * the relative time appended to the title, then the link indicator, then the body rebuilt
         * in the content container, then the click handlers, and last the read or unread
         * background and the paging check.
         */
        fun bind(
            item: Notification,
            position: Int,
            notificationRecyclerAdapter: NotificationsRecyclerAdapter,
            listener: NotificationRecyclerListener
        ) {
            try {
                // item.data is a JSON string. Malformed JSON throws here, which skips the whole
                // bind and lands in the catch at the end.
                val obj = JSONObject(item.data)
                val data = NotificationData(obj)

                // Shared by the click listeners created below, which read it when tapped. Only the
                // security feed branch and the generic path assign it, so for other modules it
                // stays empty.
                var link = ""

                // Worked out once per bind. It is appended to the title and also passed to
                // tapToReadNotification.
                var relativeTimeSpan = StringHelper.getRelativeTimeSpanString(item.time)

                // Picks the predefined path, where the module id chooses the title, body layout
                // and navigation. Any id not in the list falls through to the generic rendering at
                // the else branch.
                if (NotificationsUtility.predefinedModulesList.contains(data.moduleId)) {
                    // Gives the title template, the alternate title holder and the moduleKey that
                    // is sent when the item is marked read.
                    val nType =
                        NotificationConstants.getNotificationConstant(data.moduleId)

                    // For these six modules the template has a placeholder that is filled with the
                    // component name NotificationsUtility derives from data.title.
                    if (data.moduleId == NotificationConstants.CONFIG_PUSH_NOTIFICATION.moduleId
                                || data.moduleId == NotificationConstants.SW_PUSH_NOTIFICATION.moduleId
                                || data.moduleId == NotificationConstants.MANUAL_PATCH_DEPLOY_PUSH_NOTIFICATION.moduleId
                                || data.moduleId == NotificationConstants.APD_FAILURE_PUSH_NOTIFICATION.moduleId
                                || data.moduleId == NotificationConstants.APD_STATUS_PUSH_NOTIFICATION.moduleId
                                || data.moduleId == NotificationConstants.APD_EXPIRY_PUSH_NOTIFICATION.moduleId
                    ) {
                        itemView.notificationTitle.text = String.format(
                            nType.titleTemplate,
                            NotificationsUtility.getComponentName(data.title)
                        )


                    } else if (data.moduleId == NotificationConstants.PATCH_TEST_APPROVE_PUSH_NOTIFICATION.moduleId) {
                        // The raw title goes into the template without any component-name lookup.
                        itemView.notificationTitle.text =
                            String.format(nType.titleTemplate, data.title)
                    } else if (data.moduleId == NotificationConstants.SCHEDULE_DB_BK_PUSH_NOTIFICATION.moduleId) {
                        // optBoolean returns false for a missing key, so only an explicit
                        // isException true picks the alternate title. A null payload also falls
                        // back to the normal template.
                        if (data.payload != null && data.payload!!.optBoolean("isException")) {
                            itemView.notificationTitle.text =
                                NotificationConstants.SCHEDULE_DB_BK_PUSH_NOTIFICATION.alternateTitle
                        } else {
                            itemView.notificationTitle.text = nType.titleTemplate
                        }
                    } else {
                        itemView.notificationTitle.text = nType.titleTemplate
                    }

                    // Both branches set the colour and the icon so that a recycled cell never
                    // keeps the previous item's styling. The security feed branch further down may
                    // replace the icon again.
                    if (NotificationsUtility.isErrorTypeModule(data.moduleId)) {
                        itemView.notificationTitle.setTextColor(
                            ContextCompat.getColor(
                                itemView.context,
                                R.color.notification_error_title_color
                            )
                        )
                        itemView.notification_icon.setImageResource(R.drawable.notification_type_error_icon)
                    } else {
                        itemView.notificationTitle.setTextColor(
                            ContextCompat.getColor(
                                itemView.context,
                                R.color.title_blue
                            )
                        )
                        itemView.notification_icon.setImageResource(R.drawable.notification_type_info_icon)
                    }


                    // Reads back the title chosen above and rewrites it together with the relative
                    // time. It must run after every title branch and after the colour has been
                    // set.
                    itemView.notificationTitle.text =
                        NotificationsUtility.setRelativeTimeForNotifications(
                            itemView.notificationTitle.text.length,
                            itemView.notificationTitle.text.toString(),
                            relativeTimeSpan
                        )

                    // The indicator mirrors the tap behaviour further down. A 25 dp chevron marks
                    // the cases that open a screen, which are manual patch deploy and config when
                    // the config module is available. A 15 dp link icon marks the security feed,
                    // which opens a link. Every other module hides the indicator.
                    when {
                        data.moduleId == NotificationConstants.MANUAL_PATCH_DEPLOY_PUSH_NOTIFICATION.moduleId
                                || (data.moduleId == NotificationConstants.CONFIG_PUSH_NOTIFICATION.moduleId
                                && ConfigurationsUtility.checkForConfigModule(itemView.context)) -> {

                            // The params are changed in place and then assigned back, because
                            // setLayoutParams is what makes the view lay out again with the new
                            // size.
                            val layoutParams =
                                itemView.clickableCellIndicator.layoutParams as RelativeLayout.LayoutParams
                            layoutParams.width =
                                Utilities.convertDpToPx(25F).roundToInt()
                            layoutParams.height =
                                Utilities.convertDpToPx(25F).roundToInt()
                            itemView.clickableCellIndicator.layoutParams = layoutParams
                            itemView.clickableCellIndicator.setImageResource(R.drawable.clickable_cell_indicator)
                            itemView.clickableCellIndicator.visibility =
                                View.VISIBLE
                        }
                        // Narrower icon with 5 dp margins on both sides, the same metrics the
                        // generic path uses for its link indicator.
                        data.moduleId == NotificationConstants.PATCH_SECURITY_FEED_NOTIFICATION.moduleId -> {
                            val layoutParams =
                                itemView.clickableCellIndicator.layoutParams as RelativeLayout.LayoutParams
                            layoutParams.width =
                                Utilities.convertDpToPx(15F).roundToInt()
                            layoutParams.height =
                                Utilities.convertDpToPx(15F).roundToInt()
                            layoutParams.marginStart =
                                Utilities.convertDpToPx(5F).roundToInt()
                            layoutParams.marginEnd =
                                Utilities.convertDpToPx(5F).roundToInt()
                            itemView.clickableCellIndicator.layoutParams = layoutParams
                            itemView.clickableCellIndicator.setImageResource(R.drawable.link_indicator_icon)
                            itemView.clickableCellIndicator.visibility =
                                View.VISIBLE
                        }
                        else -> {
                            itemView.clickableCellIndicator.visibility =
                                View.GONE
                        }
                    }

                    // A recycled cell still holds the chips and texts of its previous item, and
                    // every branch below only appends. Without this clear, content would pile up
                    // on each rebind.
                    itemView.notificationContentContainer.removeAllViews()
                    val layoutInflater = LayoutInflater.from(itemView.context)
                    val textView = layoutInflater.inflate(
                        R.layout.notification_text_view,
                        null,
                        false
                    )
                    val textViewContent =
                        textView.findViewById<TextView>(R.id.notification_text_view)


                    // A missing is_known defaults to true, so the server message is shown unless
                    // the payload says otherwise. A null payload shows the generic unknown-error
                    // string instead.
                    if (data.moduleId == NotificationConstants.SCHEDULE_DB_BK_PUSH_NOTIFICATION.moduleId) {
                        if (data.payload != null && data.payload!!.optBoolean(
                                "is_known",
                                true
                            )
                        ) {
                            textViewContent.text = data.message
                        } else {
                            textViewContent.text =
                                itemView.context.getString(R.string.dc_mobileapp_unknownError_occurred)
                        }

                        // Adds a full stop unless the text already ends with '.' or '!'. For
                        // example "Backup failed" becomes "Backup failed." An empty text makes
                        // last() throw, and the outer catch handles it.
                        if (textViewContent.text.last() != '.' && textViewContent.text.last() != '!') {
                            textViewContent.append(".")
                        }

                        itemView.notificationContentContainer.addView(textView)
                    } else if (data.moduleId == NotificationConstants.SERVER_MAINTENANCE_PUSH_NOTIFICATION.moduleId) {
                        // Bolds every run of digits and colons in the maintenance message. For
                        // example, "Down at 22:00 for 2 hours" bolds "22:00" and "2".
                        val message = data.message
                        val pattern: Pattern = Pattern.compile("([\\d:]+)")
                        val matcher: Matcher = pattern.matcher(message)

                        val spannableStringBuilder = SpannableStringBuilder(message)
                        while (matcher.find()) {
                            spannableStringBuilder.setSpan(
                                StyleSpan(Typeface.BOLD),
                                matcher.start(),
                                matcher.end(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                        // Ensures a trailing full stop. An empty message makes last() throw here
                        // too.
                        if (spannableStringBuilder.last() != '.') {
                            spannableStringBuilder.append('.')
                        }
                        textViewContent.text = spannableStringBuilder
                        itemView.notificationContentContainer.addView(textView)
                    } else if (data.moduleId == NotificationConstants.INV_SCHEDULE_SCAN_PUSH_NOTIFICATION.moduleId || data.moduleId == NotificationConstants.PATCH_DB_SYNC_PUSH_NOTIFICATION.moduleId) {
                        // Splits at the first standalone " on ", so "Scan done on Mon on time"
                        // bolds everything after it, "Mon on time".
                        val list = data.message.split(" on ", limit = 2)
                        // When the message has no " on ", it is shown unstyled and unparsed as
                        // HTML.
                        if (list.size > 1) {
                            textViewContent.text =
                                StringHelper.fromHtml(list[0] + " on <b>" + list[1] + "</b>")
                        } else {
                            textViewContent.text = data.message
                        }
                        itemView.notificationContentContainer.addView(textView)
                        // Turns payload entries into chips, and these chips are the only tap
                        // targets that open inventory screens.
                        if (data.payload != null) {
                            var payload = data.payload!!
                            // When a non-null summary exists, the chips come from it instead of
                            // the top-level payload. optString yields the summary's JSON text,
                            // which is parsed again. A summary that is not JSON text throws and
                            // ends the bind in the catch.
                            if (payload.has("summary") &&  payload.isNull("summary").not()) {
                                payload = JSONObject(payload.optString("summary"))
                            }
                            val keys = payload.keys()
                            while (keys.hasNext()) {
                                val key = keys.next()
                                // Skips the metadata keys so that they never turn into chips.
                                if (key == "n_type" || key == "nType") continue
                                if (key == "collectionId") continue
                                if (key == "moduleId") continue
                                if (key == "taskId") continue
                                if (key == "notificationType") continue
                                if (key == "version") continue
                                val chipViewTemplate = layoutInflater.inflate(
                                    R.layout.notification_chip_view,
                                    null,
                                    false
                                )
                                val chipViewText =
                                    chipViewTemplate.findViewById<TextView>(R.id.notification_chip_view)
                                // Only the first matching abbreviation is expanded. "psw" is
                                // tested before "sw" because a label containing psw also contains
                                // sw and would otherwise turn into "PSoftware". The replacement
                                // works on the label, while the styling and navigation below test
                                // the raw key.
                                var capitalizedString = StringHelper.splitCamelCaseWords(key).capitalize()
                                if (capitalizedString.contains("hw", ignoreCase = true)) {
                                    capitalizedString = capitalizedString.replace("hw", "Hardware", ignoreCase = true)
                                } else if (capitalizedString.contains("psw", ignoreCase = true)) {
                                    capitalizedString = capitalizedString.replace("psw", "Prohibited Software", ignoreCase = true)
                                } else if (capitalizedString.contains("sw", ignoreCase = true)) {
                                    capitalizedString = capitalizedString.replace("sw", "Software", ignoreCase = true)
                                }
                                chipViewText.text =
                                    capitalizedString + " - " + payload[key]

                                // Uses the same three substring tests as the click handler below,
                                // so only chips that can navigate get the clickable background and
                                // text colour.
                                if (key.contains("License", true) || key.contains("hw", true) || key.contains("sw", true)) {
                                    chipViewText.background =
                                        ResourcesCompat.getDrawable(
                                            itemView.resources,
                                            R.drawable.notification_clickable_chip_bg,
                                            null
                                        )
                                    chipViewText.setTextColor(
                                        ContextCompat.getColor(
                                            itemView.context,
                                            R.color.clickable_notification_chip_text_color
                                        )
                                    )
                                }
                                // The branches are checked in order: License, then hw, then sw. A
                                // key that matches none of them still has a listener, but a tap on
                                // it only marks the item read.
                                chipViewText.setOnClickListener {
                                    when {
                                        key.contains("License", ignoreCase = true) -> {
                                            val intent = Intent(
                                                itemView.context,
                                                ManagedLicensesActivity::class.java
                                            )
                                            // The "Activity" extra carries a name string for the
                                            // target screen together with the intent passed to the
                                            // listener.
                                            intent.putExtra(
                                                "Activity",
                                                "ManagedLicensesActivity"
                                            )
                                            listener.onNotificationClicked(intent)
                                        }
                                        key.contains("hw", ignoreCase = true) -> {
                                            val intent =
                                                Intent(
                                                    itemView.context,
                                                    HardwareActivity::class.java
                                                )
                                            intent.putExtra(
                                                "Activity",
                                                "HardwareActivity"
                                            )
                                            listener.onNotificationClicked(intent)
                                        }
                                        key.contains("sw", ignoreCase = true) -> {
                                            // Only a key exactly equal to psw opens the prohibited
                                            // software list. Any other key containing sw,
                                            // including longer keys that contain psw, opens
                                            // SoftwareActivity.
                                            if (key == "psw") {
                                                val intent =
                                                    Intent(
                                                        itemView.context,
                                                        ProhibitiedSoftwareActivity::class.java
                                                    )
                                                intent.putExtra(
                                                    "Activity",
                                                    "ProhibitedSoftwareActivity"
                                                )
                                                listener.onNotificationClicked(intent)
                                            } else {
                                                val intent =
                                                    Intent(
                                                        itemView.context,
                                                        SoftwareActivity::class.java
                                                    )
                                                intent.putExtra(
                                                    "Activity",
                                                    "SoftwareActivity"
                                                )
                                                listener.onNotificationClicked(intent)
                                            }
                                        }
                                    }
                                    // A chip tap also marks the notification read. It uses the
                                    // same moduleKey as a tap on the card, because the chip
                                    // consumes the tap and the card listener does not run.
                                    if (!item.read) {
                                        listener.tapToReadNotification(
                                            item.notificationID,
                                            nType.moduleKey,
                                            relativeTimeSpan
                                        )
                                    }
                                }
                                itemView.notificationContentContainer.addView(
                                    chipViewTemplate
                                )
                            }
                        }
                    } else if (data.moduleId == NotificationConstants.PATCH_SECURITY_FEED_NOTIFICATION.moduleId) {
                        // A missing Description shows "-". With a null payload, description is
                        // null and the text view ends up empty.
                        val description = data.payload?.optString("Description", "-")
                        // Saved in the shared link variable so the card's click listener can open
                        // it later. It stays empty when the payload or its Link key is missing.
                        link = data.payload?.optString("Link", "") ?: ""
                        val severity = data.payload?.optString("Severity", "")
                        textViewContent.text = description
                        itemView.notificationContentContainer.addView(textView)
                        // Replaces the info or error icon set earlier with one chosen by severity.
                        // This only works because it runs after that step.
                        itemView.notification_icon.setImageResource(
                            NotificationsUtility.getSeverityIcon(
                                severity
                            )
                        )

                    } else {
                        // The remaining predefined modules get one chip per key and value pair
                        // that parseMessage extracts from the message text. A module parseMessage
                        // does not handle yields an empty list, so its card shows no body.
                        val moduleData = parseMessage(data.moduleId, data.message)
                        for (keyValue in moduleData) {
                            val chipViewTemplate = layoutInflater.inflate(
                                R.layout.notification_chip_view,
                                null,
                                false
                            )
                            val chipViewText =
                                chipViewTemplate.findViewById<TextView>(R.id.notification_chip_view)
                            // For DB cleanup the value is rendered bold through HTML. For example
                            // ("Freed", "1.5 GB") becomes "Freed - <b>1.5 GB</b>", assuming
                            // splitCamelCaseWords leaves "Freed" unchanged.
                            if (data.moduleId == NotificationConstants.PATCH_DB_CLEANUP_PUSH_NOTIFICATION.moduleId) {
                                chipViewText.text =
                                    StringHelper.fromHtml(
                                        StringHelper.splitCamelCaseWords(
                                            keyValue.first
                                        ).capitalize() + " - <b>" + keyValue.second + "</b>"
                                    )
                            } else {
                                chipViewText.text =
                                    StringHelper.splitCamelCaseWords(keyValue.first)
                                        .capitalize() + " - " + keyValue.second
                            }
                            itemView.notificationContentContainer.addView(chipViewTemplate)
                        }
                    }


                    // Marks the item read first and then navigates. For a config notification
                    // without the config module, the tap only marks it read, which matches the
                    // hidden indicator.
                    itemView.notificationContainer.setOnClickListener {

                        if (!item.read) {
                            listener.tapToReadNotification(
                                item.notificationID,
                                nType.moduleKey,
                                relativeTimeSpan
                            )
                        }
                        if (data.moduleId == NotificationConstants.CONFIG_PUSH_NOTIFICATION.moduleId && ConfigurationsUtility.checkForConfigModule(
                                itemView.context
                            )
                        ) {
                            val intent =
                                Intent(itemView.context, ConfigActivity::class.java)
                            intent.putExtra("Activity", "ConfigurationsActivity")
                            listener.onNotificationClicked(intent)
                        }

                        // Manual patch deploy always navigates. The config module only decides
                        // which screen opens, while the "Activity" extra stays the same.
                        if (data.moduleId == NotificationConstants.MANUAL_PATCH_DEPLOY_PUSH_NOTIFICATION.moduleId) {
                            val intent = if (ConfigurationsUtility.checkForConfigModule(itemView.context)) {
                                Intent(itemView.context, ConfigActivity::class.java)
                            } else {
                                Intent(itemView.context, ViewConfigurationsActivity::class.java)
                            }

                            intent.putExtra("Activity", "PatchConfigurationsActivity")
                            listener.onNotificationClicked(intent)

                        }
                        if (data.moduleId == NotificationConstants.PATCH_SECURITY_FEED_NOTIFICATION.moduleId) {
                            // The link may be an empty string when the payload had no Link key. It
                            // is still passed to the listener.
                            listener.onNotificationLinkClicked(link)
                        }
                    }
                } else {
                    // Generic path for module ids outside the predefined list. Here the styling
                    // comes from data.notificationType, not from the module id.
                    val layoutInflater = LayoutInflater.from(itemView.context)

                    // The resolved type supplies both the title colour and the icon, so a recycled
                    // cell gets both reset.
                    val type = NotificationType.setNotificationType(data.notificationType)
                    itemView.notificationTitle.text = data.title
                    itemView.notificationTitle.setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            type.titleTxtColor
                        )
                    )
                    itemView.notification_icon.setImageResource(type.icon)


                    itemView.notificationTitle.text =
                        NotificationsUtility.setRelativeTimeForNotifications(
                            itemView.notificationTitle.text.length,
                            itemView.notificationTitle.text.toString(),
                            relativeTimeSpan
                        )

                    itemView.notificationContentContainer.removeAllViews()
                    // A message with footer blocks does not get its main body rendered. Only the
                    // footer texts are added further down.
                    if (!data.message.contains("<footer>(.+?)</footer>".toRegex())) {
                        val textView = layoutInflater.inflate(
                            R.layout.notification_text_view,
                            null,
                            false
                        )
                        val textViewContent =
                            textView.findViewById<TextView>(R.id.notification_text_view)
                        var formattedMessage = data.message
                        // Normalises "</br>" in any letter case to "<br/>" before the HTML parse.
                        // For example "Done</BR>Next" is read as two lines.
                        formattedMessage =
                            formattedMessage.replace("</br>", "<br/>", ignoreCase = true)
                        textViewContent.text = StringHelper.fromHtml(formattedMessage)
                        itemView.notificationContentContainer.addView(textView)
                    }
                    // Generic payloads use the lowercase key "link", unlike the security feed's
                    // "Link". The result sets both the indicator and the tap behaviour.
                    link = data.payload?.optString("link", "") ?: ""

                    if (link.isNotEmpty()) {
                        val layoutParams =
                            itemView.clickableCellIndicator.layoutParams as RelativeLayout.LayoutParams
                        layoutParams.width =
                            Utilities.convertDpToPx(15F).roundToInt()
                        layoutParams.height =
                            Utilities.convertDpToPx(15F).roundToInt()
                        layoutParams.marginStart =
                            Utilities.convertDpToPx(5F).roundToInt()
                        layoutParams.marginEnd =
                            Utilities.convertDpToPx(5F).roundToInt()
                        itemView.clickableCellIndicator.layoutParams = layoutParams
                        itemView.clickableCellIndicator.setImageResource(R.drawable.link_indicator_icon)
                        itemView.clickableCellIndicator.visibility =
                            View.VISIBLE
                    } else {
                        itemView.clickableCellIndicator.visibility =
                            View.GONE
                    }

                    // The summary must be a JSON object here. optJSONObject returns null for a
                    // string value, so such a summary shows nothing on this path, unlike the
                    // predefined path, which parses a string summary.
                    if (data.payload != null) {
                        val summary = data.payload
                        if (summary != null) {
                            if (summary.has("summary") && !summary.isNull("summary")) {
                                val summaryObject = summary.optJSONObject("summary")
                                if (summaryObject != null && summaryObject.length() != 0) {
                                    // summary_type 1 lays the summary out as a key and value
                                    // table. Any other or missing value shows one chip per key.
                                    if (summaryObject.has("summary_type") && summaryObject.optInt(
                                            "summary_type",
                                            -1
                                        ) == 1
                                    ) {
                                        val tableTemplate =
                                            layoutInflater.inflate(
                                                R.layout.notification_table_layout,
                                                null,
                                                false
                                            )
                                        val notificationTable =
                                            tableTemplate.findViewById<TableLayout>(R.id.notification_table_view)
                                        // This map only tracks whether any row was added, so that
                                        // a summary holding nothing but summary_type adds no empty
                                        // table.
                                        val notificationData =
                                            HashMap<String, String>()
                                        val keys = summaryObject.keys()
                                        // Rows follow the iteration order of the JSON keys and
                                        // skip only summary_type. Each value is shown through
                                        // toString, so nested objects appear as JSON text.
                                        while (keys.hasNext()) {
                                            val key = keys.next()
                                            if (key != "summary_type") {
                                                notificationData[key] =
                                                    summaryObject[key].toString()
                                                val rowTemplate = layoutInflater
                                                    .inflate(
                                                        R.layout.notification_table_row_layout,
                                                        null,
                                                        false
                                                    )
                                                val row =
                                                    rowTemplate.findViewById<TableRow>(R.id.notification_table_row)
                                                row.findViewById<TextView>(R.id.key_textView).text =
                                                    key
                                                row.findViewById<TextView>(R.id.value_textView).text =
                                                    summaryObject[key].toString()
                                                notificationTable.addView(row)
                                            }
                                        }
                                        if (notificationData.isNotEmpty()) {
                                            itemView.notificationContentContainer.addView(
                                                notificationTable
                                            )
                                        }
                                    } else {
                                        // No key is skipped in this branch, so a summary_type
                                        // value other than 1 also shows up as a chip.
                                        for (entry in summaryObject.keys()) {
                                            val chipViewTemplate = layoutInflater.inflate(
                                                R.layout.notification_chip_view,
                                                null,
                                                false
                                            )
                                            val chipViewText =
                                                chipViewTemplate.findViewById<TextView>(R.id.notification_chip_view)
                                            chipViewText.text = StringHelper.splitCamelCaseWords(entry).capitalize() + " - " + summaryObject[entry]
                                            itemView.notificationContentContainer.addView(
                                                chipViewTemplate
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // DOTALL lets one footer span several lines, and the lazy group stops at the
                    // nearest closing tag. For example "Done<footer>A</footer><footer>B</footer>"
                    // adds two texts, "A" and "B", and "Done" is not shown.
                    if (data.message.contains("<footer>(.+?)</footer>".toRegex())) {
                        val pattern: java.util.regex.Pattern =
                            java.util.regex.Pattern.compile(
                                "<footer>(.+?)</footer>",
                                java.util.regex.Pattern.DOTALL
                            )
                        val matcher = pattern.matcher(data.message)
                        val textArray: MutableList<String> =
                            ArrayList()
                        while (matcher.find()) {
                            // group(1) is a platform type, so it is null-checked before being
                            // added.
                            matcher.group(1)?.let {
                                textArray.add(it)
                            }
                        }

                        for (text in textArray) {
                            val textView = layoutInflater.inflate(
                                R.layout.notification_text_view,
                                null,
                                false
                            )
                            val textViewContent =
                                textView.findViewById<TextView>(R.id.notification_text_view)
                            textViewContent.text = text
                            // Footers are styled apart from the body: 15.5 sp text with 10 dp
                            // horizontal and 5 dp vertical padding, converted to pixels and
                            // rounded.
                            textViewContent.textSize = 15.5f
                            textViewContent.setPadding(
                                Utilities.convertDpToPx(10F).roundToInt(),
                                Utilities.convertDpToPx(5F).roundToInt(),
                                Utilities.convertDpToPx(10F).roundToInt(),
                                Utilities.convertDpToPx(5F).roundToInt()
                            )
                            itemView.notificationContentContainer.addView(textView)
                        }
                    }

                    // Generic taps mark the item read with a fixed module key and open the link
                    // only when one was found in the payload.
                    itemView.notificationContainer.setOnClickListener {
                        if (!item.read) {
                            listener.tapToReadNotification(
                                item.notificationID,
                                "GENERIC_NEW_NOTIFICATION",
                                relativeTimeSpan
                            )
                        }
                        if (link.isNotEmpty()) {
                            listener.onNotificationLinkClicked(link)
                        }
                    }
                }
                // Set after both paths so that a recycled cell always shows this item's read
                // state.
                if (!item.read) {
                    itemView.notificationContainer.background =
                        ResourcesCompat.getDrawable(
                            itemView.resources,
                            R.drawable.unread_notification_bg, null
                        )
                } else {
                    itemView.notificationContainer.background =
                        ResourcesCompat.getDrawable(
                            itemView.resources,
                            R.drawable.read_notification_bg, null
                        )
                }
                // Ask for the next batch once a full batch is loaded and the user is 50 items from its end
                if (notificationRecyclerAdapter.itemCount % 200 == 0 && (notificationRecyclerAdapter.itemCount - position) == 50) {
                    // With 200 items loaded, binding position 150 gives 200 - 150 = 50 and
                    // requests more, and with 400 items position 350 does the same. With 250 items
                    // nothing is requested because 250 % 200 is not 0. Binding that same position
                    // again, for example after scrolling back or after setData, calls this again.
                    listener.loadMoreNotifications()
                }
            } catch (e: Exception) {
                // Catches any failure while binding, such as bad JSON, a last() on empty text or a
                // failed cast, and reports its text as a tracking event without rethrowing. The
                // cell keeps whatever state it had reached.
                TrackingService.addEvent(
                    ZAEvents.Notification.Notification_Recycler_Adapter_Error,
                    hashMapOf(
                        "Exception" to e.toString()
                    )
                )
            }

        }


        /**
         * Turns a module's message text into label and number pairs, kept in the order they
         * appear. Text that does not match a pattern is dropped, and an unknown module id returns
         * an empty list.
         */
        private fun parseMessage(moduleId: Int, message: String): List<Pair<String, String>> {
            val parsedData =
                arrayListOf<Pair<String, String>>()
            when (moduleId) {
                NotificationConstants.CONFIG_PUSH_NOTIFICATION.moduleId, NotificationConstants.SW_PUSH_NOTIFICATION.moduleId, NotificationConstants.MANUAL_PATCH_DEPLOY_PUSH_NOTIFICATION.moduleId -> {
                    // Each comma-separated part has to look like "Name ( 12 )", with spaces inside
                    // the parentheses, and only its first match is used. For example "Succeeded (
                    // 3 ), Failed ( 1 )" gives ("Succeeded", "3") and ("Failed", "1") after
                    // trimming.
                    val pattern = Pattern.compile("([a-zA-Z\\s]+) \\( (\\d+) \\)")
                    val parts = message.split(",")
                    for (part in parts) {
                        val matcher = pattern.matcher(part)
                        if (matcher.find()) {
                            val key = matcher.group(1).trim()
                            val value = matcher.group(2)
                            parsedData.add(Pair(key, value))
                        }
                    }
                }
                NotificationConstants.PATCH_TEST_APPROVE_PUSH_NOTIFICATION.moduleId, NotificationConstants.APD_FAILURE_PUSH_NOTIFICATION.moduleId, NotificationConstants.APD_EXPIRY_PUSH_NOTIFICATION.moduleId, NotificationConstants.APD_STATUS_PUSH_NOTIFICATION.moduleId -> {
                    // Finds every "Label:number" pair, with no space after the colon. For example
                    // "Success:4 Failed:2" gives ("Success", "4") and ("Failed", "2"). The leading
                    // space in " Failed" is removed by trim.
                    val pattern = Pattern.compile("([a-zA-Z\\s]+):(\\d+)")
                    val matcher = pattern.matcher(message)

                    while (matcher.find()) {
                        val key = matcher.group(1).trim()
                        val value = matcher.group(2)
                        parsedData.add(Pair(key, value))
                    }
                }
                NotificationConstants.PATCH_DB_CLEANUP_PUSH_NOTIFICATION.moduleId -> {
                    // The value is digits and dots, one space, then exactly two letters. For
                    // example "Freed:1.5 GB Left:20 MB" gives ("Freed", "1.5 GB") and ("Left", "20
                    // MB").
                    val pattern = Pattern.compile("([a-zA-Z\\s]+):([\\d.]+ [a-zA-Z]{2})")
                    val matcher = pattern.matcher(message)
                    while (matcher.find()) {
                        val key = matcher.group(1).trim()
                        val value = matcher.group(2).trim()
                        parsedData.add(Pair(key, value))
                    }
                }
            }
            return parsedData
        }
    }
}
