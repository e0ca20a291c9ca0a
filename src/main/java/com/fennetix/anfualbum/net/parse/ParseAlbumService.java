/*
 * Handles each intent's store id on the IntentService worker thread, streaming the store's list
 * page through an XmlPullParser and building albums from tag depth and class. Each album is saved
 * to ShoesDao when its closing div is reached, and the first one saved clears the store's stored
 * albums. A depth-8 element of class clear ends parsing and saves the store row with the highest
 * album id seen. When the service is destroyed, onDestroy broadcasts REFRESH_LISTVIEW with the
 * last intent's state.
 */
package com.fennetix.anfualbum.net.parse;

import android.app.IntentService;
import android.content.Intent;

import com.fennetix.anfualbum.bean.Shoes;
import com.fennetix.anfualbum.db.ShoesDao;
import com.fennetix.anfualbum.util.LogUtils;
import com.fennetix.anfualbum.util.UrlBuilder;

import java.io.InputStream;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ParseAlbumService extends IntentService {
	
	private ShoesDao albumStore;
	
	/**
	 * 0 until an intent finishes, 1 when parsing ends without an exception, 2 when one is thrown.
	 */
	private int resultState;

	public ParseAlbumService() {
		super("ParseAlbumService");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// the application context is only available once the service is attached
		albumStore = ShoesDao.getInstance(getApplicationContext());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String store = intent.getStringExtra("store");
		String requestUrl = UrlBuilder.getAlbumListUrl(store);
		try {
			URL url = new URL(requestUrl);
			InputStream is = url.openConnection().getInputStream();

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(is, "UTF-8");
			int eventType = parser.getEventType();
			// nesting depth of the current tag in the page
			int tagDepth = 0;
			Shoes shoes = new Shoes();
			String storeTitle = null;
			boolean parseDone = false;
			// The store's stored albums are removed only when the first album is saved, so a
			// request or page that fails before that keeps them.
			boolean storedRemoved = false;
			int newestShoesId = albumStore.getNewestShoesId(store);
			while (eventType != XmlPullParser.END_DOCUMENT && !parseDone) {
				String tagName = parser.getName();
				String tagClass = parser.getAttributeValue(null, "class");
				switch (eventType) {
				case XmlPullParser.START_TAG:
					tagDepth++;
					if (tagDepth == 3) {
						if ("title".equals(tagName)) {
							// nextText leaves the parser on the title's END_TAG, which the loop
							// then steps past without handling, so depth is lowered here instead.
							// A fixed suffix is stripped from the title text.
							storeTitle = parser.nextText().replace("的相册_又拍图片管家", "");
							tagDepth--;
						}
					}
					if (tagDepth == 11) {
						if ("setThumb".equals(tagClass)) {
							shoes.setShoes_imgsrc(parser.getAttributeValue(null, "src"));
						}
						if ("setThumb lazyload".equals(tagClass)) {
							shoes.setShoes_imgsrc(parser.getAttributeValue(null, "src_data"));
						}
					}
					if (tagDepth == 10) {
						if ("Seta".equals(tagClass)) {
							String href = parser.getAttributeValue(null, "href");
							String title = parser.getAttributeValue(null, "title").replaceAll("/", " ");
							// The same split as in AlbumPageParser.loadSets: index 2 holds the
							// store id and index 4 the album id.
							String[] ids = href.split("/");
							shoes.setShoes_title(title);
							shoes.setStore_id(ids[2]);
							shoes.setShoes_id(Integer.parseInt(ids[4]));
						}
					}
					if (tagDepth == 10) {
						if ("b".equals(tagName)) {
							// As with the title, nextText consumes the END_TAG, so depth is
							// corrected here.
							String number = parser.nextText();
							tagDepth--;
							shoes.setNumber(Integer.parseInt(number));
						}
					}
					// The loop stops before this element's END_TAG. A page without it runs to
					// END_DOCUMENT, never saves the store row, and still sets state 1.
					if (tagDepth == 8) {
						if ("clear".equals(tagClass)) {
							parseDone = true;
							albumStore.saveStore(store, newestShoesId, storeTitle);
						}
					}
					break;
				case XmlPullParser.END_TAG:
					// A div closing at depth 8 ends one album. Its Shoes object is saved here and
					// the next album starts from a new one.
					if (tagDepth == 8) {
						if ("div".equals(tagName)) {
							if (!storedRemoved) {
								albumStore.deleteShoesByStore(store);
								storedRemoved = true;
							}
							albumStore.saveShoes(shoes, true);
							int shoeId = shoes.getShoes_id();
							// The value starts from the stored newest id, so it only rises: stored
							// 40 and albums 35 and 52 leave 52.
							if (shoeId > newestShoesId) {
								newestShoesId = shoeId;
							}
							shoes = new Shoes();
						}
					}
					// Lowered after the depth-8 check, so that check sees the depth at which the
					// closing tag was opened.
					tagDepth--;
					break;
				}
				eventType = parser.next();
			}
			is.close();
			resultState = 1;
		} catch (Exception e) {
			LogUtils.error("ParseAlbumService", e.getMessage());
			resultState = 2;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Intent intent = new Intent("com.fennetix.anfualbum.REFRESH_LISTVIEW");
		intent.putExtra("state", resultState);
		sendBroadcast(intent);
	}

}
