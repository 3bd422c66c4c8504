package com.calvodex.uem.framework.helper.build

import com.calvodex.uem.framework.helper.Utilities

object BuildComparator {


    /**Checks TargetBuild and compares target build with currentBuild Version
     *  Example 1) isTargetBuildGreaterOrSameAsCurrentBuild("124124870" , "12412435")
     * Takes String type passes known Builds :- TargetBuild and currentBuild
     * Returns true if TargetBuild is greater than or same as currentBuild.
     * If TargetBuild is Smaller it Returns False.
     * If currentBuild or targetBuild is not parsable as Long it returns Null*/
    fun isTargetBuildGreaterOrSameAsCurrentBuild(targetBuild: String, currentBuild: String): Boolean? {
        // Both strings must parse as Long. Otherwise the result is null rather than false, so an
        // unparsable build stays distinguishable from an older one. The comparison is numeric: "9"
        // against "10" gives false, though "9" sorts after "10" as text.
        return if (Utilities.isParsableLong(targetBuild) && Utilities.isParsableLong(currentBuild)) {
            isTargetBuildGreaterOrSameAsCurrentBuild(
                    targetBuild.toLong(),
                    currentBuild.toLong()
            )
        } else {
            null
        }
    }

    /**Checks TargetBuild and compares target build with CurrentBuild
     * Example:-isTargetBuildSmallerOrSameAsCurrentBuild(124124870L, "12412435")
     * Takes TargetBuild as Long and currentBuild as String
     * Returns true if TargetBuild is smaller than or same as currentBuild.
     * If TargetBuild is greater it Returns False.
     * If currentBuild is not parsable as Long it returns Null*/

    fun isTargetBuildSmallerOrSameAsCurrentBuild(targetBuild: Long, currentBuild: String): Boolean? {
        // Only currentBuild needs parsing, since targetBuild is already a Long. A failed parse
        // gives null.
        return if (Utilities.isParsableLong(currentBuild)) {
            isTargetBuildSmallerOrSameAsCurrentBuild(
                    targetBuild,
                    currentBuild.toLong()
            )
        } else {
            null
        }
    }

    /**Checks TargetBuild and compares target build with currentBuild Version
     *  Example 1) "124124870".isTargetBuildGreaterOrSameAsCurrentBuild(12412435L)
     *
     * Takes TargetBuild as String (receiver) and currentBuild as Long
     * Returns true if TargetBuild is greater than or same as currentBuild.
     * If TargetBuild is Smaller it Returns False.
     * If targetBuild is not parsable as Long it returns Null*/
    fun String.isTargetBuildGreaterOrSameAsCurrentBuild(currentBuild: Long): Boolean? {
        // Only the receiver needs parsing here. If it fails, the result is null and currentBuild
        // is ignored.
        return if (Utilities.isParsableLong(this)) {
            isTargetBuildGreaterOrSameAsCurrentBuild(
                    this.toLong(),
                    currentBuild
            )
        } else {
            null
        }
    }

    /**Checks TargetBuild and compares target build with currentBuild Version
     *  Example 1) isTargetBuildGreaterOrSameAsCurrentBuild(124124870 , 12412435)
     * Takes Long type passes known Builds :- TargetBuild and currentBuild
     * Returns true if TargetBuild is greater than or same as currentBuild.
     * If TargetBuild is Smaller it Returns False.*/

    fun isTargetBuildGreaterOrSameAsCurrentBuild(targetBuild: Long, currentBuild: Long): Boolean {
        // Equal builds give true here and in the smaller-or-same check too, so neither check is
        // the negation of the other.
        return targetBuild >= currentBuild
    }


    /**Checks TargetBuild and compares target build with CurrentBuild
     * Example:-isTargetBuildSmallerOrSameAsCurrentBuild(124124870 , 12412435)
     * Takes TargetBuild and currentBuild As Long.
     * If TargetBuild is greater it Returns False.
     * If TargetBuild is Smaller or same as currentBuild returns true ,Else return false*/
    fun isTargetBuildSmallerOrSameAsCurrentBuild(targetBuild: Long, currentBuild: Long): Boolean {
        // Example: 124124870 against 12412435 gives false, because the target is greater.
        return targetBuild <= currentBuild
    }


}
