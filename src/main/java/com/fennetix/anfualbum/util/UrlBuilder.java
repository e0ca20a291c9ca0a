package com.fennetix.anfualbum.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds and reads the photo site's addresses. Every address hangs on one site address, read on
 * each call from the system property {@link #SITE_PROPERTY}, so tests and runs can point it at a
 * stand-in.
 */
public final class UrlBuilder {

    /** System property holding the site address, without a trailing slash. */
    public static final String SITE_PROPERTY = "anfualbum.site";

    private static final String DEFAULT_SITE = "http://www.yupoo.com";

    private UrlBuilder() {
    }

    /** The site address, e.g. "http://www.yupoo.com". */
    private static String site() {
        return System.getProperty(SITE_PROPERTY, DEFAULT_SITE);
    }

    /** The store's home, e.g. "BASE/photos/{store}/". */
    public static String getUserSiteUrl(String store) {
        return site() + "/photos/" + store + "/";
    }

    /** The store's album list, whose album links read "/photos/{store}/albums/{id}/". */
    public static String getAlbumListUrl(String store) {
        return getUserSiteUrl(store) + "albums/";
    }

    /** Page 1 of an album's picture table. */
    public static String getAlbumUrl(String store, int id) {
        return getAlbumListUrl(store) + id + "/";
    }

    /** Page N of an album's picture table. */
    public static String getAlbumPageUrl(String store, int id, int page) {
        return getAlbumUrl(store, id) + "?page=" + page;
    }

    /** The store's gallery in the second layout, e.g. "BASE/gallery/{store}/albums". */
    public static String getGalleryUrl(String store) {
        return site() + "/gallery/" + store + "/albums";
    }

    /** Page 1 of an album in the second layout. */
    public static String getGalleryAlbumUrl(String store, int id) {
        return getGalleryUrl(store) + "/" + id;
    }

    /** Page N of an album in the second layout. */
    public static String getGalleryAlbumPageUrl(String store, int id, int page) {
        return getGalleryAlbumUrl(store, id) + "?page=" + page;
    }

    /** Search page N for albums whose title holds the keyword (search type 1). */
    public static String getProductSearchUrl(String keyword, int page) {
        return site() + "/search/album?q=" + encode(keyword) + "&page=" + page;
    }

    /** Search page N for stores whose title or id holds the keyword (search type 2). */
    public static String getStoreSearchUrl(String keyword, int page) {
        return site() + "/search/user?q=" + encode(keyword) + "&page=" + page;
    }

    /** Makes a search page's image source absolute; an absolute one is returned as is. */
    public static String getSiteUrl(String src) {
        if (src.startsWith("http:") || src.startsWith("https:")) {
            return src;
        }
        if (src.startsWith("//")) {
            return "http:" + src;
        }
        return site() + (src.startsWith("/") ? "" : "/") + src;
    }

    /** The store id of a site link, "/photos/{store}/..." or "/gallery/{store}/...". */
    public static String getStoreIdFromUrl(String href) {
        String[] path = pathOf(href);
        return path.length > 2 ? path[2] : "";
    }

    /** The album id of an album link, "/{x}/{store}/albums/{id}", or "" when it has none. */
    public static String getAlbumIdFromUrl(String href) {
        String[] path = pathOf(href);
        return path.length > 4 ? path[4] : "";
    }

    /** The store id from the id itself, getUserSiteUrl(id) or getAlbumListUrl(id). */
    public static String resolveUserId(String text) {
        text = text.trim();
        return text.contains("/") ? getStoreIdFromUrl(text) : text;
    }

    /** True for a store's page on the site, "BASE/photos/{store}..." or "BASE/gallery/{store}...". */
    public static boolean isYupooUrl(String url) {
        if (url == null || !url.startsWith(site() + "/")) {
            return false;
        }
        String[] path = pathOf(url);
        return path.length > 2 && !path[2].isEmpty() && ("photos".equals(path[1]) || "gallery".equals(path[1]));
    }

    /** The path segments of a link with or without scheme and host, without its query. */
    private static String[] pathOf(String url) {
        String path = url.trim().replaceFirst("^([a-zA-Z]+:)?//[^/]*", "");
        int query = path.indexOf('?');
        return (query < 0 ? path : path.substring(0, query)).split("/");
    }

    private static String encode(String keyword) {
        try {
            return URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
