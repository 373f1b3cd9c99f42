/*
 * Uploads a picture after shrinking it. onPreExecute shows a progress dialog on the UI thread, and
 * doInBackground checks connectivity. It then rescales and rotates the image into a JPEG under
 * saveDirectory and sends that file through ApiClient. onPostExecute dismisses the dialog and
 * passes the response, which may be null, to the listener with formId 4. imagePath is replaced by
 * the resized file's path during the background step.
 */
package common.upload;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.ProgressBar;

import com.norrorex.bpo.R;
import com.product.model.ServiceResponse;

import common.callbacks.ResponseListener;
import common.services.ApiClient;
import common.services.SyncDataHandler;
import common.utils.MyUtilities;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageResizeTask extends AsyncTask<String, Void, ServiceResponse> {

	private String serverUrl;
	private Activity activity;
	private ProgressDialog progressDialog = null;
	private ResponseListener resultListener;

	private String imagePath;
	private String requestId;

	/**
	 * A folder on external storage, created by the constructor before any resize writes into it.
	 */
	public final String saveDirectory = Environment.getExternalStorageDirectory() + File.separator +"LanvoTra";
	public String[] saveDirectories = { saveDirectory };

	
	public ImageResizeTask(Activity activity, String serverUrl, String requestId, String imagePath, ResponseListener resultListener) {
		this.activity = activity;
		this.requestId = requestId;
		this.imagePath = imagePath;
		this.serverUrl = serverUrl;
		this.resultListener = resultListener;
		MyUtilities.createDirs(saveDirectories);
	}

	@Override
	protected ServiceResponse doInBackground(String... args) {
		return sendRequest(args);
	}

	protected ServiceResponse sendRequest(String... args) {

		ServiceResponse response = null;

		try {
			// Offline produces a response with status "0" and a message instead of null, so the
			// listener can show the reason.
			if (!MyUtilities.isOnline(activity)) {
				response = new ServiceResponse();
				response.setStatus("0");
				response.setMessage("No Internet connection.");
				return response;
			}
			
			String outputPath = createOutputPath();
			imagePath = this.resizeImage(imagePath, outputPath);
			// A failed resize returns null, as do exceptions during the upload, so the listener
			// must handle a null response.
			if (imagePath == null) {
				return response;
			}

			response = ApiClient.getInstance(activity).uploadAudioFile(
					serverUrl, requestId, imagePath, false,
					new SyncDataHandler(), 0);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	@Override
	protected void onPostExecute(ServiceResponse result) {
		deliverResult(result);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = ProgressDialog.show(activity, "",
				"Call requesting to server...", true);
		
		progressDialog.setContentView(R.layout.custom_progress_dialog);
		ProgressBar progress=(ProgressBar)progressDialog.findViewById(R.id.marker_progress);
		// Fixed at 50; the bar does not follow the actual upload.
		progress.setProgress(50);
	}

	protected void deliverResult(ServiceResponse response) {

		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
		}

		if (this.resultListener != null) {
			// formId is always 4 here, telling a shared ResponseListener that this upload produced
			// the response.
			resultListener.onResponse(response, 4);
		}
	}

	
	public String resizeImage(String sourcePath, String outputPath) 
	{
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// With inJustDecodeBounds set, only the dimensions are read into options, and bitmap
			// stays null.
			Bitmap bitmap = BitmapFactory.decodeFile(sourcePath, options);

			int srcHeight = options.outHeight;
			int srcWidth = options.outWidth;
			// Keep the source size unless it exceeds 612x816
			int requiredHeight = srcHeight;
			int requiredWidth = srcWidth;
			float srcAspectRatio = (float) srcWidth / srcHeight;

			// Fits the image within 612×816, keeping its aspect ratio. 4000×3000 (ratio 1.33)
			// becomes 612 wide and 3000×612/4000 = 459 high. 1000×3000 (ratio 0.33) becomes 816
			// high and 272 wide. Exactly 0.75 gives 612×816, and 500×600 passes unchanged.
			if ((srcHeight > 816 || srcWidth > 612)) 
			{
				if (srcAspectRatio < 0.75f) 
				{
					requiredWidth = (int) ((816.0f / srcHeight) * srcWidth);
					requiredHeight = 816;
				} 
				else if (srcAspectRatio > 0.75f) 
				{
					requiredHeight = (int) ((612.0f / srcWidth) * srcHeight);
					requiredWidth = 612;
				} 
				else 
				{
					requiredHeight = 816;
					requiredWidth = 612;
				}

			}

			// Subsampling during decoding keeps the full-size pixels out of memory; the matrix
			// below then reaches the exact size.
			options.inSampleSize = calculateInSampleSize(options, requiredWidth, requiredHeight);
			options.inJustDecodeBounds = false;
			options.inDither = false;
			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inTempStorage = new byte[16 * 1024];

			try {
				// After an OutOfMemoryError, bitmap keeps the null from the bounds pass and the
				// method returns null below.
				bitmap = BitmapFactory.decodeFile(sourcePath, options);

			} catch (OutOfMemoryError e) 
			{
				e.printStackTrace();
			}

			Bitmap scaledBitmap = null;
			try 
			{
				scaledBitmap = Bitmap.createBitmap(requiredWidth, requiredHeight, Bitmap.Config.ARGB_8888);
				
			} catch (OutOfMemoryError e) 
			{
				e.printStackTrace();
			}

			// options.outWidth and outHeight now hold the subsampled size, so these ratios map the
			// decoded bitmap exactly onto the required size; a 1000-pixel-wide decode aimed at 612
			// gives ratioX 0.612.
			float ratioX = requiredWidth / (float) options.outWidth;
			float ratioY = requiredHeight / (float) options.outHeight;
			float middleX = requiredWidth / 2.0f;
			float middleY = requiredHeight / 2.0f;

			Matrix scaleMatrix = new Matrix();
			scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

			if (bitmap == null || scaledBitmap == null) {
				return null;
			}

			Canvas canvas = new Canvas(scaledBitmap);
			canvas.setMatrix(scaleMatrix);
			// The bitmap is drawn centred on the canvas, and the matrix scales it about that
			// centre, so it fills the canvas edge to edge.
			canvas.drawBitmap(bitmap, middleX - bitmap.getWidth() / 2,middleY - bitmap.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

			try {

				ExifInterface exif = new ExifInterface(sourcePath);
				int orientation = exif.getAttributeInt(
						ExifInterface.TAG_ORIENTATION , 0);
				Log.d("EXIF", "Exif: " + orientation);
				Matrix matrix = new Matrix();
				// EXIF values 6, 3 and 8 are ExifInterface.ORIENTATION_ROTATE_90, ROTATE_180 and
				// ROTATE_270. A 90 or 270 turn swaps the output width and height; any other value
				// leaves the pixels as they are.
				if (orientation == 6) 
				{
					matrix.postRotate(90);
					Log.d("EXIF", "Exif: " + orientation);
				} else if (orientation == 3) 
				{
					matrix.postRotate(180);
					Log.d("EXIF", "Exif: " + orientation);
				} else if (orientation == 8) 
				{
					matrix.postRotate(270);
					Log.d("EXIF", "Exif: " + orientation);
				}
				
				scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0,
						scaledBitmap.getWidth(), scaledBitmap.getHeight(),
						matrix, true); // rotating bitmap
				
			} catch (IOException e) 
			{
				e.printStackTrace();
			}

			try {
				FileOutputStream out = new FileOutputStream(outputPath);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) 
				{
					// JPEG at quality 80 is written to outputPath, which the method returns as the
					// new image path.
					scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
				} 
				else 
				{
					scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
				}

			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return null;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return outputPath;
	}

	public int calculateInSampleSize(BitmapFactory.Options options,int reqWidth, int reqHeight)
	 {
	     // Raw height and width of image
	     final int height = options.outHeight;
	     final int width = options.outWidth;
	     int inSampleSize = 1;

	     // Images no larger than the request in both dimensions decode at full size, with
	     // inSampleSize 1.
	     if (height > reqHeight || width > reqWidth) {

	         // Calculate ratios of height and width to requested height and 
	         // width
	         final int heightRatio = Math.round((float) height / (float) reqHeight);
	         final int widthRatio = Math.round((float) width / (float) reqWidth);

	         // Choose the smallest ratio as inSampleSize value, this will guarantee
	         // a final image with both dimensions larger than or equal to the
	         // requested height and width.
	         inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
	     }

	     // This offers some additional logic in case the image has a strange 
	     // aspect ratio. For example, a panorama may have a much larger
	     // width than height. In these cases the total pixels might still
	     // end up being too large to fit into the memory allocated to our
	     // app, so we add the loop to continue increasing the size of the
	     // inSampleSize while the resulting dimensions are larger than 2x
	     // the requested width and height.
	     final float totalPixels = width * height;
	     // For 4000×3000 requested at 612×459, both ratios round to 7. Then 12,000,000 / 49 ≈
	     // 244,898 pixels is below the cap 612×459×2 = 561,816, so the loop leaves 7.
	     final float totalReqPixelsCap = reqWidth * reqHeight * 2;

	     while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
	         inSampleSize++;
	     }

	     return inSampleSize;
	 }

	public String createOutputPath() {
		// Names files by the current time in milliseconds, inside saveDirectory.
		String outputPath = this.saveDirectory + "/IMG_"
				+ System.currentTimeMillis() + ".png";

		return outputPath;
	}
}
