/*
 * Shows the signed-in user's profile picture as a circle in an ImageView. It prefers a PNG cached
 * on external storage under the user's zuid and otherwise downloads the picture. The constructor
 * chooses between decoding that cached file and starting a DownloadImage task, which it starts
 * only after the storage-write permission check passes. The task streams the response to the same
 * path and then, on the UI thread, marks the "profilePicture" preference and shows the result.
 * Both paths crop through getCircleBitmap at 500 pixels.
 */
package com.zoho.assist.util;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.format.Formatter;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.zoho.assist.constants.GenerateUrls;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GetProfilePicture {

    Context context;
    ImageView avatar;

    /**
     * Does nothing unless signed in. The task is built up front but runs only in two cases: the
     * preference was never set, or the preference is set but the cached file is missing or there
     * is no avatar view. In every other case the cached file is decoded directly.
     */
    public GetProfilePicture(Context context, ImageView avatar){
        this.context = context;
        this.avatar = avatar;

        if(GeneralUtils.isSignedIn(context)) {
            DownloadImage downloadImage = new DownloadImage(GenerateUrls.profilePictureUrl(context), GetProfilePicture.this.avatar);
            if (PreferencesUtil.getFromPreferences(context, "profilePicture") != null) {
                // This path must match the one doInBackground writes to, or the cache is never
                // found and every call re-downloads.
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ZohoAssist/profilePicture/" + PreferencesUtil.getZuid(context) + ".png");
                if (file.exists() && GetProfilePicture.this.avatar != null) {
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    GetProfilePicture.this.avatar.setImageBitmap(getCircleBitmap(bitmap, 500));
                } else {
                    // The context is cast to AppCompatActivity here, so callers must pass an
                    // activity. Without the permission only a toast is shown and the avatar is
                    // left as it was.
                    if (PermissionUtil.checkForPermission((AppCompatActivity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1)) {
                        downloadImage.execute();
                    } else {
                        GeneralUtils.showToast(context, ConstantStrings.PERMISSION_NOT_GRANTED_TOAST_PROFILE_PIC);
                    }
                }
            } else {
                if (PermissionUtil.checkForPermission((AppCompatActivity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1)) {
                    downloadImage.execute();
                } else {
                    GeneralUtils.showToast(context, ConstantStrings.PERMISSION_NOT_GRANTED_TOAST_PROFILE_PIC);
                }
            }
        }
    }

    /**
     * Returns null for a null source. Otherwise it draws the whole source, scaled into a
     * diameter-by-diameter ARGB square, through a circular clip. A 1000x800 source at 500 is
     * squeezed to 500x500, so the aspect ratio is not kept.
     */
    public static Bitmap getCircleBitmap(Bitmap bitmap, float diameter) {
        // A fractional diameter is truncated, e.g. 500.7f gives 500.
        final int diameter1 = (int) diameter;
        Bitmap bitmap1 = null;
        if(bitmap != null) {
            bitmap1 = Bitmap.createBitmap(diameter1, diameter1, Bitmap.Config.ARGB_8888);
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(shader);

            // Clip the canvas to a circle and scale the source bitmap into it
            Canvas canvas = new Canvas(bitmap1);
            Path path = new Path();
            // For 500 the centre is (500-1)/2 = 249.5 and the radius is 250, so the circle touches
            // all four edges.
            float center = (diameter1 - 1) / 2.f;
            path.addCircle(center, center, Math.min(diameter1, diameter1) / 2.0f, Path.Direction.CCW);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            paint.setStyle(Paint.Style.STROKE);
            canvas.clipPath(path);
            Rect rect1 = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            Rect rect2 = new Rect(0, 0, diameter1, diameter1);
            // drawBitmap is given no paint, so the round shape comes from the clip path alone.
            canvas.drawBitmap(bitmap, rect1, rect2, null);
        }
        return bitmap1;
    }

    private String getLocalClassName() {
        return "GetProfilePicture";
    }

    /**
     * Async download that runs on a background thread and hands the saved file to onPostExecute on
     * the UI thread.
     */
    class DownloadImage extends AsyncTask<Void, Void, File> {
        String url;
        ImageView avatar;
        String startTime;

        public DownloadImage(String url, ImageView avatar){
            this.url = url;
            this.avatar = avatar;
        }

        @Override
        protected File doInBackground(Void... params) {
            HttpURLConnection connection = null;
            File file = null;
            FileOutputStream out = null;
            // The start marker is taken before connecting, so the tracked time covers the whole
            // request. endApiTracking needs this value.
            startTime = JAnalyticsEventDetails.startApiTracking(url, "POST", "80", "PHOTO_DOWNLOAD");
            try {
                URL url1 = new URL(url);
                connection = (HttpURLConnection) url1.openConnection();
                connection.setRequestMethod("POST");
                connection.setReadTimeout(10000);
                connection.connect();
                InputStream inputStream = connection.getInputStream();

                String externalStorage = Environment.getExternalStorageDirectory().getAbsolutePath();
                String fileName = PreferencesUtil.getZuid(context);
                String extension = ".png";

                String directoryPath = externalStorage + "/ZohoAssist/profilePicture/";


                File folder = new File(directoryPath);
                folder.mkdirs();

                file = new File(folder, fileName + extension);

                // An older picture is removed so it is replaced rather than appended to.
                if(file.exists()){
                    file.delete();
                }
                out = new FileOutputStream(file);
                byte[] bufferArray = new byte[4096];
                int len;

                // Copies in 4096-byte chunks until read returns -1 at end of stream.
                while((len = inputStream.read(bufferArray)) != -1){
                    out.write(bufferArray, 0, len);
                }

                out.flush();
            } catch (Exception e) {
                Log.e(getLocalClassName(), "RDS Core Exception", e);
            } finally {
                try {
                    if (connection != null){
                        // The size logged is what reached disk, or 0 when no file was created.
                        // Tracking ends only if a connection was opened.
                        int downloadSize = file!=null? (int)file.length():0;
                        JAnalyticsEventDetails.endApiTracking(startTime, connection.getResponseCode(), "Picture downloaded "+ Formatter.formatShortFileSize(context, downloadSize));
                    }if (out != null){
                        out.close();
                    }
                } catch (Exception e) {
                    Log.e(getLocalClassName(), "RDS Core Exception", e);
                }
            }
            return file;
        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            // The flag is set even after a failed download. Later constructors then look for the
            // cached file first and re-download only if it is absent.
            PreferencesUtil.saveValueToPreferences(context, "profilePicture", "true");
           // decodeFile can yield null for an empty or broken file, in which case getCircleBitmap
           // returns null and the view is cleared.
           if(file != null && avatar != null){
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
               avatar.setImageBitmap(getCircleBitmap(bitmap, 500));
           }
        }
    }

}
