// Stand-in for the Facebook SDK's LoginManager: logOut forgets the current token.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginManager {

    private static final LoginManager mInstance = new LoginManager();

    public static LoginManager getInstance() {
        return mInstance;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
