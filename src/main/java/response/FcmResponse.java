package response;

/**
 * Body of the holder API's PUT /holder (AuthApi2.updateHolder, the FCM token update), read by
 * Retrofit's Gson converter. An empty code means success.
 */
public class FcmResponse {
    public String code;
    public String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "FcmResponse{code=" + code + ", message=" + message + "}";
    }
}
