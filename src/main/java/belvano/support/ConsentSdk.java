/*
 * Process-wide holder of the consent viewer configuration and the entry point for opening the
 * terms or privacy document. init reads document values from the "node2" config node, falling back
 * to SPConstant defaults, and passes them to initWith. initWith creates the single instance only
 * once. The view methods set the document action on the shared configuration and start the intent
 * it builds. inflateAgreementString fills a TextView with agreement text whose two titles are
 * links to those view methods.
 */
package belvano.support;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.rxconfig.app.RxConfigApp;
import com.rxconfig.app.RxConfigNode;

public final class ConsentSdk {

    /**
     * Volatile so the double-checked locking in initWith publishes a fully built instance; it
     * stays null until init or initWith runs.
     */
    private static volatile ConsentSdk instance;
    private ConsentViewerConfiguration viewerConfiguration;

    public static void init(Context context) {

        // Default value
        String tosDocument = SPConstant.TOS;
        String policyDocument = SPConstant.POL;

        // Get values from config node
        try {
            // If reading the node or either key throws, the SPConstant defaults set above are
            // kept.
            RxConfigNode node2 = RxConfigApp.getNode(context, "node2");
            tosDocument = node2.getString("extra_tos", SPConstant.TOS);
            policyDocument = node2.getString("extra_pol", SPConstant.POL);
        } catch (Exception e) {
            e.printStackTrace();
        }

        initWith(context, new ConsentViewerConfiguration()
                .withTosDocument(tosDocument)
                .withPolicyDocument(policyDocument)
        );
    }

    public static void initWith(Context c, ConsentViewerConfiguration configuration) {
        // Only the first call creates the instance; later calls, even with a different
        // configuration, are ignored.
        if (instance == null) {
            synchronized (ConsentSdk.class) {
                if (instance == null) instance = new ConsentSdk(c, configuration);
            }
        }
    }

    private ConsentSdk(Context context, ConsentViewerConfiguration configuration) {
        this.viewerConfiguration = configuration;
    }

    /**
     * Returns null until init or initWith has been called.
     */
    public static ConsentSdk instance() {
        return instance;
    }

    public ConsentViewerConfiguration getViewerConfiguration() {
        return viewerConfiguration;
    }

    public void viewTermsOfService(Context context, float webViewFontScale) {
        if (context == null || viewerConfiguration == null) return;
        // The action is written into the shared configuration just before building the intent, so
        // the intent opens the document requested by this call.
        viewerConfiguration.setAction(ConsentViewerConfiguration.ACTION_VIEW_TOS);
        context.startActivity(viewerConfiguration.getConfigurationIntent(context).putExtra(ConsentViewerConfiguration.CONSENTVIEWER_ACTIVITY_FONT_SCALE, webViewFontScale));
    }

    public void viewTermsOfService(Context context) {
        // Uses a font scale of 200 when the caller gives none.
        viewTermsOfService(context, 200f);
    }

    public void viewPrivacyPolicy(Context context, float webViewFontScale) {
        if (context == null || viewerConfiguration == null) return;
        viewerConfiguration.setAction(ConsentViewerConfiguration.ACTION_VIEW_POLICY);
        context.startActivity(viewerConfiguration.getConfigurationIntent(context).putExtra(ConsentViewerConfiguration.CONSENTVIEWER_ACTIVITY_FONT_SCALE, webViewFontScale));
    }

    public void viewPrivacyPolicy(Context context) {
        viewPrivacyPolicy(context, 200f);
    }

    /**
     * The text reads first part, terms title, second part, privacy title. Each title is a link,
     * and the second part is colored black between them.
     */
    public void inflateAgreementString(final Context context, TextView textView) throws Exception {

        if (context == null || textView == null) return;

        // Policy first part
        final String s1 = context.getResources().getString(ResourceUtil.getString("consent_policy_first_part")).trim() + " ";

        // Terms of Services string
        final String tos = context.getResources().getString(ResourceUtil.getString("consent_term_of_services_title")).trim();

        // Policy second part string
        final String s2 = " "+context.getResources().getString(ResourceUtil.getString("consent_policy_second_part")) + " ";

        // PRIVACY Title string
        final String privacy = context.getResources().getString(ResourceUtil.getString("consent_privacy_policy_title")).trim();

        // Span builder
        SpannableStringBuilder sb = new SpannableStringBuilder(s1);
        sb.append(tos);
        // The span starts title-length characters back from the end, so it covers just the
        // appended title; for example, with a 12-character first part and a 16-character title it
        // covers offsets 12 to 28.
        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                viewTermsOfService(context);
            }
        }, sb.length() - context.getResources().getString(ResourceUtil.getString("consent_term_of_services_title")).length(), sb.length(), 0);

        // S2
        sb.append(s2);
        // Colors only the second part, which was just appended.
        sb.setSpan(new ForegroundColorSpan(Color.BLACK), sb.length() - s2.length(), sb.length(), 0);

        // Policy
        sb.append(privacy);
        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                viewPrivacyPolicy(context);
            }
        }, sb.length() - context.getResources().getString(ResourceUtil.getString("consent_privacy_policy_title")).length(), sb.length(), 0);

        // Make link works
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // LinkMovementMethod lets the ClickableSpans receive taps, and the transparent highlight
        // removes the colored flash over a tapped link.
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setText(sb, TextView.BufferType.SPANNABLE);
    }

}
