/*
 * Displays one web page, either a local asset or an online URL, chosen by the intent that starts
 * it. The static helpers put the URL, a title, an alias for getPageTitle and a JavaScript flag
 * into extras. The title is given either as a string or as a resource id. onCreate reads these
 * extras back, resolves the title and configures the WebView before loading the URL.
 */
package com.fenvinia.receditor.screen.recorder.main.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fenvinia.receditor.screenrecorder.R;
import com.fenvinia.receditor.screenrecorder.base.activity.ActivityContext;

/**
 * 采用webview来展示用户协议和隐私权政策
 */

public class DuWebViewActivity extends ActivityContext{
    /**
     * Replaced in onCreate by the "activity_alias" extra, so it becomes null when the starter
     * supplied none.
     */
    private String pageAlias = "用户协议页";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.durec_webview_activity);
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        // A missing or empty URL finishes the activity at once, and the return stops setup on the
        // finishing activity.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        String title = intent.getStringExtra("title_string");
        // A non-empty "title_string" wins. Otherwise the "title" resource id is used, falling back
        // to app_name when that extra is absent.
        setTitleText(TextUtils.isEmpty(title)? getString(intent.getIntExtra("title", com.fenvinia.receditor.screenrecorder.R.string.app_name)): title);
        pageAlias = intent.getStringExtra("activity_alias");
        boolean useJS = intent.getBooleanExtra("enable_js", false);
        WebView webview = (WebView) findViewById(R.id.webview);
        WebSettings settings = webview.getSettings();
        // Form data and passwords are not saved and zoom is off. JavaScript follows the
        // "enable_js" extra, which defaults to false.
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        settings.setSupportZoom(false);
        settings.setJavaScriptEnabled(useJS);
        webview.loadUrl(url);
        // A plain WebViewClient keeps link taps inside this WebView rather than handing them to
        // another app.
        webview.setWebViewClient(new WebViewClient());
    }

    @Override
    public String getPageTitle() {
        return pageAlias;
    }

    private void setTitleText(String text) {
        TextView titleView = (TextView) findViewById(R.id.durec_title);
        titleView.setText(text);
        findViewById(R.id.durec_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DuWebViewActivity.this.finish();
            }
        });
    }

    /**
     * 以一个字符串作为title，打开一个WebView Activity。
     *
     * @param context  context
     * @param url      可以是在线HTML链接，也可以是file:///
     * @param title    标题
     * @param pageAlias 页面的别名，用于统计打点
     * @param useJS    是否启用JS支持
     */
    public static void startWebViewWithTitleString(Context context, String url, String title, String pageAlias, boolean useJS) {
        Intent intent = new Intent(context, DuWebViewActivity.class);
        intent.putExtra("url", url);
        // Sets "title_string", which onCreate prefers over any resource id.
        intent.putExtra("title_string", title);
        intent.putExtra("activity_alias", pageAlias);
        intent.putExtra("enable_js", useJS);
        context.startActivity(intent);
    }

    /**
     * 以一个资源id作为title打开一个WebView Activity
     *
     * @param context  context
     * @param url      可以是在线HTML链接，也可以是file:///
     * @param titleId  资源id
     * @param alias    页面别名，用于统计
     * @param useJS    是否启用JS支持
     */
    public static void startWebViewWithTitleRes(Context context, String url, int titleId, String alias, boolean useJS) {
        Intent intent = new Intent(context, DuWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", titleId);
        intent.putExtra("activity_alias", alias);
        intent.putExtra("enable_js", useJS);
        context.startActivity(intent);
    }

    public static void openUserAgreement(Context context) {
        DuWebViewActivity.startWebViewWithDefaultJs(context,
                "file:///android_asset/help.html",
                R.string.durec_about_protocol,
                "用户协议页");
    }


    public static void openPrivacyPolicy(Context context) {
        DuWebViewActivity.startWebViewWithDefaultJs(context,
                "file:///android_asset/privacy-policy.html",
                R.string.durec_privacy_policy,
                "隐私权政策页");
    }

    /**
     * 以一个资源id作为title打开一个WebView Activity，默认不使用JS。
     *
     * @param context context
     * @param url     可以是在线HTML链接，也可以是file:///
     * @param titleId 资源id
     * @param alias   页面别名，用于统计
     */
    public static void startWebViewWithDefaultJs(Context context, String url, int titleId, String alias) {
        // Always passes false for useJS.
        DuWebViewActivity.startWebViewWithTitleRes(context, url, titleId, alias, false);
    }
}
