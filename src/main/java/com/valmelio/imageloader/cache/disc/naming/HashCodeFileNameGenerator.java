/*
 * Names a cache file by its URI's String.hashCode in decimal, possibly with a minus sign.
 */
package com.valmelio.imageloader.cache.disc.naming;

public class HashCodeFileNameGenerator implements FileNameGenerator {

	@Override
	public String generate(String imageUri) {
		return String.valueOf(imageUri.hashCode());
	}

}
