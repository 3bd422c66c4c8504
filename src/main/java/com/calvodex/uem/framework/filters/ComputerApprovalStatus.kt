/*
 * Defines computer approval states, each with an integer ID and a display name, plus lookups in
 * the companion from either one back to the enum. The first two lookups return null when nothing
 * matches, while setApprovalStatusByID returns a default instead.
 */
package com.calvodex.uem.framework.filters

enum class ComputerApprovalStatus(var statusId: Int, val statusName: String) {
    ALL(statusId=0,statusName = "All"),
    APPROVED(statusId = 1, statusName = "Approved"),
    DECLINED(statusId = 2, statusName = "Declined"),
    YET_TO_APPROVE(statusId = 3, statusName = "Yet to approve");

    companion object {
        val approvalStatusDCAPI = "approvalStatus"

        /**
         * Scans values() in declaration order and returns the first entry whose statusId equals
         * the input, or null.
         */
        fun setApprovalStatus(statusId: Int): ComputerApprovalStatus? {
            return ComputerApprovalStatus.values().find { it.statusId == statusId }
        }

        fun setApprovalStatusByStatus(statusName: String): ComputerApprovalStatus? {
            val inputStatusName = statusName.lowercase()
            return when (inputStatusName) {
                ALL.statusName.lowercase() -> ALL
                DECLINED.statusName.lowercase() -> DECLINED
                YET_TO_APPROVE.statusName.lowercase() -> YET_TO_APPROVE
                APPROVED.statusName.lowercase() -> APPROVED
                else -> null
            }
        }

        /**
         * When the default is left as ALL, an unknown ID such as 5 and the real ID 0 both return
         * ALL, so callers cannot tell them apart.
         */
        fun setApprovalStatusByID(statusId: Int, defaultValue: ComputerApprovalStatus = ALL): ComputerApprovalStatus{
            return when (statusId){
                ALL.statusId -> ALL
                DECLINED.statusId -> DECLINED
                YET_TO_APPROVE.statusId -> YET_TO_APPROVE
                APPROVED.statusId -> APPROVED
                else -> defaultValue
            }
        }
    }

}
