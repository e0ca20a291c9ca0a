/*
 * Runs the drawer-based main screen: a toolbar, a navigation drawer whose header shows the
 * signed-in email and portrait, and a content area that shows one of four fragments at a time.
 * initData wires the drawer, builds the fragments and selects the store fragment, then calls
 * refreshViews and registers a broadcast receiver that onDestroy unregisters. Actions from the
 * drawer, toolbar menu and header go to a MainPresenter, which can call back through the TitleView
 * methods refreshViews and showPortrait. currentFragment is the shared state that decides which
 * fragment gets reloads and back-key handling.
 */
package com.fennetix.anfualbum.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.fennetix.anfualbum.R;
import com.fennetix.anfualbum.base.AppManager;
import com.fennetix.anfualbum.base.MVPBaseActivity;
import com.fennetix.anfualbum.view.TitleView;
import com.fennetix.anfualbum.presenter.MainPresenter;
import com.fennetix.anfualbum.util.SharedState;
import com.fennetix.anfualbum.util.ToastUtils;
import com.fennetix.anfualbum.fragment.AnfuWebFragment;
import com.fennetix.anfualbum.fragment.FindFragment;
import com.fennetix.anfualbum.fragment.LocalFragment;
import com.fennetix.anfualbum.fragment.StoreFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MainActivity extends MVPBaseActivity implements
        NavigationView.OnNavigationItemSelectedListener, TitleView {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.main_drawerlayout)
    DrawerLayout mDrawer;
    @BindView(R.id.main_navview)
    NavigationView mNavigationView;

    private View navHeaderView;
    private ImageView headerImageView;
    private TextView headerEmailView;
    /**
     * Stays null until onCreateOptionsMenu runs. switchFragment checks it because it can be called
     * before the menu exists.
     */
    private MenuItem editMenuItem = null;
    private MenuItem storeMenuItem;
    /**
     * The four content fragments are created once in initFragments. Every switch reuses the same
     * instances in one container.
     */
    private StoreFragment storeFragment;
    private LocalFragment localFragment;
    private FindFragment findFragment;
    private AnfuWebFragment anfuWebFragment;
    private FragmentManager fragmentManager;
    private Fragment currentFragment = null;
    private long lastBackPressTime = 0;// 点击返回键的最后一次时间,用于实现双击返回退出
    private RefreshReceiver refreshReceiver;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {

        if (mNavigationView != null) {
            navHeaderView = mNavigationView.getHeaderView(0);
            headerImageView = navHeaderView.findViewById(R.id.main_nav_header_imageView);
            headerEmailView = navHeaderView.findViewById(R.id.main_nav_header_email);
            // The first navigation menu item is the store entry; refreshViews rewrites its title
            // with the current ID.
            storeMenuItem = mNavigationView.getMenu().getItem(0);
        }

        setSupportActionBar(mToolbar);
        // Ties the toolbar's navigation icon to the drawer. syncState aligns the icon with the
        // drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawer, mToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawer.setDrawerListener(toggle);
        toggle.syncState();

        mNavigationView.setNavigationItemSelectedListener(this);

        // A tap on the drawer header closes the drawer before handing over to the presenter, so
        // the drawer is not left open behind whatever the presenter shows.
        navHeaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawer.closeDrawer(GravityCompat.START);//关闭抽屉
                ((MainPresenter) getPresenter()).openUserOrLogin();
            }
        });

        // Must run before refreshViews, which reads currentFragment. switchFragment(1) inside it
        // makes the store fragment current, so refreshViews then loads its data.
        initFragments();

        refreshViews();

        // 注册更新广播
        IntentFilter filter = new IntentFilter();
        // Only broadcasts with exactly this action reach RefreshReceiver. It stays registered
        // until onDestroy.
        filter.addAction("com.fennetix.anfualbum.REFRESH_LISTVIEW");
        refreshReceiver = new RefreshReceiver();
        registerReceiver(refreshReceiver, filter);

        // 检查首次进入程序
        ((MainPresenter) getPresenter()).checkFirstLogin();
        // 显示引导，只显示一次
        ((MainPresenter) getPresenter()).showGuideOnce((ImageButton) mToolbar.getChildAt(1));
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the single registerReceiver call in initData, so the receiver does not
        // outlive the activity.
        unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    /**
     * 初始化界面
     */
    private void initFragments() {
        fragmentManager = getSupportFragmentManager();

        storeFragment = new StoreFragment();
        localFragment = new LocalFragment();
        findFragment = new FindFragment();
        anfuWebFragment = new AnfuWebFragment();

        switchFragment(1);
    }

    @Override
    public void onBackPressed() {
        // The first back press closes an open drawer; only with the drawer shut does the
        // double-press exit logic run.
        if (mDrawer.isDrawerOpen(GravityCompat.START)) {
            mDrawer.closeDrawer(GravityCompat.START);
        } else {
            // 双击返回键退出
            long currentTime = System.currentTimeMillis();
            // Exit needs two presses less than 2000 ms apart. For example, a press at 10000 ms
            // stores 10000 and shows a toast, and a press at 11500 ms (difference 1500) exits. A
            // press at 12500 ms instead (difference 2500) stores the new time and toasts again.
            // Because the field starts at 0, the very first press always toasts.
            if (currentTime - lastBackPressTime < 2000) {
                AppManager.finishAll();
                // Finishes every activity tracked by AppManager, then ends the process rather than
                // returning to an earlier screen.
                System.exit(0);
            } else {
                lastBackPressTime = currentTime;
                ToastUtils.showToast(this, getString(R.string.presse_back_again_exit));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // The first item of the inflated menu becomes the edit item whose visibility
        // switchFragment toggles. Here it is made visible whichever fragment is current.
        editMenuItem = menu.getItem(0);
        editMenuItem.setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        // Returns true for the two handled items so the framework stops dispatching. Every other
        // item goes to the default handling.
        switch (item.getItemId()) {
            case R.id.action_search:                                // 搜索
                ((MainPresenter) getPresenter()).openSearch();
                result = true;
                break;
            case R.id.action_edit:                                  // 设置
                ((MainPresenter) getPresenter()).setStore();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Items 1 to 4 switch the content fragment; the other items only forward to the presenter
        // and leave the current fragment in place. Every item closes the drawer, and returning
        // true marks the chosen item as selected.
        switch (item.getItemId()) {
            case R.id.nav_store:
                switchFragment(1);
                break;
            case R.id.nav_local:
                switchFragment(2);
                break;
            case R.id.nav_find:
                switchFragment(3);
                break;
            case R.id.nav_anfuweb:
                switchFragment(4);
                break;
            case R.id.nav_clear_cache:
                ((MainPresenter) getPresenter()).clearCache();
                break;
            case R.id.nav_update:
                ((MainPresenter) getPresenter()).checkUpdate();
                break;
            case R.id.nav_settings:
                ((MainPresenter) getPresenter()).openUser();
                break;
            case R.id.nav_delete_pic:
                ((MainPresenter) getPresenter()).deleteLocalPictures();
                break;
        }
        mDrawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 1 and 5 both refresh the header and reopen the store fragment.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 5:
                case 1:
                    refreshViews();
                    switchFragment(1);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the web fragment is shown, back first steps through its page history. Only when it
        // cannot go back does the key fall through to the default handling, which reaches
        // onBackPressed.
        if (currentFragment == anfuWebFragment) {
            if (keyCode == KeyEvent.KEYCODE_BACK && anfuWebFragment.canGoBack()) {
                anfuWebFragment.goBack();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 更新界面数据
     */
    @Override
    public void refreshViews() {

        // 显示邮箱
        headerEmailView.setText(SharedState.currentEmail);
        // 显示爱服相册ID
        storeMenuItem.setTitle(getString(R.string.store_scanner) + " (ID:" + SharedState.currentStoreId + ")");

        // 头像显示
        if (headerImageView.getTag() == null) {
            // 初始化头像
            ((MainPresenter) getPresenter()).loadPortrait();
        } else if (!headerImageView.getTag().equals(SharedState.currentEmail)) {
            // 邮箱变化,重新加载头像
            ((MainPresenter) getPresenter()).loadPortrait();
        }

        // Reloads the store list only when it is the visible fragment; other fragments are left as
        // they are.
        if (currentFragment == storeFragment) {
            storeFragment.loadData();
        }
    }

    /**
     * 异步加载头像
     */
    @Override
    public void showPortrait(String portraitAddress) {
        // A null or empty address shows the bundled placeholder instead of starting a load.
        if (TextUtils.isEmpty(portraitAddress)) {
            headerImageView.setImageResource(R.drawable.ic_portrait);
        } else {
            // ImageLoader fetches and sets the image asynchronously, so the view may show its
            // previous image briefly.
            ImageLoader.getInstance().displayImage(portraitAddress, headerImageView);
            // The tag records which account the portrait belongs to, and refreshViews reloads
            // only when it is unset or differs. An empty address sets no tag, so the next
            // refreshViews tries loading again.
            headerImageView.setTag(SharedState.currentEmail);
        }
    }

    /**
     * 切换界面
     */
    public void switchFragment(int index) {

        // Index 1 selects the store and is the only case that shows the edit menu item; 2, 3 and 4
        // hide it. Any other value changes no selection, and the transaction below then replaces
        // the container with whichever fragment was already current.
        switch (index) {
            case 1:
                if (editMenuItem != null) {
                    editMenuItem.setVisible(true);
                }
                mNavigationView.setCheckedItem(R.id.nav_store);
                currentFragment = storeFragment;
                break;
            case 2:
                if (editMenuItem != null) {
                    editMenuItem.setVisible(false);
                }
                mNavigationView.setCheckedItem(R.id.nav_local);
                currentFragment = localFragment;
                break;
            case 3:
                if (editMenuItem != null) {
                    editMenuItem.setVisible(false);
                }
                mNavigationView.setCheckedItem(R.id.nav_find);
                currentFragment = findFragment;
                break;
            case 4:
                if (editMenuItem != null) {
                    editMenuItem.setVisible(false);
                }
                mNavigationView.setCheckedItem(R.id.nav_anfuweb);
                currentFragment = anfuWebFragment;
                break;
        }
        // replace removes whatever fragment the container held before adding the chosen one, so
        // only one of the four is attached at a time.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.main_framlayout, currentFragment);
        // Allowing state loss lets a switch happen even after the activity's state has been saved,
        // for example from onActivityResult. The cost is that the switch may not survive a state
        // restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Reports the outcome of a background update broadcast. On success it also refreshes the store
     * list, but only if that fragment is showing.
     */
    class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra defaults to 2, so only an explicit state of 1 counts as success; any
            // other value shows the failure toast.
            int result = intent.getIntExtra("state", 2);
            if (result == 1) {
                if (currentFragment == storeFragment) {
                    storeFragment.loadData();
                }
                ToastUtils.showToast(MainActivity.this, getString(R.string.update_service_succeed));
            } else {
                ToastUtils.showToast(MainActivity.this, getString(R.string.update_service_failed));
            }
        }
    }

}
