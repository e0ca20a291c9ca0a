/*
 * Callbacks for album lists, called per album, for the full list, or on failure; empty unless
 * overridden.
 */
package com.fennetix.anfualbum.net.parse;

import com.fennetix.anfualbum.bean.Shoes;

import java.util.List;

public class ShoesParseCallback {
	
	public void onShoeParsed(Shoes shoe) {
	}
	
	public void onShoesParsed(List<Shoes> shoeSet) {
	}

	public void onFailure(Exception e) {
	}
	
}
