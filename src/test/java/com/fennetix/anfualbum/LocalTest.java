/*
 * Walks saved pictures from the local tab down to a single picture under Robolectric. The test
 * lays out a picture folder on disk: one store, one album with three files, an empty album and an
 * empty store. It also records a store title in ShoesDao. It then follows each screen's started
 * intent into the next activity: store list, album list, picture grid and picture viewer. Along
 * the way it checks that empty folders are deleted when listed, that a long-pressed picture is
 * shared and deleted, and that deleting with nothing selected removes the whole album.
 */
package com.fennetix.anfualbum;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.fennetix.anfualbum.activity.LocalAlbumsActivity;
import com.fennetix.anfualbum.activity.LocalStoreListActivity;
import com.fennetix.anfualbum.activity.MainActivity;
import com.fennetix.anfualbum.activity.PictureActivity;
import com.fennetix.anfualbum.db.ShoesDao;
import com.fennetix.anfualbum.stub.PhotoSiteServer;
import com.fennetix.anfualbum.util.FileUtils;
import com.fennetix.anfualbum.util.PreferenceUtils;
import com.fennetix.anfualbum.util.SharedState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LocalTest {
    private PhotoSiteServer site;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        site = TestSupport.startSite("examplestore");
    }

    @After
    public void tearDown() {
        site.stop();
    }

    // local tab -> store (titled) -> album -> view, select, share, delete selection, delete album; empty folders pruned.
    @Test
    public void localStoresAlbumsAndPictures() throws Exception {
        File pics = FileUtils.getPictureDir();
        File album = new File(pics, "shopA/alb1");
        album.mkdirs();
        for (int i = 1; i <= 3; i++) assertTrue(new File(album, i + ".jpg").createNewFile());
        // Both empty folders exist only to be pruned: the store list must delete emptyStore, and
        // the album list must delete emptyAlbum.
        File emptyAlbum = new File(pics, "shopA/emptyAlbum"), emptyStore = new File(pics, "emptyStore");
        assertTrue(emptyAlbum.mkdirs() && emptyStore.mkdirs());
        // The title saved for "shopA" is what the local tab appends in brackets, giving
        // "shopA(Title A)".
        ShoesDao.getInstance(RuntimeEnvironment.getApplication()).saveStore("shopA", 0, "Title A");

        SharedState.isVisitor = true;
        PreferenceUtils.setBoolean(RuntimeEnvironment.getApplication(), "user_preference", "guide", true);
        // The empty loop that follows drains the activities MainActivity started on creation, so
        // click later reads only the intent caused by the tap.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        nav(main, R.id.nav_local);
        AbsListView stores = main.findViewById(R.id.local_listview);
        assertEquals(1, stores.getAdapter().getCount());
        assertEquals("shopA(Title A)", stores.getAdapter().getItem(0));
        assertFalse(emptyStore.exists());

        // The store row sends its folder name as the "store" extra, not the displayed "shopA(Title
        // A)".
        Intent next = click(main, stores, 0);
        assertEquals(LocalStoreListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("shopA", next.getStringExtra("store"));
        Activity list = Robolectric.buildActivity(LocalStoreListActivity.class, next).setup().get();
        AbsListView albums = list.findViewById(R.id.storelist_listview);
        assertEquals(1, albums.getAdapter().getCount());
        assertEquals("alb1", albums.getAdapter().getItem(0));
        assertFalse(emptyAlbum.exists());

        next = click(list, albums, 0);
        assertEquals(LocalAlbumsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("alb1", next.getStringExtra("shoesTitle"));
        Activity pictures = Robolectric.buildActivity(LocalAlbumsActivity.class, next).setup().get();
        AbsListView grid = pictures.findViewById(R.id.localalbums_gridview);
        // Waits for all three picture cells to be laid out, since the long press below reads child
        // 1 from the grid.
        TestSupport.waitFor(() -> grid.getChildCount() == 3);

        // Tapping the third cell opens PictureActivity with "position" 2, the index of the tapped
        // picture.
        next = click(pictures, grid, 2);
        assertEquals(PictureActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("position", -1));

        // long press selects picture 2.jpg and shows the share bar
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 1);
        // The share action is a snackbar button, which only exists once the selection has been
        // shown.
        TestSupport.waitFor(() -> pictures.findViewById(R.id.snackbar_action) != null);
        pictures.findViewById(R.id.snackbar_action).performClick();
        Intent chooser = shadowOf(pictures).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT; that intent must be
        // SEND_MULTIPLE with exactly one stream, the file path of 2.jpg.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, uris.size());
        assertEquals(new File(album, "2.jpg").getAbsolutePath(), uris.get(0).getPath());

        pictures.findViewById(R.id.localalbums_fab_delete).performClick();
        confirm();
        assertFalse(new File(album, "2.jpg").exists());
        assertTrue(new File(album, "1.jpg").exists() && new File(album, "3.jpg").exists());
        // The grid adapter drops the deleted picture, going from 3 entries to 2.
        assertEquals(2, grid.getAdapter().getCount());

        // nothing selected now: delete removes the whole album and closes the screen
        pictures.findViewById(R.id.localalbums_fab_delete).performClick();
        confirm();
        assertFalse(album.exists());
        // Deleting with no selection removes the album folder and finishes the pictures screen.
        assertTrue(pictures.isFinishing());

        // the store is now empty: the local tab's refresh prunes it
        nav(main, R.id.nav_store);
        // Switching to the store tab and back makes the local tab list again, and that listing
        // deletes the now empty "shopA" folder.
        nav(main, R.id.nav_local);
        assertEquals(0, ((AbsListView) main.findViewById(R.id.local_listview)).getAdapter().getCount());
        assertFalse(new File(pics, "shopA").exists());
    }

    private static void nav(MainActivity main, int id) throws Exception {
        TestSupport.waitForParsing();
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.main_navview)).getMenu().findItem(id));
        TestSupport.waitFor(() -> true);
    }

    /**
     * Builds the row view from the adapter and passes the position as both position and id, then
     * pops and returns the intent the tap started, or null if none was started.
     */
    private static Intent click(Activity a, AbsListView view, int position) {
        ListAdapter adapter = (ListAdapter) view.getAdapter();
        view.performItemClick(adapter.getView(position, null, view), position, position);
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Confirms the newest dialog with its positive button.
     */
    private static void confirm() throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> true);
    }
}
