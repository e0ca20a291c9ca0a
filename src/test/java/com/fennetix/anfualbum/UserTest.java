package com.fennetix.anfualbum;

import static com.fennetix.anfualbum.DrawerTest.okDialog;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennetix.anfualbum.activity.*;
import com.fennetix.anfualbum.bean.Collection;
import com.fennetix.anfualbum.bean.Suggestion;
import com.fennetix.anfualbum.bean.User;
import com.fennetix.anfualbum.db.ShoesDao;
import com.fennetix.anfualbum.net.account.AccountCallback;
import com.fennetix.anfualbum.net.account.AccountService;
import com.fennetix.anfualbum.util.SharedState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

@RunWith(RobolectricTestRunner.class)
public class UserTest {
    static final String EMAIL = "bob@x.org";
    /**
     * Taken when JUnit builds the test instance, which happens before setUp runs reset; reset does
     * not touch AccountService.
     */
    private final AccountService s = AccountService.getInstance();

    @Before
    public void setUp() throws Exception {
        // Robolectric keeps static fields between tests, so without this the rows, the current
        // user and SharedState of an earlier test would leak into this one.
        TestSupport.reset();
    }

    /**
     * Signs up and logs in with callbacks that ignore the result; "secret1" is the password that
     * changePassword later uses as the correct old one.
     */
    static void logIn() {
        AccountService.getInstance().signUp(EMAIL, "secret1", new AccountCallback());
        AccountService.getInstance().login(EMAIL, "secret1", new AccountCallback());
        SharedState.currentEmail = EMAIL;
    }

    /**
     * setup() takes the activity through its start-up lifecycle, so its views are laid out and
     * their listeners are attached before the test clicks anything.
     */
    static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /**
     * Each call consumes one started intent from the shadow's queue, so the calls must follow the
     * order of the clicks that started them.
     */
    static Intent next(Activity a, Class<?> type) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * Also checks the request code; UserActivity is expected to use 3 for the collection screen
     * and 4 for the settings screen.
     */
    private static IntentForResult nextForResult(Activity a, Class<?> type, int requestCode) {
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(type.getName(), r.intent.getComponent().getClassName());
        assertEquals(requestCode, r.requestCode);
        return r;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Answers null when the field shows no error, so assertNull can check that an earlier error
     * was cleared.
     */
    private static String error(Activity a, int id) {
        CharSequence e = ((EditText) a.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    /**
     * The picture is width by 2 pixels, and its width marks which picture is meant: the portrait
     * test uses 3 for the first pick and 5 for the second.
     */
    static File png(int width) throws Exception {
        File f = File.createTempFile("portrait", ".png");
        ImageIO.write(new BufferedImage(width, 2, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    /**
     * A one-element array holds the answer because the anonymous callback can only capture
     * effectively final locals; it stays null if onUserSuccess is never called.
     */
    private String portraitUrl() {
        String[] url = new String[1];
        s.queryUser(EMAIL, new AccountCallback() {
            public void onUserSuccess(User u) {
                url[0] = u.getPortraitUrl();
            }
        });
        return url[0];
    }

    private static File stored(String url) {
        assertTrue(url, url.startsWith("file://"));
        return new File(url.substring("file://".length()));
    }

    /**
     * Expects the portrait row to launch a GET_CONTENT picker with request code 2, then hands the
     * activity an OK result whose data is the given Uri.
     */
    private static void pick(Activity a, Uri png) {
        a.findViewById(R.id.user_portraitsetting).performClick();
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, r.intent.getAction());
        assertEquals(2, r.requestCode);
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(png));
    }

    /**
     * Ids come back in the order the query answers them, which the collections test compares
     * against directly.
     */
    static List<String> storeIds(String user) {
        List<String> ids = new ArrayList<>();
        AccountService.getInstance().queryCollections(user, new AccountCallback() {
            public void onCollectionSuccess(Collection c) {
                ids.add(c.getStoreId());
            }
        });
        return ids;
    }

    /**
     * String.valueOf lets stored titles and bare store ids be compared as plain strings.
     */
    private static List<String> items(ListView lv) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            l.add(String.valueOf(lv.getAdapter().getItem(i)));
        }
        return l;
    }

    /** email and portrait shown, tap previews; a picked picture, with or without a path, is uploaded, previewed and the old one deleted. */
    @Test
    public void userPortrait() throws Exception {
        logIn();
        pick(start(UserActivity.class), Uri.fromFile(png(3)));
        String first = portraitUrl();
        assertTrue(stored(first).isFile());
        UserActivity a = start(UserActivity.class);
        assertEquals(EMAIL, text(a, R.id.user_email));
        ImageView portrait = a.findViewById(R.id.user_portrait);
        // The portrait shows up only after main-looper posts run, so this polls until the shown
        // bitmap is 3 pixels wide, meaning it is the first picture.
        TestSupport.waitFor(() -> portrait.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) portrait.getDrawable()).getBitmap().getWidth() == 3);
        portrait.performClick();
        assertEquals(List.of(first), next(a, PictureActivity.class).getStringArrayListExtra("pictureSrcList"));
        // A content Uri has no file path, so the activity must read the picture through the
        // content resolver, which is given the 5-pixel image here.
        Uri noPath = Uri.parse("content://picker/image/5");
        shadowOf(a.getContentResolver()).registerInputStream(noPath, new FileInputStream(png(5)));
        pick(a, noPath);
        String second = portraitUrl();
        assertNotEquals(first, second);
        assertEquals(5, ImageIO.read(stored(second)).getWidth());
        // Replacing the portrait must remove the earlier stored file.
        assertFalse(stored(first).exists());
        portrait.performClick();
        assertEquals(List.of(second), next(a, PictureActivity.class).getStringArrayListExtra("pictureSrcList"));
    }

    /** the rows open their screens, a chosen collection closes with OK, logout opens the login. */
    @Test
    public void userLinksAndLogout() {
        logIn();
        UserActivity a = start(UserActivity.class);
        a.findViewById(R.id.user_changepassword).performClick();
        next(a, ChangePasswordActivity.class);
        a.findViewById(R.id.user_about_author).performClick();
        next(a, AboutAuthorActivity.class);
        a.findViewById(R.id.user_mainsettings).performClick();
        nextForResult(a, MainSettingsActivity.class, 4);
        a.findViewById(R.id.user_collection).performClick();
        // Choosing a collection returns OK for request code 3, and UserActivity must then finish
        // with OK itself.
        shadowOf(a).receiveResult(nextForResult(a, CollectionManagerActivity.class, 3).intent, Activity.RESULT_OK, null);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // A new instance is started because the previous one is already finishing.
        a = start(UserActivity.class);
        a.findViewById(R.id.user_exit).performClick();
        // Logout goes through a confirmation dialog; okDialog accepts it.
        okDialog();
        assertNull(BmobUser.getCurrentUser());
        next(a, LoginActivity.class);
        assertTrue(a.isFinishing());
    }

    private static void changePassword(Activity a, String old, String pw, String confirm) {
        ((EditText) a.findViewById(R.id.changepassword_old)).setText(old);
        ((EditText) a.findViewById(R.id.changepassword_new)).setText(pw);
        ((EditText) a.findViewById(R.id.changepassword_newConfirm)).setText(confirm);
        a.findViewById(R.id.changepassword_change).performClick();
    }

    /** the form's checks, a wrong old password, success logs out and the new password works. */
    @Test
    public void changePassword() {
        logIn();
        ChangePasswordActivity a = start(ChangePasswordActivity.class);
        assertEquals(EMAIL, text(a, R.id.changepassword_email));
        // With every field empty, both old and confirm get the required error, and focus goes to
        // old, the first invalid field.
        changePassword(a, "", "", "");
        assertEquals(a.getString(R.string.error_field_required), error(a, R.id.changepassword_old));
        assertEquals(a.getString(R.string.error_field_required), error(a, R.id.changepassword_newConfirm));
        assertTrue(a.findViewById(R.id.changepassword_old).hasFocus());
        // "abc" is rejected as a new password, and the old field's earlier error must be cleared.
        changePassword(a, "secret1", "abc", "abc");
        assertEquals(a.getString(R.string.error_invalid_password), error(a, R.id.changepassword_new));
        assertNull(error(a, R.id.changepassword_old));
        assertTrue(a.findViewById(R.id.changepassword_new).hasFocus());
        changePassword(a, "secret1", "newpass1", "newpass2");
        assertEquals(a.getString(R.string.error_confirm_password_diff), error(a, R.id.changepassword_newConfirm));
        assertTrue(a.findViewById(R.id.changepassword_newConfirm).hasFocus());
        // A correct-looking form with a wrong old password must fail on the old field and must
        // keep the user logged in.
        changePassword(a, "wrongpw1", "newpass1", "newpass1");
        assertEquals(a.getString(R.string.change_password_failed), error(a, R.id.changepassword_old));
        assertTrue(a.findViewById(R.id.changepassword_old).hasFocus());
        assertNotNull(BmobUser.getCurrentUser());
        // A successful change logs the user out and sends them to the login screen.
        changePassword(a, "secret1", "newpass1", "newpass1");
        assertNull(BmobUser.getCurrentUser());
        assertTrue(a.isFinishing());
        next(a, LoginActivity.class);
        boolean[] ok = {false};
        // Logging in with the new password proves the stored password was changed.
        s.login(EMAIL, "newpass1", new AccountCallback() {
            public void onUserSuccess(User u) {
                ok[0] = true;
            }
        });
        assertTrue(ok[0]);
    }

    /** the account's collections with their stored titles; long press deletes, a tap opens one. */
    @Test
    public void collections() {
        logIn();
        for (String id : new String[]{"s1", "s2", "s3"}) {
            s.addCollection(EMAIL, id, new AccountCallback());
        }
        // A collection belonging to another account, which must not appear in the list.
        s.addCollection("eve@x.org", "s4", new AccountCallback());
        // Only s1 gets a stored title, so the list shows "Title" for s1 and the bare ids for the
        // others.
        ShoesDao.getInstance(RuntimeEnvironment.getApplication()).saveStore("s1", 0, "Title");
        CollectionManagerActivity a = start(CollectionManagerActivity.class);
        ListView lv = a.findViewById(R.id.collectionmanager_listview);
        assertEquals(List.of("Title", "s2", "s3"), items(lv));
        // A long press on position 1 (s2) asks for confirmation; after OK, both the list and the
        // backend rows lose s2.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 1);
        okDialog();
        assertEquals(List.of("Title", "s3"), items(lv));
        assertEquals(List.of("s1", "s3"), storeIds(EMAIL));
        // Position 1 is now s3, so confirming the tap selects s3 and closes the screen with OK.
        lv.performItemClick(null, 1, 1);
        okDialog();
        assertEquals("s3", SharedState.currentStoreId);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    /** the version and the four rows; the official page loads and opens in the browser. */
    @Test
    public void about() {
        // No login is needed, as this screen shows only fixed content.
        AboutAuthorActivity a = start(AboutAuthorActivity.class);
        assertEquals("1.0", text(a, R.id.aboutauthor_version));
        a.findViewById(R.id.aboutauthor_function).performClick();
        next(a, FunctionActivity.class);
        a.findViewById(R.id.aboutauthor_contactme).performClick();
        next(a, ContactmeActivity.class);
        a.findViewById(R.id.aboutauthor_suggest).performClick();
        next(a, SuggestActivity.class);
        a.findViewById(R.id.aboutauthor_official).performClick();
        OfficialWebActivity w = Robolectric.buildActivity(OfficialWebActivity.class,
                next(a, OfficialWebActivity.class)).setup().get();
        String url = "http://official-site.example";
        assertEquals(url, shadowOf((WebView) w.findViewById(R.id.official_webview)).getLastLoadedUrl());
        // The menu item must open the same URL in an outside viewer via ACTION_VIEW.
        shadowOf(w).clickMenuItem(R.id.menu_official_openbrowser);
        Intent view = shadowOf(w).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(url), view.getData());
    }

    /**
     * The anonymous FindListener's type argument names the table, so this reads every Suggestion
     * row.
     */
    private static List<Suggestion> suggestions() {
        List<Suggestion> rows = new ArrayList<>();
        new BmobQuery<Suggestion>().findObjects(new FindListener<Suggestion>() {
            public void done(List<Suggestion> l, BmobException e) {
                rows.addAll(l);
            }
        });
        return rows;
    }

    /** title and content required; a filled form is stored on the backend and thanked. */
    @Test
    public void suggest() {
        logIn();
        SuggestActivity a = start(SuggestActivity.class);
        a.findViewById(R.id.suggest_commit).performClick();
        assertEquals(a.getString(R.string.error_field_required), error(a, R.id.suggest_title));
        assertEquals(a.getString(R.string.error_field_required), error(a, R.id.suggest_content));
        assertTrue(a.findViewById(R.id.suggest_title).hasFocus());
        // A rejected form must store nothing on the backend.
        assertTrue(suggestions().isEmpty());
        ((EditText) a.findViewById(R.id.suggest_title)).setText("Crash");
        ((EditText) a.findViewById(R.id.suggest_content)).setText("It stops on start");
        a.findViewById(R.id.suggest_commit).performClick();
        // The only stored row; its title is stored in the type field.
        Suggestion row = suggestions().get(0);
        assertEquals("Crash", row.getType());
        assertEquals("It stops on start", row.getContent());
        assertEquals(View.VISIBLE, a.findViewById(R.id.suggest_thanks).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.suggest_layout).getVisibility());
    }
}
