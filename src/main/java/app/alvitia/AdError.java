/*
 * Pairs a message with an error code and is handed to HouseAdInventory.Listener.onAdFailToLoad.
 */
package app.alvitia;

public class AdError {

    /**
     * Error message.
     */
    private String message;

    /**
     * Error code.
     */
    private int errorCode;

    /**
     * Codes for failures HouseAdInventory detects itself; on a network error it passes the
     * networking library's code instead, so a received code need not be one of these.
     */
    public static final int ERROR_ADS_EMPTY = 0;
    public static final int ERROR_CACHE = 1;
    public static final int ERROR_BLANK_RESPONSE = 2;
    public static final int ERROR_PLACEMENT_DISABLED = 3;
    public static final int ERROR_PLACEMENT_NAME_NOT_SET = 4;
    public static final int ERROR_AD_HAS_NOT_BEEN_LOADED = 5;
    public static final int ERROR_INTENT_NULL = 6;
    public static final int ERROR_NO_INTERNET = 7;


    public AdError(String errorMessage, int errorCode) {
        this.message = errorMessage;
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return message;
    }


}
