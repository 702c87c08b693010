// Stand-in for Fast Android Networking (not served): the error a failed request reports.
package com.androidnetworking.error;

/**
 * The error code is the HTTP status of a response the server refused, and 0 when no response came
 * (no connection, a request that could not be built, a cancelled request).
 */
public class ANError extends Exception {

    public static final String CONNECTION_ERROR = "connectionError";
    public static final String RESPONSE_ERROR = "responseFromServerError";
    public static final String CANCELLED_ERROR = "requestCancelledError";
    public static final String REQUEST_ERROR = "requestError";

    private final int errorCode;
    private final String errorDetail;

    public ANError(String errorDetail, Throwable cause) {
        super(errorDetail, cause);
        this.errorCode = 0;
        this.errorDetail = errorDetail;
    }

    public ANError(int errorCode) {
        super(RESPONSE_ERROR + " " + errorCode);
        this.errorCode = errorCode;
        this.errorDetail = RESPONSE_ERROR;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDetail() {
        return errorDetail;
    }
}
