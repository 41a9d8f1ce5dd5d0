package user;

import response.LoginResponse;

/**
 * The signed-in card holder of the BIOSTAR holder API (CardHolderManager): its last login answer,
 * the login status and the token sent as "Authorization: Bearer".
 */
public class CardLoadListener {
    public static final int LOGIN_NONE = 0;
    public static final int LOGIN_DONE = 1;
    public static final int LOGIN_REFRESHED = 2;

    public LoginResponse loginResponse;
    public int loginStatus = LOGIN_NONE;
    /** When the login answer arrived (device time, ms). */
    public long loginAt;

    public void setLoginResponse(LoginResponse loginResponse) {
        this.loginResponse = loginResponse;
        this.loginAt = System.currentTimeMillis();
    }

    public void setLoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
    }

    public String getToken() {
        return loginResponse == null ? null : loginResponse.getToken();
    }

    /**
     * A token is valid once a login answered one and its lifetime has not run out since.
     */
    public boolean isTokenValid() {
        String token = getToken();
        if (token == null || token.isEmpty()) return false;
        return System.currentTimeMillis() < loginAt + loginResponse.getExpiresIn() * 1000L;
    }

    @Override
    public String toString() {
        return "CardLoadListener{loginStatus=" + loginStatus + ", loginAt=" + loginAt + ", " + loginResponse + "}";
    }
}
