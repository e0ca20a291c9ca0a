/*
 * Drives the main screen's navigation drawer under Robolectric against a PhotoSiteServer started
 * for "examplestore". The server is reset before each test and stopped after it. startMain builds
 * MainActivity as either a signed-in user or a visitor, waits for the store list, and clears out
 * activities that were already started. The tests then pick drawer items through nav, accept the
 * resulting AlertDialog with okDialog, and check files on disk, toasts and the activities that
 * were started.
 */
package com.fennetix.anfualbum;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.fennetix.anfualbum.activity.LoginActivity;
import com.fennetix.anfualbum.activity.MainActivity;
import com.fennetix.anfualbum.activity.UserActivity;
import com.fennetix.anfualbum.bean.AppVersion;
import com.fennetix.anfualbum.net.account.AccountCallback;
import com.fennetix.anfualbum.net.account.AccountService;
import com.fennetix.anfualbum.stub.PhotoSiteServer;
import com.fennetix.anfualbum.util.FileUtils;
import com.fennetix.anfualbum.util.SharedState;
import com.nostra13.universalimageloader.utils.StorageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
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

    /**
     * For a non-visitor it signs up and then logs in with the same address and password before the
     * activity exists, so MainActivity starts with a current account; FindWebTest and others in
     * the package can reuse it.
     */
    static MainActivity startMain(boolean visitor) throws Exception {
        SharedState.isVisitor = visitor;
        if (!visitor) {
            AccountService.getInstance().signUp("ann@x.org", "secret1", new AccountCallback());
            AccountService.getInstance().login("ann@x.org", "secret1", new AccountCallback());
        }
        MainActivity a = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        ListView list = a.findViewById(R.id.storenew_listview);
        // The stub site for "examplestore" yields two albums (ParseTest sees ids 102 and 101), so
        // a count of 2 means the first list load has finished.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // getNextStartedActivity removes the intent it returns, so this empty loop empties the
        // queue; later checks then see only activities started by the test's own actions.
        while (shadowOf(a).getNextStartedActivity() != null) {
        }
        return a;
    }

    static void okDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the button click posted to the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Calls the activity's listener directly with the real menu item, without opening the drawer.
     */
    private static void nav(MainActivity a, int id) {
        a.onNavigationItemSelected(a.<NavigationView>findViewById(R.id.main_navview)
                .getMenu().findItem(id));
    }

    /**
     * Creates missing parent folders and writes three bytes, so the file exists and the deletion
     * checks have something to remove.
     */
    private static File touch(File f) throws Exception {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), new byte[]{1, 2, 3});
        return f;
    }

    /** clear cache, delete pictures, update check, settings, header (user). */
    @Test
    public void drawerItems() throws Exception {
        MainActivity a = startMain(false);
        File cache = touch(new File(StorageUtils.getCacheDirectory(a), "img1"));
        File crash = touch(new File(FileUtils.getCrashLogDir(), "c.log"));
        File apk = touch(new File(FileUtils.getApkDir(), "u.apk"));
        File pic = touch(FileUtils.getPictureFile("s1", "101", 1));
        nav(a, R.id.nav_clear_cache);
        okDialog();
        // Clear cache must remove the image-loader cache file, the crash log and the downloaded
        // apk, but leave saved pictures alone.
        assertFalse(cache.exists() || crash.exists() || apk.exists());
        assertTrue(pic.exists());
        nav(a, R.id.nav_delete_pic);
        okDialog();
        assertFalse(FileUtils.getPictureDir().exists());
        // A backend version with code 1 is saved before the update check, and the check is
        // expected to report that the app is already newest.
        AppVersion same = new AppVersion();
        same.setVersionCode(1);
        same.save(new SaveListener<String>() {
            public void done(String s, BmobException e) {
            }
        });
        nav(a, R.id.nav_update);
        assertEquals(a.getString(R.string.already_newest), ShadowToast.getTextOfLatestToast());
        nav(a, R.id.nav_settings);
        // Settings opens UserActivity for a result with request code 1.
        assertStarted(a, UserActivity.class, 1);
        ((NavigationView) a.findViewById(R.id.main_navview)).getHeaderView(0).performClick();
        // assertStarted consumed the earlier intent, so this checks a second start, caused by a
        // signed-in user's header click, which also leaves the main screen open.
        assertStarted(a, UserActivity.class, 1);
        assertFalse(a.isFinishing());
    }

    /** for a visitor the header opens the login screen and closes the main screen. */
    @Test
    public void headerForVisitorOpensLogin() throws Exception {
        MainActivity a = startMain(true);
        ((NavigationView) a.findViewById(R.id.main_navview)).getHeaderView(0).performClick();
        // Unlike the signed-in case, a visitor's header click starts LoginActivity with a plain
        // start and finishes the main screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    /**
     * Pops the next activity started for a result and checks its target class and request code; it
     * throws a NullPointerException if nothing was started.
     */
    private static void assertStarted(Activity a, Class<?> type, int requestCode) {
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(type.getName(), r.intent.getComponent().getClassName());
        assertEquals(requestCode, r.requestCode);
    }
}
