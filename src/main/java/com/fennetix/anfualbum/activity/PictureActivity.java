/*
 * A full-screen, swipeable viewer for a list of pictures. Each picture source from the launching
 * intent gets its own PictureFragment, a ViewPager pages through them, and the pager opens at the
 * requested position. No presenter is used.
 */
package com.fennetix.anfualbum.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;

import butterknife.BindView;

import com.fennetix.anfualbum.R;
import com.fennetix.anfualbum.adapter.PicturePagerAdapter;
import com.fennetix.anfualbum.base.BasePresenter;
import com.fennetix.anfualbum.base.MVPBaseActivity;
import com.fennetix.anfualbum.fragment.PictureFragment;

import java.util.ArrayList;
import java.util.List;

public class PictureActivity extends MVPBaseActivity {

    @BindView(R.id.picture_viewpager)
    ViewPager mViewPager;

    /**
     * Sets the window to full screen, hiding the status bar while pictures are shown.
     */
    @Override
    protected void beforeSetContentView() {
        // 去掉信息栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_picture;
    }

    @Override
    protected void initData() {

        Intent intent = getIntent();
        // The intent must carry this list; without it, the size call below throws. A missing
        // position defaults to 0, the first picture.
        ArrayList<String> pictureSrcList = intent.getStringArrayListExtra("pictureSrcList");
        int position = intent.getIntExtra("position", 0);

        List<Fragment> fragments = new ArrayList<>();
        // Builds one fragment per source in list order, so pager page i shows source i. Each
        // fragment receives its source under the "pictureSrc" argument key.
        int picSize = pictureSrcList.size();
        for (int i = 0; i < picSize; i++) {
            Fragment pictureFragment = new PictureFragment();

            Bundle bundle = new Bundle();//该类用于保存信息
            bundle.putString("pictureSrc", pictureSrcList.get(i));
            pictureFragment.setArguments(bundle);//设置参数

            fragments.add(pictureFragment);
        }

        PicturePagerAdapter pagerAdapter = new PicturePagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(pagerAdapter);
        // Opens on the picture the caller chose instead of the first one.
        mViewPager.setCurrentItem(position);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
