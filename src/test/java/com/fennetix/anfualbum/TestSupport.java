package com.fennetix.anfualbum;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fennetix.anfualbum.base.AppManager;
import com.fennetix.anfualbum.db.ShoesDao;
import com.fennetix.anfualbum.net.download.FileDownloader;
import com.fennetix.anfualbum.net.parse.AlbumPageParser;
import com.fennetix.anfualbum.stub.PhotoSiteServer;
import com.fennetix.anfualbum.util.SharedState;
import com.fennetix.anfualbum.util.UrlBuilder;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.function.BooleanSupplier;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.BmobUser;

/**
 * Robolectric keeps static fields between tests: reset() drops the app's singletons, the shared
 * state and the backend stand-in's rows, so every test starts from a fresh install.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static void reset() throws Exception {
        setStatic(ShoesDao.class, "instance", null);
        setStatic(AlbumPageParser.class, "instance", null);
        setStatic(FileDownloader.class, "instance", null);
        ((Map<?, ?>) getStatic(BmobObject.class, "ROWS")).clear();
        setStatic(BmobUser.class, "currentUser", null);
        ((Collection<?>) getStatic(AppManager.class, "activities")).clear();
        SharedState.currentEmail = null;
        SharedState.currentStoreId = null;
        SharedState.isVisitor = false;
        SharedState.isCollected = false;
    }

    /**
     * Serves the photo-site stand-in from a new folder holding the sample store, and points the
     * site setting at it.
     */
    public static PhotoSiteServer startSite(String store) throws Exception {
        File root = Files.createTempDirectory("photosite").toFile();
        PhotoSiteServer.writeSample(root, store);
        PhotoSiteServer site = new PhotoSiteServer(root);
        site.start(0);
        System.setProperty(UrlBuilder.SITE_PROPERTY, site.getBaseUrl());
        return site;
    }

    /**
     * Runs the main looper until the condition holds, as background threads post to it.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Runs the main looper until no page-parsing thread is left, so that a tab switch comes after
     * the store's last callback: the app posts its callbacks without checking that the tab is
     * still shown.
     */
    public static void waitForParsing() throws InterruptedException {
        waitForThreads(AlbumPageParser.class);
    }

    /**
     * Runs the main looper until no thread of the owner's code is left, then once more for its
     * last posts.
     */
    public static void waitForThreads(Class<?> owner) throws InterruptedException {
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(
                t -> Arrays.toString(t.getStackTrace()).contains(owner.getName())));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Object getStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
