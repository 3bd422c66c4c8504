/*
 * Draws the QR reader screen from QRReaderUIData and ties a camera frame source to the screen's
 * time in composition. The camera starts once when the screen enters composition and stops when it
 * leaves. The Box layers the optional back button and the info texts over a black background.
 */
package com.calvodex.uem.framework.qrcore

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.calvodex.uem.framework.model.qrdatamodel.QRReaderUIData

/**
 * Full-screen QR reader: the top and bottom info texts over a dark camera area, and a back arrow
 * while isBackBtnEnabled. While it shows, the camera's frames go to QRCodeAnalyzer, and decoded
 * contents go to onQRCodeScanned.
 */
@Composable
fun QrScannerScreen(
    qrReaderUIData: QRReaderUIData,
    onQRCodeScanned: (String) -> Unit,
    onBackClicked: () -> Unit
) {
    // Keyed on Unit, so recomposition with new data or new callbacks keeps the same camera, and
    // the analyzer keeps the onQRCodeScanned captured at first composition.
    DisposableEffect(Unit) {
        val camera = CameraFrameSource()
        camera.start(QRCodeAnalyzer(onQRCodeScanned))
        onDispose { camera.stop() }
    }
    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        if (qrReaderUIData.isBackBtnEnabled) {
            // Sits in the top start corner with 8dp padding; the top text's 64dp top padding keeps
            // it below this button.
            IconButton(onClick = onBackClicked, modifier = Modifier.align(Alignment.TopStart).padding(8.dp),
                content = `ComposableSingletons$QRScannerCoreKt`.backArrowIcon)
        }
        // A null text is not drawn at all rather than shown empty.
        qrReaderUIData.topInfoString?.let {
            Text(it, color = Color.White, textAlign = TextAlign.Center,
                modifier = Modifier.align(Alignment.TopCenter).padding(top = 64.dp, start = 24.dp, end = 24.dp))
        }
        qrReaderUIData.bottomInfoString?.let {
            Text(it, color = Color.White, textAlign = TextAlign.Center,
                modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 48.dp, start = 24.dp, end = 24.dp))
        }
    }
}
