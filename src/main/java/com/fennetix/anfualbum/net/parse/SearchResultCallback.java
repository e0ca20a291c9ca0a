/*
 * Callbacks for search results and failures; each does nothing unless overridden.
 */
package com.fennetix.anfualbum.net.parse;

import com.fennetix.anfualbum.bean.Search;

import java.util.List;

public class SearchResultCallback {
	
	public void onSearchResults(List<Search> resultSet) {
	}

	public void onFailure(Exception e) {
	}
	
}
