/*
 * Shows the terms-of-service or privacy-policy document in a WebView. onCreate reads the extras,
 * binds views by name, configures the WebView, loads the document and registers a connectivity
 * receiver, and any exception there closes the activity. A bundled tos.html or policy.html asset
 * is preferred; otherwise the doc-url extra must be Base64 and is decoded into the address to
 * load. A main-frame load error swaps the page for a retry message, and a retry or a regained
 * connection loads the document again. http and https links tapped in the page open outside the
 * viewer.
 */
package belvano.support;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ConsentSupportViewerActivity extends BaseSupportActivity {

    /**
     * Which document to show; it selects both the toolbar title and the asset file name.
     */
    private int action;
    private String docUrl;
    private float webViewFontScale;
    private boolean useZoom = false;

    private TextView tvTitle;
    private WebView webView;
    private LinearLayout loadingView;
    private LinearLayout layoutMessageRetry;
    private View viewRetry;
    private NetworkChangeReceiver networkChangeReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView("ex_activity_viewer");
            processExtraData();
            initViews();
            initWebview();
            loadConsentDocument();
            registerNetworkReceiver();
        } catch (Exception e) {
            e.printStackTrace();
            super.finish();
        }
    }


    @Override
    protected void onResume() {
        // Also runs right after onCreate, so the first display reloads the load that was just
        // started; a missing WebView means setup failed, so the activity closes.
        super.onResume();
        if (webView != null) {
            // Reload agreement document
            webView.reload();
        } else {
            super.finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered before the WebView is destroyed, so a late connectivity
        // broadcast cannot trigger a retry on a destroyed WebView.
        super.onDestroy();
        unregisterNetworkReceiver();
        destroyWebView();
    }

    private void registerNetworkReceiver(){
        try {
            networkChangeReceiver = new NetworkChangeReceiver();
            registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void unregisterNetworkReceiver(){
        try {
            if (networkChangeReceiver != null) {
                unregisterReceiver(networkChangeReceiver);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void processExtraData() {
        final Bundle extras = getIntent().getExtras();
        // Without extras there is nothing to show, so the activity closes; finish() only schedules
        // closing, and onCreate still goes on to the next steps.
        if (extras == null)  {
            super.finish();
            return;
        }
        // Extras
        this.webViewFontScale       = extras.getFloat("CS_FONT_SCALE", 100.f);
        this.useZoom                = extras.getBoolean("CS_USE_ZOOM", false);

        // Get extra data
        this.action = extras.getInt("CONSENT_ACTION", -1);
        this.docUrl  = extras.getString("CONSENT_DOC_URL");
        // A null or empty URL becomes "", so the later isEmpty and startsWith checks never see
        // null.
        if (TextUtils.isEmpty(docUrl))  docUrl = "";
    }

    private void initViews() throws Exception {

        tvTitle                = (TextView) findViewById("consent_toolbar_title");
         webView               = (WebView) findViewById("consent_webview");
         loadingView           = (LinearLayout) findViewById("consent_layout_loading");
         layoutMessageRetry    = (LinearLayout) findViewById("consent_layout_message_retry");
         viewRetry             = findViewById("consent_tv_retry");

        // Back button
        findViewById("back_button").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // An unknown action closes the activity, leaving the title unset.
        switch (action) {
            case ConsentViewerConfiguration.ACTION_VIEW_TOS:
                tvTitle.setText(ResourceUtil.getString("consent_term_of_services_title"));
                break;
            case ConsentViewerConfiguration.ACTION_VIEW_POLICY:
                tvTitle.setText(ResourceUtil.getString("consent_privacy_policy_title"));
                break;
            default:
                super.finish();
                break;
        }
    }

    private void initWebview() {

        webView.setInitialScale(63);

        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheEnabled(false);
        webSettings.setBlockNetworkImage(true);
        webSettings.setNeedInitialFocus(false);
        // The requested scale is multiplied by the system font scale and truncated to an integer
        // percent; for example, a scale of 100 with a system scale of 1.5 gives a text zoom of
        // 150.
        float webViewZoomWDynamicFontSize = webViewFontScale * getResources().getConfiguration().fontScale;
        int textSize = (int) webViewZoomWDynamicFontSize;
        webSettings.setTextZoom(textSize);
        webSettings.setBuiltInZoomControls(useZoom);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);

                // The script hiding the page's footer and header runs both before and after the
                // WebView is made visible.
                loadingView.setVisibility(View.GONE);

                webView.loadUrl("javascript:(function() { document.getElementById('footer').style.display='none'; document.getElementById('header').style.display='none';})()");

                webView.setVisibility(View.VISIBLE);

                webView.loadUrl("javascript:(function() { document.getElementById('footer').style.display='none'; document.getElementById('header').style.display='none';})()");
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame failures replace the page; errors on subresources such as images
                // are ignored.
                if (request.isForMainFrame()) handleWebViewError(view);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The older callback reports no frame information, so every error it receives
                // shows the retry message.
                handleWebViewError(view);
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                try {

                    AlertDialog.Builder builder = new AlertDialog.Builder(ConsentSupportViewerActivity.this);
                    String message = "SSL Certificate error.";
                    // Each listed certificate problem gets its own message, and any other code
                    // keeps the generic text.
                    switch (error.getPrimaryError()) {
                        case SslError.SSL_UNTRUSTED:
                            message = "The certificate authority is not trusted.";
                            break;
                        case SslError.SSL_EXPIRED:
                            message = "The certificate has expired.";
                            break;
                        case SslError.SSL_IDMISMATCH:
                            message = "The certificate Hostname mismatch.";
                            break;
                        case SslError.SSL_NOTYETVALID:
                            message = "The certificate is not yet valid.";
                            break;
                    }
                    message += " Do you want to continue anyway?";
                    builder.setTitle("SSL Certificate Error")
                            .setMessage(message)
                            .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The page continues loading only if the user chooses
                                    // Continue; Cancel stops the load.
                                    handler.proceed();
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    handler.cancel();
                                }
                            }).create().show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The request-based variant delegates to the string variant so both Android
                // callback forms follow the same link rule.
                return shouldOverrideUrlLoading(webView, request.getUrl().toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                // Returning true stops the WebView from loading http and https links itself; they
                // are handed to an external viewer. Other schemes, such as the asset file URL,
                // take the default path.
                if (TextUtils.equals(uri.getScheme(), "http") || TextUtils.equals(uri.getScheme(), "https")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    /**
     * Called by NetworkChangeReceiver. Without a connection it only shows the retry message again.
     */
    public void onRetry(View v) {
        if(isNetworkAvailable()){
            layoutMessageRetry.setVisibility(View.GONE);
            loadConsentDocument();
        }else{
            layoutMessageRetry.setVisibility(View.VISIBLE);
        }

    }

    private void destroyWebView()  {
        try {
            // Removing child views and detaching from the parent before destroy() releases the
            // WebView from the view hierarchy.
            if (webView == null) return;
            webView.removeAllViews();
            ((ViewManager) webView.getParent()).removeView(webView);
            webView.destroy();
        } catch (Exception e) {
        }
    }

    /**
     * A non-empty docUrl is returned unchanged, before any asset lookup.
     */
    private String getDocumentUrl() throws IOException {

        // Return remote doc url if available
        if(!TextUtils.isEmpty(docUrl)) return docUrl;

        // If there is no remote doc url available, either show TOS or PP.
        String fileName = "";

        switch (action) {
            case ConsentViewerConfiguration.ACTION_VIEW_TOS:
                fileName = "tos.html";
                break;

            case ConsentViewerConfiguration.ACTION_VIEW_POLICY:
                fileName = "policy.html";
                break;
        }

        // An unknown action leaves fileName empty and throws. Otherwise the file is used if it is
        // listed at the asset root; if not, docUrl is returned, which is "" at this point.
        if (TextUtils.isEmpty(fileName)) throw new IOException("File name is empty");

        // Use the asset file if bundled, else the doc url
        return Arrays.asList(getResources().getAssets().list("")).contains(fileName) ? ("file:///android_asset/" + fileName) : docUrl;
    }

    /**
     * Any failure, including an empty URL or one that is not valid Base64, closes the activity
     * instead of showing a blank page.
     */
    private void loadConsentDocument() {
        try {
            // Get url
            String url = getDocumentUrl();
            // Load asset if file found in asset
            if (url.startsWith("file:///android_asset/")) {
                webView.loadUrl(url);
                return;
            }

            // Decode Base64 url
            if (isValidUrl(url)) {
                // The decoded bytes are turned into a String with the platform default charset and
                // loaded as the address.
                url = new String(Base64.decode(url, Base64.DEFAULT));
                // Load url
                webView.loadUrl(url);
            } else {
                throw new IOException("Invalid URL");
            }
        } catch (Exception e) {
            // Close on error
            ConsentSupportViewerActivity.super.finish();
        }
    }

    private void handleWebViewError(WebView view){
        // Loading about:blank clears the failed page's error content before the WebView is hidden
        // behind the retry message.
        webView.loadUrl("about:blank");
        webView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        layoutMessageRetry.setVisibility(View.VISIBLE);
    }

    final class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Every connectivity broadcast that finds a network triggers a retry, even when no
            // error is showing, which reloads the document.
            if(isNetworkAvailable())
                ConsentSupportViewerActivity.this.onRetry(viewRetry);
        }
    }

    private boolean isValidUrl(String url) {
        // Accepts only whole groups of four Base64 characters, with the last group optionally
        // padded by one or two "=". For example, "abcd" passes, while "abc" fails because its
        // length is not a multiple of four.
        final String rule = "^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)$";
        Pattern pattern = Pattern.compile(rule);
        Matcher matcher = pattern.matcher(url);
        return matcher.find();
    }

    private boolean isNetworkAvailable() {
        try {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // Counts a network that is still connecting as available; a missing service or any
            // exception returns false.
            return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }
}
