/*
 * Holds stateless helpers for the voice assistant's views and text: layout measurement, unit and
 * image conversion, a color palette, string substitution and a ratio. They share no state, so they
 * can be called in any order.
 */
package com.zoho.chatbotclient.util

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.view.View
import android.view.ViewGroup
import android.widget.ListView

internal class VoiceAssistantUtilities {

    companion object {

        /**
         * Measures each row with an unspecified height and gives the list a fixed height that
         * shows every row without scrolling; returns early when no adapter is set.
         */
        fun setListViewHeightBasedOnChildren(listView: ListView) {
            val listAdapter = listView.adapter ?: return
            var totalHeight = 0
            val desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.width, View.MeasureSpec.UNSPECIFIED)
            for (i in 0 until listAdapter.count) {
                val listItem = listAdapter.getView(i, null, listView)
                listItem.layoutParams = ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
                listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED)
                totalHeight += listItem.measuredHeight
            }
            val params = listView.layoutParams
            // Adds one divider per gap between rows: 3 rows of 40 px with a 2 px divider give 120
            // + 2 * 2 = 124.
            params.height = totalHeight + listView.dividerHeight * (listAdapter.count - 1)
            listView.layoutParams = params

        }

        /**
         * Scales by the system display density and truncates: 10 dp at density 2.75 gives 27 px.
         */
        @JvmStatic
        fun convertDpToPixels(dp: Int): Int {
            return (dp * Resources.getSystem().displayMetrics.density).toInt()
        }


         /**
          * Rotates with a Matrix, and the result takes the rotated bounds, so 90 degrees on a
          * 100x50 bitmap yields 50x100; the scaling step keeps the original width and height.
          */
         fun Bitmap.rotate(degrees:Float):Bitmap{
            val matrix = Matrix().apply {
                postRotate(degrees)
            }
            val scaledBitmap = Bitmap.createScaledBitmap(this,width,height,true)
            return Bitmap.createBitmap(scaledBitmap,0,0,scaledBitmap.width,scaledBitmap.height,matrix,true)
        }

        /**
         * Adds the same eleven colors twice, giving 22 entries where index i and index i + 11 hold
         * the same color.
         */
        fun getThemeColors():ArrayList<Int>{
            val themeColors:ArrayList<Int> = arrayListOf()
            themeColors.apply {
                add(Color.parseColor("#40a8e2"))
                add(Color.parseColor("#f1ad43"))
                add(Color.parseColor("#49ae48"))
                add(Color.parseColor("#f65854"))
                add(Color.parseColor("#333366"))
                add(Color.parseColor("#ffd200"))
                add(Color.parseColor("#cc6699"))
                add(Color.parseColor("#673AB7"))
                add(Color.parseColor("#607d8b"))
                add(Color.parseColor("#1DE9B6"))
                add(Color.parseColor("#b388ff"))
            }

            themeColors.apply {
                add(Color.parseColor("#40a8e2"))
                add(Color.parseColor("#f1ad43"))
                add(Color.parseColor("#49ae48"))
                add(Color.parseColor("#f65854"))
                add(Color.parseColor("#333366"))
                add(Color.parseColor("#ffd200"))
                add(Color.parseColor("#cc6699"))
                add(Color.parseColor("#673AB7"))
                add(Color.parseColor("#607d8b"))
                add(Color.parseColor("#1DE9B6"))
                add(Color.parseColor("#b388ff"))
            }

            return themeColors
        }

        /**
         * Replaces originalString only as a whole word: in the middle when spaces surround it, at
         * the start or end of input, or the whole input when the two are equal; the middle step
         * treats originalString as a regex.
         */
        fun textConversion(input:String,originalString:String,replaceWith:String):String{

            var text = input
            text = text.replace(" $originalString ".toRegex()," $replaceWith ")
            if (input == originalString){
                // The start and end cases continue from text, so a middle replacement made
                // above is kept when one of them also matches.
                text = input.replaceFirst(originalString,replaceWith)
            } else if (input.length > originalString.length){

                // Takes originalString's length plus one character, so the start case only applies
                // when the word is followed by a space.
                val firstWord = input.substring(0,originalString.length+1)
                if (firstWord == "$originalString ") {
                    text = text.replaceFirst(originalString, replaceWith)
                }
            }

            if (input.length > originalString.length){
                // For "go to go" with "go" replaced by "run", the middle step changes nothing, the
                // start step gives "run to go", and this step trims "go" and appends "run", giving
                // "run to run".
                val lastWord = input.substring(input.length - (originalString.length+1))
                if (lastWord == " $originalString") {
                    // Trims from text, not input, so replacements made by the earlier steps are
                    // kept.
                    text = text.substring(0,(text.length)-(originalString.length))
                    text += replaceWith
                }
            }

            return text
        }

        /**
         * Gives value1 as a percentage of value2, for example 3 and 12 give 25.0; a zero value2
         * yields Infinity or NaN under float division.
         */
        fun percentageCalculator(value1:Float,value2:Float):Float{
            return ((value1/value2)*100)
        }

    }

}
