package response;

/**
 * Body of the holder API's POST /holder/login and POST /login (AuthApi2), read by Retrofit's Gson
 * converter. An empty code means success; otherwise code and message tell the failure.
 */
public class LoginResponse {
    public String code;
    public String message;
    public String token;
    /** Lifetime of the token in seconds. */
    public long expiresIn;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getToken() {
        return token;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    @Override
    public String toString() {
        return "LoginResponse{code=" + code + ", message=" + message + ", expiresIn=" + expiresIn + "}";
    }
}
