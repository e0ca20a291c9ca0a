package com.fennetix.anfualbum.activity;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.fennetix.anfualbum.R;
import com.fennetix.anfualbum.base.MVPBaseActivity;
import com.fennetix.anfualbum.presenter.SplashPresenter;
import com.fennetix.anfualbum.view.PhotoView;

/**
 * Screen backed by SplashPresenter. The presenter drives it through the PhotoView callbacks below.
 */
public class ADActivity extends MVPBaseActivity implements View.OnClickListener, PhotoView {

    @BindView(R.id.ad_logo)
    ImageView mLogo;

    @BindView(R.id.ad_progress)
    ProgressBar mProgress;

    @BindView(R.id.ad_skip)
    Button mSkip;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ad;
    }

    @Override
    protected void initData() {

        // Skip starts invisible (layout), yet keeps its layout space, until showSkip reveals it;
        // not hidden here, since the update check may already have started the countdown.
        mSkip.setOnClickListener(this);
    }

    @Override
    protected SplashPresenter createPresenter() {
        return new SplashPresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ad_skip:
                ((SplashPresenter) getPresenter()).jumpToNext();
                break;
        }
    }

    @Override
    public void animateLogo() {
        // Grows the logo from zero to full size around its centre.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1.0f, 0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // The duration is 1000 ms.
        scaleAnimation.setDuration(1000);
        mLogo.startAnimation(scaleAnimation);
    }

    @Override
    public void showSkip() {
        mSkip.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        // Only the progress bar is hidden; the skip button is not changed.
        mProgress.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showCountdown(int count) {
        // The count is substituted into the skip_with_number format string.
        mSkip.setText(String.format(getResources().getString(R.string.skip_with_number), count));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {

            // A result for request code 1002 makes the presenter request permissions again. Any
            // other code is ignored.
            case 1002:
                ((SplashPresenter) getPresenter()).requestPermissions();
                break;

            default:
                break;
        }
    }

}
