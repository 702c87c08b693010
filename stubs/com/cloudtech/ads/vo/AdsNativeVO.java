// Stand-in for the CloudTech (YeahMobi) ad SDK (not served): a raw ad record; the stand-in delivers
// none.
package com.cloudtech.ads.vo;

public class AdsNativeVO {
}
