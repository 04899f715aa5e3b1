package com.valmelio.imageloader.core.decode;

import android.graphics.Bitmap;

import java.io.IOException;

/**
 * Provide decoding of {@link InputStream} to {@link Bitmap}
 */
public interface ImageDecoder {
	/**
	 * Read errors reach the caller as IOException.
	 */
	Bitmap decode(ImageDecodingInfo imageDecodingInfo) throws IOException;
}
