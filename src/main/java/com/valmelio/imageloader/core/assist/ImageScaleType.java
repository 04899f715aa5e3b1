package com.valmelio.imageloader.core.assist;

/**
 * BItMap 的缩放节点
 * Defines scale types forceating thumbnails for {@link MemoryCache memory cache} or/and {@link DiskCache disk
 * cache}.<br />
 * <br />
 * Provides six ways for scaling:<br />
 * <b>1) {@link #NONE}</b> - no scaling<br />
 * <b>2) {@link #NONE_SAFE}</b> - no scaling (safe variant)<br />
 * <b>3) {@link #IN_SAMPLE_POWER_OF_2}</b> - scales using scale factor wich equal to some integer power of 2 (<i>1, 2, 4, 8,
 * 16,...</i>)<br />
 * <b>4) {@link #IN_SAMPLE_INT}</b> - scales using scale factor which divides target dimensions by integer value <br />
 * <b>5) {@link #EXACTLY}</b> - scales bitmap to exactly the gived widht and height<br />
 * <b>6) {@link #EXACTLY_STRETCHED}</b> - scales bitmap to exactly the gived widht and height, scaling helps to preserve aspect ratio more
 * accurately that {@link #EXACTLY}<br />
 *
 * @see ViewScaleType
 */
public enum ImageScaleType {
	/** No scaling. ImageScaleType is ignored<br /> <b>Case: user->imageview */
	NONE,

	/** No scaling. ImageScaleType is ignored. Full image will be decoded (bypass all optimization logic) (safe variant)<br /> <b>Case: user->imageview */
	NONE_SAFE,
	
	/** Scale the image using as scale factor closest power of 2 of scale factor wich calculated by original image
	 * size and target image size. Example:<br />
	 * Original image size is 1280x768 and target size is 400x300 then scale factor = 1280/400 = 3.2
	 * The will be original image size reduced in 2 times. <br /> <b>Case: file->imageview </b> */
	IN_SAMPLE_POWER_OF_2,
	
	/** Scale the image using as scale factor closeset integer scale factor wich calculated by original image size and
	 * target image size. Example:<br />
	 * Original image size is 1280x768 and target size is 400x300 then scale factor = 1280/400 = 3.2
	 * The will be original image size reduced in 3 times. <br /> <b>Case: file->imageview </b>*/
	IN_SAMPLE_INT,
	
	/** Scale the image to exactly the given width and height; the imageview will PAN it properly. The scaled bitmap will be the main part of the original bitmap. <br /> <b>Case: url->imageview */
	EXACTLY,

	/** Scale the image to exactly the given width and height; the imageview will STRETCH it properly. The scaled bitmap will contain all pixels of the original bitmap. <br /> <b>Case: url->imageview */
	EXACTLY_STRETCHED;
}
