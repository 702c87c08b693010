/*
 * Hosts the FAQ web pages in a WebView that is created in code, and adds its own back navigation
 * on top. Every finished page that did not fail and is not the bundled error page is pushed onto a
 * URL stack. Back presses pop that stack instead of using the WebView's own history. A load error
 * switches to a bundled error page, whose script calls the "faq" JavaScript bridge to fetch labels
 * and retry the last failing URL. Page loads that carry an "index" query parameter are reported as
 * FAQ views.
 */
package com.fenvinia.receditor.screen.recorder.main.settings;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvinia.receditor.screenrecorder.application.MyApplication;
import com.fenvinia.receditor.screen.recorder.report.ReportHelper;
import com.fenvinia.receditor.screen.recorder.ui.ToastUtils;
import com.fenvinia.receditor.screen.recorder.utils.Logger;
import com.fenvinia.receditor.screen.recorder.utils.NetworkUtil;
import com.fenvinia.receditor.screen.recorder.utils.thread.TaskExecutor;
import com.fenvinia.receditor.screenrecorder.R;
import com.fenvinia.receditor.screenrecorder.base.activity.ActivityContext;

import java.util.Set;
import java.util.Stack;

/**
 * Activity of QA page.
 */

public class DUFAQActivity extends ActivityContext {
    private final static String TAG = "DuFAQActivity";
    private WebView webView;
    private LinearLayout webViewLayout;
    /** 问题默认的URL. */
    private String currentUrl;
    /** 加载失败的URL.*/
    private String failingUrl;
    /** 语言参数，服务器接口需要.*/
    private String languageQuery;
    /** 跳转问题列表的URL历史栈.*/
    private Stack<String> history;
    /**
     * Set by onReceivedError and cleared by onPageStarted. onPageFinished reads it to keep failed
     * pages out of the history stack.
     */
    private boolean loadFailed;
    private ProgressBar progressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.durec_faq_activity);
        initUrls();
        initTitleBar();
        history = new Stack<>();
        webViewLayout = findViewById(R.id.durec_faq_webview_layout);
        // The WebView is built with the application context and added to the layout in code, which
        // is why onDestroy removes and destroys it by hand.
        webView = new WebView(MyApplication.getAppContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        webView.setLayoutParams(layoutParams);
        progressBar = findViewById(R.id.durec_faq_pb);
        webViewLayout.addView(webView);
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // The start URL from initUrls carries the language query that the server needs.
        webView.loadUrl(currentUrl);
        // Exposed to page scripts as "faq". The error page uses it to read labels and to retry.
        webView.addJavascriptInterface(new FAQJsObject(), "faq");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Logger.log(TAG, "onPageStarted,load url:" + url);
                loadFailed = false;
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, final String url) {
                super.onPageFinished(view, url);
                Logger.log(TAG, "onPageFinished,load url:" + url);
                // currentUrl is updated for every finished page, including the error page. Both
                // getPreviousUrl and onReceivedError compare against it.
                currentUrl = url;
                if (!loadFailed && !TextUtils.equals(url, "file:///android_asset/faq/web_page_not_found.html")) {
                    Logger.log(TAG, "add to history,url:" + url);
                    history.push(url);
                    reportQuestionIndex(url);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.log(TAG, "load url:" + url);
                // Loading every link in this same WebView keeps all navigation passing through
                // onPageFinished, so each page lands in the history stack.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Logger.log(TAG, "error code:" + errorCode + ",description:" + description + ",failingUrl:" + failingUrl);
                // Trace: when a normal page fails, loadFailed is set, its URL is kept for retry,
                // and the error page loads. If a retry from the error page also fails, currentUrl
                // is still the error page, so the activity finishes instead of loading the error
                // page again.
                loadFailed = true;
                DUFAQActivity.this.failingUrl = failingUrl;
                if ("file:///android_asset/faq/web_page_not_found.html".equals(currentUrl)) {
                    // 已在异常页面时直接退出，避免循环加载异常页面
                    finish();
                } else {
                    // 无网络或者服务器异常，跳转到异常提示页面
                    view.loadUrl("file:///android_asset/faq/web_page_not_found.html");
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden, and onPageStarted makes it visible again for the next
                // load.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Logger.log(TAG, "onReceivedTitle, title:" + title);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                Logger.log(TAG, "alert，message:" + message);
                return super.onJsAlert(view, url, message, result);
            }
        });
    }

    private void initUrls() {
        // failingUrl starts as the start URL, so a retry before any error reloads the first page.
        languageQuery = "lang=" + getResources().getString(R.string.durec_current_language);
        currentUrl = "http://faq.example/h5/QA/Question?" + languageQuery;
        failingUrl = currentUrl;
    }

    private void initTitleBar() {
        ((TextView) findViewById(R.id.durec_title)).setText(R.string.durec_FAQ);
        findViewById(R.id.durec_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Offline, back always leaves the screen. Online, it loads the previous stack entry, or leaves
     * when the stack holds nothing older.
     */
    @Override
    public void onBackPressed() {
        Logger.log(TAG, "onBackPressed,currentURL :" + currentUrl);
        if (NetworkUtil.isNetworkConnected(this)) {
            String url = getPreviousUrl();
            if (url != null) {
                // 如果有上一页的URL，跳转到上一页，否则退出界面
                Logger.log(TAG, "go back, url:" + url);
                webView.loadUrl(url);
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Pops until it finds an entry that differs from currentUrl. Example: visiting pages A then B
     * gives stack [A, B] with current B. Back pops B, which matches current, so it recurses and
     * returns A. Loading A pushes A again, so the next back pops A, finds the stack empty and
     * returns null, which closes the activity.
     */
    private String getPreviousUrl() {
        if (!history.empty()) {
            String temp = history.pop();
            Logger.log(TAG, "history pop url:" + temp);
            if (TextUtils.equals(currentUrl, temp)) {
                return getPreviousUrl();
            }
            return temp;
        }
        Logger.log(TAG, "history is empty.");
        return null;
    }

    @Override
    protected void onDestroy() {
        Logger.log(TAG, "onDestroy");
        // Stops loading and detaches the WebView from its parent before destroying it, then clears
        // the field.
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
            webViewLayout.removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * Reports the question number as the zero-based "index" plus one, so index=0 is reported as
     * "1". A non-hierarchical URI makes getQueryParameterNames throw
     * UnsupportedOperationException, and a non-numeric index throws NumberFormatException; both
     * skip the report.
     */
    private void reportQuestionIndex(String url) {
        if (url == null) {
            return;
        }
        Uri uri = Uri.parse(url);
        try {
            Set<String> parameterNames = uri.getQueryParameterNames();
            Logger.log(TAG, "parameter names:" + parameterNames);
            if (parameterNames != null && parameterNames.contains("index")) {
                String index = uri.getQueryParameter("index");
                if (index != null) {
                    int num = Integer.valueOf(index);
                    Logger.log(TAG, "question index:" + num);
                    reportEvent("FAQ_details", String.valueOf(num+1));
                }
            }
        } catch (UnsupportedOperationException | NumberFormatException e) {
            // do nothing
        }
    }

    private void reportEvent(String key, String value) {
        ReportHelper.reportEvent("settings_details", key, value);
    }

    @Override
    public String getPageTitle() {
        return "用户帮助页面";
    }


    @Keep
    public class FAQJsObject {
        FAQJsObject() {
        }

        @JavascriptInterface
        public void reload() {
            Logger.log(TAG, "reload start");
            // Bridge calls arrive on a WebView background thread, so the reload work is handed to
            // TaskExecutor.post rather than touching the WebView here. Online, it reloads the last
            // failing URL; offline, it only shows a toast.
            TaskExecutor.post(new Runnable() {
                @Override
                public void run() {
                    reportEvent("FAQ_reload", null);
                    if (NetworkUtil.isNetworkConnected(DUFAQActivity.this)) {
                        webView.loadUrl(failingUrl);
                    } else {
                        ToastUtils.showToast(DUFAQActivity.this, R.string.durec_no_internet_connection);
                    }
                }
            });
        }

        @JavascriptInterface
        public String getNoNetText() {
            // Supplies the localized labels that the error page displays.
            Logger.log(TAG, "getNoNetText");
            return getResources().getString(R.string.durec_no_internet_connection);
        }

        @JavascriptInterface
        public String getReloadText() {
            Logger.log(TAG, "getReloadText");
            return getResources().getString(R.string.durec_reload);
        }
    }
}
