/*
 * Two-level bitmap cache for Volley's ImageLoader: an in-memory LRU sized in bytes in front of a
 * 10 MB DiskLruCache in a picture directory. Both levels use MD5.Md5 of the URL as key; a disk hit
 * is copied into memory before it is returned, and putBitmap fills whichever level lacks the key.
 */
package com.sytevex.android.user.volley;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

import java.io.File;

public class MyImageCache implements ImageLoader.ImageCache {

	public DiskLruCache mDiskCache;
	public LruCache<String, Bitmap> mMemoryCache;
	private static final int DISK_CACHE_SIZE = 1024 * 1024 * 10;

	public MyImageCache(Context context) {

		int memClass = ((ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
		if (memClass > 32) {
			memClass = 32;
		}
		// Memory class is in MB and capped at 32, so the cache is at most 4 MB: a 64 MB class
		// gives 1024*1024*32/8 = 4194304 bytes. sizeOf returns bytes, matching this unit.
		final int memCacheSize = 1024 * 1024 * memClass / 8;
		mMemoryCache = new LruCache<String, Bitmap>(memCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};

		// 初始化DiskCache
		File diskCacheDir = DiskLruCache.getDiskCacheDir(context, "picture");
		if (!diskCacheDir.exists()) {
			diskCacheDir.mkdirs();
		}
		// 创建DiskLruCache实例，初始化缓存数据
		mDiskCache = DiskLruCache.openCache(context, diskCacheDir,
				DISK_CACHE_SIZE);
	}

	public interface GetBitmapListener {
		public void getBitmapFromCache(Bitmap bitmap, String url);

		public void getBitmapFromURL(Bitmap bitmap, String url);
	}

	@Override
	public Bitmap getBitmap(String url) {
		// Returns null when neither level has the key, which leaves Volley to fetch the image.
		String key = MD5.Md5(url);
		Bitmap bitmap = null;
		if (mMemoryCache.get(key) != null) {
			System.out.println("内存取图");
			bitmap = mMemoryCache.get(key);
		} else if (mDiskCache.get(key) != null) {
			System.out.println("SD取图");
			// Promotes the disk hit to memory; putBitmap stores it there and skips the disk write
			// because the disk already has the key.
			putBitmap(url, mDiskCache.get(key));
			bitmap = mDiskCache.get(key);
		}
		return bitmap;
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		String key = MD5.Md5(url);
		// An entry already present at either level is kept, not replaced by the new bitmap.
		if (mMemoryCache.get(key) == null) {
			mMemoryCache.put(key, bitmap);
		}
		if (mDiskCache.get(key) == null) {
			mDiskCache.put(key, bitmap);
		}
	}
}
