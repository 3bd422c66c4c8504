/*
 * Pairs each action state with an id and optional status icon and label resources.
 */
package com.calvodex.uem.uisdk.actionslist

import com.calvodex.uem.uisdk.R

enum class ActionStatus(var id: Int, var img: Int?, var text: Int?) {
    LOADING(0, null, R.string.action_loading),
    SUCCESS(1, R.drawable.action_success, R.string.action_success),
    FAILED(2, R.drawable.action_failed, R.string.action_failed)
}
