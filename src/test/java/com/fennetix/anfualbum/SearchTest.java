/*
 * Robolectric tests for the search screen, each run against a fresh local photo site that setUp
 * fills with sample stores and points the app at through a system property. One test starts from
 * the main screen's search menu item. It checks product search, with the keyword highlighted, a
 * second page loaded by pulling up and a result that opens an album, then a store search that
 * switches the current store and reports back to the main screen. The other test checks the search
 * history kept in preferences: no duplicates, restored by a new screen, refilled on tap and
 * deleted on long press. The search, history and confirm helpers hold the spinner, button and
 * dialog steps both tests share.
 */
package com.fennetix.anfualbum;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fennetix.anfualbum.activity.AlbumsActivity;
import com.fennetix.anfualbum.activity.MainActivity;
import com.fennetix.anfualbum.activity.SearchActivity;
import com.fennetix.anfualbum.stub.PhotoSiteServer;
import com.fennetix.anfualbum.util.PreferenceUtils;
import com.fennetix.anfualbum.util.SharedState;
import com.fennetix.anfualbum.util.UrlBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Started in setUp and stopped in tearDown, so every test gets its own server and temporary
     * directory.
     */
    private PhotoSiteServer site;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // examplestore and shop01..shop10: 11 albums titled "Sample album 1", more than a search page (10)
        File root = Files.createTempDirectory("photosite").toFile();
        PhotoSiteServer.writeSample(root, "examplestore");
        for (int i = 1; i <= 10; i++) PhotoSiteServer.writeSample(root, String.format("shop%02d", i));
        site = new PhotoSiteServer(root);
        site.start(0);
        // The app builds its request addresses from this property, so it must be set before any
        // activity is created.
        System.setProperty(UrlBuilder.SITE_PROPERTY, site.getBaseUrl());
    }

    @After
    public void tearDown() {
        site.stop();
    }

    // search products (red keyword, next page on pull up, opens the album) and stores (switches, RESULT_OK to main).
    @Test
    public void searchProductsAndStores() throws Exception {
        // Visitor mode and the "guide" preference are set before MainActivity is built so that its
        // setup sees them.
        SharedState.isVisitor = true;
        PreferenceUtils.setBoolean(RuntimeEnvironment.getApplication(), "user_preference", "guide", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        shadowOf(main).clickMenuItem(R.id.action_search);
        ShadowActivity.IntentForResult forResult = shadowOf(main).getNextStartedActivityForResult();
        // The search screen is started for a result with request code 5; the same intent is handed
        // back to main later in receiveResult.
        assertEquals(5, forResult.requestCode);
        assertEquals(SearchActivity.class.getName(), forResult.intent.getComponent().getClassName());
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class, forResult.intent).setup().get();
        ListView results = s.findViewById(R.id.search_result_listview);

        search(s, 0, "Album 1");
        // The keyword "Album 1" must match the lowercase "album 1" in the titles, so matching
        // ignores case; the first page holds 10 of the 11 albums.
        TestSupport.waitFor(() -> results.getAdapter().getCount() == 10);
        for (int i = 0; i < 10; i++) {
            CharSequence title = ((TextView) results.getAdapter().getView(i, null, results)
                    .findViewById(R.id.item_listview_search_title)).getText();
            // For the title "Sample album 1", at is 7, so the single red span must run from 7 to
            // 14, exactly the seven characters of "album 1".
            int at = title.toString().indexOf("album 1");
            assertTrue(title.toString(), at >= 0);
            ForegroundColorSpan[] spans = ((Spanned) title).getSpans(0, title.length(), ForegroundColorSpan.class);
            assertEquals(1, spans.length);
            // 0xffff0000 is fully opaque red in ARGB.
            assertEquals(0xffff0000, spans[0].getForegroundColor());
            assertEquals(at, ((Spanned) title).getSpanStart(spans[0]));
            assertEquals(at + 7, ((Spanned) title).getSpanEnd(spans[0]));
        }

        // pull up at the bottom of the list loads page 2
        results.setSelection(9);
        // Pull-up only counts once the list cannot scroll further down, so the test waits for the
        // last row to be reached.
        TestSupport.waitFor(() -> !results.canScrollVertically(1));
        View refresh = s.findViewById(R.id.search_refresh);
        long t = SystemClock.uptimeMillis();
        // An upward drag on the refresh layout at x 100: down at y 400, moves to 300 and 50,
        // release at 50, a 350 pixel pull; all events share one timestamp.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 300},
                {MotionEvent.ACTION_MOVE, 50}, {MotionEvent.ACTION_UP, 50}}) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        // Page 2 brings the one remaining album, 10 plus 1 giving 11.
        TestSupport.waitFor(() -> results.getAdapter().getCount() == 11);

        // Position 0 is the examplestore album with id 101, which must reach AlbumsActivity as the
        // shoesStore and shoesID extras.
        results.performItemClick(null, 0, 0);
        Intent album = shadowOf(s).getNextStartedActivity();
        assertEquals(AlbumsActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("examplestore", album.getStringExtra("shoesStore"));
        assertEquals(101, album.getIntExtra("shoesID", 0));

        // Type 1 is store search; "shop03" matches one store, and tapping it shows a confirmation
        // dialog before anything switches.
        search(s, 1, "shop03");
        TestSupport.waitFor(() -> results.getAdapter().getCount() == 1);
        results.performItemClick(null, 0, 0);
        confirm();
        // Confirming stores the new store both in SharedState and in the user_preference file,
        // then ends the screen with RESULT_OK.
        assertEquals("shop03", SharedState.currentStoreId);
        assertEquals("shop03", PreferenceUtils.getString(s, "user_preference", "currentStore", null));
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        assertTrue(s.isFinishing());
        // Robolectric does not route results between activities by itself, so the result is fed
        // back by hand; the navigation menu's store item must then end with the new id.
        shadowOf(main).receiveResult(forResult.intent, Activity.RESULT_OK, null);
        assertTrue(((NavigationView) main.findViewById(R.id.main_navview)).getMenu().findItem(R.id.nav_store)
                .getTitle().toString().endsWith("(ID:shop03)"));
    }

    // Rule: history "<type>/<keyword>" without duplicates, restored by a new screen; tap refills type and text; long press deletes.
    @Test
    public void searchHistory() throws Exception {
        // One intent is reused, so the second screen below starts the same way as the first.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        search(s, 0, "boot");
        // The repeated product search must not add a second entry, while the store search with the
        // same keyword adds its own, leaving two.
        search(s, 0, "boot");
        search(s, 1, "boot");
        // Entries are the localized type label, a slash and the keyword.
        String product = s.getString(R.string.search_product) + "/boot", store = s.getString(R.string.search_store) + "/boot";
        assertEquals(new HashSet<>(Arrays.asList(product, store)), history(s));

        // A new screen reads the history back from preferences and lists both entries.
        SearchActivity r = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        ListView list = r.findViewById(R.id.search_history_listview);
        assertEquals(2, list.getAdapter().getCount());
        Spinner spinner = r.findViewById(R.id.search_spinner);
        EditText et = r.findViewById(R.id.search_et);
        for (int type = 1; type >= 0; type--) {
            // The list order is not fixed, so each pass finds the wanted entry's row; with two
            // entries, checking item 0 is enough.
            int pos = list.getAdapter().getItem(0).equals(type == 1 ? store : product) ? 0 : 1;
            // The spinner is set to the other type and the text cleared first, so the asserts
            // prove the tap refilled both: type 1 starts at selection 0, type 0 at 1.
            spinner.setSelection(1 - type);
            et.setText("");
            list.performItemClick(null, pos, pos);
            assertEquals(type, spinner.getSelectedItemPosition());
            assertEquals("boot", et.getText().toString());
        }
        // searching again from a refilled entry (nothing focused) works and adds no duplicate
        r.findViewById(R.id.search_btn).performClick();
        assertEquals(View.VISIBLE, r.findViewById(R.id.search_result_layout).getVisibility());
        TestSupport.waitFor(() -> r.findViewById(R.id.search_progress).getVisibility() == View.GONE);
        // Still two entries: the repeat search added no duplicate.
        assertEquals(2, list.getAdapter().getCount());

        // The store entry's row is looked up again, since its position is not fixed.
        int pos = list.getAdapter().getItem(0).equals(store) ? 0 : 1;
        // a held touch asks to delete; its release opens no entry
        et.setText("");
        View row = list.getChildAt(pos);
        float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idling a second passes the platform long-press timeout, so the held touch turns into a
        // long press before it is released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The text is still empty, so the release after the long press opened no entry.
        assertEquals("", et.getText().toString());
        // Confirming the delete dialog removes the store entry from the list and from the saved
        // set, leaving only product/boot.
        confirm();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(product, list.getAdapter().getItem(0));
        assertEquals(new HashSet<>(Arrays.asList(product)), history(r));
    }

    /**
     * Sets the type, enters the keyword, presses search and waits until the progress view is GONE,
     * so callers see finished results and updated history; type 0 is product and 1 is store.
     */
    private static void search(SearchActivity s, int type, String keyword) throws Exception {
        ((Spinner) s.findViewById(R.id.search_spinner)).setSelection(type);
        ((EditText) s.findViewById(R.id.search_et)).setText(keyword);
        s.findViewById(R.id.search_btn).performClick();
        TestSupport.waitFor(() -> s.findViewById(R.id.search_progress).getVisibility() == View.GONE);
    }

    private static Set<String> history(Activity a) {
        // Reads the saved history set from the search_history preference file under the key
        // searchHistory, with null as the default when nothing is stored.
        return PreferenceUtils.getStringSet(a, "search_history", "searchHistory", null);
    }

    /**
     * Presses the positive button of the newest dialog; the always-true wait returns at its first
     * check.
     */
    private static void confirm() throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> true);
    }
}
