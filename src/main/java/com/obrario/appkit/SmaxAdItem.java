/*
 * Pairs a market data item, whose title becomes the ad row's headline, with the native ad to show
 * in that row. AppKitAppWallAdapter gives such items view type 2 and binds them into
 * SectionThirdParty.
 */
package com.obrario.appkit;

import com.obrario.appkit.model.MarketDataItem;
import com.obrario.thirdparty.core.SmaxGenericNativeAd;

public class SmaxAdItem {
    private MarketDataItem marketDataItem;
    private SmaxGenericNativeAd smaxGenericNativeAd;

    public SmaxAdItem(MarketDataItem marketDataItem, SmaxGenericNativeAd smaxGenericNativeAd) {
        this.marketDataItem = marketDataItem;
        this.smaxGenericNativeAd = smaxGenericNativeAd;
    }

    public MarketDataItem getMarketDataItem() {
        return marketDataItem;
    }

    public SmaxGenericNativeAd getSmaxGenericNativeAd() {
        return smaxGenericNativeAd;
    }

    public void setMarketDataItem(MarketDataItem marketDataItem) {
        this.marketDataItem = marketDataItem;
    }

    public void setSmaxGenericNativeAd(SmaxGenericNativeAd smaxGenericNativeAd) {
        this.smaxGenericNativeAd = smaxGenericNativeAd;
    }
}
