/*
 * Keeps bitmaps in a synchronized hash map from key to a reference, and each subclass decides
 * through createReference whether that reference is strong, soft or weak. Reads unwrap the
 * reference, so a key whose bitmap was collected reads as null while the key is still listed.
 */
package com.valmelio.imageloader.cache.memory;

import android.graphics.Bitmap;

import java.lang.ref.Reference;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * 内存缓存基类：每个key保存一个由子类决定强弱的引用
 */
public abstract class BaseMemoryCache implements MemoryCache {

	private final Map<String, Reference<Bitmap>> softMap = Collections.synchronizedMap(new HashMap<String, Reference<Bitmap>>());

	@Override
	public Bitmap get(String key) {
		Reference<Bitmap> reference = softMap.get(key);
		// Null both for an unknown key and for a reference whose bitmap has been cleared.
		return reference == null ? null : reference.get();
	}

	@Override
	public boolean put(String key, Bitmap value) {
		softMap.put(key, createReference(value));
		// Always reports success, whatever reference createReference returned.
		return true;
	}

	@Override
	public Bitmap remove(String key) {
		Reference<Bitmap> reference = softMap.remove(key);
		return reference == null ? null : reference.get();
	}

	@Override
	public Collection<String> keys() {
		// Iterating a synchronizedMap's key set is not guarded by the wrapper, so the copy is
		// taken under the map's own lock and callers can then iterate it freely.
		synchronized (softMap) {
			return new HashSet<String>(softMap.keySet());
		}
	}

	@Override
	public void clear() {
		softMap.clear();
	}

	/** 为位图创建引用（强、软或弱） */
	protected abstract Reference<Bitmap> createReference(Bitmap value);
}
