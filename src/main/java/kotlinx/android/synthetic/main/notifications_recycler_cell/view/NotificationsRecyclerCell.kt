// The view properties of layout/notifications_recycler_cell.xml that NotificationsRecyclerAdapter
// reads from a row, as the Kotlin Android Extensions plugin made them; Kotlin 2 no longer
// generates them.
package kotlinx.android.synthetic.main.notifications_recycler_cell.view

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.calvodex.remoteaccessplus.R

/**
 * The receiver is a row view, so findViewById searches only that row and its children and finds
 * this row's own view. The search is repeated on every read, and a missing id throws because the
 * types are non-null.
 */
val View.clickableCellIndicator: ImageView get() = findViewById(R.id.clickableCellIndicator)
/**
 * Typed as a plain View, so a view of any class under this id satisfies it.
 */
val View.notificationContainer: View get() = findViewById(R.id.notificationContainer)
val View.notificationContentContainer: ViewGroup get() = findViewById(R.id.notificationContentContainer)
val View.notificationTitle: TextView get() = findViewById(R.id.notificationTitle)
val View.notification_icon: ImageView get() = findViewById(R.id.notification_icon)
