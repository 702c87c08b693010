package com.fenvinia.receditor.ad.list.sources;

/**
 * Holds the strategy it was built with. onAdsLoaded does nothing.
 */
class ListAdsStrategy$1 {
   final ListAdsStrategy val$b;
   FacebookNativeAd ad;

   ListAdsStrategy$1(ListAdsStrategy strategy) {
      super();
      this.val$b = strategy;
      this.ad = null;
   }

   public void onAdsLoaded() {
   }

}
