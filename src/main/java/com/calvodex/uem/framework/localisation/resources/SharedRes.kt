package com.calvodex.uem.framework.localisation.resources

import dev.icerock.moko.resources.PluralsResource
import dev.icerock.moko.resources.StringResource
import dev.icerock.moko.resources.desc.PluralFormatted
import dev.icerock.moko.resources.desc.Resource
import dev.icerock.moko.resources.desc.ResourceFormatted
import dev.icerock.moko.resources.desc.StringDesc

object SharedRes {

    /**
     * Gets localized text from string resources.
     *
     * @param id Moko-generated resource id
     * @param args Additional arguments to the string resource, if any
     *
     */
    fun getLocalString(id: StringResource, args: List<Any>? = null): StringDesc {
        return when {
            // Any non-null list, even an empty one, goes through formatting.
            args != null -> StringDesc.ResourceFormatted(id, args)
            else -> getLocalStrings(id)
        }
    }

    /**
     * Gets localized text from string resources.
     *
     * @param id Moko-generated resource id
     *
     */
    private fun getLocalStrings(id: StringResource): StringDesc {
        return StringDesc.Resource(id)
    }

    /**
     * Gets localized plural text from string resources.
     *
     * @param id Moko-generated resource id
     *
     */
    fun getPluralString(id: PluralsResource, quantity: Int?): StringDesc {
        // A null quantity becomes 0, used both to pick the plural form and as the first format
        // argument; quantity 3 picks the form for 3 and fills the placeholder with 3.
        return StringDesc.PluralFormatted(
            pluralsRes = id,
            number = quantity ?: 0,
            args = *arrayOf(quantity ?: 0)
        )
    }
}
