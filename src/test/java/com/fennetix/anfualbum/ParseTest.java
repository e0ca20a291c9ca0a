/*
 * Tests the album parsing and storage layer: AlbumPageParser's picture-URL paging, album lists and
 * search, ParseAlbumService, ShoesDao paging and saving, FileDownloader cancellation and
 * UrlBuilder.resolveUserId. Most tests write album folders straight into the stub site's root
 * directory. They read results through callbacks that fill an AtomicReference, then poll with
 * TestSupport.waitFor. Tests that need hand-made pages start a separate HttpServer through serve,
 * which also repoints the UrlBuilder.SITE_PROPERTY system property at it. Stored rows are built
 * with shoes and compared by id through ids and range.
 */
package com.fennetix.anfualbum;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.fennetix.anfualbum.bean.*;
import com.fennetix.anfualbum.db.ShoesDao;
import com.fennetix.anfualbum.net.parse.*;
import com.fennetix.anfualbum.stub.PhotoSiteServer;
import com.fennetix.anfualbum.util.UrlBuilder;
import com.fennetix.anfualbum.net.download.*;
import com.sun.net.httpserver.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ServiceController;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.*;

@RunWith(RobolectricTestRunner.class)
public class ParseTest {
    private static final String STORE = "examplestore";
    private AlbumPageParser parser;
    private ShoesDao dao;
    private File root;
    private PhotoSiteServer site;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        site = TestSupport.startSite(STORE);
        // The stub serves files under this folder, read from the server's field named root, so
        // album can add albums by writing files there.
        root = ReflectionHelpers.getField(site, "root");
        parser = AlbumPageParser.getInstance(RuntimeEnvironment.getApplication());
        dao = ShoesDao.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        site.stop();
    }

    @Test // rule: picture URLs page until the album's count; the second layout when the first fails
    public void imageUrlsPageUntilCountWithFallback() throws Exception {
        album(STORE, 300, 45);
        // Yields 45 URLs, all distinct and all under album 300 of this store, one per picture.
        List<String> all = images(45, false);
        assertEquals(45, all.stream().distinct().filter(u -> u.startsWith(site.getBaseUrl() + "/pic/examplestore/300/")).count());
        // Asking for 10 still yields the first 20, so a request fetches whole pages of 20 rather
        // than trimming to the count.
        assertEquals(all.subList(0, 20), images(10, false));
        // With the first layout's request failing, the second layout must produce the same 45
        // URLs.
        assertEquals(all, images(45, true));
    }

    @Test // rule: the album list saves only 30 rows but reports all and replaces stored rows; both layouts failing keeps them
    public void albumListCapsAtThirtyRows() throws Exception {
        for (int i = 1; i <= 31; i++) {
            album("big", i, 1);
        }
        // The store title is read from this file on the stub site.
        Files.writeString(new File(root, "big/title.txt").toPath(), "Big store");
        // Rows 999 and 998 are stored first to show replacement: 999 must vanish after "big" is
        // parsed, and 998 must survive the failed parse of "nosuch".
        dao.saveShoes(shoes("big", 999), true);
        dao.saveShoes(shoes("nosuch", 998), true);
        List<Integer> streamed = new ArrayList<>();
        // All 31 albums are reported, both in the final list and through one onShoeParsed call
        // each.
        assertEquals(31, ((List<?>) sets("big", streamed)).size());
        assertEquals(31, streamed.size());
        // Only the 30 newest are kept, ids 31 down to 2 with the newest first; album 1 and row 999
        // are gone.
        List<Integer> newest30 = range(2, 31);
        Collections.reverse(newest30);
        assertEquals(newest30, ids(dao.getShoesByStore("big", 0, 2)));
        assertEquals("Big store", dao.getStoreTitle("big"));
        assertEquals(31, dao.getNewestShoesId("big"));
        // A store the site lacks fails in both layouts, so the callback gets an Exception and the
        // stored row 998 stays.
        assertTrue(sets("nosuch", streamed) instanceof Exception);
        assertEquals(List.of(998), ids(dao.getShoesByStore("nosuch", 0, 1)));
    }

    @Test // rule: a search result's date keeps its last 10 characters, a shorter one becomes ""
    public void searchDateKeepsLastTenCharacters() throws Exception {
        StringBuilder page = new StringBuilder("<div class=\"sdwl_search_main_contents\"><ul>");
        // "更新于 2021-03-04" keeps its last ten characters, "2021-03-04". "2021-03-05" is exactly
        // ten and stays whole. "昨天" is shorter than ten and becomes "".
        for (String date : new String[]{"更新于 2021-03-04", "2021-03-05", "昨天"}) {
            page.append("<li><img src=\"/a.png\"/><div class=\"sdwl_search_product_string\"><a title=\"T\" href=\"/x\">T</a><a>s</a><a>")
                    .append(date).append("</a></div></li>");
        }
        byte[] body = page.append("</ul></div>").toString().getBytes(StandardCharsets.UTF_8);
        HttpServer http = serve(ex -> reply(ex, 200, body));
        AtomicReference<List<Search>> found = new AtomicReference<>();
        parser.search("t", 1, 1, new SearchResultCallback() {
            @Override
            public void onSearchResults(List<Search> results) {
                found.set(results);
            }
        });
        TestSupport.waitFor(() -> found.get() != null);
        http.stop(0);
        assertEquals(List.of("2021-03-04", "2021-03-05", ""), found.get().stream().map(Search::getDate).collect(Collectors.toList()));
    }

    @Test // rule: picture URLs stop paging at a page with no pictures, in both layouts, and report what was found
    public void imageUrlsStopAtEmptyPage() throws Exception {
        HttpServer http = serve(ex -> {
            // Only an album's first request has no query string, so later page requests get a page
            // with no pictures.
            boolean first = ex.getRequestURI().getQuery() == null;
            // Album 2 answers 404 on the first layout's path, which forces the second layout;
            // album 1 is read with the first.
            reply(ex, ex.getRequestURI().getPath().startsWith("/photos/s/albums/2/") ? 404 : 200,
                    ("<h2><span>t</span><span>5</span></h2><table><tbody>" + (first ? "<tr><td><img src=\"/1.png\"/></td></tr>" : "")
                            + "</tbody></table>" + (first ? "<img class=\"image__img\" data-origin-src=\"//h/1.png\"/>" : ""))
                            .getBytes(StandardCharsets.UTF_8));
        });
        for (int id = 1; id <= 2; id++) {
            AtomicReference<Object> found = loadImageUrls("s", id, 5);
            TestSupport.waitFor(() -> found.get() != null);
            assertEquals(List.of(id == 1 ? "/1.png" : "http://h/1.png"), found.get());
        }
        http.stop(0);
    }

    @Test // rule: a cancelled search or download posts nothing, even when the next one starts before it ends
    public void cancelledRunsStaySilentAfterNextStart() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        byte[] body = "<div class=\"sdwl_search_main_contents\"><ul></ul></div>".getBytes(StandardCharsets.UTF_8);
        HttpServer http = serve(ex -> {
            try {
                // Requests for "old" block until the latch is released, so the "old" runs are
                // still in flight when the "new" ones start.
                if (ex.getRequestURI().toString().contains("old")) release.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            reply(ex, 200, body);
        });
        String base = "http://127.0.0.1:" + http.getAddress().getPort();
        List<String> posted = Collections.synchronizedList(new ArrayList<>());
        FileDownloader downloader = FileDownloader.getInstance();
        for (String run : new String[]{"old", "new"}) {
            // Each round cancels before it starts, so the "new" round cancels the blocked "old"
            // search and download.
            parser.cancelSearch();
            downloader.cancelDownload();
            parser.search(run, 1, 1, new SearchResultCallback() {
                // The empty result page arrives through onFailure, the only search callback
                // recorded here.
                public void onFailure(Exception e) {
                    posted.add(run + " search");
                }
            });
            downloader.downloadFiles(STORE, run, List.of(base + "/" + run), List.of("0"), new DownloadCallback() {
                public void onAllDownloaded() {
                    posted.add(run + " download");
                }
            });
        }
        // Two entries mean both "new" runs have posted while the "old" ones are still held.
        TestSupport.waitFor(() -> posted.size() == 2);
        // Releasing the latch lets the old runs finish. Waiting for parsing and for the downloader
        // threads gives any late post time to arrive before the check.
        release.countDown();
        TestSupport.waitForParsing();
        TestSupport.waitForThreads(FileDownloader.class);
        http.stop(0);
        // Only the new runs may post; an "old" entry would mean a cancelled run reached its
        // callback.
        assertEquals(Set.of("new search", "new download"), new HashSet<>(posted));
    }

    @Test // rule: ParseAlbumService rebuilds a store's rows by depth and broadcasts 1; a failed request keeps the rows and gets 2
    public void serviceParsesAlbumListAndBroadcastsState() throws Exception {
        dao.saveShoes(shoes(STORE, 900), true);
        // Row 900 is wiped by the rebuild. The site's two albums are stored newest first, as 102
        // then 101, and state 1 is broadcast.
        assertEquals(1, runService(STORE));
        List<Shoes> rows = dao.getShoesByStore(STORE, 0, 1);
        assertEquals(List.of(102, 101), ids(rows));
        assertEquals("Sample album 1", rows.get(1).getShoes_title());
        assertEquals(3, rows.get(1).getNumber());
        assertTrue(rows.get(1).getShoes_imgsrc().endsWith("/pic/examplestore/101/1.png"));
        assertEquals("Sample store examplestore", dao.getStoreTitle(STORE));
        assertEquals(102, dao.getNewestShoesId(STORE));
        dao.saveShoes(shoes("nosuch", 901), true);
        // The failed parse of an unknown store broadcasts state 2 and leaves row 901 in place.
        assertEquals(2, runService("nosuch"));
        assertEquals(List.of(901), ids(dao.getShoesByStore("nosuch", 0, 1)));
    }

    @Test // rule: ShoesDao pages in blocks of 30; saveShoes skips a known id unless forced
    public void daoPagesInBlocksAndForceSaveOverwrites() {
        for (int i = 1; i <= 65; i++) {
            dao.saveShoes(shoes("a", i), false);
        }
        dao.saveShoes(shoes("b", 100), false);
        // Page p at depth d returns d blocks of 30 rows starting at block p: page 2 holds only 61
        // to 65, and page 0 at depth 2 holds 1 to 60.
        assertEquals(range(1, 30), ids(dao.getShoesByStore("a", 0, 1)));
        assertEquals(range(31, 60), ids(dao.getShoesByStore("a", 1, 1)));
        assertEquals(range(61, 65), ids(dao.getShoesByStore("a", 2, 1)));
        assertEquals(range(1, 60), ids(dao.getShoesByStore("a", 0, 2)));
        Shoes renamed = shoes("a", 5);
        renamed.setShoes_title("new");
        // Without force the existing id 5 keeps title "5"; with force it becomes "new". The total
        // stays 65, with no duplicate row.
        dao.saveShoes(renamed, false);
        assertEquals("5", dao.getShoesByStore("a", 0, 1).get(4).getShoes_title());
        dao.saveShoes(renamed, true);
        assertEquals("new", dao.getShoesByStore("a", 0, 1).get(4).getShoes_title());
        assertEquals(65, dao.getShoesByStore("a", 0, 3).size());
    }

    @Test // rule: resolveUserId takes the id, the site address or the album-list address
    public void resolveUserIdTakesThreeForms() {
        // The id with spaces around it, the site address and the album-list address must each give
        // "s1".
        for (String text : new String[]{" s1 ", UrlBuilder.getUserSiteUrl("s1"), UrlBuilder.getAlbumListUrl("s1")}) {
            assertEquals("s1", UrlBuilder.resolveUserId(text));
        }
    }

    /**
     * Starts the service for one store, waits until it stops itself and destroys it. It then
     * checks that the last broadcast is the refresh action and returns that broadcast's "state"
     * extra, which is 0 when the extra is absent.
     */
    private int runService(String store) throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ParseAlbumService.class).putExtra("store", store);
        ServiceController<ParseAlbumService> sc = Robolectric.buildService(ParseAlbumService.class, start).create().startCommand(0, 1);
        TestSupport.waitFor(() -> shadowOf(sc.get()).isStoppedBySelf());
        sc.destroy();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("com.fennetix.anfualbum.REFRESH_LISTVIEW", sent.get(sent.size() - 1).getAction());
        return sent.get(sent.size() - 1).getIntExtra("state", 0);
    }

    private List<String> images(int number, boolean failFirst) throws Exception {
        AtomicReference<Object> result;
        // A loopback socket on a free port with a backlog of 1; it accepts a connection but never
        // answers HTTP.
        try (ServerSocket dead = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty(UrlBuilder.SITE_PROPERTY, failFirst ? "http://127.0.0.1:" + dead.getLocalPort() : site.getBaseUrl());
            result = loadImageUrls(STORE, 300, number);
            if (failFirst) {
                // The parser's first request connects here. The property is switched back to the
                // stub site before the socket and request are closed, so the fallback layout's
                // request goes to the real pages.
                dead.setSoTimeout(10000);
                Socket request = dead.accept();
                System.setProperty(UrlBuilder.SITE_PROPERTY, site.getBaseUrl());
                dead.close();
                request.close();
            }
        }
        TestSupport.waitFor(() -> result.get() != null);
        return (List<String>) result.get();
    }

    private AtomicReference<Object> loadImageUrls(String store, int id, int number) {
        AtomicReference<Object> result = new AtomicReference<>();
        parser.loadImageUrls(store, id, number, new ImageUrlCallback() {
            @Override
            public void onImageUrls(List<String> urls) {
                // Stores a copy of the list; the reference holds either this list or the
                // exception, so it is non-null once either callback has run.
                result.set(new ArrayList<>(urls));
            }

            @Override
            public void onFailure(Exception e) {
                result.set(e);
            }
        });
        return result;
    }

    /** Serves every path with the handler (on its own thread each) and points the site setting at it. */
    private static HttpServer serve(HttpHandler handler) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", handler);
        // A cached pool gives each request its own thread, so a handler blocked on a latch does
        // not hold up other requests.
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        System.setProperty(UrlBuilder.SITE_PROPERTY, "http://127.0.0.1:" + http.getAddress().getPort());
        return http;
    }

    private static void reply(HttpExchange ex, int status, byte[] body) throws IOException {
        // The exact body length is sent as the content length, and the body is written even with a
        // 404 status.
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /**
     * streamed collects the id of each album as it is parsed; the return value is the final list
     * or the exception.
     */
    private Object sets(String store, List<Integer> streamed) throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        parser.loadSets(store, new ShoesParseCallback() {
            @Override
            public void onShoeParsed(Shoes shoe) {
                streamed.add(shoe.getShoes_id());
            }

            @Override
            public void onShoesParsed(List<Shoes> all) {
                result.set(all);
            }

            @Override
            public void onFailure(Exception e) {
                result.set(e);
            }
        });
        TestSupport.waitFor(() -> result.get() != null);
        return result.get();
    }

    private void album(String store, int id, int pictures) throws Exception {
        File dir = new File(root, store + "/" + id);
        dir.mkdirs();
        for (int i = 1; i <= pictures; i++) {
            // Each picture holds one byte equal to its number.
            Files.write(new File(dir, i + ".png").toPath(), new byte[]{(byte) i});
        }
    }

    private static Shoes shoes(String store, int id) {
        Shoes s = new Shoes();
        s.setStore_id(store);
        s.setShoes_id(id);
        // The title is the id as text, which daoPagesInBlocksAndForceSaveOverwrites uses to check
        // that an unforced save keeps "5".
        s.setShoes_title(String.valueOf(id));
        s.setShoes_imgsrc("");
        return s;
    }

    /**
     * Inclusive on both ends, so range(2, 31) has 30 values.
     */
    private static List<Integer> range(int from, int to) {
        return IntStream.rangeClosed(from, to).boxed().collect(Collectors.toList());
    }

    private static List<Integer> ids(List<Shoes> rows) {
        return rows.stream().map(Shoes::getShoes_id).collect(Collectors.toList());
    }
}
