/*
 * Provides a layout holding a single wrap-content logo image that is looked up by drawable name.
 * Tapping the logo opens the information dialog.
 */
package com.obrario.views.info;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.alvitia.helper.ResourceUtils;

public class AppKitLogo extends LinearLayout {

    public AppKitLogo(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AppKitLogo(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        ImageView ivIcon = new ImageView(getContext());
        ivIcon.getAdjustViewBounds();
        // The drawable is resolved at runtime from its name through ResourceUtils.
        ivIcon.setImageResource(ResourceUtils.getDrawableRes(getContext(), "smax_all_ic_brand_small_logo"));

        ivIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogInfo();
            }
        });

        addView(ivIcon, new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
    }

    private void showDialogInfo() {
        // Each tap builds and shows a new dialog instance, so the logo holds no reference to
        // earlier dialogs.
        new AppKitInfoDialog(getContext()).show();
    }
}
