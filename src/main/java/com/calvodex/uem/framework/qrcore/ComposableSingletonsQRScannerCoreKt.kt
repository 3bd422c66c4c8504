package com.calvodex.uem.framework.qrcore

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Used to invoke composable
 * Compose Lambdas
 *
 * If a composable function has a restartable lambda in it then it needs to be in a unique place for
 * the code it is generated in as it needs an identity that is unique to that location therefore it
 * needs to be moved to a static context. This class holds the lambdas in a singleton object.
 */

object `ComposableSingletons$QRScannerCoreKt` {

    /**
     * White back arrow icon
     */

    internal var backArrowIcon : @Composable () -> Unit = {
        Icon(Icons.Filled.ArrowBack, null, tint = Color.White)
    }
}
