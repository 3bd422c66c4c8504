/*
 * Pairs one history record with an optional row selection flag.
 */
package com.calvodex.remoteaccessplus.ui.history

import com.calvodex.uem.module.rap.datamodels.history.RcHistoryModel

data class HistoryItemDetails(var isSelected : Boolean? = null , var rcHistoryData : RcHistoryModel)
