/*
 * Holds the settings of a notification: title, content, CTA text, small icon resource, large icon
 * and style strings, and whether it cancels when tapped. Instances come only from Builder, whose
 * setters return the builder for chaining, and build copies its current values, so one builder can
 * produce several options. Being Serializable, an instance can be carried in an intent or bundle.
 */
package com.obrario.appkit.interstitial;

import java.io.Serializable;

public class AppKitNotificationOptions implements Serializable {
    private String notificationTitle;
    private String notificationContent;
    private String notificationCta;
    private int notificationSmallIcon;
    private boolean autoCancel;
    private String notificationLargeIcon;

    private String style;

    /**
     * Private so that Builder.build is the only way in; the values are copied, so later builder
     * changes do not reach a built instance.
     */
    private AppKitNotificationOptions(Builder builder) {
        notificationTitle = builder.notificationTitle;
        notificationContent = builder.notificationContent;
        notificationSmallIcon = builder.notificationSmallIcon;
        notificationCta = builder.notificationCta;
        autoCancel = builder.autoCancel;
        notificationLargeIcon = builder.notificationLargeIcon;
        style = builder.style;
    }

    public String getNotificationContent() {
        return notificationContent;
    }

    public boolean isAutoCancel() {
        return autoCancel;
    }

    public String getNotificationCta() {
        return notificationCta;
    }

    public int getNotificationSmallIcon() {
        return notificationSmallIcon;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public String getNotificationLargeIcon() {
        return notificationLargeIcon;
    }

    public String getStyle() {
        return style;
    }

    public static final class Builder {
        private String notificationTitle;
        private String notificationContent;
        private String notificationCta;
        /**
         * The platform's popup reminder icon is used when setSmallIcon is never called.
         */
        private int notificationSmallIcon = android.R.drawable.ic_popup_reminder;
        /**
         * Auto cancel stays on unless setAutoCancel(false) is called.
         */
        private boolean autoCancel = true;
        private String notificationLargeIcon;
        private String style;

        public Builder setTitle(String val) {
            notificationTitle = val;
            return this;
        }

        public Builder setContent(String val) {
            notificationContent = val;
            return this;
        }

        public Builder setCta(String val) {
            notificationCta = val;
            return this;
        }

        public Builder setSmallIcon(int val) {
            notificationSmallIcon = val;
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            this.autoCancel = autoCancel;
            return this;
        }

        public Builder setNotificationLargeIcon(String notificationLargeIcon) {
            this.notificationLargeIcon = notificationLargeIcon;
            return this;
        }

        public Builder setStyle(String style) {
            this.style = style;
            return this;
        }

        public AppKitNotificationOptions build() {
            return new AppKitNotificationOptions(this);
        }
    }
}
