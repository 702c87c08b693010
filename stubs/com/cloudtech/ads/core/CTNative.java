// Stand-in for the CloudTech (YeahMobi) ad SDK (not served): a load's result, carrying the error
// message of a failed load; see CTService.
package com.cloudtech.ads.core;

public class CTNative {

    private final String errorsMsg;
    Runnable onClick;

    CTNative(String errorsMsg) {
        this.errorsMsg = errorsMsg;
    }

    public String getErrorsMsg() {
        return errorsMsg;
    }
}
