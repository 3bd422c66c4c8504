/*
 * Immutable pair of image and description ids, with a title id that is null unless given.
 */
package com.calvodex.remoteaccessplus.helper.common.viewpager.model

data class ViewPagerModel(
    val imageId: Int,
    val description: Int,
    val title: Int? = null
)
