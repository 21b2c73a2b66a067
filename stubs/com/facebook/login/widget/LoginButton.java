// Stand-in for the Facebook SDK's LoginButton. A click runs the set listener, then starts the
// login Intent (ACTION_LOGIN) for result from the set fragment; the result carries the user id
// and token as extras and reaches the callback through CallbackManager.onActivityResult.
package com.facebook.login.widget;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.List;

public class LoginButton extends Button {

    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    public static final String EXTRA_PERMISSIONS = "com.facebook.PERMISSIONS";
    public static final String EXTRA_AUTH_TYPE = "com.facebook.AUTH_TYPE";
    public static final String EXTRA_USER_ID = "com.facebook.USER_ID";
    public static final String EXTRA_TOKEN = "com.facebook.TOKEN";
    public static final int REQUEST_CODE = 0xface;

    private Fragment mFragment;
    private List<String> mPermissions = new ArrayList<>();
    private String mAuthType;

    public LoginButton(Context context) {
        super(context);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFragment(Fragment fragment) {
        mFragment = fragment;
    }

    public void setPermissions(List<String> permissions) {
        mPermissions = new ArrayList<>(permissions);
    }

    public void setAuthType(String authType) {
        mAuthType = authType;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode != Activity.RESULT_OK) {
                    callback.onCancel();
                    return;
                }
                String userId = data == null ? null : data.getStringExtra(EXTRA_USER_ID);
                if (userId == null) {
                    callback.onError(new FacebookException("login result without user id"));
                    return;
                }
                AccessToken token = new AccessToken(data.getStringExtra(EXTRA_TOKEN), userId);
                // Only the user id and token are set; the SDK's AccessToken also carries
                // permissions and an expiry.
                AccessToken.setCurrentAccessToken(token);
                callback.onSuccess(new LoginResult(token));
            }
        });
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(mPermissions));
        intent.putExtra(EXTRA_AUTH_TYPE, mAuthType);
        // Without setFragment this throws, while the SDK's button falls back to its host activity.
        mFragment.startActivityForResult(intent, REQUEST_CODE);
        return handled;
    }
}
