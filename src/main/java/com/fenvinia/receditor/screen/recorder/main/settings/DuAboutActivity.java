package com.fenvinia.receditor.screen.recorder.main.settings;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.fenvinia.receditor.screen.recorder.config.BuildFlags;
import com.fenvinia.receditor.screenrecorder.R;
import com.fenvinia.receditor.screenrecorder.base.activity.ActivityContext;

/**
 * 关于我们界面
 */
public class DuAboutActivity extends ActivityContext {
    private TextView appNameView;
    private TextView versionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.durec_about_activity);
        initTitleBar();
        initViews();
    }

    private void initTitleBar() {
        ((TextView) findViewById(R.id.durec_title)).setText(R.string.durec_menu_about);
        findViewById(R.id.durec_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DuAboutActivity.this.finish();
            }
        });
    }

    private void initViews() {
        appNameView = findViewById(R.id.durecord_about_app_name);
        versionView = findViewById(R.id.durecord_about_version);
        versionView.setText(getVersionName(this));
        TextView copyRightView = findViewById(R.id.durecord_about_copy_right);

        String protocol = getString(R.string.durec_about_protocol);
        String privacyPolicy = getString(R.string.durec_privacy_policy);
        String copyright = getString(R.string.durec_about_copy_right, protocol, privacyPolicy);

        // indexOf finds the first occurrence, so if a phrase also appears earlier in the text, the
        // span lands on that earlier copy.
        int indexOfProtocol = copyright.indexOf(protocol);
        int indexOfPrivacyPolicy = copyright.indexOf(privacyPolicy);

        SpannableString clickableSpannableText = new SpannableString(copyright);

        clickableSpannableText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                DuWebViewActivity.openUserAgreement(DuAboutActivity.this);
            }

            // Replaces the default link style with fixed grey text, an underline and no shadow.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#b5b5b5"));
                ds.setUnderlineText(true);
                ds.clearShadowLayer();
            }
        }, indexOfProtocol, indexOfProtocol + protocol.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // This underline span covers the same range as the clickable span below.
        clickableSpannableText.setSpan(new UnderlineSpan(), indexOfPrivacyPolicy, indexOfPrivacyPolicy + privacyPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        clickableSpannableText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                DuWebViewActivity.openPrivacyPolicy(DuAboutActivity.this);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#b5b5b5"));
                ds.setUnderlineText(true);
                ds.clearShadowLayer();
            }
        }, indexOfPrivacyPolicy, indexOfPrivacyPolicy + privacyPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, the ClickableSpans would draw but would not respond to taps.
        copyRightView.setText(clickableSpannableText);
        copyRightView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Returns a fixed version string. Debug builds get the same string with a build number
     * appended in parentheses.
     */
    private static String getVersionName(Context context) {
        if (!BuildFlags.isDebug) {
            return "1.7.2.3";
        }
        return "1.7.2.3(96)";
    }

    @Override
    public String getPageTitle() {
        return "关于我们页";
    }
}
