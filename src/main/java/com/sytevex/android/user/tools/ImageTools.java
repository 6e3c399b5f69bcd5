/*
 * Loads images from file paths at a reduced size and shrinks their JPEG encoding toward a size
 * limit, optionally saving the result to disk. Every load first decodes bounds only, to read the
 * dimensions without allocating pixels. It then picks inSampleSize from the requested bounds and
 * decodes for real. Both compressImage variants load through the two-argument getImageFormPath,
 * with NormalConstants.SCREEN_HEIGHT and SCREEN_WIDTH as bounds. They then re-encode in memory at
 * falling JPEG quality. The static image_width and image_height are shared state, overwritten by
 * each saving compressImage call with the original dimensions.
 */
package com.sytevex.android.user.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sytevex.android.user.constants.NormalConstants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class ImageTools {

	// 获取图片的宽度和高度
	public static int image_width = 0, image_height = 0;

	/**
	 * 从路径中获取图片对象(自动获得适合的高宽)
	 * 
	 * @param path
	 * @param height
	 * @param width
	 * @return
	 */
	public static Bitmap getImageFormPath(String path, int height, int width) {
		BitmapFactory.Options bmpOption = new BitmapFactory.Options();
		bmpOption.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bmpOption);

		// Ratios round up. A 4000 by 3000 (height by width) image with bounds 800 by 480 gives
		// heightRatio 5 and widthRatio 7, and the larger ratio, 7, is used.
		int heightRatio = (int) Math.ceil((float) bmpOption.outHeight / (float) height);
		int widthRatio = (int) Math.ceil((float) bmpOption.outWidth / (float) width);
		// Sampling happens only when both ratios exceed 1. A 2000 by 400 image with bounds 800 by
		// 480 gives ratios 3 and 1, so it is decoded at full size.
		if (heightRatio > 1 && widthRatio > 1) {
			if (heightRatio > widthRatio) {
				bmpOption.inSampleSize = heightRatio;
			} else {
				bmpOption.inSampleSize = widthRatio;
			}
		}
		// RGB_565 uses two bytes per pixel and has no alpha channel, so transparency is lost.
		bmpOption.inPreferredConfig = Bitmap.Config.RGB_565;// 解码器
		bmpOption.inPurgeable = true;
		bmpOption.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, bmpOption);
	}

	/**
	 * 从路径中获取图片对象(自动获得适合的高宽)并存储到本地
	 * 
	 * @param path
	 * @param height
	 * @param width
	 * @param savePath
	 * @return
	 */
	public static Bitmap getImageFormPath(String path, int height, int width, String savePath) {
		BitmapFactory.Options bmpOption = new BitmapFactory.Options();
		bmpOption.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bmpOption);

		int heightRatio = (int) Math.ceil((float) bmpOption.outHeight / (float) height);
		int widthRatio = (int) Math.ceil((float) bmpOption.outWidth / (float) width);
		if (heightRatio > 1 && widthRatio > 1) {
			if (heightRatio > widthRatio) {
				bmpOption.inSampleSize = heightRatio;
			} else {
				bmpOption.inSampleSize = widthRatio;
			}
		}
		// This variant keeps the default decode config and does not set RGB_565, so its bitmap
		// uses more memory than the two-argument version.
		bmpOption.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, bmpOption);

		try {
			File file = new File(savePath);
			File dir = file.getParentFile();
			if (dir != null && !dir.exists()) dir.mkdirs();// 创建文件夹
			try (FileOutputStream out = new FileOutputStream(file)) {
				// If decoding failed, bitmap is null and compress throws. The catch prints the
				// error, and null is returned.
				if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
					out.flush();
				}
			}
		} catch (Exception e) {
			System.out.println("保存失败");
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 从路径中获取图片对象(具体到大小)并存储到本地
	 * 
	 * @param imagePath
	 * @param size_kb
	 * @param savePath
	 */
	public static void compressImage(String imagePath, int size_kb, String savePath) {
		BitmapFactory.Options bmpOption = new BitmapFactory.Options();
		bmpOption.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, bmpOption);

		// Records the original dimensions before any sampling.
		image_height = bmpOption.outHeight;
		image_width = bmpOption.outWidth;
		bmpOption.inJustDecodeBounds = false;

		Bitmap bitmap = getImageFormPath(imagePath, NormalConstants.SCREEN_HEIGHT, NormalConstants.SCREEN_WIDTH);// 从本地缩略图

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
		// Quality goes 100, 90 and on down to 0. If the result is still too large at 0, it is
		// encoded once more at 5 and the loop breaks, so the result can exceed size_kb. Integer
		// division means a limit of 100 accepts up to 103,423 bytes.
		while (baos.toByteArray().length / 1024 > size_kb) { // 循环判断如果压缩后图片是否大于size_kb,大于继续压缩
			if (options <= 0) {
				options = 5;
				baos.reset();
				bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos); // 这里压缩options%，把压缩后的数据存放到baos中
				break;
			}
			options -= 10;// 每次都减少10
			baos.reset();// 重置baos即清空baos
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中

		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		// The JPEG bytes are decoded back into a bitmap. The file written below is a new
		// quality-100 encoding of that bitmap, not the bytes measured in the loop.
		Bitmap newbitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片

		try {
			File file = new File(savePath);
			try (FileOutputStream out = new FileOutputStream(file)) {
				if (newbitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
					out.flush();
					// The bitmap is recycled only when compress succeeds.
					newbitmap.recycle();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从路径中获取图片对象(具体到大小)
	 * 
	 * @param path
	 * @param size_kb
	 * @return
	 */
	public static Bitmap compressImage(String path, int size_kb) {
		Bitmap bitmap = getImageFormPath(path, NormalConstants.SCREEN_HEIGHT, NormalConstants.SCREEN_WIDTH);// 从本地缩略图
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		int options = 100;
		// Quality drops 10 per pass, re-encoding the same sampled bitmap until the JPEG fits in
		// size_kb kilobytes of 1024 bytes, or quality reaches 0.
		while (baos.toByteArray().length / 1024 > size_kb && options > 0) { // 循环判断如果压缩后图片是否大于size_kb,大于继续压缩
			baos.reset();// 重置baos即清空baos
			options -= 10;// 每次都减少10
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		// The returned bitmap carries the JPEG quality loss, but its memory size depends on its
		// pixel dimensions, not on size_kb.
		Bitmap newbitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
		return newbitmap;
	}

}
