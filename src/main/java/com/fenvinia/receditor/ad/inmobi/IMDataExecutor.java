package com.fenvinia.receditor.ad.inmobi;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenvinia.receditor.ad.base.LogHelper;
import com.fenvinia.receditor.ad.internal.utils.AdConfigUtils;

/**
 * 每个 {@link IMData} 对应一个此类实例，用于执行此条广告数据需要请求和执行的 URL
 */
public class IMDataExecutor implements Runnable {

    public IMWebContainer webContainer;
    public IMData data;
    public IMData.IMOperationType operation;
    private ExecutorListener owner;
    private Context context;
    /**
     * WebView work is posted to the main looper because run() may be called off the main thread,
     * and a WebView must be driven from its UI thread; message 100 loads the stored html.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 100:
                    setupWebView();
                    LogHelper.d("InMobiDataExecutor", "loading js:" + html);
                    if (webContainer != null) {
                        webContainer.webView.loadData(html, "text/html", "UTF-8");
                    }
                    break;
            }
        }
    };
    private volatile boolean running = false;
    private String html;

    public IMDataExecutor(Context context, IMWebContainer webView, IMData data, IMData.IMOperationType operation, ExecutorListener listener) {
        this.context = context;
        this.webContainer = webView;
        this.data = data;
        this.operation = operation;
        if (webView != null) {
            webView.inUse = false;
        }
        owner = listener;
    }

    /**
     * With the SDK disabled, the executor and its container are released without loading anything.
     * The html field is read later by the handler.
     */
    private void loadHtml(String html) {
        if (!AdConfigUtils.isSdkEnabled(context)) {
            running = false;
            if (webContainer != null) {
                webContainer.inUse = false;
            }
            return;
        }
        running = true;
        this.html = html;
        handler.sendEmptyMessage(100);
    }

    private void loadPendingHtml() {
        loadHtml(data.getHtml(operation));
    }

    private void loadClickHtml() {
        loadHtml(data.getClickHtml());
    }

    @Override
    public void run() {
        LogHelper.d("InMobiDataExecutor", " started");
        // A repeated call returns while running is set. Only the page callbacks, a missing
        // container or a disabled SDK clear it.
        if (running) {
            return;
        }
        running = true;

        // An unsent impression loads the impression html. An unsent click loads the click html
        // when no impression was sent, or the click operation's html once one was. Every other
        // case loads nothing.
        boolean finished = true;
        if (operation != IMData.IMOperationType.Impression || data.impressionSent) {
            if (operation == IMData.IMOperationType.Click && !data.clickSent) {
                if (!data.impressionSent) {
                    loadClickHtml();
                    finished = false;
                }
            } else {
                finished = false;
            }
        }
        if (finished) {
            loadPendingHtml();
        }
    }

    private void setupWebView() {
        if (webContainer == null) {
            running = false;
            return;
        }
        webContainer.webView.setWebViewClient(new WebViewClient() {
            // Only a finished page notifies the owner; the error callback below just releases the
            // container.
            public void onPageFinished(WebView view, String url) {
                running = false;
                if (webContainer != null) {
                    webContainer.inUse = false;
                }

                notifyOwner();

                LogHelper.d("InMobiDataExecutor", "page finished:" + data.adId);
                // pay is 1 for every operation other than an impression and is only logged.
                int pay = operation != IMData.IMOperationType.Impression ? 1 : 0;
                LogHelper.d("InMobiDataExecutor", "AdOperationType==" + pay);

                LogHelper.d("InMobiDataExecutor", " completed");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogHelper.d("InMobiDataExecutor", "page started:");
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                LogHelper.d("InMobiDataExecutor", "resource load:");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                LogHelper.d("InMobiDataExecutor", "received error:" + errorCode + "\tdesc:" + description + "\n" + failingUrl);
                running = false;
                if (webContainer != null) {
                    webContainer.inUse = false;
                }
            }
        });
    }

    private void notifyOwner() {
        if (owner != null) {
            owner.onExecuted(IMDataExecutor.this);
        }
    }

    public interface ExecutorListener {
        void onExecuted(IMDataExecutor executor);
    }
}
