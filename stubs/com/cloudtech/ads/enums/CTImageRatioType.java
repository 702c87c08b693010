// Stand-in for the CloudTech (YeahMobi) ad SDK (not served): the image ratio a load asks for.
package com.cloudtech.ads.enums;

public enum CTImageRatioType {
    RATIO_19_TO_10
}
