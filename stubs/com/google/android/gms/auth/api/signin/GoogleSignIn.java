// Stand-in for Google Sign-In's GoogleSignIn: reads the account from the sign-in result Intent
// (extras EXTRA_ID, EXTRA_DISPLAY_NAME, EXTRA_ID_TOKEN) and keeps the last signed-in one.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {

    public static final String EXTRA_ID = "com.google.android.gms.auth.ID";
    public static final String EXTRA_DISPLAY_NAME = "com.google.android.gms.auth.DISPLAY_NAME";
    public static final String EXTRA_ID_TOKEN = "com.google.android.gms.auth.ID_TOKEN";
    /** Status code of a cancelled sign-in. */
    public static final int SIGN_IN_CANCELLED = 12501;

    /**
     * Kept only in memory, so null after a restart; Google Sign-In keeps it across launches.
     */
    static GoogleSignInAccount mLastAccount;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return mLastAccount;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra(EXTRA_ID);
        if (id == null) {
            // Any result without an id is reported as cancelled; no other status code is produced.
            return Task.forException(new ApiException(SIGN_IN_CANCELLED));
        }
        mLastAccount = new GoogleSignInAccount(id, data.getStringExtra(EXTRA_DISPLAY_NAME),
                data.getStringExtra(EXTRA_ID_TOKEN));
        return Task.forResult(mLastAccount);
    }
}
