/*
 * Turns an ad error code into a readable message that includes the code. Codes 0 to 3 and the two
 * custom codes declared here each get a fixed label, and any other value gets the unknown-error
 * default.
 */
package unnamed;

public class AdErrors {
    // Custom ErrorCode
    public static final int AD_TIME_OUT = 9001;
    /**
     * Used when a load is attempted with an empty or null ad unit id. It sits well above 0 to 3,
     * so it never matches those cases.
     */
    public static final int INVALID_ID = 9002;

    public static String getErrorMessage(int adError) {
        String message;

        switch (adError) {
            case 0:
                message = "Internal error, errorCode= " + adError;
                break;
            case 1:
                message = " Invalid ad request, errorCode= " + adError;
                break;
            case 2:
                message = "Network error, errorCode= " + adError;
                break;
            case 3:
                message = "No fill, errorCode= " + adError;
                break;
            case AD_TIME_OUT:
                message = "Ad Timed out, customErrorCode= " + adError;
                break;
            case INVALID_ID:
                message = "Ad unit Id is empty or null, customErrorCode= " + adError;
                break;
            // For example, 7 gives "Unknown error, errorCode= 7".
            default:
                message = "Unknown error, errorCode= " + adError;
                break;
        }

        return message;
    }
}
