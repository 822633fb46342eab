/*
 * Sizes an LruCache in kilobytes: the limit is the maximum heap divided by 1024 and by
 * memoryDivider, and each bitmap counts as its byte count divided by 1024. For example, a 64 MB
 * heap with divider 8 allows 8192 KB of bitmaps.
 */
package com.meldavan.util.caching;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache for the bitmaps of one list, taking 1/memoryDivider of the app's memory.
 */
public class ImageLoadingHelper {
	private LruCache<String, Bitmap> mMemoryCache;

	public ImageLoadingHelper(Context context, int memoryDivider, int imageWidth, int imageHeight) {
		mMemoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / memoryDivider)) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount() / 1024;
			}
		};
	}

	public void clearCache() {
		mMemoryCache.evictAll();
	}
}
