/*
 * Two-level bitmap cache for Volley's ImageLoader: an LRU memory cache sized in bytes, backed by a
 * DiskLruCache in a "picture" directory, both keyed by the url passed through MD5.Md5. Lookups try
 * memory first, then disk.
 */
package com.sytevex.android.user.wxapi;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.sytevex.android.user.volley.DiskLruCache;
import com.sytevex.android.user.volley.MD5;

import java.io.File;

public class MyImageCache implements ImageLoader.ImageCache {
	/**
	 * 缓存SD下图片大小
	 */
	private static final int DISK_CACHE_SIZE = 1024 * 1024 * 10;
	/**
	 * 内存缓存
	 */
	public LruCache<String, Bitmap> mMemoryCache;
	public DiskLruCache mDiskCache;


	public interface GetBitmapListener {
		void getBitmapFromCache(Bitmap bitmap, String url);
		void getBitmapFromURL(Bitmap bitmap, String url);
	}

	public MyImageCache(Context context) {
		//取得每个应用程序的内存使用内存
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		int memClass = activityManager.getMemoryClass();
		// The memory class is capped at 32, so the cache limit is at most 32 * 1024 * 1024 / 8 =
		// 4194304 bytes; a memory class of 24 gives 3145728.
		if (memClass > 32) {
			memClass = 32;
		}

		final int cacheSize = 1024 * 1024 *
				memClass / 8;
		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {

				// Entries are weighed in bytes (row bytes times height) to match the byte-based
				// limit.
				return value.getRowBytes() * value.getHeight();
			}
		};
		File diskCacheDir = DiskLruCache.getDiskCacheDir(context, "picture");
		if (!diskCacheDir.exists()) {
			diskCacheDir.mkdirs();
		}
		mDiskCache = DiskLruCache.openCache(context, diskCacheDir,
				DISK_CACHE_SIZE);
	}

	@Override
	public Bitmap getBitmap(String url) {
		Bitmap bitmap = null;
		String key = MD5.Md5(url);
		if (mMemoryCache.get(key) != null) {
			System.out.println("内存取图");
			bitmap = mMemoryCache.get(key);
		} else if (mDiskCache.get(key) != null) {
			System.out.println("SD取图");
			// A disk hit is copied into memory; putBitmap skips the disk write because the key is
			// already there.
			putBitmap(url, mDiskCache.get(key));
			bitmap = mDiskCache.get(key);
		}

		return bitmap;
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		String key = MD5.Md5(url);
		// Existing entries are kept, so a repeated put for the same url replaces nothing.
		if (mMemoryCache.get(key) == null) {
			mMemoryCache.put(key, bitmap);
		}
		if (mDiskCache.get(key) == null) {
			mDiskCache.put(key, bitmap);
		}

	}
}
