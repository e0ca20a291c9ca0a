/*
 * Robolectric tests for the account service and the main screen, each starting from
 * TestSupport.reset. They check that a user cannot collect the same store twice, and that
 * collections can be queried and removed. They check that recommended stores come back sorted by
 * idSort. They check that cancelling a collections query midway stops its later callbacks without
 * muting a later screen's query, and they check the Back-press hint on the main screen.
 */
package com.fennetix.anfualbum;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.fennetix.anfualbum.activity.MainActivity;
import com.fennetix.anfualbum.activity.PictureActivity;
import com.fennetix.anfualbum.activity.UserActivity;
import com.fennetix.anfualbum.bean.Collection;
import com.fennetix.anfualbum.bean.Find;
import com.fennetix.anfualbum.net.account.AccountCallback;
import com.fennetix.anfualbum.net.account.AccountService;
import com.fennetix.anfualbum.stub.PhotoSiteServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private final AccountService s = AccountService.getInstance();
    private final List<String> events = new ArrayList<>();
    /**
     * Records each callback as a string in events, with "ok" plus the store id for a success, so
     * one assertion checks both the order and the outcome. The assertions right after each call
     * rely on the callbacks running before the call returns.
     */
    private final AccountCallback record = new AccountCallback() {
        public void onCollectionSuccess(Collection c) {
            events.add("ok " + c.getStoreId());
        }

        public void onBooleanResult(boolean b) {
            events.add("" + b);
        }

        public void onError(Exception e) {
            events.add("error");
        }
    };

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    /** Rule: addCollection refuses a duplicate per user; isCollected; removeCollection. */
    @Test
    public void collectionRules() {
        s.addCollection("u", "s1", record);
        s.addCollection("u", "s1", record);
        s.addCollection("v", "s1", record);
        // The second add for u is the duplicate and fails, while v may still collect the same
        // store.
        assertEquals(List.of("ok s1", "error", "ok s1"), events);
        assertEquals(List.of("s1"), UserTest.storeIds("u"));
        events.clear();
        s.isCollected("u", "s1", record);
        s.isCollected("u", "s2", record);
        s.removeCollection("u", "s1", record);
        s.isCollected("u", "s1", record);
        s.isCollected("v", "s1", record);
        // u has s1 (true) but not s2 (false). The removal reports the removed s1, after which u no
        // longer has it (false) while v still does (true).
        assertEquals(List.of("true", "false", "ok s1", "false", "true"), events);
    }

    /** Rule: queryFind lists the recommended stores by idSort. */
    @Test
    public void findOrder() {
        // The rows are saved in the order 3, 1, 2, so the query must sort by idSort rather than
        // return them in insertion order.
        for (int i : new int[]{3, 1, 2}) {
            Find f = new Find();
            f.setStoreId("s" + i);
            f.setIdSort(i);
            f.save(new SaveListener<String>() {
                public void done(String id, BmobException e) {
                }
            });
        }
        s.queryFind(new AccountCallback() {
            public void onFindListSuccess(List<Find> list) {
                list.forEach(f -> events.add(f.getStoreId()));
            }
        });
        assertEquals(List.of("s1", "s2", "s3"), events);
    }

    /** Rule: pending flags: a cancel drops the rest of a call; a closed screen's cancel does not silence the next query. */
    @Test
    public void pendingFlags() throws Exception {
        s.addCollection("u", "s1", record);
        s.addCollection("u", "s2", record);
        events.clear();
        s.queryCollections("u", new AccountCallback() {
            public void onCollectionSuccess(Collection c) {
                events.add(c.getStoreId());
                // Cancelling inside the first callback must stop the second store and the final
                // onSuccess, which is why only s1 is recorded.
                s.cancelQueryCollections();
            }

            public void onSuccess() {
                events.add("end");
            }
        });
        assertEquals(List.of("s1"), events);
        UserTest.logIn();
        s.updatePortrait(UserTest.EMAIL, UserTest.png(2).getPath(), new AccountCallback());
        // Building and destroying a UserActivity at once is the closed screen. The fresh
        // UserActivity started next must still get the uploaded portrait.
        Robolectric.buildActivity(UserActivity.class).setup().destroy();
        UserActivity a = UserTest.start(UserActivity.class);
        a.findViewById(R.id.user_portrait).performClick();
        String url = s.getCurrentUser().getPortraitUrl();
        assertNotNull(url);
        // Tapping the portrait opens the picture viewer with the uploaded portrait's URL as its
        // only picture.
        assertEquals(List.of(url), UserTest.next(a, PictureActivity.class).getStringArrayListExtra("pictureSrcList"));
    }

    /** Rule (Back): the first Back shows a toast; a second one after the 2 s window does again, no exit. */
    @Test
    public void backTwiceWindow() throws Exception {
        PhotoSiteServer site = TestSupport.startSite("examplestore");
        try {
            MainActivity a = DrawerTest.startMain(false);
            String hint = a.getString(R.string.presse_back_again_exit);
            a.onBackPressed();
            assertEquals(hint, ShadowToast.getTextOfLatestToast());
            assertFalse(a.isFinishing());
            // Reflection exposes the private timestamp, so the test can age it instead of waiting
            // out the window.
            Field last = MainActivity.class.getDeclaredField("lastBackPressTime");
            last.setAccessible(true);
            long first = last.getLong(a);
            // Moving the first press 3000 ms into the past puts the second press outside the
            // 2-second window, so it counts as a fresh first press.
            last.setLong(a, first - 3000);
            ShadowToast.reset();
            a.onBackPressed();
            assertEquals(hint, ShadowToast.getTextOfLatestToast());
            assertFalse(a.isFinishing());
            // The second press restarted the window, so the stored time is at least the original
            // one rather than the aged value.
            assertTrue(last.getLong(a) >= first);
        } finally {
            site.stop();
        }
    }
}
