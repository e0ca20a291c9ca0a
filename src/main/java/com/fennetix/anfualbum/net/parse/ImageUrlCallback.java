/*
 * Callbacks for image link loading; each method does nothing unless overridden.
 */
package com.fennetix.anfualbum.net.parse;

import java.util.List;

public class ImageUrlCallback {
	
	public void onImageUrl(String url) {
	}
	
	public void onImageUrls(List<String> urlSet) {
	}

	public void onFailure(Exception e) {
	}
	
}
