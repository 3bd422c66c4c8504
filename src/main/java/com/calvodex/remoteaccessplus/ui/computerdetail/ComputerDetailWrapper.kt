/*
 * Groups the key-value rows and a computer details model, so the two can be passed around as one
 * value.
 */
package com.calvodex.remoteaccessplus.ui.computerdetail

import com.calvodex.uem.module.rap.datamodels.computer.RapComputerDetailsModel
import com.calvodex.uem.uisdk.keyvaluelist.KeyValueListItem

data class ComputerDetailWrapper(
   val keyValueList: List<KeyValueListItem>,
   val rapComputerDetailsModel: RapComputerDetailsModel
)
