// Stand-in for the Facebook SDK's AccessToken: a user id and token; the current one is kept
// from a successful login until LoginManager.logOut.
package com.facebook;

public class AccessToken {

    /**
     * Held only in memory, so it is null after a restart; the SDK persists it.
     */
    private static AccessToken mCurrent;

    private final String mToken;
    private final String mUserId;

    public AccessToken(String token, String userId) {
        mToken = token;
        mUserId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return mCurrent;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        mCurrent = token;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getToken() {
        return mToken;
    }
}
