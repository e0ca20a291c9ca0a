/*
 * Checks the main screen's find and web tabs under Robolectric, as a visitor, with the stub
 * "examplestore" site running. Stores are saved to the backend as Find rows, then listed in the
 * find grid and picked there. The web tab's WebView client is driven directly to test Back
 * handling and the offer to switch store. Both paths end in a confirm dialog, after which
 * assertStoreTab checks that the chosen store id is saved, shown and selected in the drawer.
 */
package com.fennetix.anfualbum;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.TextView;

import com.fennetix.anfualbum.activity.MainActivity;
import com.fennetix.anfualbum.bean.Find;
import com.fennetix.anfualbum.fragment.StoreFragment;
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
import org.robolectric.shadows.ShadowDialog;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

@RunWith(RobolectricTestRunner.class)
public class FindWebTest {
    private PhotoSiteServer site;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        site = TestSupport.startSite("examplestore");
    }

    @After
    public void tearDown() {
        site.stop();
    }

    // find tab lists the backend's stores by idSort; tap -> OK switches to that store.
    @Test
    public void findTabListsInOrderAndSwitches() throws Exception {
        // Saved in the order 3, 1, 2 so that the grid order can only come from sorting on idSort.
        for (int sort : new int[]{3, 1, 2}) {
            Find find = new Find();
            find.setStoreId("store" + sort);
            find.setStoreName("Name " + sort);
            find.setIdSort(sort);
            find.setStorePicSrc(site.getBaseUrl() + "/pic/examplestore/101/" + sort + ".png");
            find.save(new SaveListener<String>() {
                @Override
                public void done(String id, BmobException e) {
                }
            });
        }
        startMain();
        nav(R.id.nav_find);
        GridView grid = main.findViewById(R.id.find_gridview);
        TestSupport.waitFor(() -> grid.getAdapter().getCount() == 3);
        // Row i must read "Name i+1": position 0 shows "Name 1", position 2 shows "Name 3".
        for (int i = 0; i < 3; i++) {
            TextView name = grid.getAdapter().getView(i, null, grid).findViewById(R.id.item_gridview_find_text);
            assertEquals("Name " + (i + 1), name.getText().toString());
        }
        // Position 1 holds the idSort 2 row, so accepting the dialog must switch to "store2".
        grid.performItemClick(null, 1, 1);
        confirm();
        assertEquals("store2", SharedState.currentStoreId);
        assertStoreTab("store2");
    }

    // web tab loads the shop; Back walks history; a site page offers to switch store, other pages don't.
    @Test
    public void webTabBackAndSwitchStore() throws Exception {
        startMain();
        nav(R.id.nav_anfuweb);
        WebView web = main.findViewById(R.id.anfuweb_webview);
        assertEquals("http://m.shop.example", shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With no history yet, Back must not call goBack on the WebView.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(0, shadowOf(web).getGoBackInvocations());
        shadowOf(web).pushEntryToHistory("http://m.shop.example");
        shadowOf(web).pushEntryToHistory("http://m.shop.example/item/1");
        // After two history entries the WebView can go back, so onKeyDown consumes Back and goBack
        // is called exactly once.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(web).getGoBackInvocations());

        // The latest dialog is kept so that any new dialog would show up as a different object.
        Dialog before = ShadowDialog.getLatestDialog();
        // An ordinary shop page must not open a switch-store dialog.
        client.onPageStarted(web, "http://m.shop.example/item/2", null);
        TestSupport.waitFor(() -> true);
        assertSame(before, ShadowDialog.getLatestDialog());

        // A page built by UrlBuilder.getUserSiteUrl for user "abc" does raise the dialog, and
        // confirming it makes "abc" the current store.
        client.onPageStarted(web, UrlBuilder.getUserSiteUrl("abc"), null);
        confirm();
        assertEquals("abc", SharedState.currentStoreId);
        assertStoreTab("abc");
    }

    /**
     * Starts MainActivity as a visitor, with the "guide" preference set to true beforehand, and
     * skips the sign-up and login that DrawerTest.startMain performs for users.
     */
    private void startMain() throws Exception {
        SharedState.isVisitor = true;
        PreferenceUtils.setBoolean(RuntimeEnvironment.getApplication(), "user_preference", "guide", true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> true);
    }

    private void nav(int id) throws Exception {
        TestSupport.waitForParsing();
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.main_navview)).getMenu().findItem(id));
        TestSupport.waitFor(() -> true);
    }

    private void assertStoreTab(String store) throws Exception {
        TestSupport.waitFor(() -> true);
        // The choice must be written to the "currentStore" key of "user_preference"; the default
        // is null, so a missing key fails.
        assertEquals(store, PreferenceUtils.getString(main, "user_preference", "currentStore", null));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_framlayout) instanceof StoreFragment);
        android.view.MenuItem item = ((NavigationView) main.findViewById(R.id.main_navview)).getMenu().findItem(R.id.nav_store);
        assertTrue(item.isChecked());
        // For "store2" the store item's title must end with "(ID:store2)".
        assertTrue(item.getTitle().toString().endsWith("(ID:" + store + ")"));
    }

    /**
     * Presses the positive button of the newest dialog, whichever screen showed it.
     */
    private static void confirm() throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> true);
    }
}
