package com.fenvinia.receditor.ad.list.sources;

/**
 * Holds only the FacebookNativeAd passed to its constructor, with no behavior.
 */
class FacebookNativeAd$1 {
   final FacebookNativeAd val$a;

   FacebookNativeAd$1(FacebookNativeAd ad) {
      super();
      this.val$a = ad;
   }
}
