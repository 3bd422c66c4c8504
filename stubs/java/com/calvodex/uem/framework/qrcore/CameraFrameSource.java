package com.calvodex.uem.framework.qrcore;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.media.Image;
import android.os.Handler;
import android.os.Looper;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the phone's camera (a device, not here) behind the QR reader. The camera points at the QR code
 * that the product server's web console shows for pairing a phone: this stand-in reads that code's pairing data
 * from the server stand-in (stubs/server, GET /client/pairing on localhost:8383), draws it as a QR code (ZXing)
 * and, as CameraX's image analysis does, hands the analyzer that frame's luminance plane on the main thread,
 * twice a second from a second after it starts until it is stopped. Where the server can't be reached the frames show no code.
 */
public final class CameraFrameSource {
    private static final String SCENE = "http://localhost:8383/client/pairing";
    private static final int SIZE = 400;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean running;

    public void start(ImageAnalysis.Analyzer analyzer) {
        running = true;
        Thread camera = new Thread(() -> {
            byte[] frame = frameOf(scene());
            try {
                Thread.sleep(1000); // the camera starts and focuses
            } catch (InterruptedException e) {
                return;
            }
            while (running) {
                main.post(() -> { if (running) analyzer.analyze(new Frame(frame.clone())); });
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "camera");
        camera.setDaemon(true);
        camera.start();
    }

    public void stop() {
        running = false;
    }

    private static String scene() {
        try (InputStream in = new URL(SCENE).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** The luminance of a white frame with the text's QR code in black, or a blank one. */
    private static byte[] frameOf(String text) {
        byte[] y = new byte[SIZE * SIZE];
        java.util.Arrays.fill(y, (byte) 255);
        if (text == null) return y;
        try {
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
            for (int r = 0; r < SIZE; r++) for (int c = 0; c < SIZE; c++) if (code.get(c, r)) y[r * SIZE + c] = 0;
        } catch (Exception e) {
            // no code drawn
        }
        return y;
    }

    private static final class Frame implements ImageProxy {
        private final ByteBuffer luminance;
        private Rect crop = new Rect(0, 0, SIZE, SIZE);

        Frame(byte[] y) {
            luminance = ByteBuffer.wrap(y);
        }

        /**
         * Does nothing here; CameraX frees the frame on close and, by default, holds back the next
         * frame until then.
         */
        @Override public void close() {}
        @Override public Rect getCropRect() { return crop; }
        @Override public void setCropRect(Rect rect) { crop = rect; }
        @Override public int getFormat() { return ImageFormat.YUV_420_888; }
        @Override public int getHeight() { return SIZE; }
        @Override public int getWidth() { return SIZE; }
        /**
         * Both give null here; CameraX always gives an ImageInfo.
         */
        @Override public ImageInfo getImageInfo() { return null; }
        @Override public Image getImage() { return null; }

        /**
         * Only the Y plane; a CameraX YUV_420_888 frame has three planes (Y, U, V), so reading
         * planes[1] or planes[2] fails here.
         */
        @Override public PlaneProxy[] getPlanes() {
            return new PlaneProxy[] {new PlaneProxy() {
                @Override public int getRowStride() { return SIZE; }
                @Override public int getPixelStride() { return 1; }
                @Override public ByteBuffer getBuffer() { return luminance; }
            }};
        }
    }
}
