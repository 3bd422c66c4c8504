/*
 * Loads the image at the "imageUrl" intent extra into a PhotoCropView and lets the user confirm or
 * cancel the crop. On confirm, the bitmap and crop coordinates go to the shared ImageUtilConfig
 * singleton, and the launching intent comes back unchanged with RESULT_OK. A failed load or a
 * cancel returns RESULT_CANCELED.
 */
package com.zoho.accounts.zohoaccounts

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.zoho.accounts.zohoutil.ImageUtilConfig
import com.zoho.accounts.zohoutil.coillib.ImageData
import com.zoho.accounts.zohoutil.coillib.ImageErrorCodes
import com.zoho.accounts.zohoutil.coillib.ImageLoadingLibrary

internal class ProfileCropActivity : AppCompatActivity() {


    private var imageLoadingLibrary : ImageLoadingLibrary = ImageLoadingLibrary()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_crop)

        val sendImage = findViewById<ImageView>(R.id.send_image)
        val cancelImage = findViewById<ImageView>(R.id.cancel_image)
        val cropProfileView = findViewById<PhotoCropView>(R.id.crop_profile_ui)

        // !! throws if the launching intent lacks the extra, so callers must always supply it.
        val imageUrl = intent.getStringExtra("imageUrl")!!
        val imageData = ImageData(imageUrl)

        imageLoadingLibrary.getImage(this,imageData,object : ImageLoadingLibrary.PhotoFetchCallback{
            override fun photoFetchComplete(bitmap: Bitmap?) {
                cropProfileView.setBitmap(bitmap)
            }

            override fun photoFetchFailed(error: ImageErrorCodes) {
                setResult(RESULT_CANCELED, intent)
                finish()
            }

            // The placeholder drawable offered while loading is ignored.
            override fun photoFetchInitiated(photo: Drawable?) {}
        })

        sendImage.setOnClickListener {
            val imageUtilConfig : ImageUtilConfig = ImageUtilConfig.getInstance()
            // The caller reads the cropped result from this singleton, not from the returned
            // intent, so it must be filled before finish.
            imageUtilConfig.setImage(cropProfileView.bitmap)
            imageUtilConfig.imageCoordinates = cropProfileView.imageCoordinates
            setResult(RESULT_OK, intent)
            finish()
        }
        cancelImage.setOnClickListener {
            setResult(RESULT_CANCELED, intent)
            finish()
        }

    }
}
