/*
 * Shows a web page in a WebView, with a title bar. Launch puts "webUrl" and "title" into the
 * intent. initView reads them back, sets the title, configures the WebView through
 * WebViewInitializer, keeps link navigation inside the WebView, and loads the page. The back area
 * finishes the activity.
 */
package com.minotra.violet.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minotra.violet.R;
import com.minotra.violet.web.WebViewInitializer;

public class WebFiveActivity extends Activity {

    private LinearLayout lt_back;
    private TextView tv_topbar_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initView();
    }

    public static void Launch(Context context, String webUrl, String title) {
        Intent intent = new Intent(context, WebFiveActivity.class);
        intent.putExtra("webUrl", webUrl);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    public void initView() {
        lt_back = findViewById(R.id.lt_back);
        tv_topbar_title = findViewById(R.id.tv_topbar_title);
        // getExtras() returns null when the intent carries no extras, so this screen expects to be
        // started through Launch.
        String webUrl = getIntent().getExtras().getString("webUrl");
        String title = getIntent().getExtras().getString("title");
        tv_topbar_title.setText(title);
        WebView webView = findViewById(R.id.wb_content);
        // The WebView returned by initWebView is the one that gets the client and loads the URL.
        webView = new WebViewInitializer().initWebView(webView);
        webView.setWebViewClient(new WebViewClient() {
            //当加载的网页需要重定向的时候就会回调这个函数告知我们应用程序是否需要接管控制网页加载
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) { //重写此方法表明点击网页里面的链接还是在当前的webView里跳转，不跳到浏览器那边。
                // Loading the URL here and returning true keeps every link click and redirect
                // inside this WebView, instead of handing it to an external browser.
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(webUrl);

        lt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
