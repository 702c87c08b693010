package belvano.support;

import android.content.Context;
import android.content.Intent;

/**
 * Carries the settings for ConsentSupportViewerActivity and turns them into a launch Intent.
 * Setters return this so calls can be chained.
 */
public final class ConsentViewerConfiguration {


    public static final int ACTION_VIEW_TOS = 0;
    public static final int ACTION_VIEW_POLICY = 1;


    public static final String CONSENTVIEWER_ACTIVITY_FONT_SCALE = "CS_FONT_SCALE";
    public static final String CONSENTVIEWER_ACTIVITY_USE_ZOOM = "CS_USE_ZOOM";
    public static final String CONSENT_ACTION = "CONSENT_ACTION";
    public static final String CONSENT_DOCS_URL = "CONSENT_DOC_URL";

    /**
     * -1 matches neither ACTION_ constant, so an unset action opens the policy document.
     */
    private int action = -1;
    private String tosDocumentUrl = "";
    private String policyDocumentUrl = "";
    /**
     * Passed to the viewer unchanged as a float extra.
     */
    private float webViewFontScale = 200f;
    private boolean useZoom = false;

    public int getAction() {
        return action;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this Intent start from a non-Activity context, such as the
     * application context.
     */
    public Intent getConfigurationIntent(Context context) {

        Intent consentViewerIntent = new Intent(context, ConsentSupportViewerActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(CONSENT_ACTION, getAction())
                .putExtra(CONSENTVIEWER_ACTIVITY_FONT_SCALE, webViewFontScale)
                .putExtra(CONSENTVIEWER_ACTIVITY_USE_ZOOM, useZoom)
                .putExtra(CONSENT_DOCS_URL, getAction() == ACTION_VIEW_TOS ? getTosDocument() : getPolicyDocument());

        return consentViewerIntent;
    }


    /**
     * Sets the font scale passed to the viewer's WebView.
     *
     * @param percentage a scale factor, default is 200f.
     * @return this ConsentViewerConfiguration instance.
     */
    public ConsentViewerConfiguration fontScale(float percentage) {
        webViewFontScale = percentage;
        return this;
    }


    /**
     * Sets whether the viewer's WebView should use zoom. Default is false.
     *
     * @param use whether zoom is used.
     * @return this ConsentViewerConfiguration instance.
     */
    public ConsentViewerConfiguration useZoom(boolean use) {
        useZoom = use;
        return this;
    }


    /**
     * @param action should be ACTION_VIEW_TOS or ACTION_VIEW_POLICY, this decides whether
     *               the tos or the policy document is shown.
     * @return this ConsentViewerConfiguration instance.
     */
    public ConsentViewerConfiguration setAction(int action) {
        this.action = action;
        return this;
    }

    public String getTosDocument() {
        return tosDocumentUrl;
    }

    /**
     * Sets the terms of use document's public URL.
     *
     * @param documentUrl the document URL.
     * @return this ConsentViewerConfiguration instance.
     */
    public ConsentViewerConfiguration withTosDocument(String documentUrl) {
        tosDocumentUrl = documentUrl;
        return this;
    }


    /**
     * Sets the privacy policy document's public URL.
     *
     * @param documentUrl the document URL.
     * @return this ConsentViewerConfiguration instance.
     */
    public ConsentViewerConfiguration withPolicyDocument(String documentUrl) {
        policyDocumentUrl = documentUrl;
        return this;
    }

    public String getPolicyDocument() {
        return policyDocumentUrl;
    }

}
