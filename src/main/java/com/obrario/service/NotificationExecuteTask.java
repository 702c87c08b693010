/*
 * Turns a pushed message payload into either a notification or a full-screen interstitial that
 * promotes an app. The constructor parses the payload at once: the "tg" object becomes a Target
 * through Gson, and the optional "nt" object becomes a NotificationConfig. Its texts are merged
 * from a "default" block and a block keyed by the device language. When execute runs, showNotify
 * copies Target into an AdItem for an AppKitInterstitial. It then shows a notification if a
 * NotificationConfig was parsed, or shows the interstitial directly otherwise. Parsing happens in
 * the constructor, before execute, because showNotify reads the fields that parsing sets.
 */
package com.obrario.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.obrario.appkit.interstitial.AppKitInterstitial;
import com.obrario.appkit.interstitial.AppKitNotificationOptions;
import com.obrario.appkit.interstitial.InterstitialAdListener;
import com.obrario.appkit.model.AdItem;

import io.reactivex.android.messaging.MessagePayload;
import io.reactivex.android.messaging.task.Task;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class NotificationExecuteTask extends Task {
    /**
     * Maps short icon keys to built-in Android drawable ids; in this class showNotify looks up
     * only the "reminder" key.
     */
    private static Map<String, Integer> ICON_GALLERY = new HashMap<>();

    static {
        Log.i("AppHandlerMessage", "NotificationExecuteTask static ");
        ICON_GALLERY.put("star", android.R.drawable.btn_star_big_on);
        ICON_GALLERY.put("reminder", android.R.drawable.ic_popup_reminder);
        ICON_GALLERY.put("presence", android.R.drawable.presence_away);
        ICON_GALLERY.put("chat", android.R.drawable.sym_action_chat);
        ICON_GALLERY.put("warning", android.R.drawable.ic_dialog_alert);
        ICON_GALLERY.put("gallery", android.R.drawable.ic_menu_gallery);
        ICON_GALLERY.put("camera", android.R.drawable.ic_menu_camera);
        ICON_GALLERY.put("email", android.R.drawable.ic_dialog_email);
        ICON_GALLERY.put("default", android.R.drawable.sym_def_app_icon);
    }

    private Gson gson = new GsonBuilder().create();
    /**
     * Set by parseTarget from the "tg" object; every AdItem field that showNotify fills from the
     * payload is read from it.
     */
    private Target target;
    /**
     * Stays null when the payload has no "nt" object, and that null is what sends showNotify to
     * the plain interstitial path instead of the notification path.
     */
    private NotificationConfig notificationConfig;

    public NotificationExecuteTask(Context context, MessagePayload messagePayload) {
        super(context, messagePayload);
        Log.i("AppHandlerMessage", "NotificationExecuteTask " + messagePayload.getMessageId());
        // Parsing runs in the constructor, so the task is ready as soon as it is built and execute
        // does no JSON work.
        parseData();
    }

    public void parseData() {
        // The payload's JSON object is read once and handed to both parsers, which fill separate
        // fields.
        JSONObject cipherPayload = messagePayload.getCipherPayload().getPayload();
        parseTarget(cipherPayload);
        parseConfig(cipherPayload);
    }

    private void parseTarget(JSONObject cipherPayload) {
        JSONObject targetJson = cipherPayload.optJSONObject("tg");
        // Gson works on text, so the JSONObject is turned back into a string before decoding; JSON
        // keys not named by Target's @SerializedName annotations are dropped.
        target = gson.fromJson(targetJson.toString(), Target.class);
        Log.i("AppHandlerMessage", "target " + target);
    }

    private void parseConfig(JSONObject cipherPayload) {
        JSONObject configJson = cipherPayload.optJSONObject("nt");
        // No "nt" block means no notification: notificationConfig keeps its null and showNotify
        // will show the interstitial directly.
        if (configJson == null) {
            return;
        }
        // optString yields an empty string, not null, for a missing key, so style and both icon
        // values are never null here.
        String style = configJson.optString("ntfs");
        String smallIcon = configJson.optString("sm_ic");
        String largeIcon = configJson.optString("lg_ic");
        JSONObject contentJson = configJson.optJSONObject("contents");
        // Starts with all texts null, so a text missing from both the default and the language
        // block stays null.
        NotificationContent notificationContent = new NotificationContent();
        // The "default" block supplies the base value of all four texts, null ones included, which
        // the language block can then override.
        JSONObject defaultContentJson = contentJson.optJSONObject("default");
        if (defaultContentJson != null) {
            NotificationContent defaultNotificationContent = gson.fromJson(defaultContentJson.toString(), NotificationContent.class);
            notificationContent.title = defaultNotificationContent.title;
            notificationContent.description = defaultNotificationContent.description;
            notificationContent.ticker = defaultNotificationContent.ticker;
            notificationContent.cta = defaultNotificationContent.cta;
        }
        // Looks up the block keyed by the device's language code, e.g. "fr" on a French device;
        // with no such block the default texts are kept.
        JSONObject localContentJson = contentJson.optJSONObject(Locale.getDefault().getLanguage());
        if (localContentJson != null) {
            NotificationContent localNotificationContent = gson.fromJson(localContentJson.toString(), NotificationContent.class);
            // Each text is replaced only when the language block has a non-empty value, so partial
            // translations fall back field by field. For example, default {title:"Hi",
            // desc:"Sale"} with fr {title:"Salut"} gives title "Salut" and description "Sale".
            notificationContent.title = TextUtils.isEmpty(localNotificationContent.title) ? notificationContent.title : localNotificationContent.title;
            notificationContent.description = TextUtils.isEmpty(localNotificationContent.description) ? notificationContent.description : localNotificationContent.description;
            notificationContent.ticker = TextUtils.isEmpty(localNotificationContent.ticker) ? notificationContent.ticker : localNotificationContent.ticker;
            notificationContent.cta = TextUtils.isEmpty(localNotificationContent.cta) ? notificationContent.cta : localNotificationContent.cta;
        }
        // The config is created only after both content blocks are merged, so notificationConfig
        // is either null or fully filled.
        notificationConfig = new NotificationConfig();
        notificationConfig.setLargeIcon(largeIcon);
        notificationConfig.setSmallIcon(smallIcon);
        notificationConfig.setStyle(style);
        notificationConfig.setNotificationContent(notificationContent);
    }

    /**
     * Builds the interstitial from the parsed Target, then either posts a notification built from
     * notificationConfig or shows the interstitial at once. Nothing is shown when the context is
     * gone.
     */
    private void showNotify() {
        // The context reference can return null; in that case the task logs and ends without
        // showing anything.
        final Context context = this.context.get();
        if (context == null) {
            Log.i("AppHandlerMessage", "showNotify context = null");
            return;
        } else {
            Log.i("AppHandlerMessage", "showNotify ");
        }
        // Each Target field is copied into the AdItem builder one to one; fromNotification is set
        // to true on both paths below.
        AdItem.Builder interstitialAd = AdItem.newBuilder();
        interstitialAd.setTitle(target.getAppTitle());
        interstitialAd.setBanner1024X500(target.getAppCoverUrl());
        interstitialAd.setIcon(target.getAppIconUrl());
        interstitialAd.setUrl(target.getMarketUrl());
        interstitialAd.addAllScreenshots(target.getAppScreenshotUrls());
        interstitialAd.setDesc(target.getAppDescription());
        interstitialAd.setInteraction(target.getAppDownloads());
        interstitialAd.setRating(target.getAppRating());
        interstitialAd.setForceClick(target.isForceClick());
        interstitialAd.setId(target.getAppId());
        interstitialAd.setCampaignId(target.getCampaignId());
        interstitialAd.setCta(target.getCta());
        interstitialAd.setReturnApp(target.isReturnApp());
        interstitialAd.setFromNotification(true);
        interstitialAd.setItStyleValue(target.getInterstitialStyle());
        AppKitInterstitial appKitInterstitial = new AppKitInterstitial(context);
        appKitInterstitial.setAdItem(interstitialAd.build());
        // Each callback only shows a short Toast with the event name, or with the error's message
        // in onError; none of them changes this task's state.
        InterstitialAdListener adListener = new InterstitialAdListener() {
            @Override
            public void onAdLoaded(AppKitInterstitial interstitialAd) {
                Toast.makeText(context, "Ad Loaded!!!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdImpress(AppKitInterstitial interstitialAd) {
                Toast.makeText(context, "Ad Impress!!!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdClose(AppKitInterstitial interstitialAd) {
                Toast.makeText(context, "Ad close!!!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdClick(AppKitInterstitial interstitialAd) {
                Toast.makeText(context, "Ad click!!!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(AppKitInterstitial interstitialAd, Throwable throwable) {
                Toast.makeText(context, "Error: " + throwable.getMessage(), Toast.LENGTH_SHORT).show();
            }
        };
        appKitInterstitial.setAdListener(adListener);
        // With a config, the interstitial gets notification options and showNotification is
        // called. The texts come from the merged NotificationContent, the style and large icon
        // from the "nt" block, and the small icon from ICON_GALLERY's "reminder" entry.
        if (notificationConfig != null) {
            appKitInterstitial.setNotificationOptions(new AppKitNotificationOptions.Builder()
                    .setTitle(notificationConfig.getNotificationContent().title)
                    .setContent(notificationConfig.getNotificationContent().description)
                    .setCta(notificationConfig.getNotificationContent().cta)
                    .setSmallIcon(ICON_GALLERY.get("reminder"))
                    .setStyle(notificationConfig.style)
                    .setNotificationLargeIcon(notificationConfig.largeIcon)
                    .setNotificationLargeIcon(notificationConfig.largeIcon)
                    .build())
                    .showNotification();
            Log.i("AppHandlerMessage", "notificationConfig show");
        } else {
            Log.i("AppHandlerMessage", "appKitInterstitial show");
            // Without an "nt" block the interstitial is shown straight away, with no notification
            // step.
            appKitInterstitial.show();
        }
    }

    @Override
    public boolean runOnService() {
        return true;
    }

    @Override
    public void execute() {
        Log.i("AppHandlerMessage", "Show notify");
        // All parsing has already happened in the constructor, so execution is only the display
        // step.
        showNotify();
    }

    /**
     * Plain holder for the values read from the "nt" block. showNotify reads its private fields
     * directly, which Java allows because it is nested in the same outer class.
     */
    private class NotificationConfig {
        private String style;
        private String smallIcon;
        private String largeIcon;
        private NotificationContent notificationContent;

        public String getStyle() {
            return style;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        public String getSmallIcon() {
            return smallIcon;
        }

        public void setSmallIcon(String smallIcon) {
            this.smallIcon = smallIcon;
        }

        public String getLargeIcon() {
            return largeIcon;
        }

        public void setLargeIcon(String largeIcon) {
            this.largeIcon = largeIcon;
        }

        public NotificationContent getNotificationContent() {
            return notificationContent;
        }

        public void setNotificationContent(NotificationContent notificationContent) {
            this.notificationContent = notificationContent;
        }
    }

    public class NotificationContent implements Serializable {
        @SerializedName("title")
        private String title;
        @SerializedName("desc")
        private String description;
        @SerializedName("ticker")
        private String ticker;
        @SerializedName("cta")
        private String cta;

        public NotificationContent() {
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getTicker() {
            return ticker;
        }

        public void setTicker(String ticker) {
            this.ticker = ticker;
        }

        public String getCta() {
            return cta;
        }

        public void setCta(String cta) {
            this.cta = cta;
        }
    }

    public class Target implements Serializable {
        @SerializedName("a_title")
        private String appTitle;
        @SerializedName("a_desc")
        private String appDescription;
        @SerializedName("cta")
        private String cta;
        @SerializedName("a_ic")
        private String appIconUrl;
        @SerializedName("a_cover")
        private String appCoverUrl;
        /**
         * a_screenshots is a JSON array of strings, which showNotify passes whole to
         * addAllScreenshots.
         */
        @SerializedName("a_screenshots")
        private List<String> appScreenshotUrls;
        @SerializedName("a_url")
        private String marketUrl;
        @SerializedName("a_id")
        private String appId;
        /**
         * f_click and r_app are JSON booleans that showNotify hands to setForceClick and
         * setReturnApp.
         */
        @SerializedName("f_click")
        private boolean forceClick;
        @SerializedName("campaign_id")
        private String campaignId;
        @SerializedName("a_rating")
        private double appRating;
        @SerializedName("a_download")
        private String appDownloads;
        @SerializedName("r_app")
        private boolean returnApp;
        /**
         * it_style is read as an int and passed unchanged to setItStyleValue.
         */
        @SerializedName("it_style")
        private int interstitialStyle;

        public double getAppRating() {
            return appRating;
        }

        public void setAppRating(double appRating) {
            this.appRating = appRating;
        }

        public String getAppDownloads() {
            return appDownloads;
        }

        public void setAppDownloads(String appDownloads) {
            this.appDownloads = appDownloads;
        }

        public String getCampaignId() {
            return campaignId;
        }

        public void setCampaignId(String campaignId) {
            this.campaignId = campaignId;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getAppCoverUrl() {
            return appCoverUrl;
        }

        public void setAppCoverUrl(String appCoverUrl) {
            this.appCoverUrl = appCoverUrl;
        }

        public List<String> getAppScreenshotUrls() {
            return appScreenshotUrls;
        }

        public void setAppScreenshotUrls(List<String> appScreenshotUrls) {
            this.appScreenshotUrls = appScreenshotUrls;
        }

        public String getAppIconUrl() {
            return appIconUrl;
        }

        public void setAppIconUrl(String appIconUrl) {
            this.appIconUrl = appIconUrl;
        }

        public String getAppTitle() {
            return appTitle;
        }

        public void setAppTitle(String appTitle) {
            this.appTitle = appTitle;
        }

        public String getAppDescription() {
            return appDescription;
        }

        public void setAppDescription(String appDescription) {
            this.appDescription = appDescription;
        }

        public String getMarketUrl() {
            return marketUrl;
        }

        public void setMarketUrl(String marketUrl) {
            this.marketUrl = marketUrl;
        }

        public int getInterstitialStyle() {
            return interstitialStyle;
        }

        public void setInterstitialStyle(int interstitialStyle) {
            this.interstitialStyle = interstitialStyle;
        }

        public String getCta() {
            return cta;
        }

        public void setCta(String cta) {
            this.cta = cta;
        }

        public boolean isForceClick() {
            return forceClick;
        }

        public void setForceClick(boolean forceClick) {
            this.forceClick = forceClick;
        }

        public boolean isReturnApp() {
            return returnApp;
        }

        public void setReturnApp(boolean returnApp) {
            this.returnApp = returnApp;
        }
    }
}
