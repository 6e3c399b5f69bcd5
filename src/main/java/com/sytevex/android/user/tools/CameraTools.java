/*
 * Each method returns an Intent and starts nothing. startCamera and cutPictureFromAlbum create the
 * output's parent directories first, and both crop paths go through putCropExtras so they request
 * the same scaling and JPEG file output.
 */
package com.sytevex.android.user.tools;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Builds the Intents for taking a photo and cropping a picture; the caller starts them with
 * startActivityForResult. Every result is written to a file (file:// Uri), not returned as data.
 */
public class CameraTools {

	/**
	 * 打开相机，照片存到outputPath（先建好所在目录）
	 */
	public Intent startCamera(String outputPath) {
		File file = new File(outputPath);
		// A bare file name has no parent, so getParentFile is null and no directory is made.
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The photo goes to this Uri, so the result Intent is not where the picture comes back.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		return intent;
	}

	/**
	 * 从相册选图并裁剪，结果存到outputPath（先建好所在目录）
	 */
	public Intent cutPictureFromAlbum(String outputPath, int aspectX, int aspectY, int outputX, int outputY) {
		File file = new File(outputPath);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		// The crop extras ride on the picker intent itself rather than on a separate crop step.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		putCropExtras(intent, file, aspectX, aspectY, outputX, outputY);
		return intent;
	}

	/**
	 * 裁剪srcPath的图片，结果存到outPath（两者可为同一路径）
	 */
	public Intent cutPhotoFormSDCard(String srcPath, String outPath, int aspectX, int aspectY, int outputX, int outputY) {
		// Unlike the other two methods, this one creates no directory, so outPath's parent must
		// already exist.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(Uri.fromFile(new File(srcPath)), "image/*");
		putCropExtras(intent, new File(outPath), aspectX, aspectY, outputX, outputY);
		return intent;
	}

	// 裁剪参数：比例、输出大小、输出到文件而不返回数据
	private void putCropExtras(Intent intent, File output, int aspectX, int aspectY, int outputX, int outputY) {
		intent.putExtra("crop", "true");
		// Ratio and size pass through unchanged: (1, 1, 200, 200) asks for a square crop saved at
		// 200x200.
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		// return-data false keeps the bitmap out of the result Intent; the picture comes back only
		// through the file set below.
		intent.putExtra("return-data", false);
		// The format travels as the enum's name, "JPEG".
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
	}
}
