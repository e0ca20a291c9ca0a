// Stands in for the photo site that the app scrapes (UrlBuilder's "Yupoo"), whose server can't be
// had here. It serves, on 127.0.0.1, the pages that AlbumPageParser and ParseAlbumService read,
// built from a folder of pictures: root/{store}/{albumId}/{pictures}, with an optional title.txt
// in a store's or an album's folder. Point the app at it with
// System.setProperty(UrlBuilder.SITE_PROPERTY, server.getBaseUrl()).
package com.fennetix.anfualbum.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * The photo site's stand-in. Pages are built from the folder on each request; a store, album,
 * page or file it doesn't hold answers 404.
 */
public class PhotoSiteServer {

    private static final int TABLE_PAGE = 20;
    private static final int GALLERY_PAGE = 20;
    private static final int SEARCH_PAGE = 10;

    private static final Pattern LIST = Pattern.compile("/photos/([\\w-]+)/(albums/?)?");
    private static final Pattern TABLE = Pattern.compile("/photos/([\\w-]+)/albums/(\\d+)/?");
    private static final Pattern GALLERY = Pattern.compile("/gallery/([\\w-]+)/albums/?");
    private static final Pattern ALBUM = Pattern.compile("/gallery/([\\w-]+)/albums/(\\d+)/?");
    private static final Pattern SEARCH = Pattern.compile("/search/(album|user)/?");
    private static final Pattern PICTURE = Pattern.compile("/pic/([\\w-]+)/(\\d+)/([^/]+)");

    private final File root;
    private HttpServer server;

    /** root holds one folder per store. */
    public PhotoSiteServer(File root) {
        this.root = root;
    }

    /** Serves on 127.0.0.1; port 0 takes any free port. */
    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** "http://127.0.0.1:port", the value for UrlBuilder.SITE_PROPERTY. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Writes dir/store with a title and 2 albums (101, 102) of 3 small solid PNGs each. */
    public static File writeSample(File dir, String store) throws IOException {
        File storeDir = new File(dir, store);
        storeDir.mkdirs();
        write(new File(storeDir, "title.txt"), "Sample store " + store);
        for (int a = 0; a < 2; a++) {
            File album = new File(storeDir, String.valueOf(101 + a));
            album.mkdirs();
            write(new File(album, "title.txt"), "Sample album " + (a + 1));
            for (int p = 0; p < 3; p++) {
                BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
                Graphics g = image.getGraphics();
                g.setColor(Color.getHSBColor((a * 3 + p) / 6f, 0.6f, 0.9f));
                g.fillRect(0, 0, 64, 64);
                g.dispose();
                ImageIO.write(image, "png", new File(album, (p + 1) + ".png"));
            }
        }
        return storeDir;
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        String type = "text/html; charset=UTF-8";
        int status = 200;
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            int page = Integer.parseInt(query.getOrDefault("page", "1"));
            Matcher m;
            if ((m = LIST.matcher(path)).matches()) {
                body = albumList(store(m.group(1)));
            } else if ((m = TABLE.matcher(path)).matches()) {
                body = table(album(store(m.group(1)), m.group(2)), page);
            } else if ((m = GALLERY.matcher(path)).matches()) {
                body = gallery(store(m.group(1)));
            } else if ((m = ALBUM.matcher(path)).matches()) {
                body = siteAlbum(album(store(m.group(1)), m.group(2)), page);
            } else if ((m = SEARCH.matcher(path)).matches()) {
                body = search("album".equals(m.group(1)), query.getOrDefault("q", ""), page);
            } else if ((m = PICTURE.matcher(path)).matches()) {
                File picture = new File(album(store(m.group(1)), m.group(2)), m.group(3));
                if (!pictures(picture.getParentFile()).contains(picture)) {
                    throw new FileNotFoundException(path);
                }
                body = Files.readAllBytes(picture.toPath());
                type = contentType(picture.getName());
            } else {
                throw new FileNotFoundException(path);
            }
        } catch (FileNotFoundException | IllegalArgumentException e) {
            status = 404;
            body = "Not found".getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", status == 200 ? type : "text/plain");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The album list: jsoup reads it in loadSets, and ParseAlbumService walks it as XML by depth
     * (html 1, title 3, each album's div 8, its Seta link and b 10, setThumb 11, "clear" 8).
     */
    private byte[] albumList(File store) throws IOException {
        StringBuilder sb = new StringBuilder("<div id=\"heading\"><h1>").append(esc(title(store)))
                .append("</h1></div><div class=\"page\"><div class=\"main\"><div class=\"content\">")
                .append("<div class=\"albums\"><div class=\"list\">");
        for (File album : albums(store)) {
            List<File> pictures = pictures(album);
            sb.append("<div class=\"Sets\"><div class=\"SetCase\"><a class=\"Seta\" href=\"/photos/")
                    .append(store.getName()).append("/albums/").append(album.getName())
                    .append("/\" title=\"").append(esc(title(album))).append("\"><img class=\"setThumb\" src=\"")
                    .append(pictures.isEmpty() ? "" : getBaseUrl() + pictureUrl(pictures.get(0)))
                    .append("\"/></a><b>").append(pictures.size()).append("</b></div></div>");
        }
        sb.append("<div class=\"clear\"></div></div></div></div></div></div>");
        return page(title(store) + "的相册_又拍图片管家", sb);
    }

    /** An album's picture table, TABLE_PAGE rows per page. */
    private byte[] table(File album, int page) throws IOException {
        StringBuilder sb = new StringBuilder("<table><tbody>");
        for (File picture : slice(pictures(album), page, TABLE_PAGE, true)) {
            sb.append("<tr><td><img src=\"").append(getBaseUrl()).append(pictureUrl(picture)).append("\"/></td></tr>");
        }
        return page(title(album), sb.append("</tbody></table>"));
    }

    /** The second layout's gallery; links and images have no scheme. */
    private byte[] gallery(File store) throws IOException {
        String host = "//127.0.0.1:" + server.getAddress().getPort();
        StringBuilder sb = new StringBuilder("<h1>").append(esc(title(store))).append("</h1><div class=\"albums\">");
        for (File album : albums(store)) {
            List<File> pictures = pictures(album);
            sb.append("<a class=\"album__main\" title=\"").append(esc(title(album))).append("\" href=\"")
                    .append(host).append("/gallery/").append(store.getName()).append("/albums/").append(album.getName())
                    .append("\"><div class=\"album__imgwrap\"><img src=\"")
                    .append(pictures.isEmpty() ? "" : host + pictureUrl(pictures.get(0)))
                    .append("\"/><span class=\"album__photonumber\">").append(pictures.size()).append("</span></div></a>");
        }
        return page(title(store), sb.append("</div>"));
    }

    /** An album in the second layout, GALLERY_PAGE pictures per page; the h2 holds the count. */
    private byte[] siteAlbum(File album, int page) throws IOException {
        String host = "//127.0.0.1:" + server.getAddress().getPort();
        List<File> pictures = pictures(album);
        StringBuilder sb = new StringBuilder("<h2><span>").append(esc(title(album))).append("</span><span>")
                .append(pictures.size()).append("</span></h2><div class=\"images\">");
        for (File picture : slice(pictures, page, GALLERY_PAGE, true)) {
            String src = host + pictureUrl(picture);
            sb.append("<img class=\"image__img\" data-origin-src=\"").append(src).append("\" src=\"").append(src).append("\"/>");
        }
        return page(title(album), sb.append("</div>"));
    }

    /** Albums (products) whose title holds the keyword, or stores whose title or id does. */
    private byte[] search(boolean products, String keyword, int page) throws IOException {
        String key = keyword.toLowerCase(Locale.ROOT);
        List<String> items = new ArrayList<>();
        for (File store : stores()) {
            String storeLink = "<a href=\"" + getBaseUrl() + "/photos/" + store.getName() + "/\">" + esc(title(store)) + "</a>";
            List<File> albums = albums(store);
            if (!products && (title(store) + store.getName()).toLowerCase(Locale.ROOT).contains(key)) {
                List<File> cover = albums.isEmpty() ? albums : pictures(albums.get(0));
                items.add(item(cover, title(store), getBaseUrl() + "/photos/" + store.getName() + "/", storeLink, store));
            }
            for (File album : albums) {
                if (products && title(album).toLowerCase(Locale.ROOT).contains(key)) {
                    String href = getBaseUrl() + "/gallery/" + store.getName() + "/albums/" + album.getName();
                    items.add(item(pictures(album), title(album), href, storeLink, album));
                }
            }
        }
        StringBuilder sb = new StringBuilder("<div class=\"sdwl_search_main_contents\"><ul>");
        for (String item : slice(items, page, SEARCH_PAGE, false)) {
            sb.append(item);
        }
        return page(keyword, sb.append("</ul></div>"));
    }

    /** One search result: a relative image, then the title link, the store link and the date. */
    private static String item(List<File> pictures, String title, String href, String storeLink, File dated) {
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(dated.lastModified()));
        return "<li><img src=\"" + (pictures.isEmpty() ? "" : pictureUrl(pictures.get(0)))
                + "\"/><div class=\"sdwl_search_product_string\"><a title=\"" + esc(title) + "\" href=\"" + href + "\">"
                + esc(title) + "</a>" + storeLink + "<a>更新于 " + date + "</a></div></li>";
    }

    private static byte[] page(String title, CharSequence body) {
        return ("<html><head><meta charset=\"UTF-8\"/><title>" + esc(title) + "</title></head><body>"
                + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /** Page N of a list; a page past the end is 404 if strict (page 1 always exists), else empty. */
    private static <T> List<T> slice(List<T> list, int page, int size, boolean strict) throws FileNotFoundException {
        int from = (page - 1) * size;
        if (page < 1 || strict && page > 1 && from >= list.size()) {
            throw new FileNotFoundException("page " + page);
        }
        return list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()));
    }

    private File store(String id) throws FileNotFoundException {
        File store = new File(root, id);
        if (!store.isDirectory()) {
            throw new FileNotFoundException(id);
        }
        return store;
    }

    private static File album(File store, String id) throws FileNotFoundException {
        File album = new File(store, id);
        if (!album.isDirectory()) {
            throw new FileNotFoundException(id);
        }
        return album;
    }

    private List<File> stores() {
        List<File> stores = list(root, f -> f.isDirectory() && f.getName().matches("[\\w-]+"));
        stores.sort(Comparator.comparing(File::getName));
        return stores;
    }

    /** Numeric album folders, newest (highest id) first. */
    private static List<File> albums(File store) {
        List<File> albums = list(store, f -> f.isDirectory() && f.getName().matches("\\d+"));
        albums.sort(Comparator.comparing((File f) -> Long.parseLong(f.getName())).reversed());
        return albums;
    }

    private static List<File> pictures(File album) {
        List<File> pictures = list(album, f -> f.isFile() && contentType(f.getName()).startsWith("image/"));
        pictures.sort(Comparator.comparing(File::getName));
        return pictures;
    }

    private static List<File> list(File dir, java.io.FileFilter filter) {
        File[] files = dir.listFiles(filter);
        return new ArrayList<>(files == null ? new ArrayList<File>() : Arrays.asList(files));
    }

    /** A picture's path on the site, "/pic/{store}/{album}/{file}". */
    private static String pictureUrl(File picture) {
        File album = picture.getParentFile();
        return "/pic/" + album.getParentFile().getName() + "/" + album.getName() + "/" + picture.getName();
    }

    /** A folder's title.txt, or else its name. */
    private static String title(File dir) throws IOException {
        File file = new File(dir, "title.txt");
        return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim() : dir.getName();
    }

    private static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "webp": return "image/webp";
            case "bmp": return "image/bmp";
            default: return "application/octet-stream";
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void write(File file, String text) throws IOException {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
