/*
 * Wraps each cached bitmap in a weak reference, so the garbage collector can reclaim any bitmap
 * that has no strong reference elsewhere.
 */
package com.valmelio.imageloader.cache.memory.impl;

import android.graphics.Bitmap;

import com.valmelio.imageloader.cache.memory.BaseMemoryCache;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class WeakMemoryCache extends BaseMemoryCache {
	
	@Override
	protected Reference<Bitmap> createReference(Bitmap value) {  //弱引用缓存，如果内存不够，就会把bitmap对象进行回收
		return new WeakReference<Bitmap>(value);
	}
}
