/*
 * Shows a fixed website inside a WebView with zoom and a wide-viewport layout, and keeps link
 * navigation inside that view. A menu item opens the same address in an external browser. The back
 * key first walks back through the WebView's history and leaves the activity only when no history
 * is left. No presenter is used.
 */
package com.fennetix.anfualbum.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.fennetix.anfualbum.R;
import com.fennetix.anfualbum.base.BasePresenter;
import com.fennetix.anfualbum.base.MVPBaseActivity;

public class OfficialWebActivity extends MVPBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.official_webview)
    WebView mWebView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_official_web;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void initData() {

        setSupportActionBar(mToolbar);

        // 设置webview控件，加载爱服官网
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript is turned on for the loaded pages. Wide viewport plus overview mode makes
        // pages open zoomed out to fit the screen width.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // Loading each requested URL in the same view and returning true keeps link clicks inside
        // this WebView instead of handing them to another app.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.loadUrl("http://official-site.example");
    }

    @Override
    protected BasePresenter createPresenter() {
        // Returning null means this screen has no presenter.
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back steps through the WebView's pages until canGoBack is false; only then does the key
        // reach the default handling, which closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.official_web, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result;
        switch (item.getItemId()) {
            case R.id.menu_official_openbrowser:
                // An ACTION_VIEW intent with the same address lets the system choose a browser, so
                // the page opens outside this app.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri contentUrl = Uri.parse("http://official-site.example");
                intent.setData(contentUrl);
                startActivity(intent);
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
}
