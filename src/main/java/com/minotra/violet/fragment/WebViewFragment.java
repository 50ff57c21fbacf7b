/*
 * Loads the url argument into a WebView prepared by WebViewInitializer and shows the title
 * argument in the top bar. Whether the share button shows is kept in isHasShare. setisHasShare may
 * be called before or after the view exists, and onBindView applies the stored value. Back presses
 * step through the page history before leaving the fragment.
 */
package com.minotra.violet.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.minotra.violet.R;
import com.minotra.violet.base.RainBowDelagate;
import com.minotra.violet.web.WebViewInitializer;

/**
 * A web page under a top bar with its title; setisHasShare(true) shows a share button (tv_share)
 * that shares the url.
 */
public class WebViewFragment extends RainBowDelagate {
    private WebView webView;
    private View tvShare;
    /**
     * Defaults to false, so the share button stays hidden unless setisHasShare(true) is called.
     */
    private boolean isHasShare;

    public static WebViewFragment newInstance(String id, String url, String title, int type) {
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("url", url);
        args.putString("title", title);
        args.putInt("type", type);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_web_view;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        // Declared final so the share listener sends exactly the url that was loaded.
        final String url = getArguments().getString("url");
        setTopbar(rootView, getArguments().getString("title"));
        tvShare = rootView.findViewById(R.id.tv_share);
        tvShare.setVisibility(isHasShare ? View.VISIBLE : View.GONE);
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, url);
                startActivity(Intent.createChooser(intent, "分享到"));
            }
        });
        webView = new WebViewInitializer().initWebView(rootView.findViewById(R.id.wb_content));
        webView.loadUrl(url);
    }

    public void setisHasShare(boolean isHasShare) {
        this.isHasShare = isHasShare;
        // Before onBindView, tvShare is null; the value is kept in the field and applied when the
        // view is bound.
        if (tvShare != null) {
            tvShare.setVisibility(isHasShare ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returning true consumes the back press while the page has history; otherwise the
        // fragment's normal back handling runs.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onBackPressedSupport();
    }
}
