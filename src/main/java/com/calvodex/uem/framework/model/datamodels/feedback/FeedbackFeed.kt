/*
 * Holds one feedback submission's text fields plus an optional screenshot and attachment.
 */
package com.calvodex.uem.framework.model.datamodels.feedback

import com.calvodex.uem.framework.sharedmodule.ImageUri

/**
 * privateLink has no default, so every constructor call must supply it; the other fields default
 * to empty strings or null.
 */
data class FeedbackFeed(
    val feedbackType: String = "",
    val description: String = "",
    val screenshotFile: ImageUri? = null,
    val name: String = "",
    val email: String = "",
    val info: String = "",
    val privateLink: String,
    val attachmentFile: AttachmentFile? = null
)
