/*
 * Draws an optional bold, centred caption onto an image taken from a local file or a URL, then
 * hands the image to the system share chooser. shareLocalImg and shareWebImg set dumpFileDir on
 * the calling thread. On a new thread they then decode or download the bitmap, optionally caption
 * it, and call shareImage. shareImage writes the image as img.png in that directory and starts
 * ShareActivity, which shares that same file and reports the chooser result to the listener. Web
 * images are also cached under the MD5 of their URL, so a repeated share reads from disk instead
 * of downloading.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.beldelin.platform.android.common.BeldelinActivityControl;
import com.beldelin.platform.android.common.BeldelinActivityUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BeldelinShare {

	/**
	 * Set by getFileDir and empty until a share or save call runs; the singleton shares it across
	 * all later calls, so every save and share path must call getFileDir first.
	 */
	String dumpFileDir = "";
	private static final BeldelinShare instance = new BeldelinShare();

	private BeldelinShare() {
	}

	/**
	 * Returns null when the file is missing or any open or decode step throws; the exception is
	 * only logged. The first pass with inJustDecodeBounds reads only the dimensions, and the
	 * second decodes full pixels, since an inSampleSize of 1 means no downscaling.
	 */
	private Bitmap decodeFile(String pathString) {
		Bitmap bitmap = null;
		try {
			File file = new File(pathString);
			if (!file.exists()) {
				return null;
			}

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			FileInputStream fInputStream = new FileInputStream(file);
			BitmapFactory.decodeStream(fInputStream, null, options);
			fInputStream.close();

			options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			fInputStream = new FileInputStream(file);
			bitmap = BitmapFactory
					.decodeStream(fInputStream, null, options);
			fInputStream.close();
		} catch (Exception e) {
			BeldelinUtil.logd("BeldelinShare", e.getMessage());
		}
		return bitmap;
	}

	/**
	 * getExternalFilesDir returns null when shared storage is unavailable, so this falls back to
	 * Images under internal storage, made here when missing.
	 */
	private void getFileDir(Context context) {
		File dumpFileDirDir = context.getExternalFilesDir("Images");
		if(dumpFileDirDir == null){
			File filesDir = context.getFilesDir();
			dumpFileDirDir = new File(filesDir.getPath()+"/Images");
			dumpFileDirDir.mkdirs();
		}
		dumpFileDir = dumpFileDirDir.getAbsolutePath();
	}

	/**
	 * Blocking network fetch, so it must run off the main thread, where Android rejects network
	 * access; both callers run it on a worker thread. Returns null when the request throws or the
	 * stream does not decode as an image.
	 */
	public static Bitmap getImageBitmap(String url) {
		Bitmap bitmap = null;
		try {
			URL imageUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			BeldelinUtil.logd("beldelinShare",e.getMessage());
		}
		return bitmap;
	}

	public static BeldelinShare getInstance() {
		return instance;
	}

	/**
	 * Copies src into a new same-size ARGB_8888 bitmap and draws code centred horizontally on x.
	 * The baseline goes a quarter of the font's top-to-bottom height below y; for example, if
	 * bottom minus top is 40 px, text asked for at y=100 gets its baseline at 110.
	 */
	private Bitmap printStrInBitmap(Bitmap src, String code,int fontSize, int x, int y,int color) {
		int w = src.getWidth();
		int h = src.getHeight();
		Bitmap newBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(newBitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setDither(true);
		paint.setFilterBitmap(true);
		Rect src_rect = new Rect(0, 0, w, h);
		Rect dst_rect = new Rect(0, 0, w, h);
		canvas.drawBitmap(src, src_rect, dst_rect, paint);

		paint.setTextAlign(Paint.Align.CENTER);  
		paint.setTypeface(Typeface.DEFAULT_BOLD);  
		paint.setColor(color);  
		paint.setTextSize(fontSize);  

		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float trueHeight = fontMetrics.bottom - fontMetrics.top;
		
		canvas.drawText(String.valueOf(code), x, y + trueHeight/4, paint);
		canvas.save();
		newBitmap.setHasAlpha(false);
		newBitmap.prepareToDraw();
		return newBitmap;
	}

	/**
	 * Writes path/name.png, overwriting any file of that name, then asks the media scanner to
	 * index it. Any failure is only logged, so callers carry on as if the file were written.
	 */
	private void saveImg(Context context, Bitmap bitmap, String path, String name) {
		// a failed download leaves no empty file behind to be taken for the cached image
		if (bitmap == null) {
			return;
		}
		try {
			File file = new File(path + "/" + name + ".png");
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
			Uri uri;
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
				uri = FileProvider.getUriForFile(context, "com.beldelin.fileprovider", file);
			}
			else{
				uri = Uri.fromFile(file);
			}
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
		} catch (Exception e) {
			BeldelinUtil.logd("beldelinShare",e.getMessage());
		}
	}

	/**
	 * Always writes to img.png, the fixed name ShareActivity reads back, so each share replaces
	 * the previous file. The progress dialog shown here is hidden by ShareActivity once the
	 * chooser returns or fails.
	 */
	private void shareImage(Context context, Bitmap bitmap, String title, Beldelin.DialogListener listener) {
		BeldelinToastUtil.showProgressDialog(context, "", "loading");
		saveImg(context, bitmap, dumpFileDir, "img");
		ShareActivity activity = new ShareActivity(bitmap, title, listener, dumpFileDir);
		BeldelinActivityUtil.start(context, activity);
	}

	/**
	 * The returned path is built without checking the write; with a null bitmap no file is
	 * written, yet the path is still returned.
	 */
	public String saveImgInGameDir(Context context, Bitmap bitmap, String name) {
		getFileDir(context);
		saveImg(context, bitmap, dumpFileDir, name);
		return dumpFileDir + "/" + name + ".png";
	}

	/**
	 * Decoding and drawing run on a new thread. When path does not exist, the listener gets -1.
	 */
	public void shareLocalImg(final Activity activity, final String title, final String code, final String path, final int fontSize, final int x, final int y,final int color,final Beldelin.DialogListener listener) {
		// The directory is resolved before the thread starts, so the worker sees dumpFileDir
		// already set.
		getFileDir(activity);
		new Thread() {
			public void run() {
				File file = new File(path);
				if (file.exists()) {
					Bitmap bitmap = decodeFile(path);
					if(bitmap == null){
						if(listener != null){
							listener.onComplete(-1, "share pic error");
						}
						return;
					}
					// The caption is drawn only when code is neither null nor empty; otherwise the
					// decoded image is shared unchanged.
					if(!TextUtils.isEmpty(code)){
						bitmap = printStrInBitmap(bitmap, code,fontSize, x, y,color);
					}
					shareImage(activity, bitmap, title, listener);
				} else if (listener != null) {
					listener.onComplete(-1, "share pic error");
				}
			};
		}.start();
	}

	public void shareWebImg(final Activity activity, final String title, final String code, final String url, final int fontSize, final int x, final int y,final int color,final Beldelin.DialogListener listener) {
		// The MD5 of the URL names the cache file, so the same URL always maps to the same png in
		// dumpFileDir.
		final String imgName = BeldelinUtil.md5(url);
		getFileDir(activity);
		new Thread() {
			public void run() {
				Bitmap bitmap;
				File file = new File(dumpFileDir + "/" + imgName + ".png");
				// A cache hit decodes from disk with no network call. A cached file that fails to
				// decode reports -1 rather than downloading again.
				if (file.exists()) {
					bitmap = decodeFile(dumpFileDir + "/" + imgName + ".png");
				} else {
					bitmap = getImageBitmap(url);
					saveImg(activity, bitmap, dumpFileDir, imgName);
				}
				if(bitmap == null){
					if(listener != null){
						listener.onComplete(-1, "share pic error");
					}
					return;
				}
				if(!TextUtils.isEmpty(code)){
					bitmap = printStrInBitmap(bitmap, code,fontSize, x, y,color);
				}
				shareImage(activity, bitmap, title, listener);
			};
		}.start();
	}

	/**
	 * Screen that opens the chooser for the saved img.png and forwards its outcome. The activity
	 * field it uses comes from BeldelinActivityControl.
	 */
	public class ShareActivity extends BeldelinActivityControl
	{

		Beldelin.DialogListener listener;
		Bitmap bitmap;
		String title;
		String path;

		public ShareActivity(Bitmap bitmap, String title,Beldelin.DialogListener listener, String path) {
			super();
			this.bitmap = bitmap;
			this.title = title;
			this.listener = listener;
			this.path = path;
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// 115 matches the request code passed to startActivityForResult in onCreate; the
			// listener gets the chooser's raw resultCode. The progress dialog is hidden for any
			// result.
			if (requestCode == 115 ) {
				if(listener != null) {
					listener.onComplete(resultCode, "share complete");
				}
				activity.finish();
			}
			BeldelinToastUtil.hideProgressDialog();
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			try {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("image/*");
				// Shares the file written by shareImage, not the bitmap field, so the image on
				// disk is what the receiving app sees.
				File file = new File(path, "img.png");
				Uri uri;
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
					uri = FileProvider.getUriForFile(activity, "com.beldelin.fileprovider", file);
					// Lets the receiving app open the content URI, which it could not read
					// otherwise.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				}
				else{
					uri = Uri.fromFile(file);
				}
				intent.putExtra(Intent.EXTRA_STREAM, uri);
				intent.putExtra(Intent.EXTRA_SUBJECT, title);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivityForResult(Intent.createChooser(intent, title),	115);

			} catch (Exception e) {
				// On any failure the activity closes, the progress dialog goes and the listener gets -1.
				activity.finish();
				BeldelinToastUtil.hideProgressDialog();
				System.out.println(e.getMessage());
				if(listener != null) {
					listener.onComplete(-1, "分享失败");
				}
				BeldelinUtil.logd("beldelinShare",e.getMessage());
				if(bitmap == null){
					BeldelinUtil.logd("beldelinShare","bitmap is null");
				}
				if(activity == null){
					BeldelinUtil.logd("beldelinShare","activity is null");
				}
			}
		}

		@Override
		public void onResume() {
			super.onResume();
		}
	}
}
