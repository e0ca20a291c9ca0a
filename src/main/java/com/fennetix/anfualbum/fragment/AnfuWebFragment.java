/*
 * Shows a mobile shop site inside a WebView with pull-to-refresh, and reports each page the
 * WebView starts loading to a StorePresenter. initData sets up the refresh layout, enables
 * hardware acceleration on the activity window, configures JavaScript and zoom, and then loads the
 * start URL. canGoBack and goBack expose the WebView's history to callers.
 */
package com.fennetix.anfualbum.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.fennetix.anfualbum.R;
import com.fennetix.anfualbum.presenter.StorePresenter;
import com.fennetix.anfualbum.base.BasePresenter;
import com.fennetix.anfualbum.base.MVPBaseFragment;
import com.fennetix.anfualbum.view.BaseListView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class AnfuWebFragment extends MVPBaseFragment implements BaseListView {

    @BindView(R.id.anfuweb_refresh)
    RefreshLayout mRefresh;
    @BindView(R.id.anfuweb_webview)
    WebView mWebView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_anfuweb;
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Kept separate from createPresenter so that onPageStarted can cast getPresenter() back to
     * StorePresenter.
     */
    protected StorePresenter newPresenter() {
        return new StorePresenter(getActivity());
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initData() {
        mRefresh.setEnableLoadMore(false);
        mRefresh.setEnableAutoLoadMore(false);
        mRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads the fixed start page rather than the current one. It
                // ends the spinner at once, so the spinner does not wait for the page to finish
                // loading.
                mWebView.loadUrl("http://m.shop.example");
                mRefresh.finishRefresh();
            }
        });

        // The flag is set on the whole host activity's window, not just this fragment's view, so
        // it affects every view in that activity.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Returning true after loading the URL into the same view keeps link navigation inside
        // this WebView instead of handing it to another app.
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            // Runs for every page start, including reloads and in-page navigations, and hands the
            // URL to the presenter.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                ((StorePresenter) getPresenter()).confirmSwitchStore(url);
            }
        });
        mWebView.loadUrl("http://m.shop.example");
    }

    /**
     * Together with goBack, this lets a caller send back presses into the page history before
     * leaving the screen.
     */
    public boolean canGoBack() {
        return mWebView.canGoBack();
    }

    public void goBack() {
        mWebView.goBack();
    }
}
