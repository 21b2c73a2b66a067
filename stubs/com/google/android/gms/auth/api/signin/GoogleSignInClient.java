// Stand-in for Google Sign-In's GoogleSignInClient: the sign-in Intent (ACTION_SIGN_IN, carrying
// the options) and signOut, which forgets the last signed-in account.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_REQUEST_EMAIL = "com.google.android.gms.auth.REQUEST_EMAIL";
    public static final String EXTRA_SERVER_CLIENT_ID = "com.google.android.gms.auth.SERVER_CLIENT_ID";

    private final GoogleSignInOptions mOptions;

    GoogleSignInClient(GoogleSignInOptions options) {
        mOptions = options;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent(ACTION_SIGN_IN);
        intent.putExtra(EXTRA_REQUEST_EMAIL, mOptions.mRequestEmail);
        intent.putExtra(EXTRA_SERVER_CLIENT_ID, mOptions.mServerClientId);
        return intent;
    }

    public Task<Void> signOut() {
        // Clears only the in-memory account; the returned task is already complete.
        GoogleSignIn.mLastAccount = null;
        return Task.forResult(null);
    }
}
