/*
 * Exercises the login screen under Robolectric: registration, login, remembered credentials,
 * visitor entry, password reset, the portrait preview and SecretUtils. Accounts are created and
 * queried through AccountService, and the current user is read from BmobUser. Small helpers type
 * into fields and press buttons by id, read text and errors, press dialog buttons and then run the
 * main looper, and pop the next started activity. Each test therefore reads as a sequence of
 * screen actions followed by checks. Only the tests that open MainActivity start the stub site,
 * which tearDown stops when set.
 */
package com.fennetix.anfualbum;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennetix.anfualbum.activity.FunctionActivity;
import com.fennetix.anfualbum.activity.LoginActivity;
import com.fennetix.anfualbum.activity.MainActivity;
import com.fennetix.anfualbum.bean.User;
import com.fennetix.anfualbum.net.account.AccountCallback;
import com.fennetix.anfualbum.net.account.AccountService;
import com.fennetix.anfualbum.stub.PhotoSiteServer;
import com.fennetix.anfualbum.util.SecretUtils;
import com.fennetix.anfualbum.util.SharedState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final String EMAIL = "ann@example.com";
    private static final String PW = "secret";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Null unless a test started the stub site, which is why tearDown checks it before stopping.
     */
    private PhotoSiteServer site;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @After
    public void tearDown() throws Exception {
        if (site != null) site.stop();
    }

    private LoginActivity login() {
        return Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
    }

    /**
     * Sign-up leaves the new account as the current user (typedEmailShowsPortrait relies on this),
     * so logging out makes the screen start with a registered but signed-out account.
     */
    private static void registered() {
        AccountService.getInstance().signUp(EMAIL, PW, new AccountCallback());
        BmobUser.logOut();
    }

    /**
     * Reads the result from a one-element array right after queryUser returns, so it sees a user
     * only if the callback ran before then; it returns null when no account matches.
     */
    private static User user(String email) {
        User[] found = {null};
        AccountService.getInstance().queryUser(email, new AccountCallback() {
            @Override
            public void onUserSuccess(User u) {
                found[0] = u;
            }
        });
        return found[0];
    }

    private static <T extends View> T v(Activity a, int id) {
        return a.findViewById(id);
    }

    private static String text(Activity a, int id) {
        return ((TextView) v(a, id)).getText().toString();
    }

    /**
     * Null when the field shows no error, which lets tests assert that an earlier error was
     * cleared.
     */
    private static String error(Activity a, int id) {
        CharSequence e = ((TextView) v(a, id)).getError();
        return e == null ? null : e.toString();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) v(a, id)).setText(s);
    }

    private static void tryLogin(Activity a, String email, String pw) {
        type(a, R.id.login_email, email);
        type(a, R.id.login_password, pw);
        v(a, R.id.login_button).performClick();
    }

    private static void tryRegister(Activity a, String email, String pw, String pw2, boolean agree) {
        type(a, R.id.register_email, email);
        type(a, R.id.register_password, pw);
        type(a, R.id.register_password2, pw2);
        ((CheckBox) v(a, R.id.register_agree)).setChecked(agree);
        v(a, R.id.register_button).performClick();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Idles the main looper after the click so that work posted by the button, such as the next
     * dialog, is done before the caller checks.
     */
    private static void press(AlertDialog d, int which) {
        d.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String message(AlertDialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Pops the next started activity and returns its class name, or null when nothing was started.
     */
    private static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test // register form -> cancel keeps the form; confirm -> backend User -> success dialog -> login form prefilled
    public void registerSignsUpAndPrefillsLogin() {
        LoginActivity a = login();
        v(a, R.id.login_register_action).performClick();
        assertEquals(View.VISIBLE, v(a, R.id.login_registerlayout).getVisibility());
        tryRegister(a, EMAIL, PW, PW, true);
        // The negative button of the confirm dialog cancels: the form stays and no account is
        // created.
        press(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(View.VISIBLE, v(a, R.id.register_form).getVisibility());
        assertNull(user(EMAIL));
        // The fields still hold the earlier values, so pressing register again sends the same
        // request.
        v(a, R.id.register_button).performClick();
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertNotNull(user(EMAIL));
        AlertDialog done = dialog();
        assertEquals(app.getString(R.string.register_succeed), message(done));
        assertEquals(View.VISIBLE, v(a, R.id.login_loginlayout).getVisibility());
        assertEquals(EMAIL, text(a, R.id.login_email));
        // Closing the success dialog with its negative button does not sign in; the account exists
        // but no user is current.
        press(done, DialogInterface.BUTTON_NEGATIVE);
        assertNull(BmobUser.getCurrentUser());
    }

    @Test // rule: register checks; topmost failing field focused; confirmation mismatch; agree box required
    public void registerChecksFocusTopmostError() {
        LoginActivity a = login();
        v(a, R.id.login_register_action).performClick();
        // "ann.example.com" has no at sign and the agree box is off, so both get errors and focus
        // goes to email, the topmost field.
        tryRegister(a, "ann.example.com", PW, PW, false);
        assertTrue(v(a, R.id.register_email).isFocused());
        assertEquals(app.getString(R.string.error_invalid_email), error(a, R.id.register_email));
        assertEquals(app.getString(R.string.error_agree_statement), error(a, R.id.register_agree));
        tryRegister(a, EMAIL, PW, PW + "x", true);
        // The confirmation differs by one trailing character, so the mismatch error goes on the
        // second password field, which takes focus.
        assertTrue(v(a, R.id.register_password2).isFocused());
        assertEquals(app.getString(R.string.error_confirm_password_diff), error(a, R.id.register_password2));
        // A five-character password is rejected, while the six-character PW passes.
        tryRegister(a, EMAIL, "12345", "12345", true);
        assertEquals(app.getString(R.string.error_invalid_password), error(a, R.id.register_password));
        // All fields are valid but the agree box is off, so no confirm dialog opens and no account
        // is created.
        tryRegister(a, EMAIL, PW, PW, false);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(user(EMAIL));
    }

    @Test // remember stores encrypted credentials and refills them; success opens Main; first login shows Function once
    public void rememberedLoginOpensMainAndFunctionsOnce() throws Exception {
        registered();
        LoginActivity a = login();
        ((CheckBox) v(a, R.id.login_remember)).setChecked(true);
        tryLogin(a, EMAIL, PW);
        Intent main = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        SharedPreferences p = app.getSharedPreferences("user_preference", 0);
        // The default passed to getString is the plain value, so a missing key would fail too; the
        // stored values must differ from the plain text and decrypt back to it.
        assertNotEquals(EMAIL, p.getString("email", EMAIL));
        assertNotEquals(PW, p.getString("password", PW));
        assertEquals(EMAIL, SecretUtils.decrypt(p.getString("email", null)));
        assertEquals(PW, SecretUtils.decrypt(p.getString("password", null)));
        // A fresh login screen reads the remembered values back into both fields and ticks the
        // remember box.
        LoginActivity again = login();
        assertEquals(EMAIL, text(again, R.id.login_email));
        assertEquals(PW, text(again, R.id.login_password));
        assertTrue(((CheckBox) v(again, R.id.login_remember)).isChecked());

        site = TestSupport.startSite("examplestore");
        // The MainActivity intent sent by the login is reused to start the activity; the first
        // start opens FunctionActivity and clears the account's first-login flag on the backend.
        MainActivity m = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals(FunctionActivity.class.getName(), next(m));
        assertFalse(user(EMAIL).isFirstLogin());
        // A second start with the same account opens nothing, since the flag is now false.
        m = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertNull(next(m));
    }

    @Test // rule: login checks (both bad -> email focused; 5-char password); a wrong password marks and clears the password
    public void loginChecksAndWrongPassword() {
        registered();
        LoginActivity a = login();
        // Both values fail the checks, and focus lands on email because it comes first.
        tryLogin(a, "ann.example.com", "123");
        assertTrue(v(a, R.id.login_email).isFocused());
        assertEquals(app.getString(R.string.error_invalid_email), error(a, R.id.login_email));
        assertEquals(app.getString(R.string.error_invalid_password), error(a, R.id.login_password));
        // "12345" has five characters, so only the password fails; the email error from the
        // previous attempt must be gone.
        tryLogin(a, EMAIL, "12345");
        assertTrue(v(a, R.id.login_password).isFocused());
        assertNull(error(a, R.id.login_email));
        assertEquals(app.getString(R.string.error_invalid_password), error(a, R.id.login_password));
        // "wrong1" passes the format check but is not the password, so the backend rejects it. The
        // field then shows login_failed and is emptied, and no activity is started.
        tryLogin(a, EMAIL, "wrong1");
        assertEquals(app.getString(R.string.login_failed), error(a, R.id.login_password));
        assertEquals("", text(a, R.id.login_password));
        assertNull(next(a));
        assertNull(BmobUser.getCurrentUser());
    }

    @Test // visitor enters MainActivity without an account; the store's collect button is hidden
    public void visitorEntersMainWithoutCollect() throws Exception {
        site = TestSupport.startSite("examplestore");
        LoginActivity a = login();
        v(a, R.id.login_visitor).performClick();
        assertTrue(SharedState.isVisitor);
        Intent main = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity m = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Runs posted main-looper work so the store view has applied visitor mode before the
        // collect button is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, v(m, R.id.storenew_fab_collect).getVisibility());
    }

    @Test // forgot password: confirm then reset succeeds; unknown email fails; invalid email -> toast
    public void forgotPasswordRequestsReset() {
        registered();
        LoginActivity a = login();
        type(a, R.id.login_email, EMAIL);
        v(a, R.id.login_forget).performClick();
        // In this confirm dialog, the negative button is the one that sends the reset request.
        AlertDialog confirm = dialog();
        press(confirm, DialogInterface.BUTTON_NEGATIVE);
        // The success message comes in a new dialog that names the typed address.
        assertNotSame(confirm, dialog());
        assertEquals(app.getString(R.string.reset_request_succeed, EMAIL), message(dialog()));
        type(a, R.id.login_email, "bob@example.com");
        v(a, R.id.login_forget).performClick();
        press(dialog(), DialogInterface.BUTTON_NEGATIVE);
        // An address with no account is sent and fails, and the failure is reported by a toast.
        assertEquals(app.getString(R.string.reset_request_failed), ShadowToast.getTextOfLatestToast());
        type(a, R.id.login_email, "bob.example.com");
        v(a, R.id.login_forget).performClick();
        // A malformed address is caught by the format check and reported by toast with the same
        // invalid-email text as the form errors.
        assertEquals(app.getString(R.string.error_invalid_email), ShadowToast.getTextOfLatestToast());
    }

    @Test // typing a registered email whose user has a portrait shows that picture
    public void typedEmailShowsPortrait() throws Exception {
        // A 7 by 5 PNG gives the portrait a width to recognise once it has loaded.
        File png = File.createTempFile("portrait", ".png");
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", png);
        AccountService.getInstance().signUp(EMAIL, PW, new AccountCallback());
        User u = new User();
        u.setPortraitUrl("file://" + png.getAbsolutePath());
        // Updates the signed-up account, current right after signUp, so its portrait points at the
        // local file.
        u.update(BmobUser.getCurrentUser().getObjectId(), new UpdateListener() {
            @Override
            public void done(BmobException e) {
                assertNull(e);
            }
        });
        BmobUser.logOut();
        LoginActivity a = login();
        ImageView portrait = v(a, R.id.login_portrait);
        type(a, R.id.login_email, EMAIL);
        // The portrait view is tagged with the typed address at once, before the picture arrives.
        assertEquals(EMAIL, portrait.getTag());
        // The image loads asynchronously; a bitmap 7 pixels wide shows that the portrait from the
        // file was used.
        TestSupport.waitFor(() -> portrait.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) portrait.getDrawable()).getBitmap().getWidth() == 7);
    }

    @Test // rule: SecretUtils round trip for "" and non-ASCII text
    public void secretRoundTrip() {
        // Covers the empty string and text mixing accents, Chinese characters and the euro sign;
        // encrypt must change each one and decrypt must restore it exactly.
        for (String s : new String[]{"", "pässwörd 密码 €"}) {
            assertNotEquals(s, SecretUtils.encrypt(s));
            assertEquals(s, SecretUtils.decrypt(SecretUtils.encrypt(s)));
        }
    }
}
