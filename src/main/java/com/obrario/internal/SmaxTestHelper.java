/*
 * Reads flags from the smax_configs.properties asset and, in test mode, alters ad data for
 * testing. Both flags are parsed with Boolean.parseBoolean, so only true in any letter case turns
 * them on, and a missing file or key reads as false. Test mode appends a sponsored third-party
 * block to app wall and offer wall responses and puts a sample video link on an ad item; outside
 * test mode the inputs are returned unchanged. The asset is opened and parsed again on every
 * query.
 */
package com.obrario.internal;

import android.content.Context;
import android.content.res.AssetManager;

import com.obrario.appkit.model.AdItem;
import com.obrario.appkit.model.AppWallResp;
import com.obrario.appkit.model.BlockStyle;
import com.obrario.appkit.model.CampaignType;
import com.obrario.appkit.model.MarketDataItem;
import com.obrario.appkit.model.OfferWallResp;

import java.io.InputStream;
import java.util.Properties;

public class SmaxTestHelper {

    /**
     * Adds a BANNER_2 block; the total block count is left as is.
     */
    public static AppWallResp injectThirdPartyItem(Context context, AppWallResp appWallResp) {
        if (isTestMode(context)) {
            return appWallResp.toBuilder()
                    .addData(getMarketItem(BlockStyle.BANNER_2))
                    .build();
        }
        return appWallResp;
    }

    /**
     * The added block has its title cleared, and totalBlock is raised by one to count it, for
     * example 4 to 5.
     */
    public static OfferWallResp injectThirdPartyItem(Context context, OfferWallResp offerWallResp) {
        if (isTestMode(context)) {
            return offerWallResp.toBuilder()
                    .addData(getMarketItem(BlockStyle.BANNER_3)
                            .setTitle(""))
                    .setTotalBlock(offerWallResp.getTotalBlock() + 1)
                    .build();
        }
        return offerWallResp;
    }

    public static AdItem injectVideoToItem(Context context, AdItem adItem) {
        if (isTestMode(context)) {
            return adItem.toBuilder().setBannerVideo("https://www.youtube.com/watch?v=5rhOb_zy7A8").build();
        }
        return adItem;
    }

    /**
     * Returns the builder rather than a built item so the offer wall path can still clear the
     * title.
     */
    private static MarketDataItem.Builder getMarketItem(BlockStyle blockStyle) {
        return MarketDataItem.newBuilder()
                .setBlockStyleValue(blockStyle.getNumber())
                .setTitle("Sponsored Apps")
                .setItem(AdItem.newBuilder()
                        .setId("ym")
                        .setCampaignType(CampaignType.THIRD_PARTY_AD)
                        .build());
    }

    /**
     * If the asset cannot be opened or parsed, the exception is printed and the Properties loaded
     * so far, empty or partly filled, is returned.
     */
    private static Properties getPropertiesConfig(Context context, String filePath) {
        Properties properties = null;
        try {
            properties = new Properties();
            AssetManager assetManager = context.getAssets();
            try (InputStream inputStream = assetManager.open(filePath)) {
                properties.load(inputStream);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return properties;
    }

    public static boolean isTestMode(Context context) {
        final String filePath = "smax_configs.properties";
        boolean isTestMode = false;
        try {
            Properties config = getPropertiesConfig(context, filePath);
            isTestMode = Boolean.parseBoolean(config.getProperty("test"));
        } catch (Exception e) {
            // keep the default value
        }
        return isTestMode;
    }

    /**
     * The initial true is replaced by parseBoolean's result, so caching is off unless the asset
     * sets cache to true.
     */
    public static boolean isCacheEnable(Context context) {
        final String filePath = "smax_configs.properties";
        boolean isEnable = true;
        try {
            Properties config = getPropertiesConfig(context, filePath);
            isEnable = Boolean.parseBoolean(config.getProperty("cache"));
        } catch (Exception e) {
            // keep the default value
        }
        return isEnable;
    }

}
