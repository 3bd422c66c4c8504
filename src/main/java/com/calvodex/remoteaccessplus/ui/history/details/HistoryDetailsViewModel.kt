/*
 * Turns one history record into an ordered list of label and value rows for display. Labels come
 * from string resources through the application context. keyValueListItem is a lazily created
 * LiveData holder. parseHistoryDataAsKeyValueList returns its list rather than setting that
 * LiveData, so a caller that wants observers notified must post the result itself. Null, empty or
 * failing input gives an empty list instead of an exception.
 */
package com.calvodex.remoteaccessplus.ui.history.details

import android.app.Application
import android.content.res.Resources
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.calvodex.remoteaccessplus.R
import com.calvodex.remoteaccessplus.helper.common.Util
import com.calvodex.uem.module.rap.datamodels.history.RcHistoryModel
import com.calvodex.uem.uisdk.keyvaluelist.KeyValueListItem

class HistoryDetailsViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Created on first access; nothing in this class writes to it.
     */
    val keyValueListItem by lazy {
        MutableLiveData<List<KeyValueListItem>>()
    }

    fun parseHistoryDataAsKeyValueList(rcHistoryData: RcHistoryModel?): List<KeyValueListItem> {

        // Uses the application context rather than an Activity for getString.
        val context = getApplication<Application>().applicationContext

        // The try covers every step, so an exception from toInt or from a Util call also becomes
        // an empty list.
        return try {

            // This throw and the one below only jump to the catch; their types don't matter
            // because the catch takes any Exception.
            if (rcHistoryData == null) {
                throw NullPointerException("History data is null")
            }
            // A record counts as having no data when connection_id converts to 0 or computer_name
            // is empty. For example, connection_id 0 gives an empty list even if the other fields
            // are set.
            if (rcHistoryData.connection_id.toInt() == 0 || rcHistoryData.computer_name.isEmpty()) {
                throw Resources.NotFoundException("No Value in history data")
            }

            // Rows are added in display order: computer, user, start, end, the optional duration,
            // viewer IP, domain, confirmation status and connection ID. That makes nine rows, or
            // eight without the duration.
            return mutableListOf<KeyValueListItem>().apply {
                add(
                    KeyValueListItem(
                        context.getString(R.string.history_detail_computer_name),
                        rcHistoryData.computer_name,
                        null
                    )
                )

                add(
                    KeyValueListItem(
                        context.getString(R.string.history_detail_user_name),
                        rcHistoryData.logon_user_name,
                        null
                    )
                )

                // Start and end times are formatted by the same Util call, so both rows use one
                // format.
                add(
                    KeyValueListItem(
                        context.getString(R.string.history_detail_start_time),
                        Util.convertLongToTimeStamp(rcHistoryData.start_time),
                        null
                    )
                )

                add(
                    KeyValueListItem(
                        context.getString(R.string.history_detail_end_time),
                        Util.convertLongToTimeStamp(rcHistoryData.end_time),
                        null
                    )
                )

                // The duration row is added only when calcTimeDifference returns non-null;
                // otherwise it is skipped and the later rows move up.
                Util.calcTimeDifference(rcHistoryData.start_time,rcHistoryData.end_time)?.let {timeDiff->
                    add(
                        KeyValueListItem(
                            context.getString(R.string.history_detail_time_duration),
                            timeDiff,
                            null
                        )
                    )
                }

                add(
                    KeyValueListItem(
                        context.getString(R.string.history_detail_viewer_ip),
                        rcHistoryData.viewer_ip,
                        null
                    )
                )

                add(
                    KeyValueListItem(
                        context.getString(R.string.history_detail_domain_name),
                        rcHistoryData.domain_netbios_name,
                        null
                    )
                )

                // The raw status is mapped to display text by parseUserConfirmationStatus below.
                add(
                    KeyValueListItem(
                        context.getString(R.string.history_detail_user_confirmation_status),
                        parseUserConfirmationStatus(rcHistoryData.user_confirmation_status),
                        null
                    )
                )

                add(
                    KeyValueListItem(
                        context.getString(R.string.history_detail_connection_id),
                        rcHistoryData.connection_id,
                        null
                    )
                )


            }
        } catch (e: Exception) {

            // Every failure maps to the same empty list, so callers cannot tell a null record from
            // a record with no data or from an error while building the rows.
            return mutableListOf()
        }
    }

    /**
     * Matches by substring and checks the DISABLED marker first, so the first matching branch
     * wins. For example, a status containing "dc.common.ENABLED" gives "Enabled", and any other
     * text is returned unchanged. The two results are fixed English words, not string resources.
     */
    private fun parseUserConfirmationStatus(status: String): String {

        return when {
            status.contains("dc.common.DISABLED") -> {
                "Disabled"
            }
            status.contains("dc.common.ENABLED") -> {
                "Enabled"
            }
            else -> {
                status
            }
        }
    }
}
