/*
 * Runs the camera, the gallery picker and an optional square crop through startActivityForResult,
 * and ends with one image file whose path goes to resultPhotoPath together with the ImageView that
 * started the flow. Each step chains to the next through onActivityResult by request code. The
 * imageView and outFile fields carry state between steps, so only one pick can be in progress at a
 * time. Each new file is created in getCameraAbsolutePath() and named from the current millisecond
 * time.
 */
package com.fenrilio.helper.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 拍照、相册选图的Activity基类<br>
 * 选好的图片（需要时先裁剪）保存为文件，路径交给{@link #resultPhotoPath(ImageView, String)}
 */
public abstract class AppPictureActivity<I extends AppCallBack> extends AppActivity<I> {

	/**
	 * Any result with one of these three codes and RESULT_OK is handled here, so a subclass must
	 * use other codes for its own requests.
	 */
	private static final int REQUEST_CAMERA = 101;
	private static final int REQUEST_ALBUM = 102;
	private static final int REQUEST_CROP = 103;

	/** 发起选图的控件，原样交回resultPhotoPath */
	private ImageView imageView;

	/** 拍照或裁剪的输出文件 */
	private File outFile;

	/** 打开相机，照片存在getCameraAbsolutePath()下 */
	public void startCamera(ImageView imageView) {
		this.imageView = imageView;
		outFile = newFile();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	/** 打开相册选图 */
	public void startAlbum(ImageView imageView) {
		this.imageView = imageView;
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_ALBUM);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed step ends the flow silently, and resultPhotoPath is not called.
		if (resultCode != RESULT_OK) {
			return;
		}
		try {
			switch (requestCode) {
			case REQUEST_CAMERA:
				picked(Uri.fromFile(outFile));
				break;
			case REQUEST_ALBUM:
				// 相册返回的内容先复制为文件
				outFile = newFile();
				// The picked content URI is copied into a new file, so the later steps, including
				// the crop, work on a plain file URI.
				InputStream in = getContentResolver().openInputStream(data.getData());
				FileOutputStream out = new FileOutputStream(outFile);
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
				}
				in.close();
				out.close();
				picked(Uri.fromFile(outFile));
				break;
			case REQUEST_CROP:
				resultPhotoPath(imageView, outFile.getAbsolutePath());
				break;
			}
		} catch (Exception e) {
			// Any I/O failure or missing data is only printed, and no path is delivered.
			e.printStackTrace();
		}
	}

	/** 需要裁剪时启动系统裁剪（1:1），否则直接交回路径 */
	private void picked(Uri uri) {
		if (!getCrop().crop) {
			resultPhotoPath(imageView, outFile.getAbsolutePath());
			return;
		}
		// The crop writes to a fresh file, while uri still points at the source file because it
		// was built before outFile changed.
		outFile = newFile();
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
		startActivityForResult(intent, REQUEST_CROP);
	}

	private File newFile() {
		File dir = new File(getCameraAbsolutePath());
		dir.mkdirs();
		return new File(dir, System.currentTimeMillis() + ".jpg");
	}

	/** 照片存放的目录 */
	protected abstract String getCameraAbsolutePath();

	/** 选好的图片文件路径 */
	protected abstract void resultPhotoPath(ImageView imageView, String path);

	/** 是否裁剪，默认不裁剪 */
	protected Crop getCrop() {
		return new Crop();
	}

	/** 裁剪设置 */
	public static class Crop {

		private boolean crop;

		public Crop setCrop(boolean crop) {
			this.crop = crop;
			return this;
		}
	}
}
