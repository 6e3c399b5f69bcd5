/*
 * Keeps an in-memory index from key to file size, in access order, beside a running byte total.
 * get, put and the eviction loop update both together. File modification times carry the use order
 * from one openCache to the next. get and put are synchronized on the instance, and openCache
 * fills the index before returning the cache.
 */
package com.sytevex.android.user.volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A size-bounded bitmap cache on disk. Each entry is one file named by its key in the cache
 * directory. When the files pass the byte bound, the least recently used ones are deleted.
 * Files already in the directory are taken in on open, oldest use first.
 */
public class DiskLruCache {

	/**
	 * 缓存图片的压缩格式与质量
	 */
	private static final Bitmap.CompressFormat COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;
	/**
	 * JPEG has no alpha, so transparent parts of a cached bitmap do not come back.
	 */
	private static final int COMPRESS_QUALITY = 70;

	private final File mCacheDir;
	private final long mMaxBytes;
	/**
	 * Always equals the sum of the sizes in mEntries; every change to the index adjusts it in the
	 * same step.
	 */
	private long mSize = 0;
	// key -> file size, in access order: the first entry is the least recently used
	private final LinkedHashMap<String, Long> mEntries = new LinkedHashMap<String, Long>(32, 0.75f, true);

	private DiskLruCache(File cacheDir, long maxBytes) {
		this.mCacheDir = cacheDir;
		this.mMaxBytes = maxBytes;
	}

	/**
	 * 缓存目录：存储卡可用时用外部缓存目录，否则用内部缓存目录，再加上uniqueName
	 */
	public static File getDiskCacheDir(Context context, String uniqueName) {
		File base = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			base = context.getExternalCacheDir();
		}
		if (base == null) {
			base = context.getCacheDir();
		}
		// uniqueName "thumbs" gives the chosen cache directory plus "/thumbs" on a platform whose
		// separator is "/".
		return new File(base.getPath() + File.separator + uniqueName);
	}

	/**
	 * 打开缓存目录（不存在则创建），载入已有文件；从不返回null
	 */
	public static DiskLruCache openCache(Context context, File cacheDir, long maxBytes) {
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		DiskLruCache cache = new DiskLruCache(cacheDir, maxBytes);
		// listFiles returns null when the directory cannot be read, and the cache then starts
		// empty.
		File[] files = cacheDir.listFiles();
		if (files != null) {
			// Oldest first, so entries go in from least to most recent; since get refreshes the
			// time, files read last are evicted last.
			Arrays.sort(files, new Comparator<File>() {
				@Override
				public int compare(File a, File b) {
					return Long.compare(a.lastModified(), b.lastModified());
				}
			});
			for (File file : files) {
				// Subdirectories are neither counted nor deleted.
				if (file.isFile()) {
					cache.mEntries.put(file.getName(), file.length());
					cache.mSize += file.length();
				}
			}
		}
		// Trimming on open deletes files at once if maxBytes is now below what is on disk.
		cache.trimToSize();
		return cache;
	}

	/**
	 * 取图；没有或无法解码时返回null
	 */
	public synchronized Bitmap get(String key) {
		// This map get is also the access that moves the key to the most recent end.
		if (mEntries.get(key) == null) {
			return null;
		}
		File file = new File(mCacheDir, key);
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
		if (bitmap == null) {
			// missing or broken file
			remove(key);
			// Drops the file after its index entry and size are gone, so the total stays matched.
			file.delete();
			return null;
		}
		// keeps the use order for the next openCache
		file.setLastModified(System.currentTimeMillis());
		return bitmap;
	}

	/**
	 * 存图（覆盖同名文件），超出大小时删除最久未用的文件
	 */
	public synchronized void put(String key, Bitmap bitmap) {
		// The old entry leaves the index and total first, so a rewrite is not counted twice;
		// FileOutputStream replaces the old file.
		remove(key);
		File file = new File(mCacheDir, key);
		OutputStream out = null;
		boolean written = false;
		try {
			out = new FileOutputStream(file);
			// compress returns false when encoding fails, and a close error also counts as failure
			// since the file may be incomplete.
			written = bitmap.compress(COMPRESS_FORMAT, COMPRESS_QUALITY, out);
		} catch (IOException e) {
			written = false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					written = false;
				}
			}
		}
		if (written) {
			// The size comes from the written file, in compressed bytes. A file larger than
			// mMaxBytes is evicted at once, after every older entry.
			mEntries.put(key, file.length());
			mSize += file.length();
			trimToSize();
		} else {
			// A failed write leaves neither a file nor an index entry.
			file.delete();
		}
	}

	// drops an entry from the index and its size from the total (the caller handles the file)
	private void remove(String key) {
		Long size = mEntries.remove(key);
		if (size != null) {
			mSize -= size;
		}
	}

	private void trimToSize() {
		Iterator<Map.Entry<String, Long>> it = mEntries.entrySet().iterator();
		// Evicts from the least recent end until the total fits: with a bound of 100 and files of
		// 40, 50 and 30 in use order, 120 drops the 40 and stops at 80.
		while (mSize > mMaxBytes && it.hasNext()) {
			Map.Entry<String, Long> entry = it.next();
			mSize -= entry.getValue();
			new File(mCacheDir, entry.getKey()).delete();
			it.remove();
		}
	}
}
