/*
 * Robolectric tests that drive the album grid and the picture viewer against a local stub photo
 * site, started for one store before each test and stopped after it. The first test loads a
 * three-picture album and opens the viewer. It downloads every picture and then a selection, and
 * checks that the saved bytes equal what the site serves. It then toggles select-all, shares the
 * files through a chooser, and checks that Back first clears a selection. The second test checks
 * the viewer's starting page and that a tap closes it.
 */
package com.fennetix.anfualbum;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.*;
import android.widget.*;
import com.fennetix.anfualbum.activity.*;
import com.fennetix.anfualbum.stub.PhotoSiteServer;
import com.fennetix.anfualbum.util.FileUtils;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
    private static final String STORE = "examplestore", TITLE = "Sample album 1";
    private PhotoSiteServer site;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        site = TestSupport.startSite(STORE);
    }

    @After
    public void tearDown() {
        site.stop();
    }

    @Test // load, open, select (share bar, select all), download, share, Back leaves selection
    public void albumLoadsSelectsDownloadsShares() throws Exception {
        // The extras give the store, the album title, album id 101 and a picture count of 3. The
        // stub site's picture paths below carry the same id.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), AlbumsActivity.class).putExtra("shoesStore", STORE)
                .putExtra("shoesTitle", TITLE).putExtra("shoesID", 101).putExtra("shoesNumber", 3);
        AlbumsActivity a = Robolectric.buildActivity(AlbumsActivity.class, in).setup().get();
        GridView grid = a.findViewById(R.id.albums_gridview);
        // Polls until the latest dialog is no longer showing, which the test takes as the album
        // having loaded.
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, grid.getAdapter().getCount());
        // Clicking position 1 must hand the viewer the whole source list plus index 1, so it can
        // page through every picture.
        grid.performItemClick(null, 1, 1);
        Intent viewer = shadowOf(a).getNextStartedActivity();
        assertEquals(PictureActivity.class.getName(), viewer.getComponent().getClassName());
        List<String> srcs = viewer.getStringArrayListExtra("pictureSrcList");
        // Position 1 is the second picture, whose site file is 2.png: site names count from 1
        // while positions count from 0.
        assertTrue(srcs.get(1).endsWith("/pic/examplestore/101/2.png"));
        assertEquals(1, viewer.getIntExtra("position", 0));

        a.findViewById(R.id.albums_fab_download).performClick();
        confirm();
        TestSupport.waitFor(() -> a.getString(R.string.download_finish).equals(ShadowToast.getTextOfLatestToast()));
        // With nothing selected the download saved every picture, and each file on disk must equal
        // the bytes fetched from the same URL.
        for (int i = 0; i < 3; i++) {
            assertArrayEquals(fetch(srcs.get(i)), Files.readAllBytes(FileUtils.getPictureFile(STORE, TITLE, i).toPath()));
        }
        // Clears the downloads so the next step can show that a selected download saves only
        // picture 1.
        FileUtils.deleteRecursively(FileUtils.getPictureDir());

        View select = a.findViewById(R.id.albums_fab_select);
        // A long press starts selection mode with that picture selected, and the snackbar text
        // shows the count.
        longPress(grid, 1);
        assertEquals("已选择 1 张", snack(a));
        assertEquals(View.VISIBLE, select.getVisibility());
        a.findViewById(R.id.albums_fab_download).performClick();
        confirm();
        // Downloading a selection ends selection mode, which hides the select button.
        TestSupport.waitFor(() -> select.getVisibility() == View.GONE);
        assertArrayEquals(fetch(srcs.get(1)), Files.readAllBytes(FileUtils.getPictureFile(STORE, TITLE, 1).toPath()));
        // Picture 0 was not selected, so no file exists for it.
        assertFalse(FileUtils.getPictureFile(STORE, TITLE, 0).exists());

        longPress(grid, 0);
        // With one picture selected, the select button selects all three. A second press clears
        // all, and a third press selects all again before sharing.
        select.performClick();
        assertEquals("已选择 3 张", snack(a));
        select.performClick();
        assertEquals("已选择 0 张", snack(a));
        select.performClick();
        a.findViewById(R.id.snackbar_action).performClick();
        // The share starts asynchronously, so the test polls until an activity has been started.
        TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        List<Uri> uris = new ArrayList<>();
        // Each file must exist, and its file URI must appear in EXTRA_STREAM in the same order.
        for (int i = 0; i < 3; i++) {
            uris.add(Uri.fromFile(FileUtils.getPictureFile(STORE, TITLE, i)));
            assertTrue(FileUtils.getPictureFile(STORE, TITLE, i).exists());
        }
        assertEquals(uris, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

        longPress(grid, 2);
        // While a selection is active the first Back only clears it; the second Back finishes the
        // screen.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertEquals(View.GONE, select.getVisibility());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test // the viewer opens at the chosen picture; a tap closes it
    public void viewerShowsChosenPictureAndTapCloses() {
        // The list holds one local file URI and one stub-site URL; position 1 picks the second.
        ArrayList<String> srcs = new ArrayList<>(List.of("file:///sdcard/a/0.jpg", site.getBaseUrl() + "/pic/examplestore/101/2.png"));
        Intent in = new Intent(RuntimeEnvironment.getApplication(), PictureActivity.class)
                .putStringArrayListExtra("pictureSrcList", srcs).putExtra("position", 1);
        PictureActivity p = Robolectric.buildActivity(PictureActivity.class, in).setup().get();
        ViewPager pager = p.findViewById(R.id.picture_viewpager);
        assertEquals(1, pager.getCurrentItem());
        // The page fragment for position 1 must carry the chosen source in its pictureSrc
        // argument.
        android.support.v4.app.Fragment page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(1);
        assertEquals(srcs.get(1), page.getArguments().getString("pictureSrc"));
        page.getView().findViewById(R.id.picture_image).performClick();
        assertTrue(p.isFinishing());
    }

    /**
     * Reads the bytes straight from the stub site, so the downloads can be compared with what it
     * serves.
     */
    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * Advances the main looper clock by 2 seconds so pending delayed work runs first. It then
     * calls the long-click listener directly instead of simulating a touch, and idles again so the
     * snackbar and button updates take effect.
     */
    private static void longPress(GridView grid, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Presses the positive button of the latest AlertDialog, then runs the main-thread work this
     * queues.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Text of the activity's snackbar, used to check the selection count.
     */
    private static String snack(AlbumsActivity a) {
        return ((TextView) a.findViewById(R.id.snackbar_text)).getText().toString();
    }
}
