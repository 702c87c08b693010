// Stand-in for the CloudTech (YeahMobi) ad SDK (not served): a native ad with its texts and image
// URLs. Tests and runs build one and hand it in with CTService.handIn; a click on a registered
// area is reported through the listener of the load that delivered it.
package com.cloudtech.ads.core;

import android.view.View;

public class CTAdvanceNative extends CTNative {

    private final String title;
    private final String desc;
    private final String buttonStr;
    private final String iconUrl;
    private final String imageUrl;
    private final String adChoiceIconUrl;
    private final String adChoiceLinkUrl;

    public CTAdvanceNative(String title, String desc, String buttonStr, String iconUrl, String imageUrl,
                           String adChoiceIconUrl, String adChoiceLinkUrl) {
        super(null);
        this.title = title;
        this.desc = desc;
        this.buttonStr = buttonStr;
        this.iconUrl = iconUrl;
        this.imageUrl = imageUrl;
        this.adChoiceIconUrl = adChoiceIconUrl;
        this.adChoiceLinkUrl = adChoiceLinkUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getButtonStr() {
        return buttonStr;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAdChoiceIconUrl() {
        return adChoiceIconUrl;
    }

    public String getAdChoiceLinkUrl() {
        return adChoiceLinkUrl;
    }

    public void registeADClickArea(View view) {
        view.setOnClickListener(v -> {
            if (onClick != null) {
                onClick.run();
            }
        });
    }
}
