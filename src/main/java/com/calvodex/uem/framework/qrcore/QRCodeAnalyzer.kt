package com.calvodex.uem.framework.qrcore

import android.annotation.SuppressLint
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.calvodex.uem.framework.log.LogMaster

/**
 * [QRCodeAnalyzer] class is responsible for analyzing the QR Code from the Camera
 * Code uses the ZXing (Zebra Crossing) library to perform the actual QR Code extraction
 * Once QR Image is found, then the contents of the QR Code [String] will be returned
 * [onBarCodeDetected] contains QRCode contents
 */

class QRCodeAnalyzer(private val onBarCodeDetected : (barcode : String) -> Unit) : ImageAnalysis.Analyzer {

    /**
     * [reader] used to store reader returned from [MultiFormatReader] which uses the ZXing Library
     */

    private val reader = MultiFormatReader().apply {

        /**
         * Hints for MultiFormatReader to parse QR Image
         */

        val formats = arrayListOf(BarcodeFormat.QR_CODE)
        setHints(mapOf(DecodeHintType.POSSIBLE_FORMATS to formats))
    }

    @SuppressLint("UnsafeOptInUsageError")
    override fun analyze(image: ImageProxy) {

        // Plane 0 holds luminance, which is all the decoder needs; colour planes are not read.
        val planeProxy = image.planes[0]
        val buffer = planeProxy.buffer
        // buffer.get advances the buffer position, so the bytes can be read only once per frame.
        val data = ByteArray(buffer.remaining())

        /**
         * Copy the bytes of the first image plane into [data]
         */

        buffer.get(data)

        /**
         * Data is wrapped in a [PlanarYUVLuminanceSource] and the binaryWrappedImage is converted
         * as [BinaryBitmap] using [HybridBinarizer] which is used to parse the QR Image to extract
         * content of QR Code which returns [String] [text], to be returned back by [onBarCodeDetected]
         */
        
        val source = PlanarYUVLuminanceSource(
            data, image.width, image.height, 0, 0, image.width,
            image.height, false
        )
        // HybridBinarizer turns the greyscale frame into the black and white bitmap that decode
        // needs.
        val binaryWrappedImage = BinaryBitmap(HybridBinarizer(source))

        // image.close comes after try/catch so every frame is released even when decoding fails;
        // an unclosed ImageProxy stops further frames from arriving.
        try {

            /**
             * Once BinaryBitmap formation is successful extraction of QR results happen to
             * return [Result] which containing the extracted [text]
             */

            val result = reader.decode(binaryWrappedImage)
            // Fires for every frame that decodes, so the same code may be reported many times; a
            // null text is reported as "".
            onBarCodeDetected(result.text ?: "") // Reporting the Barcode to the UI.
        }

        /**
         * Catch block handles all the exceptions that occur during process of QR Extraction
         */

        catch (e: Exception) {

            // Exceptions are logged and not rethrown, so analysis continues with the next frame.
            when (e) {

                is NotFoundException -> {
                    // Most frames hold no QR code, so this is the usual outcome.
                    LogMaster.error("QR Not Found", e.localizedMessage ?: e.toString());
                }

                else -> {
                    LogMaster.error("Error analyzing QR code", e.localizedMessage ?: e.toString())
                }
            }
        }

        /**
         * Image closed during end of the analysis as a convention for [ImageProxy]
         */
        
        image.close()
    }
}
