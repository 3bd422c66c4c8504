/*
 * Pairs an attachment's path, which can be reassigned after construction, with a fixed
 * FileHandler.
 */
package com.calvodex.uem.framework.model.datamodels.feedback

import com.calvodex.uem.framework.io.FileHandler

data class AttachmentFile(
    var fileNameWithPath: String, val fileHandler: FileHandler,
)
