/*
 * Scrapes web pages with Jsoup for three jobs (a search, a store's album list and one album's
 * image links), each load on a new thread, and posts results through the Handler to the given
 * callback. An album list is read from one page first; if that throws, loadSets hands the same
 * callback to loadAlbums, which reads a gallery page instead. Image links work the same way:
 * loadImageUrls reads page 1, loadImageUrlsPage then fetches pages 2, 3 and on into one shared
 * list, and a first-page failure hands over to loadAlbumImages with its own paging. Album lists
 * are also written to the ShoesDao, and each public cancel also moves on the counters of the steps
 * its chain can start.
 */
package com.fennetix.anfualbum.net.parse;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.fennetix.anfualbum.bean.Search;
import com.fennetix.anfualbum.bean.Shoes;
import com.fennetix.anfualbum.db.ShoesDao;
import com.fennetix.anfualbum.util.LogUtils;
import com.fennetix.anfualbum.util.UrlBuilder;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Singleton that scrapes pages on background threads and reports back through the Handler. Each
 * operation has a static counter that every start and cancel moves on; a thread keeps the value
 * its start gave it and checks it before each callback is posted, so cancelling, or starting the
 * operation again, suppresses the older thread's later callbacks but does not stop its request.
 */
public class AlbumPageParser {
	
	private static AlbumPageParser instance = null;
	
	/**
	 * Each counter is written only by its own load method and its cancel or stop method. Volatile
	 * lets a background thread's check see an increment made on another thread.
	 */
	private static volatile int searchActive = 0;
	private static volatile int setsActive = 0;
	private static volatile int imageUrlsActive = 0;
	private static volatile int imageUrlsPagingActive = 0;
	private static volatile int albumsActive = 0;
	private static volatile int albumImagesActive = 0;
	private static volatile int albumImagesPagingActive = 0;
	
	/**
	 * Created in the constructor without a Looper argument, so it binds to the thread that first
	 * calls getInstance, and every callback runs there; that thread must have a Looper, such as
	 * the main thread.
	 */
	private Handler handler;
	
	private ShoesDao albumStore = null;

	private AlbumPageParser(Context context) {
		albumStore = ShoesDao.getInstance(context);
		handler = new Handler();
	}
	
	/**
	 * Creates the one instance lazily under a class lock, checking twice so that later calls skip
	 * the lock. The context is used only on the first call and ignored afterwards.
	 */
	public static AlbumPageParser getInstance(Context context) {
		if (instance == null) {
			synchronized (AlbumPageParser.class) {
				if (instance == null) {
					instance = new AlbumPageParser(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Posts at most one callback per call: the parsed results, or onFailure when the page's list
	 * is empty or any lookup throws.
	 */
	public void search(final String keyword, final int searchType, final int page, final SearchResultCallback callback) {
		final int active = ++searchActive;
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					final List<Search> searchItems = new ArrayList<Search>();
					String url = "";
					// Only types 1 and 2 choose a URL; any other searchType leaves url empty.
					switch (searchType) {
					case 1:
						url = UrlBuilder.getProductSearchUrl(keyword, page);
						break;
					case 2:
						url = UrlBuilder.getStoreSearchUrl(keyword, page);
						break;
					}
					Element body = Jsoup.connect(url).get();
					// Elements.get(0) on an empty match throws IndexOutOfBoundsException, which
					// the catch turns into onFailure. A page without this block therefore fails
					// rather than yielding no results.
					Element searchMainList = body.getElementsByClass("sdwl_search_main_contents").get(0);
					Element ul = searchMainList.getElementsByTag("ul").get(0);
					Elements liSet = ul.getElementsByTag("li");
					int liSize = liSet.size();
					// An empty list is reported as a failure carrying an Exception with no
					// message. onSearchResults gets an empty list only when the rows exist but
					// every one is dropped below.
					if (liSize == 0) {
						if (searchActive == active) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									callback.onFailure(new Exception());
								}
							});
						}
					} else {
						for (int i = 0; i < liSize; i++) {
							Search search = new Search();
							Element li = liSet.get(i);
							String imgSrc = li.getElementsByTag("img").get(0).attr("src");
							search.setImgSrc(UrlBuilder.getSiteUrl(imgSrc));
							Element productString = li.getElementsByClass("sdwl_search_product_string").get(0);
							Elements aSet = productString.getElementsByTag("a");
							Element aTitle = aSet.get(0);
							String title = aTitle.attr("title");
							search.setTitle(title);
							String href = aTitle.attr("href");
							search.setHref(href);
							
							// The date is the last ten characters of the third link's text: a
							// 16-character text keeps characters 6 to 15, and text shorter than
							// ten gives an empty date. A row with fewer than three links throws
							// and fails the whole search.
							String date = aSet.get(2).text();
							int length = date.length();
							if (length >= 10) {
								date = date.substring(length-10, length);
							} else {
								date = "";
							}
							search.setDate(date);
							// Rows without an href or a title are skipped, so the list can be
							// shorter than the number of rows on the page.
							if (!TextUtils.isEmpty(search.getHref()) && !TextUtils.isEmpty(search.getTitle())) {
								searchItems.add(search);
							}
						}
						if (searchActive == active) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									callback.onSearchResults(searchItems);
								}
							});
						}
					}
				} catch (final Exception e) {
					LogUtils.error("NetParseModel", e.getMessage());
					if (searchActive == active) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								callback.onFailure(e);
							}
						});
					}
				}
			}
		}.start();
	}
	
	public void cancelSearch() {
		searchActive++;
	}

	/**
	 * Posts each album as it is parsed, then the whole list. The catch posts no failure of its
	 * own: it hands the same callback to loadAlbums, so the caller receives that method's albums
	 * or its onFailure.
	 */
	public void loadSets(final String store, final ShoesParseCallback callback) {
		final int active = ++setsActive;
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					String url = UrlBuilder.getAlbumListUrl(store);
					Document body = Jsoup.connect(url).get();
					// getElementById returns null when no element has that id, so a page without
					// it throws here and goes straight to loadAlbums.
					String storeTitle = body.getElementById("heading").child(0).text();
					final List<Shoes> shoesSet = new ArrayList<Shoes>();
					Elements sets = body.getElementsByClass("Sets");
					for (final Element set : sets) {
						final Shoes shoes = new Shoes();
						String imgSrc = set.getElementsByClass("setThumb").get(0).attr("src");
						// A thumbnail with an empty src is taken from the src_data attribute of
						// the lazy-loading image instead.
						if (TextUtils.isEmpty(imgSrc)) {
							imgSrc = set.getElementsByClass("setThumb lazyload").get(0).attr("src_data");
						}
						shoes.setShoes_imgsrc(imgSrc);
						Element setLink = set.getElementsByClass("Seta").get(0);
						String href = setLink.attr("href");
						// Slashes in titles become spaces. Splitting an href shaped /a/S/b/42 on
						// "/" gives an empty first part, then S at index 2 as the store id and 42
						// at index 4 as the album id; a non-numeric part at index 4 throws and
						// switches to loadAlbums.
						String title = setLink.attr("title").replaceAll("/", " ");
						String[] ids = href.split("/");
						shoes.setShoes_title(title);
						shoes.setStore_id(ids[2]);
						shoes.setShoes_id(Integer.parseInt(ids[4]));
						shoes.setNumber(Integer.parseInt(set.getElementsByTag("b").get(0).text()));
						shoesSet.add(shoes);

						// Only on the first album is the store row saved with that album's id and
						// the store's stored albums deleted; at most the first 30 albums are
						// written, while every album still goes to the callback. A page with no
						// albums leaves stored data as it was and posts an empty list.
						int shoesCount = shoesSet.size();
						if (shoesCount == 1) {
							albumStore.saveStore(store, shoes.getShoes_id(), storeTitle);
							albumStore.deleteShoesByStore(store);
						}
						if (shoesCount <= 30) {
							albumStore.saveShoes(shoes, true);
						}

						if (setsActive == active) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									callback.onShoeParsed(shoes);
								}
							});
						}
					}
					if (setsActive == active) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								callback.onShoesParsed(shoesSet);
							}
						});
					}
				} catch (final Exception e) {
					LogUtils.error("NetParseModel", e.getMessage());
					if (setsActive == active) {
						// The check uses this thread's own value, so a cancel before the failure
						// prevents the switch; cancelSets also moves albumsActive for a switch
						// already made.
						loadAlbums(store, callback);
					}
				}
			}
		}.start();
	}
	
	public void cancelSets() {
		setsActive++;
		stopAlbums();
	}

	/**
	 * Reads the first table body, taking the first img of each row as one link and posting each
	 * link as found. number is the expected count; a failure on this page hands over to
	 * loadAlbumImages, which reads its own count.
	 */
	public void loadImageUrls(final String store, final int shoesId, final int number, final ImageUrlCallback callback) {
		final int active = ++imageUrlsActive;
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					final List<String> imageUrls = new ArrayList<String>();
					String url = UrlBuilder.getAlbumUrl(store, shoesId);
					Element body = Jsoup.connect(url).get();
					Element photoTable = body.getElementsByTag("tbody").get(0);
					Elements photoSet = photoTable.getElementsByTag("tr");
					for (Element photoItem : photoSet) {
						String imageUrl = photoItem.getElementsByTag("img").get(0).attr("src");
						imageUrls.add(imageUrl);
						if (imageUrlsActive == active) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									callback.onImageUrl(imageUrl);
								}
							});
						}
					}
					// With fewer links than number, paging continues from page 2 into the same
					// list: number 45 with 20 rows a page reads pages 1 to 3 and posts 60 links
					// from page 3's thread.
					if (imageUrls.size() < number) {
						if (imageUrlsActive == active) {
							loadImageUrlsPage(store, shoesId, number, callback, 2, imageUrls);
						}
					} else {
						if (imageUrlsActive == active) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									callback.onImageUrls(imageUrls);
								}
							});
						}
					}
				} catch (final Exception e) {
					LogUtils.error("NetParseModel", e.getMessage());
					if (imageUrlsActive == active) {
						loadAlbumImages(store, shoesId, callback);
					}
				}
			}
		}.start();
	}
	
	/**
	 * Moves on every counter in the image chain, including paging and the fallback, so none of its
	 * threads posts again.
	 */
	public void cancelImageUrls() {
		imageUrlsActive++;
		stopImageUrlsPaging();
		cancelAlbumImages();
	}
	
	/**
	 * Appends one more page to the list shared with loadImageUrls and the earlier pages. Unlike
	 * page 1, a failure here posts onFailure without switching to the gallery page, and links
	 * already posted stay with the caller.
	 */
	private void loadImageUrlsPage(final String store, final int shoesId, final int number, final ImageUrlCallback callback, final int page, final List<String> imageUrls) {
		final int active = ++imageUrlsPagingActive;
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					String url = UrlBuilder.getAlbumPageUrl(store, shoesId, page);
					Element body = Jsoup.connect(url).get();
					Element photoTable = body.getElementsByTag("tbody").get(0);
					Elements photoSet = photoTable.getElementsByTag("tr");
					for (Element photoItem : photoSet) {
						final String imageUrl = photoItem.getElementsByTag("img").get(0).attr("src");
						imageUrls.add(imageUrl);
						if (imageUrlsPagingActive == active) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									callback.onImageUrl(imageUrl);
								}
							});
						}
					}
					// A page with no rows ends the paging, so an album with fewer pictures than
					// number still reports its list.
					if (imageUrls.size() < number && !photoSet.isEmpty()) {
						int nextPage = page + 1;
						if (imageUrlsPagingActive == active) {
							// Starting the next page moves imageUrlsPagingActive past this
							// thread's value; that does no harm because this thread does nothing
							// after the call.
							loadImageUrlsPage(store, shoesId, number, callback, nextPage, imageUrls);
						}
					} else {
						if (imageUrlsPagingActive == active) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									callback.onImageUrls(imageUrls);
								}
							});
						}
					}
				} catch (final Exception e) {
					LogUtils.error("NetParseModel", e.getMessage());
					if (imageUrlsPagingActive == active) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								callback.onFailure(e);
							}
						});
					}
				}
			}
		}.start();
	}
	
	private void stopImageUrlsPaging() {
		imageUrlsPagingActive++;
	}

	/**
	 * Reads the store's gallery page when loadSets fails, with the same callback order and the
	 * same ShoesDao writes. Links and image sources start with "//" and gain an http: prefix, the
	 * ids come from UrlBuilder, and a failure here posts onFailure.
	 */
	private void loadAlbums(final String store, final ShoesParseCallback callback) {
		final int active = ++albumsActive;
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					String url = UrlBuilder.getGalleryUrl(store);
					Document body = Jsoup.connect(url).get();
					String storeTitle = body.getElementsByTag("h1").get(0).text();
					final List<Shoes> shoesSet = new ArrayList<Shoes>();
					Elements sets = body.getElementsByClass("album__main");
					for (final Element set : sets) {
						final Shoes shoes = new Shoes();
						shoes.setShoes_title(set.attr("title"));
						String href = "http:" + set.attr("href");
						shoes.setShoes_id(Integer.parseInt(UrlBuilder.getAlbumIdFromUrl(href)));
						shoes.setStore_id(UrlBuilder.getStoreIdFromUrl(href));
						Element imgwrap = set.getElementsByClass("album__imgwrap").get(0);
						shoes.setShoes_imgsrc("http:" + imgwrap.getElementsByTag("img").get(0).attr("src"));
						// The count is the text of album__photonumber inside the image wrapper;
						// text that is not a number throws and fails the whole list.
						shoes.setNumber(Integer.parseInt(imgwrap.getElementsByClass("album__photonumber").get(0).text()));
						shoesSet.add(shoes);
						
						int shoesCount = shoesSet.size();
						if (shoesCount == 1) {
							albumStore.saveStore(store, shoes.getShoes_id(), storeTitle);
							albumStore.deleteShoesByStore(store);
						}
						if (shoesCount <= 30) {
							albumStore.saveShoes(shoes, true);
						}
						
						if (albumsActive == active) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									callback.onShoeParsed(shoes);
								}
							});
						}
					}
					if (albumsActive == active) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								callback.onShoesParsed(shoesSet);
							}
						});
					}
				} catch (final Exception e) {
					LogUtils.error("NetParseModel", e.getMessage());
					if (albumsActive == active) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								callback.onFailure(e);
							}
						});
					}
				}
			}
		}.start();
	}
	
	private void stopAlbums() {
		albumsActive++;
	}

	/**
	 * Reads the gallery album page when loadImageUrls fails. The expected count comes from the
	 * second span of the first h2, not from the caller, and each image__img element's
	 * data-origin-src, prefixed with http:, gives one link. Below that count, loadAlbumImagesPage
	 * continues from page 2 into the same list.
	 */
	private void loadAlbumImages(final String store, final int shoesId, final ImageUrlCallback callback) {
		final int active = ++albumImagesActive;
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					final List<String> imageUrls = new ArrayList<String>();
					String url = UrlBuilder.getGalleryAlbumUrl(store, shoesId);
					Document body = Jsoup.connect(url).get();
					Element h2 = body.getElementsByTag("h2").get(0);
					Element countSpan = h2.getElementsByTag("span").get(1);
					int number = Integer.parseInt(countSpan.text());
					Elements images = body.getElementsByClass("image__img");
					for (Element image : images) {
						String imageUrl = "http:" + image.attr("data-origin-src");
						imageUrls.add(imageUrl);
						if (albumImagesActive == active) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									callback.onImageUrl(imageUrl);
								}
							});
						}
					}
					if (imageUrls.size() < number) {
						if (albumImagesActive == active) {
							loadAlbumImagesPage(store, shoesId, callback, 2, imageUrls);
						}
					} else {
						if (albumImagesActive == active) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									callback.onImageUrls(imageUrls);
								}
							});
						}
					}
				} catch (final Exception e) {
					LogUtils.error("NetParseModel", e.getMessage());
					if (albumImagesActive == active) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								callback.onFailure(e);
							}
						});
					}
				}
			}
		}.start();
	}
	
	/**
	 * Called from cancelImageUrls, since this chain is only started as that method's fallback.
	 */
	private void cancelAlbumImages() {
		albumImagesActive++;
		stopAlbumImagesPaging();
	}
	
	private void loadAlbumImagesPage(final String store, final int shoesId, final ImageUrlCallback callback, final int page, final List<String> imageUrls) {
		final int active = ++albumImagesPagingActive;
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					String url = UrlBuilder.getGalleryAlbumPageUrl(store, shoesId, page);
					Document body = Jsoup.connect(url).get();
					Element h2 = body.getElementsByTag("h2").get(0);
					Element countSpan = h2.getElementsByTag("span").get(1);
					// Every page reads the count again, so the stopping test below uses this
					// page's figure rather than page 1's.
					int number = Integer.parseInt(countSpan.text());
					Elements images = body.getElementsByClass("image__img");
					for (Element image : images) {
						final String imageUrl = "http:" + image.attr("data-origin-src");
						imageUrls.add(imageUrl);
						if (albumImagesPagingActive == active) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									callback.onImageUrl(imageUrl);
								}
							});
						}
					}
					// Paging also ends on a page with no images: a count of 30 with pages of 12,
					// 12 and 0 images posts 24 links.
					if (imageUrls.size() < number && !images.isEmpty()) {
						int nextPage = page + 1;
						if (albumImagesPagingActive == active) {
							loadAlbumImagesPage(store, shoesId, callback, nextPage, imageUrls);
						}
					} else {
						if (albumImagesPagingActive == active) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									callback.onImageUrls(imageUrls);
								}
							});
						}
					}
				} catch (final Exception e) {
					LogUtils.error("NetParseModel", e.getMessage());
					if (albumImagesPagingActive == active) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								callback.onFailure(e);
							}
						});
					}
				}
			}
		}.start();
	}
	
	private void stopAlbumImagesPaging() {
		albumImagesPagingActive++;
	}
	
}
