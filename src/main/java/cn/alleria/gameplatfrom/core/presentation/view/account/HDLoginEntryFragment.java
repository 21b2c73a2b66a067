/*
 * Presents the login choice dialog with visitor, Facebook and Google buttons and turns each choice
 * into a server login. onCreateView hides the float window, builds the Google sign-in client and
 * the Facebook CallbackManager, and signs out of Facebook. It then wires the buttons and may
 * replay the last used login type once per process. Visitor login goes straight to HDHttpRequest
 * with the device id, Facebook results arrive through the callback registered on the LoginButton,
 * and Google results come back through onActivityResult. Each server login hides the host
 * HDMainDialogFragmentActivity's loading dialog and hands success to HDOfficialMobile's login
 * listener; dismissing this dialog finishes the host.
 */
package cn.alleria.gameplatfrom.core.presentation.view.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import cn.alleria.gameplatfrom.core.module.floatwindow.HDFloatWindowManager;
import cn.alleria.gameplatfrom.core.module.http.HDHttpRequest;
import cn.alleria.gameplatfrom.core.presentation.model.LoginInfoDto;
import cn.alleria.gameplatfrom.core.presentation.presenter.HDOfficialMobile;
import cn.alleria.gameplatfrom.core.presentation.view.base.BaseDialogFragment;
import cn.alleria.gameplatfrom.core.utils.AppInfoUtils;
import cn.alleria.gameplatfrom.core.utils.HDLog;
import cn.alleria.gameplatfrom.core.utils.NetWorkUtils;
import cn.alleria.gameplatfrom.core.utils.ResourcesUtil;
import cn.alleria.gameplatfrom.core.utils.SettingSPUtil;
import cn.alleria.gameplatfrom.core.utils.SystemUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.Arrays;

public class HDLoginEntryFragment extends BaseDialogFragment implements View.OnClickListener, DialogInterface.OnDismissListener {

    /**
     * Checked in onClick; while it is true, every click only shows a toast.
     */
    private boolean isProcessing = false;
    private Button mVisitorLoginBtn;
    private LoginButton mFacebookLoginBtn;
    private SignInButton mGoogleLoginBtn;
    private CallbackManager mCallbackManager;

    /**
     * Host activity from onAttach. The login paths cast it to HDMainDialogFragmentActivity, so the
     * fragment must be hosted there.
     */
    private Activity mActivity;
    private Bundle mBundle;

    /**
     * Static, so the replay in doAutoLogin runs at most once per process, across all instances.
     */
    public static boolean mIsAutoLoginUsed = false;

    /**
     * Request code sent with the Google sign-in intent and matched in onActivityResult.
     */
    public static final int RC_SIGN_IN = 9001;

    private static final String EMAIL = "email";
    private static final String USER_POSTS = "user_posts";
    private static final String AUTH_TYPE = "rerequest";
    private GoogleSignInClient mGoogleSignInClient;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        HDFloatWindowManager.getInstance().setManualShowed(false);
        HDFloatWindowManager.getInstance().hide();

        // Google sign-in asks for the email and for an ID token tied to the client id from
        // AppInfoUtils; that token is later sent to the server.
        String webClientId = AppInfoUtils.getGoogleClientId(mActivity);
        GoogleSignInOptions gso =
            new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(webClientId)
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(mActivity, gso);

        // Created before initEvent registers the Facebook callback on it and before
        // onActivityResult forwards results to it.
        mCallbackManager = CallbackManager.Factory.create();

        // Logs out any Facebook session left from before, so the user has to log in again.
        signOutForFacebook(null);

        View view = inflater.inflate(ResourcesUtil.getLayout("sdk_hd_dialog_login_entry"), container, false);
        initView(view);
        initData();
        initEvent();

        // Runs after initEvent, so the click it posts reaches buttons that already have listeners.
        doAutoLogin();

        return view;
    }

    @Override
    protected void initView(View view) {
        mVisitorLoginBtn = view.findViewById(ResourcesUtil.getId("hd_sdk_visitor_login_Button"));
        mFacebookLoginBtn = view.findViewById(ResourcesUtil.getId("hd_sdk_facebook_login_Button"));
        mGoogleLoginBtn = view.findViewById(ResourcesUtil.getId("hd_sdk_google_login_Button"));
    }

    @Override
    protected void initData() {
        mBundle = getArguments();
    }

    @Override
    protected void initEvent() {
        mVisitorLoginBtn.setOnClickListener(this);
        mFacebookLoginBtn.setOnClickListener(this);
        mGoogleLoginBtn.setOnClickListener(this);

        mFacebookLoginBtn.setFragment(this);
        mFacebookLoginBtn.setPermissions(Arrays.asList(EMAIL));
        mFacebookLoginBtn.setAuthType(AUTH_TYPE);
        mFacebookLoginBtn.registerCallback(mCallbackManager, new FacebookCallback<LoginResult>(){

            @Override
            public void onSuccess(LoginResult loginResult) {
                onFacebookCallbackSuccess(loginResult);
            }

            @Override
            public void onCancel() {
                onFacebookCallbackCancel();
            }

            @Override
            public void onError(FacebookException e) {
                onFacebookCallbackError(e);
            }
        });

    }


    protected void doAutoLogin() {
        // The replay happens only on the first creation in the process; later openings show the
        // plain choices.
        if (mIsAutoLoginUsed) {
            return;
        }
        mIsAutoLoginUsed = true;
        int lastType = SettingSPUtil.getLastLoginType(mActivity);

        // 0: visitor, 3: Google, 1: Facebook
        if (lastType == 0) {
            // Each click is posted so it runs after onCreateView returns. A stored type other than
            // the three listed triggers no click.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mVisitorLoginBtn.performClick();
                }
            });
        } else if (lastType == 3) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mGoogleLoginBtn.performClick();
                }
            });
        }
        else if (lastType == 1) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mFacebookLoginBtn.performClick();
                }
            });
        }
    }

    public static HDLoginEntryFragment newInstance(Bundle args) {
        HDLoginEntryFragment pf = new HDLoginEntryFragment();
        pf.setArguments(args);
        pf.setStyle(STYLE_NORMAL, ResourcesUtil.getStyle("hd_sdk_mian_dialog"));
        return pf;
    }

    @Override
    public void onClick(View v) {

        // While a login is running, further clicks are refused with a toast.
        if (isProcessing) {
            Toast.makeText(mActivity, ResourcesUtil.getString("hd_sdk_loading_login"), Toast.LENGTH_SHORT).show();
            return;
        }

        // With no network, visitor and Google clicks stop with a toast, but a Facebook click still
        // goes on.
        if (!NetWorkUtils.isNetworkConnected(mActivity)) {
            if (v.getId() != ResourcesUtil.getId("hd_sdk_facebook_login_Button")) {
                Toast.makeText(mActivity, mActivity.getString(ResourcesUtil.getString("hd_sdk_net_error_hint2")), Toast.LENGTH_SHORT).show();
                return;
            }
        }

        if (v.getId() == ResourcesUtil.getId("hd_sdk_visitor_login_Button")) {
            doLoginWithVisitor();
        } else if (v.getId() == ResourcesUtil.getId("hd_sdk_facebook_login_Button")) {
            // This branch only logs and signs out of Facebook; the Facebook result comes through
            // the callback registered in initEvent.
            HDLog.i("hd_sdk_facebook_login_Button onClick");
            signOutForFacebook(null);
        } else if (v.getId() == ResourcesUtil.getId("hd_sdk_google_login_Button")) {
            doLoginWithGoogle();
        }
    }

    private void doLoginWithFacebook(){
    }

    private void doLoginWithVisitor() {
        // The device id identifies the visitor. onStart shows the loading dialog with an empty
        // message and a listener that does nothing.
        HDHttpRequest.loginWithVisitor(mActivity, SystemUtils.getDeviceId(mActivity), new HDHttpRequest.OnRequestListener<LoginInfoDto>() {
            @Override
            public void onStart() {
                ((HDMainDialogFragmentActivity) mActivity).showLoadingDialogFragment("", new HDLoadingDialogFragment.TimeOutListener() {
                    @Override
                    public void dismiss() {
                    }
                });
            }

            @Override
            public void onSuccess(int code, LoginInfoDto obj) {
                ((HDMainDialogFragmentActivity) mActivity).hideLoadingDialogFragment();

                // Success hides the loading dialog and passes the LoginInfoDto to the global login
                // listener; failure hides it and shows the server message.
                HDOfficialMobile.getInstance().mHDLoginListener.onSuccess(mActivity, obj);
            }

            @Override
            public void onFailed(int code, String errormsg) {
                ((HDMainDialogFragmentActivity) mActivity).hideLoadingDialogFragment();
                Toast.makeText(mActivity, errormsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void doLoginWithFacebookStep2(String userId, String accountName, String idToken)
    {
        HDLog.i("doLoginWithFacebookStep2" + userId);
        // Sends the Facebook user id and token to the server. onStart does nothing because
        // onFacebookCallbackSuccess has already shown the loading dialog.
        HDHttpRequest.loginWithFacebook(mActivity, userId, accountName, idToken, new HDHttpRequest.OnRequestListener<LoginInfoDto>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int code, LoginInfoDto obj) {
                HDLog.i("HDHttpRequest.loginWithFacebook onSuccess:" + obj);
                ((HDMainDialogFragmentActivity) mActivity).hideLoadingDialogFragment();

                HDOfficialMobile.getInstance().mHDLoginListener.onSuccess(mActivity, obj);
            }

            @Override
            public void onFailed(int code, String errormsg) {
                HDLog.e("HDHttpRequest.loginWithFacebook onFailed:" + errormsg);
                ((HDMainDialogFragmentActivity) mActivity).hideLoadingDialogFragment();
                Toast.makeText(mActivity, errormsg, Toast.LENGTH_SHORT).show();
                // A failed server login also ends the Facebook session, so the next try starts
                // fresh.
                signOutForFacebook(null);
            }
        });
    }

    /**
     * The Facebook user id is sent as both the user id and the account name, with the access token
     * string as the token.
     */
    public void onFacebookCallbackSuccess(LoginResult loginResult) {
        HDLog.i("onFacebookCallbackSuccess");

        ((HDMainDialogFragmentActivity) mActivity).showLoadingDialogFragment("", null);

        AccessToken accessToken = loginResult.getAccessToken();
        String facebook_id = accessToken.getUserId();
        String idToken = accessToken.getToken();
        HDLog.d("onFacebookCallbackSuccess:" + facebook_id);

        doLoginWithFacebookStep2(facebook_id, facebook_id, idToken);
    }

    /**
     * Cancel and error only close the loading dialog, leaving the entry dialog open for another
     * choice.
     */
    public void onFacebookCallbackCancel() {
        HDLog.i("onFacebookCallbackCancel:");
        ((HDMainDialogFragmentActivity) mActivity).hideLoadingDialogFragment();
    }

    public void onFacebookCallbackError(FacebookException error) {
        HDLog.e("onFacebookCallbackError:" + error.getMessage());
        ((HDMainDialogFragmentActivity) mActivity).hideLoadingDialogFragment();
    }

    /**
     * LoginManager.logOut runs at once, then the optional callback runs on the same thread.
     */
    private void signOutForFacebook(final Runnable callback) {
        HDLog.i("signOutForFacebook");
        LoginManager.getInstance().logOut();
        if (callback != null) {
            callback.run();
        }
    }

    /**
     * If an account is already signed in, Google is signed out first and the sign-in intent starts
     * only when the sign-out completes; otherwise it starts at once. Both paths show the loading
     * dialog with a null listener.
     */
    private void doLoginWithGoogle() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(mActivity);
        if (account != null) {
            final Runnable runnable = new Runnable() {
                public void run() {
                    ((HDMainDialogFragmentActivity) mActivity).showLoadingDialogFragment("", null);
                    Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                    startActivityForResult(signInIntent, RC_SIGN_IN);
                }
            };
            signOutForGoogle(runnable);
        } else {
            ((HDMainDialogFragmentActivity) mActivity).showLoadingDialogFragment("", null);
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, RC_SIGN_IN);
        }
    }

    private void doLoginWithGoogleStep2(String userId, String accountName, String idToken)
    {
        // onStart does nothing because doLoginWithGoogle has already shown the loading dialog.
        HDHttpRequest.loginWithGoogle(mActivity, userId, accountName, idToken, new HDHttpRequest.OnRequestListener<LoginInfoDto>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int code, LoginInfoDto obj) {
                ((HDMainDialogFragmentActivity) mActivity).hideLoadingDialogFragment();

                HDOfficialMobile.getInstance().mHDLoginListener.onSuccess(mActivity, obj);
            }

            @Override
            public void onFailed(int code, String errormsg) {
                ((HDMainDialogFragmentActivity) mActivity).hideLoadingDialogFragment();
                Toast.makeText(mActivity, errormsg, Toast.LENGTH_SHORT).show();
                // A failed server login signs out of Google with no follow-up action.
                signOutForGoogle(null);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the Google request is decoded here. Every result is also passed to the
        // CallbackManager so the Facebook button can finish its flow.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult_ForGoogle(task);
        }
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void handleSignInResult_ForGoogle(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in failed or was cancelled; the catch then
            // logs the status code and closes the loading dialog.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            String personName = account.getDisplayName();
            String personId = account.getId();
            String idToken = account.getIdToken();
            // Without a display name the Google id is also sent as the account name; for example,
            // a null name with id "123" sends "123" twice.
            if (personName == null) {
                personName = personId;
            }
            HDLog.d("handleSignInResult_ForGoogle success:" + personId + "|" + personName);

            doLoginWithGoogleStep2(personId, personName, idToken);
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            HDLog.e("handleSignInResult_ForGoogle:failed code=" + e.getStatusCode() + ", " + e.toString());
            ((HDMainDialogFragmentActivity) mActivity).hideLoadingDialogFragment();
        }
    }

    private void signOutForGoogle(final Runnable callback) {
        HDLog.d("signOutForGoogle");

        // The listener is tied to mActivity, so it is dropped if that activity stops before
        // sign-out completes.
        mGoogleSignInClient.signOut()
                .addOnCompleteListener(mActivity, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        HDLog.d("signOutForGoogle onComplete");
                        if (callback != null) {
                            callback.run();
                        }
                    }
                });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Closing this dialog in any way finishes the host activity.
        super.onDismiss(dialog);
        mActivity.finish();
    }
}
