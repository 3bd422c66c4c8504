/*
 * Drains frame batches that other code puts on CustomSurfaceView.imageDataQueue and paints them
 * into CustomSurfaceView.originalBitmap. The run loop takes one batch, a queue of ImageData, per
 * pass: the first goes through doDraw and later ones through forOtherRun. Both hand each frame to
 * doDrawRect, which decodes it and copies its pixels into the shared bitmap. All shared state
 * lives in static fields of CustomSurfaceView, and setRunning(true) has to come before start(), or
 * run returns at once.
 */
package com.zoho.assist.threads;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import com.zoho.assist.SocketHelpers.WebSocketClient;
import com.zoho.assist.activities.MainActivity;
import com.zoho.assist.constants.ConnectionParams;
import com.zoho.assist.model.ParticipantDetails;
import com.zoho.assist.util.GenerateProtocols;
import com.zoho.assist.util.Log;
import com.zoho.assist.views.CustomSurfaceView;
import com.zoho.assist.views.CustomSurfaceView.ImageData;

import java.util.Queue;
import java.util.zip.Inflater;

public class 
SurfaceRendererThread extends Thread{
	/**
	 * Loop guard read on every pass; clearing it ends run after the current pass.
	 */
	private boolean isRunning = false;
	/**
	 * Routes the next batch to doDraw instead of forOtherRun, and in the rotation methods forces a
	 * 270 degree turn.
	 */
	private boolean isFirstRun = true;
	/**
	 * One Inflater shared by all frames, so doDrawRect resets it after each inflate.
	 */
	Inflater decompresser = new Inflater(); 
	/**
	 * Fixed 40,000,000-byte output buffer for inflated frames, handed in full to BitmapFactory.
	 */
	byte[] result = new byte[40000000];


	@Override
	public void run() {
		// With an empty queue the loop checks again at once, without waiting.
		while(isRunning){
			try {

				if (!CustomSurfaceView.imageDataQueue.isEmpty()) {
					if(isFirstRun) {
						forFirstRun();
						isFirstRun = false;
					}
					else{
						forOtherRun();

					}
				}
			} 
			catch (Exception e) {
				Log.e(getLocalClassName(), "RDS Core Exception", e);
			}
		}
	}


	private void forFirstRun(){
		doDraw();
	}

	/**
	 * Polls one batch and draws its frames in queue order; on any exception all pending batches
	 * are dropped and REFRESH is written to the socket client.
	 */
	private void forOtherRun(){
		Log.v("doDrawRect", "Main imageDataQueueSize :: "+CustomSurfaceView.imageDataQueue.size());
		if(CustomSurfaceView.imageDataQueue.size()>0){
			try {
				Queue<ImageData> currentFrames = CustomSurfaceView.imageDataQueue.poll();
				// poll can still return null if the queue was emptied after the size check.
				if(currentFrames!=null)
					while (currentFrames.size()>0) {

						ImageData tempFrame =  currentFrames.poll();
						doDrawRect(getDestRect(tempFrame), tempFrame);
					}
			}
			catch (Exception e){
				CustomSurfaceView.imageDataQueue.clear();
				// on any error, request a refresh
				GenerateProtocols.writeToSocketDc(MainActivity.socketClient, "REFRESH");
			}
		}
	}

	/**
	 * Draws one polled batch like forOtherRun, but a failure, including a null batch, only clears
	 * the queue and sends no REFRESH.
	 */
	public void doDraw() {
		try{
			Queue<ImageData> curFrameQueue = CustomSurfaceView.imageDataQueue.poll();
			while(curFrameQueue.size()>0){

				ImageData tempFrame =  curFrameQueue.poll();
				if(tempFrame!=null)
					doDrawRect(getDestRect(tempFrame), tempFrame);
			}
		} catch (Exception e) {
			CustomSurfaceView.imageDataQueue.clear();
		}
	}

	/**
	 * Without WebSocket the bytes are inflated into result first, otherwise decoded as they are;
	 * the pixels then land in originalBitmap with their top-left at changeReqRect, so a 100x50
	 * tile with left 200 and top 300 replaces columns 200 to 299 of rows 300 to 349.
	 */
	public void doDrawRect(Rect destRect, ImageData tempFrame) {
		if(tempFrame!=null){
		Bitmap otherBitmap; 
		try{
				if(!WebSocketClient.isUsingWebSocket) {
					decompresser.setInput(tempFrame.imageBytes);
					decompresser.inflate(result);
					// reset so the inflater can be reused for the next frame
					decompresser.reset();

					otherBitmap = BitmapFactory.decodeByteArray(result, 0, result.length, CustomSurfaceView.o);
				} else {
					otherBitmap = BitmapFactory.decodeByteArray(tempFrame.imageBytes, 0, tempFrame.imageBytes.length, CustomSurfaceView.o);
				}
				CustomSurfaceView.otherBitmap = otherBitmap;

				// A null bitmap is only logged here; the next bitmap call then throws and the
				// catch below skips the frame.
				if(otherBitmap==null) {
					android.util.Log.d("Image drawing error:..","Image frame corrupted");
				}

				// For Android agents the tile is stretched to the full originalBitmap size before
				// copying.
				if(ConnectionParams.getInstance().agentOS == ParticipantDetails.ParticipantOS.ANDROID) {
					otherBitmap = Bitmap.createScaledBitmap(otherBitmap, CustomSurfaceView.originalBitmap.getWidth(), CustomSurfaceView.originalBitmap.getHeight(), true);
				}

				CustomSurfaceView.otherBitmap = otherBitmap;
				CustomSurfaceView.currentStatus = CustomSurfaceView.status.OTHERRUN;

				int[] pixels = new int[otherBitmap.getHeight() * otherBitmap.getWidth()];
				otherBitmap.getPixels(pixels, 0, otherBitmap.getWidth(), 0, 0, otherBitmap.getWidth(), otherBitmap.getHeight());

				int desiredBitmapX = tempFrame.changeReqRect.left;
				int desiredBitmapY = tempFrame.changeReqRect.top;
				if(ConnectionParams.getInstance().agentOS == ParticipantDetails.ParticipantOS.ANDROID) {
					CustomSurfaceView.originalBitmap.setPixels(pixels, 0, otherBitmap.getWidth(), desiredBitmapX, desiredBitmapY, otherBitmap.getWidth(), otherBitmap.getHeight());
				} else {
					CustomSurfaceView.originalBitmap.setPixels(pixels, 0, otherBitmap.getWidth(), desiredBitmapX, desiredBitmapY, otherBitmap.getWidth(), otherBitmap.getHeight());
				}
			} catch (Exception e) {
				Log.e(getLocalClassName(), "RDS Core Exception", e);
			}
		}
	}


	/**
	 * Replaces originalBitmap with a copy turned 270 degrees on the first run or when it is wider
	 * than tall, so 1920x1080 becomes 1080x1920; otherwise the copy is unrotated.
	 */
	public void getRotatedBitmap(){
		Matrix matrix = new Matrix();
		Log.e("ondraw", isFirstRun+" "+CustomSurfaceView.originalBitmap.getWidth()+" "+CustomSurfaceView.originalBitmap.getHeight());
		if(isFirstRun || CustomSurfaceView.originalBitmap.getWidth()>CustomSurfaceView.originalBitmap.getHeight()){
			Log.d("ondraw", "Rotating");
			matrix.postRotate(270);
			CustomSurfaceView.originalBitmap = Bitmap.createBitmap(CustomSurfaceView.originalBitmap, 0, 0, CustomSurfaceView.originalBitmap.getWidth(), CustomSurfaceView.originalBitmap.getHeight(),matrix, true);

			Log.i("ondraw", isFirstRun+" "+CustomSurfaceView.originalBitmap.getWidth()+" "+CustomSurfaceView.originalBitmap.getHeight());
		}else{
			Log.d("ondraw", "returning orig");
			matrix.postRotate(0);
			CustomSurfaceView.originalBitmap = Bitmap.createBitmap(CustomSurfaceView.originalBitmap, 0, 0, CustomSurfaceView.originalBitmap.getWidth(), CustomSurfaceView.originalBitmap.getHeight(),matrix, true);
			Log.w("ondraw", isFirstRun+" "+CustomSurfaceView.originalBitmap.getWidth()+" "+CustomSurfaceView.originalBitmap.getHeight());
		}
	}



	/**
	 * Same logic and result as getRotatedBitmap.
	 */
	public void getRotatedBitmapNew(){
		Matrix matrix = new Matrix();
		Log.e("ondraw", isFirstRun+" "+CustomSurfaceView.originalBitmap.getWidth()+" "+CustomSurfaceView.originalBitmap.getHeight());
		if(isFirstRun || CustomSurfaceView.originalBitmap.getWidth()>CustomSurfaceView.originalBitmap.getHeight()){
			Log.d("ondraw", "Rotating");
			matrix.postRotate(270);
			CustomSurfaceView.originalBitmap = Bitmap.createBitmap(CustomSurfaceView.originalBitmap, 0, 0, CustomSurfaceView.originalBitmap.getWidth(), CustomSurfaceView.originalBitmap.getHeight(),matrix, true);

			Log.i("ondraw", isFirstRun+" "+CustomSurfaceView.originalBitmap.getWidth()+" "+CustomSurfaceView.originalBitmap.getHeight());
		}else{
			Log.d("ondraw", "returning orig");
			matrix.postRotate(0);
			CustomSurfaceView.originalBitmap = Bitmap.createBitmap(CustomSurfaceView.originalBitmap, 0, 0, CustomSurfaceView.originalBitmap.getWidth(), CustomSurfaceView.originalBitmap.getHeight(),matrix, true);
			Log.w("ondraw", isFirstRun+" "+CustomSurfaceView.originalBitmap.getWidth()+" "+CustomSurfaceView.originalBitmap.getHeight());
		}
	}


	/**
	 * Scales changeReqRect from remote screen coordinates to device coordinates per axis: with a
	 * screenRect 1920 wide and deviceWidth 960, factorX is 0.5, so a left edge of 200 maps to 100,
	 * and the int casts truncate, so 100.7 becomes 100.
	 */
	public static Rect getDestRect(ImageData tempFrame){
		float screenWidth = tempFrame.screenRect.right - tempFrame.screenRect.left;
		float screenHeight = tempFrame.screenRect.bottom - tempFrame.screenRect.top;

		//Factor to map screen dimension to device dimension
		float factorX = CustomSurfaceView.deviceWidth / screenWidth;
		float factorY = CustomSurfaceView.deviceHeight / screenHeight;


		RectF floatRect = new RectF(tempFrame.changeReqRect.left * factorX, tempFrame.changeReqRect.top * factorY,
				tempFrame.changeReqRect.right * factorX, tempFrame.changeReqRect.bottom * factorY);
		return new Rect((int)floatRect.left,(int)floatRect.top,(int)floatRect.right,(int)floatRect.bottom);
	}

	private String getLocalClassName() {
		return "SurfaceRendererThread";
	}
	
	
	/**
	 * Setting true sends the next batch through doDraw again.
	 */
	public void setFirstRun(boolean isFirstRun) {
		this.isFirstRun = isFirstRun;
	}

	public void setRunning(boolean isRunning) {
		this.isRunning = isRunning;
	}

}
