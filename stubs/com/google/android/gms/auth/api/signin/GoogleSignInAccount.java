// Stand-in for Google Sign-In's GoogleSignInAccount.
package com.google.android.gms.auth.api.signin;

/**
 * Google's class also gives email, photo URL and more.
 */
public class GoogleSignInAccount {

    private final String mId;
    private final String mDisplayName;
    private final String mIdToken;

    GoogleSignInAccount(String id, String displayName, String idToken) {
        mId = id;
        mDisplayName = displayName;
        mIdToken = idToken;
    }

    public String getId() {
        return mId;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getIdToken() {
        return mIdToken;
    }
}
