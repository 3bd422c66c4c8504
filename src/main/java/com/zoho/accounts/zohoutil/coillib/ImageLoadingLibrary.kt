/*
 * Loads remote images with Coil and lets an Activity get a new photo from the camera or gallery,
 * sending the results to a PhotoFetchCallback. Each getImage overload builds an
 * ImageRequest.Builder through a chain of private getImageRequestBuilder overloads and passes it
 * to load, which installs a fresh ImageLoader as Coil's global loader and enqueues the request.
 * The photo flow spans several calls in order: takePhoto or chooseFromGallery, then
 * handleRequestPermissionResult if a permission was requested, then handleActivityResult twice,
 * once for the capture or pick and once for the crop screen. The imageUri field carries the chosen
 * image between those calls, so the same instance must receive every result.
 */
package com.zoho.accounts.zohoutil.coillib

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.MediaStore
import android.util.Base64

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import coil.Coil
import coil.ImageLoader
import coil.memory.MemoryCache
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.transform.Transformation

import com.zoho.accounts.zohoaccounts.ProfileCropActivity
import com.zoho.accounts.zohoutil.ImageUtilConfig

import java.io.ByteArrayOutputStream

/**
 * Holds per-instance state only in imageUri; the caches it clears are owned by whichever loader
 * Coil currently has installed globally.
 */
class ImageLoadingLibrary {
    /**
     * Set when a camera capture starts or a gallery pick returns, and read by handleActivityResult
     * to start the crop; only this class can write it.
     */
    var imageUri: Uri? = null
        private set

    companion object {
        /**
         * Request code for both the camera permission request and the camera capture activity, so
         * one constant routes both callbacks.
         */
        private const val CAMERA_PERMISSION_CAPTURE = 8001
        private const val STORAGE_PERMISSION_CHOOSE = 8003
    }

    /**
     * Keys the memory and disk caches by cacheName instead of the URL, so a caller can later evict
     * the entry by passing that same name to clearCache.
     */
    fun getImage(context: Context, img: ImageData, header: HashMap<String, String>, trans: Transformation, photoFetchCallback: PhotoFetchCallback,cacheName: String) {
        load(context, getImageRequestBuilder(context, img, header, trans, photoFetchCallback,cacheName))
    }
    private fun getImageRequestBuilder(context: Context, img: ImageData, header: HashMap<String, String>, trans: Transformation, photoFetchCallback: PhotoFetchCallback,cacheName: String): ImageRequest.Builder {
        return getImageRequestBuilder(context, img, header, photoFetchCallback,cacheName).transformations(trans)
    }
    /**
     * Builds the cacheName-keyed base request first, then copies every header entry onto it.
     */
    private fun getImageRequestBuilder(context: Context, img: ImageData, header: HashMap<String, String>, photoFetchCallback: PhotoFetchCallback,cacheName: String): ImageRequest.Builder {
       return getImageRequestBuilder(header, getImageRequestBuilder(context, img, photoFetchCallback,cacheName))
    }

    /**
     * The remaining public overloads differ only in which options they layer on the URL-keyed base
     * request: headers, transformations, a fixed size or a crossfade duration.
     */
    fun getImage(context: Context, img: ImageData, header: HashMap<String, String>, trans: Transformation, photoFetchCallback: PhotoFetchCallback) {
        load(context, getImageRequestBuilder(context, img, header, trans, photoFetchCallback))
    }
    fun getImage(context: Context, img: ImageData, trans: Transformation,photoFetchCallback: PhotoFetchCallback) {
        load(context, getImageRequestBuilder(context, img, trans, photoFetchCallback))
    }
    fun getImage(context: Context, img: ImageData, header: HashMap<String, String>, photoFetchCallback: PhotoFetchCallback) {
        load(context, getImageRequestBuilder(context, img, header, photoFetchCallback))
    }
    fun getImage(context: Context, img: ImageData,photoFetchCallback: PhotoFetchCallback) {
        load(context, getImageRequestBuilder(context, img, photoFetchCallback))
    }
    fun getImage(context: Context, img: ImageData, header: HashMap<String, String>, trans: Transformation, trans1: Transformation, photoFetchCallback: PhotoFetchCallback) {
        load(context, getImageRequestBuilder(context, img, header, trans, trans1, photoFetchCallback))
    }
    fun getImage(context: Context, img: ImageData, trans: Transformation, trans1: Transformation, photoFetchCallback: PhotoFetchCallback) {
        load(context, getImageRequestBuilder(context, img, trans, trans1, photoFetchCallback))
    }
    fun getImage(context: Context, img: ImageData, header: HashMap<String, String>, width: Int, height: Int,photoFetchCallback: PhotoFetchCallback) {
        load(context, getImageRequestBuilder(context, img, header, width, height, photoFetchCallback))
    }
    fun getImage(context: Context, img: ImageData, width: Int, height: Int,photoFetchCallback: PhotoFetchCallback) {
        load(context, getImageRequestBuilder(context, img, width, height, photoFetchCallback))
    }
    fun getImage(context: Context, img: ImageData, header: HashMap<String, String>, duration: Int, photoFetchCallback: PhotoFetchCallback) {
        load(context, getImageRequestBuilder(context, img, header, duration, photoFetchCallback))
    }
    fun getImage(context: Context, img: ImageData, duration: Int, photoFetchCallback: PhotoFetchCallback) {
        load(context, getImageRequestBuilder(context, img, duration, photoFetchCallback))
    }
    /**
     * Fixes the decoded size, for example 200 by 200, so Coil does not size the image from a view.
     */
    private fun getImageRequestBuilder(context: Context, img: ImageData, width: Int, height: Int, photoFetchCallback: PhotoFetchCallback): ImageRequest.Builder {
        return getImageRequestBuilder(context, img, photoFetchCallback).size(width, height)
    }
    private fun getImageRequestBuilder(context: Context, img: ImageData, header: HashMap<String, String>, width: Int, height: Int, photoFetchCallback: PhotoFetchCallback): ImageRequest.Builder {
        return getImageRequestBuilder(context, img, header, photoFetchCallback).size(width, height)
    }

    private fun getImageRequestBuilder(context: Context, img: ImageData, header: HashMap<String, String>, photoFetchCallback: PhotoFetchCallback): ImageRequest.Builder {
        return getImageRequestBuilder(header, getImageRequestBuilder(context, img, photoFetchCallback))
    }

    /**
     * Mutates and returns the same builder, so the header step can wrap any other builder in the
     * chain.
     */
    private fun getImageRequestBuilder(header: HashMap<String, String>, imageBuilder: ImageRequest.Builder): ImageRequest.Builder {
        header.forEach { (key, value) ->
            imageBuilder.addHeader(key,value)
        }
        return imageBuilder
    }

    /**
     * Applies headers before the transformation; each overload calls transformations once, so no
     * earlier list is replaced.
     */
    private fun getImageRequestBuilder(context: Context, img: ImageData, header: HashMap<String, String>, trans: Transformation, photoFetchCallback: PhotoFetchCallback) =
            getImageRequestBuilder(context, img, header, photoFetchCallback).transformations(trans)
    private fun getImageRequestBuilder(context: Context, img: ImageData, trans: Transformation, photoFetchCallback: PhotoFetchCallback): ImageRequest.Builder {
        return getImageRequestBuilder(context, img, photoFetchCallback).transformations(trans)
    }

    /**
     * Passes both transformations in one call, so they run in argument order on the decoded image.
     */
    private fun getImageRequestBuilder(context: Context, img: ImageData, trans: Transformation, transSecond: Transformation, photoFetchCallback: PhotoFetchCallback): ImageRequest.Builder {
        return getImageRequestBuilder(context, img, photoFetchCallback).transformations(trans, transSecond)
    }

    private fun getImageRequestBuilder(context: Context, img: ImageData, header: HashMap<String, String>, trans: Transformation, transSecond: Transformation, photoFetchCallback: PhotoFetchCallback) =
            getImageRequestBuilder(context, img, header, photoFetchCallback).transformations(trans, transSecond)

    /**
     * Sets crossfade with the duration in milliseconds; a value of 0 turns crossfade off in Coil.
     */
    private fun getImageRequestBuilder(context: Context, img: ImageData, duration: Int, photoFetchCallback: PhotoFetchCallback): ImageRequest.Builder {
        return getImageRequestBuilder(context, img, photoFetchCallback).crossfade(duration)
    }
    private fun getImageRequestBuilder(context: Context, img: ImageData, header: HashMap<String, String>, duration: Int, photoFetchCallback: PhotoFetchCallback): ImageRequest.Builder {
        return getImageRequestBuilder(context, img, header, photoFetchCallback).crossfade(duration)
    }
    /**
     * Base request shared by every URL-keyed overload: cache policies come from the
     * ImageUtilConfig singleton at build time, and imageUrl is both the data source and the key
     * for both caches.
     */
    private fun getImageRequestBuilder(context: Context, img: ImageData, photoFetchCallback: PhotoFetchCallback): ImageRequest.Builder {
        return ImageRequest.Builder(context)
                .data(img.imageUrl)
                .memoryCachePolicy(ImageUtilConfig.getInstance().memoryCachePolicy)
                .diskCachePolicy(ImageUtilConfig.getInstance().diskCachePolicy)
                .networkCachePolicy(ImageUtilConfig.getInstance().networkCachePolicy)
                .memoryCacheKey(img.imageUrl)
                .diskCacheKey(img.imageUrl)
                .listener(object : ImageRequest.Listener {
                    // Copies the loader's throwable onto the error code before reporting, so the
                    // callback receives the cause.
                    override fun onError(request: ImageRequest, result: ErrorResult) {
                        val error = ImageErrorCodes.PHOTO_FETCH_FAILED
                        error.trace = result.throwable
                        photoFetchCallback.photoFetchFailed(error)
                    }

                }) .target(
                        onSuccess = { result ->
                            photoFetchCallback.photoFetchComplete((result as BitmapDrawable).bitmap)
                        }
                )
    }

    /**
     * Same as the URL-keyed base request except that both cache keys are cacheName, so two
     * different URLs that share a name share one cache entry.
     */
    private fun getImageRequestBuilder(context: Context, img: ImageData, photoFetchCallback: PhotoFetchCallback,cacheName: String): ImageRequest.Builder {
        return ImageRequest.Builder(context)
                .data(img.imageUrl)
                .memoryCachePolicy(ImageUtilConfig.getInstance().memoryCachePolicy)
                .diskCachePolicy(ImageUtilConfig.getInstance().diskCachePolicy)
                .networkCachePolicy(ImageUtilConfig.getInstance().networkCachePolicy)
                .memoryCacheKey(cacheName)
                .diskCacheKey(cacheName)
                .listener(object : ImageRequest.Listener {
                    override fun onError(request: ImageRequest, result: ErrorResult) {
                        val error = ImageErrorCodes.PHOTO_FETCH_FAILED
                        error.trace = result.throwable
                        photoFetchCallback.photoFetchFailed(error)
                    }

                }) .target(
                        onSuccess = { result ->
                            photoFetchCallback.photoFetchComplete((result as BitmapDrawable).bitmap)
                        }
                )
    }

    /**
     * Builds a new ImageLoader on every call and makes it Coil's global loader before enqueuing,
     * so clearCache later acts on the loader from the most recent load. respectCacheHeaders(false)
     * makes Coil ignore HTTP cache headers, leaving caching to the configured policies.
     */
    private fun load(context: Context,imageRequest: ImageRequest.Builder) {
        val imageLoader = ImageLoader.Builder(context)
                .respectCacheHeaders(false)
                .build()
        //handle the loading of image
        Coil.setImageLoader(imageLoader)
        // enqueue returns immediately; results arrive later through the request's listener and
        // target.
        imageLoader.enqueue(imageRequest.build())
    }

    /**
     * Removes one entry from both caches, using url as the key; for requests keyed by cacheName,
     * pass that name here. The safe calls skip any cache the current loader lacks.
     */
    fun clearCache(context:Context,url:String) {
            Coil.imageLoader(context)
            .diskCache?.remove(url)
        Coil.imageLoader(context)
                .memoryCache?.remove(MemoryCache.Key(url))
    }

    /**
     * Empties the whole memory and disk cache of the current global loader, not only the entries
     * this class stored.
     */
    fun clearCache(context:Context){
        Coil.imageLoader(context)
                .memoryCache?.clear()
        Coil.imageLoader(context)
                .diskCache?.clear()
    }

    /**
     * Any exception, such as a failed MediaStore insert or no camera app to handle the intent, is
     * reported as PHOTO_FETCH_FAILED instead of being thrown.
     */
    private fun takePhotoFromCamera(activity: Activity, photoFetchCallback: PhotoFetchCallback) {
        try {
            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // Stored in the field because the capture result does not return the output URI;
            // handleActivityResult reads it to start the crop.
            imageUri = createImageUri(activity)
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
            activity.startActivityForResult(takePictureIntent, CAMERA_PERMISSION_CAPTURE)
        } catch (e: Exception) {
            val error = ImageErrorCodes.PHOTO_FETCH_FAILED
            error.trace = e
            photoFetchCallback.photoFetchFailed(error)
        }
    }

    /**
     * Starts the camera only if permission is already held; otherwise the request is sent and the
     * flow resumes in handleRequestPermissionResult with CAMERA_PERMISSION_CAPTURE.
     */
    fun takePhoto(activity: Activity, photoFetchCallback: PhotoFetchCallback) {
        if (checkPermission(activity, CAMERA_PERMISSION_CAPTURE, Manifest.permission.CAMERA)) {
            takePhotoFromCamera(activity, photoFetchCallback)
        }
    }

    /**
     * Opens the picker without a permission check; the storage branch in
     * handleRequestPermissionResult covers callers that asked for permission with
     * STORAGE_PERMISSION_CHOOSE.
     */
    fun chooseFromGallery(activity: Activity, photoFetchCallback: PhotoFetchCallback) {
       choosePhotoFromGallery(activity, photoFetchCallback)
    }
    private fun choosePhotoFromGallery(activity: Activity, photoFetchCallback: PhotoFetchCallback) {
        try {
            // STORAGE_PERMISSION_CHOOSE is the request code that handleActivityResult matches on.
            activity.startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), STORAGE_PERMISSION_CHOOSE)
        } catch (e: Exception) {
            val error = ImageErrorCodes.PHOTO_FETCH_FAILED
            error.trace = e
            photoFetchCallback.photoFetchFailed(error)
        }
    }

    /**
     * Returns true only when the permission is already granted. On false the system dialog has
     * been requested and the answer arrives later with the given requestCode.
     */
    fun checkPermission(activity: Activity, requestCode: Int, permission: String): Boolean {
        return if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            true
        } else {
            ActivityCompat.requestPermissions(activity, arrayOf(permission), requestCode)
            false
        }
    }

    /**
     * Reads only the first grant result; getOrNull gives null for an empty array instead of
     * throwing. Any case not matched above, including other request codes, ends in the final
     * branch and reports PERMISSION_FAILED_FOR_STORAGE.
     */
    fun handleRequestPermissionResult(activity: Activity, requestCode: Int, grantResults: IntArray, photoFetchCallback: PhotoFetchCallback) {
        if (requestCode == CAMERA_PERMISSION_CAPTURE && grantResults.getOrNull(0) == PackageManager.PERMISSION_GRANTED) {
            takePhotoFromCamera(activity, photoFetchCallback)
        } else if (requestCode == CAMERA_PERMISSION_CAPTURE && grantResults.getOrNull(0) == PackageManager.PERMISSION_DENIED) {
            val error = ImageErrorCodes.PERMISSION_FAILED_FOR_CAMERA
            error.trace = Exception(error.getName())
            photoFetchCallback.photoFetchFailed(error )
        } else if (requestCode == STORAGE_PERMISSION_CHOOSE && grantResults.getOrNull(0) == PackageManager.PERMISSION_GRANTED) {
            choosePhotoFromGallery(activity, photoFetchCallback)
        } else {
            val error = ImageErrorCodes.PERMISSION_FAILED_FOR_STORAGE
            error.trace = Exception(error.getName())
            photoFetchCallback.photoFetchFailed(error)
        }
    }

    /**
     * Drives a two-step state machine: capture (8001) or pick (8003) leads to a crop started with
     * 8002 or 8004, and either crop result leads to getCroppedImage. Any cancelled result or
     * unknown request code reports PHOTO_UNSELECTED.
     */
    fun handleActivityResult(context: Context, requestCode: Int, resultCode: Int, data: Intent?, photoFetchCallback: PhotoFetchCallback) {
        if (requestCode == CAMERA_PERMISSION_CAPTURE && resultCode == Activity.RESULT_OK) {
            // Uses the URI saved when the capture started, so the capture result intent is not
            // consulted.
            performCrop(context, imageUri, 8002, photoFetchCallback)
        } else if (requestCode == STORAGE_PERMISSION_CHOOSE && resultCode == Activity.RESULT_OK) {
            // The picker returns the selected image's URI in the result intent, so it replaces the
            // saved URI before cropping.
            imageUri = data?.data as Uri
            performCrop(context, imageUri, 8004, photoFetchCallback)
        } else if (requestCode == 8002 && resultCode == Activity.RESULT_OK || requestCode == 8004 && resultCode == Activity.RESULT_OK) {
            getCroppedImage(photoFetchCallback)
        }
        else{
            // The error trace is a new exception named after the code, since no real exception
            // exists here.
            val error = ImageErrorCodes.PHOTO_UNSELECTED
            error.trace = Exception(error.getName())
            photoFetchCallback.photoFetchFailed(error)
        }
    }

    /**
     * The context must be an Activity because the crop result has to come back through that
     * Activity's result callback. A null URI reports PHOTO_URL_FAILED and starts nothing.
     */
    private fun performCrop(context: Context, uri: Uri?, requestCode: Int, photoFetchCallback: PhotoFetchCallback) {
        if (uri != null) {
            // The crop activity receives the URI as a string under the "imageUrl" extra.
            val intent = Intent(context, ProfileCropActivity::class.java).apply {
                putExtra("imageUrl", uri.toString())
            }
            (context as Activity).startActivityForResult(intent, requestCode)
        } else {
            val error = ImageErrorCodes.PHOTO_URL_FAILED
            error.trace =Exception(error.getName())
            photoFetchCallback.photoFetchFailed(error )
        }
    }

    /**
     * Reads the bitmap held by the ImageUtilConfig singleton; a null value is reported as
     * PHOTO_FETCH_FAILED.
     */
    private fun getCroppedImage(photoFetchCallback: PhotoFetchCallback) {

        val croppedBitmap = ImageUtilConfig.getInstance().getImage()
        if (croppedBitmap != null) {
            photoFetchCallback.photoFetchComplete(croppedBitmap)
        } else {
            val error = ImageErrorCodes.PHOTO_FETCH_FAILED
            error.trace = Exception(error.getName())
            photoFetchCallback.photoFetchFailed(error)
        }
    }

    /**
     * Inserts an empty MediaStore image row and returns its URI for the camera to write into;
     * insert can return null, which later leads performCrop to report PHOTO_URL_FAILED.
     */
    private fun createImageUri(context: Context): Uri? {
        val contentValues = ContentValues()
        contentValues.put(MediaStore.Images.Media.TITLE, "sso-profile-picture.jpg")
        contentValues.put(MediaStore.Images.Media.DESCRIPTION, "Image capture by camera")
        return context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
    }
    /**
     * Returns Base64-encoded JPEG bytes, not raw image bytes; a null bitmap writes nothing, so an
     * empty array is encoded.
     */
    fun getByteArray(bitmap: Bitmap?): ByteArray {
        val byteArrayOutputStream = ByteArrayOutputStream()
        // Quality 50 of 100 trades detail for a smaller payload; Base64.DEFAULT also inserts line
        // breaks into the output.
        bitmap?.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream)
        return Base64.encode(byteArrayOutputStream.toByteArray(),Base64.DEFAULT)
    }

    /**
     * Every path in this class ends in photoFetchFailed or photoFetchComplete; on success the
     * bitmap comes from either a loaded BitmapDrawable or the cropped image.
     */
    interface PhotoFetchCallback {
        fun photoFetchInitiated(photo: Drawable?)
        fun photoFetchFailed(error: ImageErrorCodes)
        fun photoFetchComplete(bitmap: Bitmap?)

    }
    /**
     * Looks up the DATA column for the given content URI and returns the first row's file path.
     */
    fun getFilePathForGalleryImage(uri: Uri?,activity: Activity): String? {
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        // managedQuery ties the cursor's lifecycle to the activity, so the cursor is not closed
        // here.
        val cursor: Cursor = activity.managedQuery(uri, projection, null, null,null)
        val column_index: Int = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
        cursor.moveToFirst()
        return cursor.getString(column_index) //give the file path
    }
}
