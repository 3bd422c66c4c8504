/*
 * Helpers that turn raw data into display text: relative time strings, camel-case words split with
 * spaces, and HTML converted to styled text.
 */
package com.calvodex.desktopcentral.Common

import android.os.Build
import android.text.Html
import android.text.Spanned
import android.text.format.DateUtils

class StringHelper {
    companion object {
        /*Converts timestamp to Relative time string*/
        @JvmStatic
        fun getRelativeTimeSpanString(timestamp: Long) : String {
            // All of these units are in milliseconds, to match System.currentTimeMillis.
            var seconds : Long = 1000
            var minutes = seconds * 60
            var hours : Long = minutes * 60
            var days = hours * 24
            var weeks = days * 7
            // Weeks times 52, about a year, so anything under a year is shown in weeks.
            var years = weeks * 52

            var cur_time = System.currentTimeMillis()
            var diff : Long = cur_time - timestamp

            var msg : String

            // Picks the largest unit not above diff as DateUtils' minimum resolution. For example,
            // a 90-minute gap is at least an hour but under a day, so hours are used. A gap under
            // a minute gives "Now", and so does a future timestamp, because its diff is negative.
            msg = if(diff<minutes)
                "Now"
            else if (diff<hours)
                DateUtils.getRelativeTimeSpanString(timestamp, cur_time, minutes).toString()
            else if (diff<days)
                DateUtils.getRelativeTimeSpanString(timestamp, cur_time, hours).toString()
            else if (diff<weeks)
                DateUtils.getRelativeTimeSpanString(timestamp, cur_time, days).toString()
            else if (diff<years)
                DateUtils.getRelativeTimeSpanString(timestamp, cur_time, weeks).toString()
            else
                DateUtils.getRelativeTimeSpanString(timestamp, cur_time, years).toString()

            return msg
        }

        /*Splits camel case words with Space for UI display. Eg: CamelCase -> Camel Case
         * */
        @JvmStatic
        fun splitCamelCaseWords(wordToSplit:String) : String {
            // The input must be non-empty, because word_array[0] is read first and throws on an
            // empty string.
            var word_array = wordToSplit.toCharArray()
            var result_word : StringBuffer =  StringBuffer()

            result_word.append(word_array[0])
            for(x in 1..word_array.size-1){
                // A space goes before a capital only when the previous character is neither a
                // capital nor whitespace, so runs of capitals stay together: "getHTTPResponse"
                // becomes "get HTTPResponse".
                if (Character.isUpperCase(word_array[x]) && !word_array[x - 1].isWhitespace() &&
                    !Character.isUpperCase(word_array[x - 1])){
                    result_word.append(" " + word_array[x])
                }
                else{
                    result_word.append(word_array[x])
                }
            }

            return result_word.toString()
        }

        /*Converts Html code to Span
        * */
        @JvmStatic
        fun fromHtml(html: String) : Spanned{
            // FROM_HTML_MODE_LEGACY on API 24 and later is the mode the one-argument form used on
            // older releases.
            var result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
            } else {
                Html.fromHtml(html)
            }

            return result
        }
    }
}
