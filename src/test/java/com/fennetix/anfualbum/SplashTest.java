/*
 * Robolectric tests for the splash activity opened by the launcher intent: its logo animation, a
 * Skip button that counts down, and the choice of next screen. Each test seeds an account and
 * AppVersion rows, then builds the activity with splash, which first sets the "login" preference
 * and grants storage permissions. The next screen is MainActivity only when a user is logged in
 * and that preference is true, otherwise LoginActivity. A saved newer version shows an update
 * dialog that holds the countdown back until "later" is pressed; for a mandatory version, exit
 * finishes the splash without opening anything.
 */
package com.fennetix.anfualbum;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;

import com.fennetix.anfualbum.activity.ADActivity;
import com.fennetix.anfualbum.activity.LoginActivity;
import com.fennetix.anfualbum.activity.MainActivity;
import com.fennetix.anfualbum.bean.AppVersion;
import com.fennetix.anfualbum.net.account.AccountCallback;
import com.fennetix.anfualbum.net.account.AccountService;
import com.fennetix.anfualbum.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.SaveListener;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * The test application; preferences, permissions, the launch intent and strings all go through
     * it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured by splash right after create, since the animation ends before the rest of the
     * lifecycle returns.
     */
    private Animation logoAnimation;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    /**
     * Runs the lifecycle in steps instead of setup() so the logo animation can be read after
     * create; the returned activity is resumed and visible.
     */
    private ADActivity splash(boolean loginPref) {
        PreferenceUtils.setBoolean(app, "user_preference", "login", loginPref);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<ADActivity> c = Robolectric.buildActivity(ADActivity.class, launch).create();
        logoAnimation = c.get().findViewById(R.id.ad_logo).getAnimation(); // ends before setup() returns
        return c.start().postCreate(null).resume().visible().get();
    }

    private void signUp() {
        // The tests rely on this leaving the new user logged in, which is why the skip test logs
        // out explicitly.
        AccountService.getInstance().signUp("ann@example.com", "secret", new AccountCallback());
    }

    /**
     * Saves an AppVersion row named "v" plus the code with the given mustUpdate flag; the empty
     * listener ignores the outcome. Code 1 is treated as the same version and shows no dialog,
     * code 2 as newer.
     */
    private void saveVersion(int code, boolean must) {
        AppVersion v = new AppVersion();
        v.setVersionCode(code);
        v.setVersionName("v" + code);
        v.setDownloadUrl("http://127.0.0.1/app.apk");
        v.setMustUpdate(must);
        v.save(new SaveListener<String>() {
            @Override
            public void done(String id, cn.bmob.v3.exception.BmobException e) {
            }
        });
    }

    private String skip(int n) {
        // The Skip label with its number, as the button shows it during the countdown.
        return app.getString(R.string.skip_with_number, n);
    }

    private static String next(ADActivity a) {
        // Takes the next started activity off the queue, so a later call sees only later starts;
        // null when nothing was started.
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test // logo animates, no newer version (same code) -> 3-2-1 on Skip -> remembered login opens MainActivity
    public void countsDownToMainWhenLoginRemembered() throws Exception {
        saveVersion(1, false);
        signUp();
        ADActivity a = splash(true);
        assertTrue(logoAnimation instanceof ScaleAnimation);
        assertEquals(1000, logoAnimation.getDuration());
        Button skip = a.findViewById(R.id.ad_skip);
        assertEquals(View.VISIBLE, skip.getVisibility());
        List<String> seen = new ArrayList<>();
        String next = null;
        // Polls at most 100 times, 100 ms apart, about ten seconds: each pass runs the main
        // looper, records the label if it is new and stops once a next screen has started.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            if (!seen.contains(skip.getText().toString())) seen.add(skip.getText().toString());
            next = next(a);
        }
        // Labels shown before the countdown may come ahead of skip(3), so the three in a row are
        // checked from its index; subList throws if fewer than three follow.
        int at = seen.indexOf(skip(3));
        assertTrue(seen.toString(), at >= 0);
        assertEquals(Arrays.asList(skip(3), skip(2), skip(1)), seen.subList(at, at + 3));
        assertEquals(MainActivity.class.getName(), next);
        assertTrue(a.isFinishing());
    }

    @Test // rule + Skip: main only when logged in AND "login" pref true, else login; Skip jumps at once, once
    public void skipOpensLoginUnlessBothLoginStatesHold() {
        signUp();
        ADActivity a = splash(false);
        a.findViewById(R.id.ad_skip).performClick();
        // With the login preference false, even a logged-in user goes to login.
        assertEquals(LoginActivity.class.getName(), next(a));
        assertTrue(a.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        // Skip starts its screen only once: after the looper runs, nothing else has been started.
        assertNull(next(a));
        BmobUser.logOut();
        // Preference true with no user logged in also leads to login.
        a = splash(true);
        a.findViewById(R.id.ad_skip).performClick();
        assertEquals(LoginActivity.class.getName(), next(a));
    }

    @Test // rule VersionManager.checkUpdate: newer row -> dialog, no countdown; later -> countdown; mustUpdate exit -> finishAll
    public void newerVersionAsksBeforeCountdown() throws Exception {
        saveVersion(2, false);
        ADActivity a = splash(false);
        Button skip = a.findViewById(R.id.ad_skip);
        // The dialog is already up after setup, with Skip INVISIBLE until the user answers it.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(View.INVISIBLE, skip.getVisibility());
        Button later = d.getButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(app.getString(R.string.later), later.getText().toString());
        later.performClick();
        // "Later" starts the countdown, which shows Skip at 3.
        TestSupport.waitFor(() -> skip.getVisibility() == View.VISIBLE && skip(3).equals(skip.getText().toString()));
        skip.performClick();
        assertEquals(LoginActivity.class.getName(), next(a));

        // Reset so the second case starts from clean state with only a mandatory version row.
        TestSupport.reset();
        saveVersion(2, true);
        a = splash(false);
        // For a mandatory update the negative button reads exit_app instead of later.
        Button exit = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(app.getString(R.string.exit_app), exit.getText().toString());
        exit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
        assertNull(next(a));
    }
}
