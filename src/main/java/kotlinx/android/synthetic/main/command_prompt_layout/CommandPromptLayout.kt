// The view properties of layout/command_prompt_layout.xml that CmdConsoleActivity reads, as the
// Kotlin Android Extensions plugin made them; Kotlin 2 no longer generates them.
package kotlinx.android.synthetic.main.command_prompt_layout

import android.app.Activity
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.ScrollView
import androidx.viewpager2.widget.ViewPager2
import com.calvodex.desktopcentral.Common.CustomViews.CommandPromptEditText
import com.calvodex.remoteaccessplus.R

/**
 * Each property is a getter with no cache, so every read searches the activity's content view
 * again. Because the declared type is non-null, a read made before setContentView, or on a layout
 * without this id, throws instead of returning null.
 */
val Activity.cmdConsole: EditText get() = findViewById(R.id.cmdConsole)
val Activity.cmdConsoleContainer: ScrollView get() = findViewById(R.id.cmdConsoleContainer)
val Activity.cmdPromptProgress: ProgressBar get() = findViewById(R.id.cmdPromptProgress)
/**
 * The generic findViewById casts the result to CommandPromptEditText, so a view of another class
 * under this id fails when the property is read.
 */
val Activity.dummyEditText: CommandPromptEditText get() = findViewById(R.id.dummyEditText)
val Activity.keyContainer: ViewPager2 get() = findViewById(R.id.keyContainer)
