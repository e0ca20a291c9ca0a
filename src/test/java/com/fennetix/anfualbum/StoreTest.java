package com.fennetix.anfualbum;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.os.*;
import android.support.v7.app.AlertDialog;
import android.view.*;
import android.widget.*;
import com.fennetix.anfualbum.activity.*;
import com.fennetix.anfualbum.bean.Collection;
import com.fennetix.anfualbum.bean.Shoes;
import com.fennetix.anfualbum.db.ShoesDao;
import com.fennetix.anfualbum.fragment.StoreFragment;
import com.fennetix.anfualbum.net.account.*;
import com.fennetix.anfualbum.net.parse.ParseAlbumService;
import com.fennetix.anfualbum.stub.PhotoSiteServer;
import com.fennetix.anfualbum.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.*;
import org.robolectric.shadows.*;
import java.io.File;
import java.net.*;
import java.nio.file.Files;
import java.util.*;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

/**
 * Robolectric tests for the store tab of MainActivity, its favorite heart and the settings screen,
 * each run against a local photo site started for examplestore. The list is filled first from rows
 * in ShoesDao and then from the site; addAlbum writes new album folders into the served directory
 * so that later fetches find them. Store switches go through dialogs that confirm fills in. After
 * each switch the tests check SharedState, the user_preference file, the shown list and the
 * collection rows in the Bmob backend. The settings test also runs ParseAlbumService by hand and
 * checks the broadcast and list refresh that follow.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    /**
     * examplestore's site folder holds two sample albums; EMAIL is the account whose collections
     * are checked.
     */
    private static final String STORE = "examplestore", EMAIL = "ann@example.com";
    /**
     * The directory the server serves, so addAlbum can add folders to it.
     */
    private File root;
    private PhotoSiteServer site;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        site = TestSupport.startSite(STORE);
        // getField reads the private field by name, so every test here depends on PhotoSiteServer
        // keeping a field called root.
        root = ReflectionHelpers.getField(site, "root");
    }

    @After
    public void tearDown() {
        site.stop();
    }

    @Test // stored rows, then the second layout when the first fails, pull to refresh, up button, row tap
    public void storeTabListsAlbums() throws Exception {
        // A stored row is saved first, so the list can show it before any network reply.
        ShoesDao dao = ShoesDao.getInstance(RuntimeEnvironment.getApplication());
        Shoes old = new Shoes();
        old.setShoes_title("Old album");
        old.setShoes_id(900);
        old.setStore_id(STORE);
        old.setShoes_imgsrc("");
        dao.saveShoes(old, true);
        SharedState.isVisitor = true;
        String real = site.getBaseUrl();
        // A loopback socket with a backlog of 1 that accepts but never answers, so the first fetch
        // hangs while the stored row is shown.
        ServerSocket dead = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        System.setProperty(UrlBuilder.SITE_PROPERTY, "http://127.0.0.1:" + dead.getLocalPort());
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // accept waits at most 10 seconds for the app's request and throws if none comes.
        dead.setSoTimeout(10000);
        Socket request = dead.accept();
        ListView list = a.findViewById(R.id.storenew_listview);
        // While the request is held open, only the stored "Old album" is listed.
        assertEquals(List.of("Old album"), titles(list));
        // The real address is restored before the dead socket is closed, so the app's next fetch
        // reaches the site.
        System.setProperty(UrlBuilder.SITE_PROPERTY, real);
        dead.close();
        request.close();
        // The site's albums replace the stored row, newest id first.
        TestSupport.waitFor(() -> titles(list).equals(List.of("Sample album 2", "Sample album 1")));
        assertEquals(2, dao.getShoesByStore(STORE, 0, 1).size());
        View row = list.getAdapter().getView(0, null, list);
        // Row 0, Sample album 2, shows its picture count as "3 张".
        assertEquals("3 张", ((TextView) row.findViewById(R.id.item_listview_store_number)).getText().toString());

        addAlbum(STORE, 103, "Sample album 3");
        // Pulling down the refresh layout fetches again and puts album 103 at the top.
        drag(a.findViewById(R.id.storenew_refresh));
        TestSupport.waitFor(() -> titles(list).size() == 3);
        assertEquals("Sample album 3", titles(list).get(0));

        StoreFragment f = (StoreFragment) a.getSupportFragmentManager().findFragmentById(R.id.main_framlayout);
        View up = a.findViewById(R.id.storenew_fab_up);
        // The arguments are first visible item, visible count and total: first visible 3 leaves
        // the up button hidden once scrolling stops, 12 shows it.
        f.onScroll(list, 3, 5, 40);
        f.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(View.GONE, up.getVisibility());
        f.onScroll(list, 12, 5, 40);
        f.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(View.VISIBLE, up.getVisibility());
        // Pressing up hides the button again.
        up.performClick();
        assertEquals(View.GONE, up.getVisibility());

        // Clears any queued activity, so the next read is the one the row tap starts.
        shadowOf(a).getNextStartedActivity();
        // row was built when position 0 held album 2, yet the intent carries album 103, so the
        // extras come from the adapter's item at the position, not from the view passed in.
        list.performItemClick(row, 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AlbumsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(STORE, next.getStringExtra("shoesStore"));
        assertEquals("Sample album 3", next.getStringExtra("shoesTitle"));
        assertEquals(103, next.getIntExtra("shoesID", 0));
        // shoesNumber is 1 because addAlbum writes a single picture.
        assertEquals(1, next.getIntExtra("shoesNumber", 0));
    }

    @Test // the toolbar's edit action takes the album-list address
    public void editActionSetsStore() throws Exception {
        // A second store, s2, with one album, for the dialog to switch to.
        addAlbum("s2", 201, "Other album");
        SharedState.isVisitor = true;
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = a.findViewById(R.id.storenew_listview);
        TestSupport.waitFor(() -> titles(list).size() == 2);
        shadowOf(a).clickMenuItem(R.id.action_edit);
        // The edit dialog takes s2's album-list address, and the store id is taken from it.
        confirm(UrlBuilder.getAlbumListUrl("s2"));
        assertEquals("s2", SharedState.currentStoreId);
        assertEquals("s2", PreferenceUtils.getString(a, "user_preference", "currentStore", null));
        // The list reloads with only s2's album.
        TestSupport.waitFor(() -> titles(list).equals(List.of("Other album")));
    }

    @Test // the heart adds and removes the collection; the state is read again on return and on a new store
    public void heartTogglesCollection() throws Exception {
        // Signed up and logged in, so collection rows are stored under EMAIL.
        AccountService.getInstance().signUp(EMAIL, "secret1", new AccountCallback());
        AccountService.getInstance().login(EMAIL, "secret1", new AccountCallback());
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        ImageView heart = c.get().findViewById(R.id.storenew_fab_collect);
        // The outline icon marks a store that is not collected, the filled icon one that is.
        assertEquals(R.drawable.ic_favorite_outline, icon(heart));
        heart.performClick();
        assertEquals(List.of(STORE), collections());
        assertEquals(R.drawable.ic_favorite, icon(heart));
        heart.performClick();
        assertEquals(List.of(), collections());
        assertEquals(R.drawable.ic_favorite_outline, icon(heart));
        // A collection added outside the screen shows only after pause and resume read the state
        // again.
        AccountService.getInstance().addCollection(EMAIL, STORE, new AccountCallback());
        c.pause().resume();
        assertEquals(R.drawable.ic_favorite, icon(heart));
        shadowOf(c.get()).clickMenuItem(R.id.action_edit);
        // Switching to s2, which is not collected, resets the icon; the next tap adds s2 after
        // examplestore.
        confirm(UrlBuilder.getAlbumListUrl("s2"));
        assertEquals(R.drawable.ic_favorite_outline, icon(heart));
        heart.performClick();
        assertEquals(List.of(STORE, "s2"), collections());
    }

    @Test // settings show the store, update it in the background, set it by address or id
    public void settingsUpdateAndSetStore() throws Exception {
        SharedState.isVisitor = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.storenew_listview);
        TestSupport.waitFor(() -> titles(list).size() == 2);
        MainSettingsActivity s = Robolectric.buildActivity(MainSettingsActivity.class).setup().get();
        // For a visitor the email field shows the visitor label; the other fields show the store
        // id, its site address and its album-list address.
        assertEquals(main.getString(R.string.visitor), text(s, R.id.mainsettings_emailText));
        assertEquals(STORE, text(s, R.id.mainsettings_idText));
        assertEquals(UrlBuilder.getUserSiteUrl(STORE), text(s, R.id.mainsettings_urlText));
        assertEquals(UrlBuilder.getAlbumListUrl(STORE), text(s, R.id.mainsettings_albumsText));

        addAlbum(STORE, 103, "Sample album 3");
        s.findViewById(R.id.mainsettings_updateBack).performClick();
        // The update dialog gets no text, so only the positive button is pressed; this starts
        // ParseAlbumService.
        confirm(null);
        Intent start = shadowOf(s).getNextStartedService();
        assertEquals(ParseAlbumService.class.getName(), start.getComponent().getClassName());
        // Robolectric only records started services, so the test creates this one and sends it a
        // single start command with id 1.
        ServiceController<ParseAlbumService> sc = Robolectric.buildService(ParseAlbumService.class, start).create().startCommand(0, 1);
        // The service stops itself when parsing is done; the database then holds all three albums.
        TestSupport.waitFor(() -> shadowOf(sc.get()).isStoppedBySelf());
        assertEquals(3, ShoesDao.getInstance(s).getShoesByStore(STORE, 0, 1).size());
        sc.destroy();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast asks the list to refresh, with state 1 for success; the main list
        // then shows three albums and a success toast.
        assertEquals("com.fennetix.anfualbum.REFRESH_LISTVIEW", sent.get(sent.size() - 1).getAction());
        assertEquals(1, sent.get(sent.size() - 1).getIntExtra("state", 0));
        TestSupport.waitFor(() -> titles(list).size() == 3);
        assertEquals(main.getString(R.string.update_service_succeed), ShadowToast.getTextOfLatestToast());

        s.findViewById(R.id.mainsettings_setUrl).performClick();
        // Setting the store by its site address switches to s2 and ends settings with RESULT_OK.
        confirm(UrlBuilder.getUserSiteUrl("s2"));
        assertEquals("s2", SharedState.currentStoreId);
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        assertTrue(s.isFinishing());
        MainSettingsActivity s2 = Robolectric.buildActivity(MainSettingsActivity.class).setup().get();
        s2.findViewById(R.id.mainsettings_setId).performClick();
        // Setting by id takes the bare id and saves it in preferences.
        confirm("s3");
        assertEquals("s3", PreferenceUtils.getString(s2, "user_preference", "currentStore", null));
        assertTrue(s2.isFinishing());
    }

    private static int icon(ImageView v) {
        // The resource id the shown drawable was created from, so icons can be compared as ints.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Titles of every adapter item, each of which must be a Shoes.
     */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((Shoes) list.getAdapter().getItem(i)).getShoes_title());
        }
        return titles;
    }

    private static List<String> collections() {
        // Queries the Bmob collection rows for EMAIL and returns their store ids; the list is
        // returned right after findObjects, so it is complete only if the listener has run by
        // then, as the assertions expect.
        List<String> ids = new ArrayList<>();
        BmobQuery<Collection> q = new BmobQuery<>();
        q.addWhereEqualTo("userName", EMAIL);
        q.findObjects(new FindListener<Collection>() {
            @Override
            public void done(List<Collection> rows, BmobException e) {
                rows.forEach(r -> ids.add(r.getStoreId()));
            }
        });
        return ids;
    }

    private void addAlbum(String store, int id, String title) throws Exception {
        // Creates store/id under the served root with a title.txt and a single 1.png, which the
        // app then lists as a one-picture album.
        File album = new File(root, store + "/" + id);
        album.mkdirs();
        Files.writeString(new File(album, "title.txt").toPath(), title);
        Files.write(new File(album, "1.png").toPath(), new byte[]{1, 2, 3});
    }

    private static void confirm(String text) {
        // Fills the first EditText of the newest dialog when text is given, presses positive and
        // runs the main looper so the action finishes before the asserts.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        if (text != null) {
            edit(d.getWindow().getDecorView()).setText(text);
        }
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static EditText edit(View v) {
        // Depth-first: v's children are searched before v itself, and a view that is not a
        // ViewGroup skips the loop; the result is null when the tree holds no EditText.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = edit(((ViewGroup) v).getChildAt(i));
            if (e != null) {
                return e;
            }
        }
        return v instanceof EditText ? (EditText) v : null;
    }

    private static void drag(View v) {
        // A downward drag at x 50 from y 10 to 400, a 390 pixel pull, with one timestamp for all
        // events; each event is recycled after dispatch.
        long t = SystemClock.uptimeMillis();
        int[][] moves = {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 150}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}};
        for (int[] m : moves) {
            MotionEvent e = MotionEvent.obtain(t, t, m[0], 50, m[1], 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
    }
}
