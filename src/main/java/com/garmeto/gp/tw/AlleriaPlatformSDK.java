/*
 * Connects the game engine's IQdSDKAbstract bridge to HDPlatform. The engine calls the _Qd
 * methods, and most of them post their work to the activity's UI thread before calling HDPlatform.
 * HDPlatform reports results through the single HDCallback _sdk_callback. That callback decodes
 * callback_code and forwards login, pay, logout and generic events to PlatformHelper on the GL
 * thread. Construction reads asset property files into mSdkParamMap. A login result that arrives
 * while init is not finished is parked in the mSdkInitLogin* fields and replayed by the first
 * _QdopenLogin. Log lines are built as comma-separated text and posted to HTTP_LOGS.
 */
package com.garmeto.gp.tw;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.alleria.gameplatfrom.core.module.framwork.HDCallback;
import cn.alleria.gameplatfrom.core.presentation.presenter.HDPlatform;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;

import org.apache.http.Header;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxHelper2;
import org.cocos2dx.lib.IQdSDKAbstract;
import org.cocos2dx.lib.IQdSDKQueryExitCallback;
import org.cocos2dx.lib.PlatformHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlleriaPlatformSDK implements IQdSDKAbstract {
    public static final int VIVO_FILLET = 0x00000008;   //是否有圆角
    public static final int VIVO_NOTCH = 0x00000020;    //是否有挖孔屏/刘海屏
    /**
     * Outside IP address, empty until the background thread started by doInitSdk stores it on the
     * UI thread. Until then, a $$IP$$ field in sendAlleRiaLog is written as a single space.
     */
    public static String mOutIp = "";
    /**
     * Empty permission list, passed as is to MyGameMainActivity for both the app.ReqPermissions
     * request and the app.needReqPermissions check.
     */
    public static final String[] mNeedPermissionList = {
    };

    private Activity mContext = null;
    private String mErrorMsg = "";
    private static final String TAG = "[GameSDK]";	//log
    /**
     * Holds game_id, cp_sid, channelId and appkey from the asset property files. A key is only put
     * when its value is non-empty, so readers test containsKey and fall back when it is absent.
     */
    private HashMap<String, String> mSdkParamMap = new HashMap<String, String>();
    /**
     * Read from the app.jq.subDistId meta value, with "0" used when that value is empty.
     */
    private String mSdkDistId = "0";
    private int mSdkSubChannelId = 0;
    private String mSdkSubChannelName = "";
    /**
     * Init progress: 0 means not started, 2 means doInitSdk is running and 1 means init has been
     * requested from HDPlatform. _QdinitSDK only starts init from 0 or -1. A login callback is
     * forwarded at once only when the state is neither 0 nor 2.
     */
    private volatile int mSdkInitState = 0;
    /**
     * Set when HDPlatform reports a login before init reaches state 1. The uid, name and token
     * below keep that login so the first _QdopenLogin can replay it instead of opening the
     * platform login.
     */
    private volatile boolean mSdkInitLogined = false;
    private volatile String mSdkInitLoginUid = "";
    private volatile String mSdkInitLoginUName = "";
    private volatile String mSdkInitLoginToken = "";
    /**
     * Cleared by the first _QdopenLogin run, so a parked login is replayed at most once.
     */
    private volatile boolean mIsFirstLogin = true;
    /**
     * Login progress passed as the first argument of PlatformHelper.loginCallback. It is 0 when
     * logged out or reset, 2 while a login is open, 1 after success and -1 after failure.
     */
    private volatile int mLoginState = 0;
    /**
     * Platform uid from the last successful login. It is sent as the uid of pay requests and fills
     * $$UID$$ log fields.
     */
    private volatile String mLoginUid = "";
    private volatile String mLoginPlatName = "";
    private volatile String mLoginToken = "";

    /**
     * Bid of the most recent _QdopenPay, echoed back as goodsBid in both the success and failure
     * pay callbacks. A later _QdopenPay overwrites it.
     */
    private String mLastPayGoodsBid = "";
    private String mLastPayGoodsName = "";
    private volatile String mSdkAntiJson = "";
    /**
     * Derived from the age reported at login. It is 0 when the age is unknown (0), 1 for 18 and
     * over, and 2 under 18.
     */
    private volatile int mSdkAntiStatus = 0;
    private volatile int mSdkRealNameRegStatus = 0;
    private volatile int mSdkRealNameAge = 0;
    /**
     * Exit callback handed to _QdqueryExit. ExitCallbackRunnable stores it here on the UI thread.
     */
    IQdSDKQueryExitCallback mExitViewCallback = null;
    /**
     * Written on the UI thread by _QdsetPlatformSetting("app.oaid") and read back by
     * _QdgetPlatformSetting("app.oaid").
     */
    public String mOAID = "";

    public void print(final String message) {
        Log.i(TAG, message);
    }
    /**
     * Endpoint that sendAlleRiaLog posts each log line to, as the form field "log".
     */
    public static final String HTTP_LOGS = "http://logs.gamesdk.example/OverseasGameAPI/usermini/save";

    /**
     * All asset configuration is loaded at construction, so the settings getters work before
     * _QdinitSDK is called.
     */
    public AlleriaPlatformSDK(Activity context) {
        _Qdinit(context);
    }

    /**
     * Shows or hides the HDPlatform floating window through the show_float_window bundle flag. The
     * logout and account-switch callbacks call it with false before they notify the engine.
     */
    public void showFloat(boolean show)
    {
        Bundle paramsBundle = new Bundle();
        paramsBundle.putBoolean("show_float_window", show);
        HDPlatform.getInstance().floatWindow(mContext, paramsBundle);
    }

    @Override
    public void _Qdinit(Activity context) {
        // Every later call uses this activity. Many of them cast it to MyGameMainActivity to reach
        // runOnGLThread, so the context must be that activity class.
        mContext = context;
        mSdkDistId = Cocos2dxHelper2.getAppMetaValue("app.jq.subDistId");
        if(mSdkDistId.equals("")) {
            mSdkDistId = "0";
        }

        // Each properties file is read in its own try block. A missing common.properties only
        // prints a stack trace and does not stop xxgame.properties from loading. Keys put before a
        // failure stay in the map.
        try{
            Properties config = new Properties();
            InputStream is = mContext.getAssets().open("common.properties");
            config.load(is);
            is.close();

            // getProperty defaults to "", so a key that is absent or blank is simply not put in
            // the map. sdk.game_id then falls back to AlleriaSDKConfig.game_id.
            String gameId = config.getProperty("game_id","");
            if (gameId != null && !gameId.equals("")) {
                mSdkParamMap.put("game_id", gameId);
            }

            String cpSid = config.getProperty("cp_sid","");
            if (cpSid != null && !cpSid.equals("")) {
                mSdkParamMap.put("cp_sid", cpSid);
            }

            print("ParamMap:" + mSdkParamMap.toString());
        }catch(Exception e){
            e.printStackTrace();
        }

        try{
            Properties config = new Properties();
            InputStream is = mContext.getAssets().open("xxgame.properties");
            config.load(is);
            is.close();

            String channelId = config.getProperty("channelId","");
            if (channelId != null && !channelId.equals("")) {
                mSdkParamMap.put("channelId", channelId);
            }

            // Stored even when empty; sdk.subChannel then reports the "alleria" fallback.
            mSdkSubChannelName = channelId;

            // A channelId that is not a whole number makes Integer.valueOf throw, so
            // sdk.subChannelId reports 0. For example, "105" gives 105, while "" or "tw01" gives
            // 0.
            try {
                mSdkSubChannelId = Integer.valueOf(channelId);
            }catch (Exception e){
                mSdkSubChannelId = 0;
            }

            String appkey = config.getProperty("appkey","");
            if (appkey != null && !appkey.equals("")) {
                mSdkParamMap.put("appkey", appkey);
            }

            print("ParamMap:" + mSdkParamMap.toString());
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void _Qdexit() {
        HDPlatform.getInstance().onDestroy(mContext);
    }

    @Override
    public boolean _QdqueryExit(final IQdSDKQueryExitCallback callback) {
        mContext.runOnUiThread(new ExitCallbackRunnable(this, callback));
        ((MyGameMainActivity) mContext).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                PlatformHelper.commonCallback("sdk.queryExitView", 1, "{}");
            }
        });
        return false;
    }

    @Override
    public void _QdonActivityResult(int requestCode, int resultCode, Intent data) {
        HDPlatform.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String _QdInvoke(String what, final String jsonInvokeArgs) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    if (what.equals("sdk.queryExit")) {
                        // not support //
                    }
                    else if (what.equals("app.ReqPermissions"))
                    {
                        ((MyGameMainActivity) mContext).reqPermissions(mNeedPermissionList);
                    }
                    else if (what.equals("sdk.appExit")) {
                        // finish() closes the activity, then System.exit(0) ends the whole
                        // process, so nothing after this branch runs.
                        mContext.finish();
                        System.exit(0);
                    }
                    else if (what.equals("sdk.qqActivity")) {
                        // Takes the url field of the JSON args. startActivity is wrapped so that a
                        // url no activity can open is only logged.
                        String url = new JSONObject(jsonInvokeArgs).optString("url");
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(url));
                        try {
                            mContext.startActivity(intent);
                        } catch (Exception e) {
                            Log.e(TAG, what + " exception:" + e.toString());
                        }
                    }
                    else if (what.equals("sdk.copyToClipboard")) {
                        // copyToClipboard posts the actual clipboard write to the UI thread again,
                        // so the toast may appear before the copy is done.
                        copyToClipboard(jsonInvokeArgs);
                        Toast toast = Toast.makeText(mContext, "复制成功(" + jsonInvokeArgs + ")", 1000);
                        toast.show();
                    }
                    else if (what.equals("sdk.copyToClipboard2")) {
                        copyToClipboard(jsonInvokeArgs);
                    }
                    else if(what.equals("sdk.submitExt")) // role info is only parsed, not forwarded
                    {
                        try{
                            JSONObject jObj = new JSONObject(jsonInvokeArgs);
                            int sub_type = jObj.optInt("sub_type",0);
                            boolean is_cur = jObj.optBoolean("isNewRole");
                            boolean is_first = jObj.optBoolean("isFirst");
                            String userpname = jObj.optString("userpname");
                            String playerId = jObj.optString("roleId");
                            String playerName = jObj.optString("roleName");
                            String sid = jObj.optString("roleSid");
                            int playerLv = jObj.optInt("roleLev");
                            String areaId = jObj.optString("serverId");
                            String areaName = jObj.optString("serverName");
                            String createRoleTime = jObj.optString("roleCTime");
                            int action = jObj.optInt("action");
                            int gold = jObj.optInt("gold");
                        } catch (Exception e){
                            Log.e(TAG, what + " exception:" + e.toString());
                        }
                    }
                    else if (what.equals("sdk.sendHDLog")) {
                        try{
                            // Expects args like {"params":["login","$$UID$$",""]}. A missing
                            // params array or a non-array value throws into the catch, and nothing
                            // is sent.
                            JSONArray jArr = new JSONObject(jsonInvokeArgs).getJSONArray("params");
                            String[] logParams = new String[jArr.length()];
                            for (int i = 0; i < jArr.length(); i++) {
                                logParams[i] = jArr.getString(i);
                            }
                            sendAlleRiaLog(logParams);
                        } catch (Exception e){
                            Log.e(TAG, what + " exception:" + e.toString());
                        }
                    }
                    else if (what.equals("sdk.showFloat")) {
                        showFloat(true);
                    }
                    else if (what.equals("sdk.hideFloat")) {
                        showFloat(false);
                    }
                    else if (what.equals("sdk.testCrash")) {
                        // Deliberately throws a Java exception through the Bugly CrashReport
                        // library, to check crash reporting.
                        CrashReport.testJavaCrash();
                    }
                    else if (what.equals("sdk.testsdk")) {
                        // Hands the raw JSON args to HDPlatform.testSdk unchanged.
                        HDPlatform.getInstance().testSdk(jsonInvokeArgs);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }});

        return "";
    }

    /**
     * Builds one comma-separated line of time, appkey, version and then each parameter, and posts
     * it asynchronously. Any empty value becomes a single space so no field disappears. For
     * example, params ["login","$$UID$$",""] with uid "123" gives "T,K,V,login,123, ", where T, K
     * and V are the first three fields.
     */
    public void sendAlleRiaLog(String[] params){
        try{
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String _time=sdf.format(new Date(System.currentTimeMillis()));
            // Uses "YOUR_APP_KEY" when xxgame.properties gave no appkey, and a single space when
            // it gave one that is empty.
            String _appkey=mSdkParamMap.containsKey("appkey")?mSdkParamMap.get("appkey"):"YOUR_APP_KEY";
            if(_appkey.equals("")){
                _appkey = " ";
            }
            String _version=Cocos2dxHelper.getVersion();
            if(_version.equals("")){
                _version = " ";
            }
            StringBuffer sb = new StringBuffer();
            sb.append(_time);
            sb.append(",");
            sb.append(_appkey);
            sb.append(",");
            sb.append(_version);
            for(int i=0;i<params.length;i++){
                sb.append(",");
                if(params[i].equals("")){
                    sb.append(" ");
                }
                else if(params[i].equals("$$CH$$"))
                {
                    String value = mSdkParamMap.containsKey("channelId")?mSdkParamMap.get("channelId"):" ";
                    if(value.equals("")) value = " ";
                    sb.append(value);
                }
                else if(params[i].equals("$$IP$$"))
                {
                    String value = mOutIp;
                    if(value.equals("")) value = " ";
                    sb.append(value);
                }
                else if(params[i].equals("$$UID$$"))
                {
                    String value = mLoginUid;
                    if(value.equals("")) value = " ";
                    sb.append(value);
                }
                else if(params[i].equals("$$DEVICE$$"))
                {
                    // Commas are turned into dots so the device text stays one field. For example,
                    // a model "X, Pro" becomes "X. Pro" inside "brand_device(X. Pro)".
                    String value = Build.BRAND + "_" + Build.DEVICE+"("+Build.MODEL+")";
                    value = value.replace(",",".");
                    if(value.equals("")) value = " ";
                    sb.append(value);
                }
                else if(params[i].equals("$$OS$$"))
                {
                    String value = "android " + Build.VERSION.RELEASE;
                    if(value.equals("")) value = " ";
                    sb.append(value);
                }
                else
                {
                    sb.append(params[i]);
                }
            }
            final String str = sb.toString();

            // The handlers below only log, so a failed post is neither retried nor reported to the
            // engine.
            RequestParams params_http = new RequestParams();
            params_http.put("log", str);
            print("sendAlleRiaLog ..." + str);
            AsyncHttpClient client = new AsyncHttpClient();
            client.post(HTTP_LOGS, params_http, new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                      Throwable error) {
                    try {
                        // The response body and error are optional in a failure; null values are
                        // left out of the log line rather than printed.
                        print("sendAlleRiaLog FAIL:" + str + "||statusCode:" + statusCode + "||response:" + (responseBody != null ? new String(responseBody) : "") + (error != null ? ("||error:" + error.toString()) : ""));
                        if (error != null) {
                            error.printStackTrace();
                        }
                    }catch (Exception e){
                        Log.e(TAG, "sendAlleRiaLog onFailure exception:" + e.toString());
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    print("sendAlleRiaLog OK:" + str);
                }
            });
        }catch (Exception e){
            Log.e(TAG, "sendAlleRiaLog exception:" + e.toString());
        }
    }

    @Override
    public void _QdinitSDK() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mSdkInitState == 0 || mSdkInitState == -1) {
                    mSdkInitState = 2;
                    doInitSdk();
                }
            }
        });
    }

    /**
     * The single callback registered by doInitSdk with HDPlatform.init. Each event is JSON
     * carrying callback_code and state_code. getInt throws when either is missing, and the catch
     * then drops the event silently. Any other callback_code is ignored.
     */
    HDCallback _sdk_callback = new HDCallback() {
        @Override
        public void onFinished(final String data) {
            print(data);
            try {
                JSONObject jsonObj = new JSONObject(data);
                final int callback_code = jsonObj.getInt("callback_code");
                final int state_code = jsonObj.getInt("state_code");

                switch (callback_code) {
                    case 101:// 登录回调
                        if (state_code == 1) {
                            print("sdk do login success");
                            final String sdk_login_uid = jsonObj.getString("uid");
                            final String sdk_login_token = jsonObj.getString("token");

                            // An empty uid stops handling here: nothing is stored, no engine
                            // callback is sent and mLoginState stays as it was.
                            if (sdk_login_uid.equals("")) {
                                print("sdk_login_uid empty! break!");
                                break;
                            }
                            mLoginUid = sdk_login_uid;
                            // The uid also serves as the display name, because no separate name is
                            // read from the event.
                            mLoginPlatName = sdk_login_uid;
                            mLoginToken = sdk_login_token;
                            int age =  jsonObj.optInt("age", 0);
                            mSdkRealNameAge = age;
                            // For example, age 0 gives status 0, age 16 gives 2 and age 18 gives
                            // 1.
                            mSdkAntiStatus = (age == 0)?0:(age>=18?1:2);
                            mSdkRealNameRegStatus = jsonObj.optInt("attestation", 0);
                            print("platformuid is:" + sdk_login_uid);
                            print("platformuname is:" + sdk_login_uid);
                            mLoginState = 1;

                            // With init at state 1 the engine is told right away. In states 0 or 2
                            // the login is parked for _QdopenLogin to replay.
                            if(mSdkInitState != 0 && mSdkInitState != 2) {
                                loginResultSuccess(sdk_login_uid, sdk_login_uid, sdk_login_token);
                            } else {
                                print("sdk_login_callback but NOT init!");
                                mSdkInitLogined = true;
                                mSdkInitLoginUid = sdk_login_uid;
                                mSdkInitLoginUName = sdk_login_uid;
                                mSdkInitLoginToken = sdk_login_token;
                            }
                        } else {
                            print("sdk do login fail");
                            mLoginState = -1;
                            loginResultFail();
                        }
                        break;
                    case 103:// 支付回调
                        if (state_code == 1) {
                            // The bid is read before the GL post, so the callback reports the bid
                            // that was current when the event arrived.
                            String goodsBid = mLastPayGoodsBid;
                            print("sdk do pay success" + goodsBid);
                            JSONObject pd = jsonObj.getJSONObject("data");
                            final String data_str = pd.toString();
                            // getString throws when order_id, paytype or goodsprice is missing,
                            // and Float.parseFloat throws on a non-numeric price. Either way the
                            // outer catch drops the event, and the engine receives no payCallback.
                            final String order_id = pd.getString("order_id");
                            final String paytype = pd.getString("paytype");
                            final float pay_money = Float.parseFloat(pd.getString("goodsprice"));
                            try {
                                ((MyGameMainActivity) mContext).runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String payResult = "";
                                        int payState = 1;
                                        try{
                                            JSONObject result = new JSONObject();
                                            result.put("payState", payState);
                                            result.put("goodsBid", goodsBid);
                                            // The pay data goes in as a JSON string nested inside
                                            // the result, not as an object.
                                            result.put("data", data_str);
                                            payResult = result.toString();
                                        }catch (JSONException e){
                                        }
                                        PlatformHelper.payCallback(1, payResult);
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A failed or cancelled pay is reported too, with the same goodsBid.
                            final String payResult = new JSONObject().put("payState", 0)
                                    .put("goodsBid", mLastPayGoodsBid).toString();
                            ((MyGameMainActivity) mContext).runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    PlatformHelper.payCallback(0, payResult);
                                }
                            });
                        }
                        break;
                    case 102:// 注销回调
                        // Only a successful logout is acted on. It hides the float window, resets
                        // the login state and sends logoutCallback(0) on the GL thread.
                        if (state_code == 1) {
                            print("sdk do logout success");
                            showFloat(false);
                            mLoginState = 0;
                            onLogout(0);
                        }
                        break;
                    case 107:// 切换账号回调
                        // A successful account switch is handled exactly like a logout, so the
                        // engine is expected to start a new login afterwards.
                        if (state_code == 1) {
                            print("sdk do change_user success");
                            showFloat(false);
                            mLoginState = 0;
                            onLogout(0);
                        }
                        break;
                    case 110:
                        // Relays a generic HDPlatform event {what, code, jsonArgs} to the engine's
                        // commonCallback. Missing fields arrive as "" or 0 through optString and
                        // optInt.
                        if (state_code == 1) {
                            JSONObject pd = jsonObj.getJSONObject("data");
                            final String what = pd.optString("what");
                            final int code = pd.optInt("code");
                            final String jsonArgs = pd.optString("jsonArgs");
                            ((MyGameMainActivity) mContext).runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    PlatformHelper.commonCallback(what, code, jsonArgs);
                                }
                            });
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Runs on the UI thread from _QdinitSDK. It reads rytracking.properties for logging only, then
     * initialises HDPlatform with _sdk_callback. It marks init done at once rather than waiting
     * for a platform reply, tells the engine, and fetches the outside IP on a separate thread.
     */
    private void doInitSdk() {
        try{
            Properties config = new Properties();
            InputStream is = mContext.getAssets().open("rytracking.properties");
            config.load(is);
            is.close();
            String ryKey = config.getProperty("rykey","");
            String ryCid = config.getProperty("rycid","");
            Log.i(TAG, "ryParam:"+ryKey+","+ryCid);
        }catch(Exception e){
            e.printStackTrace();
        }

        HDPlatform.getInstance().init(mContext, _sdk_callback);
        print("doInitSdk immediately success");
        // Set before the GL post, so that runnable reads 1. Any login callback after this point is
        // forwarded directly instead of parked.
        mSdkInitState = 1;
        ((MyGameMainActivity)mContext).runOnGLThread( new Runnable() {
            @Override
            public void run() {
                int initState = mSdkInitState;
                // With state 1 this gives {"status" : "1"}, the state written as a quoted string.
                String strJson = "{\"status\" : \""+ Integer.toString(initState) +"\"}";
                PlatformHelper.initSDKCallback(initState);
                PlatformHelper.commonCallback("sdk.sdkInitBack", initState, strJson);
            }
        });
        new Thread(){
            @Override
            public void run() {
                // The IP lookup runs off the UI thread, and its result is assigned back on the UI
                // thread. Log lines built before that still carry a space for $$IP$$.
                final String strRet = Cocos2dxHelper2.getOutIpAddress();
                ((MyGameMainActivity)mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mOutIp = strRet;
                    }
                });
            }
        }.start();
    }

    @Override
    public int _QdgetSDKInitState(){
        return mSdkInitState;
    }

    @Override
    public String _QdgetPlatformSetting(String key) {
        if(key.equals("sdk.isDebug")) {
            return "false";
        }
        else if(key.equals("sdk.subChannelId")) {
            return String.valueOf(mSdkSubChannelId);
        }
        else if(key.equals("sdk.subChannel")) {
            // Falls back to "alleria" when xxgame.properties gave no channelId.
            return mSdkSubChannelName.equals("")?"alleria":mSdkSubChannelName;
        }
        else if(key.equals("sdk.app_id")) {
            return "";
        }
        else if(key.equals("sdk.game_id")) {
            // Uses common.properties when it set game_id, otherwise the built-in AlleriaSDKConfig
            // value.
            if(mSdkParamMap.containsKey("game_id"))
                return mSdkParamMap.get("game_id");
            else
                return AlleriaSDKConfig.game_id;
        }
        else if(key.equals("sdk.param.channelid")) {
            // When no channelId was configured, this falls through to the final return "".
            if(mSdkParamMap.containsKey("channelId"))
                return mSdkParamMap.get("channelId");
        }
        else if(key.equals("sdk.sdkInitState")) {
            return String.valueOf(mSdkInitState);
        }
        else if(key.equals("sdk.distId")) {
            return mSdkDistId;
        }
        else if(key.equals("sdk.needInit")) {
            return "true";
        }
        else if(key.equals("sdk.needSubmitExt")) {
            return "true";
        }
        else if(key.equals("sdk.submitExtOnLev")) {
            return "true";
        }
        else if(key.equals("sdk.selfPlatLogin")) {
            return "false";
        }
        else if(key.equals("sdk.login_uid")) {
            return mLoginUid;
        }
        else if(key.equals("sdk.login_uname")) {
            return mLoginPlatName;
        }
        else if(key.equals("sdk.package")) {
            try {
                // Finds this process's name by matching its pid in the running-process list. It
                // returns "" when no entry matches or the lookup throws.
                int pid = android.os.Process.myPid();
                ActivityManager manager = (ActivityManager) mContext.getSystemService( Context.ACTIVITY_SERVICE );
                for (ActivityManager.RunningAppProcessInfo procInfo : manager.getRunningAppProcesses()) {
                    if (procInfo.pid == pid) {
                        return procInfo.processName;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return "";
        }
        else if(key.equals("sdk.queryLogout")) {
            return "true";
        }
        else if(key.equals("sdk.needAnti")) {
            return "false";
        }
        else if(key.equals("sdk.antiData")) {
            synchronized (this){
                return mSdkAntiJson;
            }
        }
        else if(key.equals("sdk.antiStatus")) {
            synchronized (this){
                return "" + mSdkAntiStatus;
            }
        }
        else if(key.equals("sdk.realNameRegStatus")) {
            synchronized (this){
                return "" + mSdkRealNameRegStatus;
            }
        }
        else if(key.equals("sdk.isSupportRealName")) {
            return "true";
        }
        else if(key.equals("sdk.isRealName")) {
            // Any positive attestation value counts as registered. For example, 0 gives "false"
            // and 1 or 2 gives "true".
            return mSdkRealNameRegStatus>0?"true":"false";
        }
        else if(key.equals("sdk.getUserAge")) {
            return String.valueOf(mSdkRealNameAge);
        }
        else if(key.equals("sdk.showSplash")) {
            return "true";
        }
        else if(key.equals("sdk.queryExit")) {
            return "false";
        }
        else if(key.equals("sdk.canDelayInit")) {
            return "true";
        }
        else if(key.equals("app.needReqPermissions")) {
            // Requires mContext to be MyGameMainActivity, which decides from mNeedPermissionList
            // whether a request is needed.
            MyGameMainActivity pMainActivity = (MyGameMainActivity)mContext;
            return pMainActivity.isNeedReqPermissions(mNeedPermissionList)?"true":"false";
        }
        else if(key.equals("app.oaid")) {
            return mOAID;
        }
        return "";
    }


    /**
     * Looks up android.util.FtFeature through reflection and calls its static
     * isFeatureSupport(int) with VIVO_NOTCH. It returns false when the class or method is absent,
     * the call fails, or any Throwable, including an Error, is raised.
     */
    public static boolean hasNotchAtVivo(Context context) {
        boolean ret = false;
        try {
            try {
                ClassLoader cl = context.getClassLoader();
                Class ftFeature = cl.loadClass("android.util.FtFeature");
                Method get = ftFeature.getMethod("isFeatureSupport", int.class);
                ret = (boolean) get.invoke(ftFeature, VIVO_NOTCH);
            } catch (ClassNotFoundException e) {
                Log.e("cocos2dx", "hasNotchAtVivo ClassNotFoundException");
            } catch (NoSuchMethodException e) {
                Log.e("cocos2dx", "hasNotchAtVivo NoSuchMethodException");
            } catch (Exception e) {
                Log.e("cocos2dx", "hasNotchAtVivo Exception");
            }
        } catch (Throwable e) {}
        return ret;
    }


    @Override
    public void _QdsetPlatformSetting(String key, final String value) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    if (key.equals("app.oaid")) {
                        mOAID = value;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }});
    }

    @Override
    public String _QdgetError(String jsonArgs) {
        // Returns the stored error text, which starts as "".
        return mErrorMsg;
    }

    @Override
    public void _Qdlogin(String jsonArgs) {
    }

    @Override
    public void _QdopenLogin(String jsonArgs) {
        mLoginState = 0;
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    mLoginState = 2;
                    if(mIsFirstLogin && mSdkInitLogined)
                    {
                        mIsFirstLogin = false;
                        mLoginState = 1;
                        // Argument order is name, uid, token. The parked name and uid hold the
                        // same value, since both come from the platform uid.
                        loginResultSuccess(mSdkInitLoginUName, mSdkInitLoginUid, mSdkInitLoginToken);
                    }
                    else
                    {
                        HDPlatform.getInstance().login(mContext);
                    }
                    // Cleared on both paths, so a login parked after the first call is never
                    // replayed.
                    mIsFirstLogin = false;
                }catch (Exception e){
                    e.printStackTrace();
                }
            }});
    }

    private void loginResultSuccess(final String userName, final String userId, final String token) {
        ((MyGameMainActivity)mContext).runOnGLThread( new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "loginResultSuccess :");
                String user = "";
                try{
                    JSONObject jsonUser = new JSONObject();
                    jsonUser.put("userName", userName);
                    jsonUser.put("userId", userId);
                    jsonUser.put("token", token);
                    user = jsonUser.toString();
                }catch (org.json.JSONException e){
                }
                PlatformHelper.loginCallback(mLoginState, userName, userId, token, user);
            }
        });
    }

    private void loginResultFail() {
        ((MyGameMainActivity)mContext).runOnGLThread( new Runnable() {
            @Override
            public void run() {
                PlatformHelper.loginCallback(mLoginState, "", "", "", "");
            }
        });
    }

    @Override
    public int _QdgetLoginState(String arg) {
        return mLoginState;
    }

    @Override
    public void _Qdlogout(String arg) {
        // The logout result comes back through _sdk_callback code 102, which then calls onLogout.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    HDPlatform.getInstance().logout(mContext);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }});

    }

    /**
     * Posts PlatformHelper.logoutCallback(ret) to the GL thread; the shown callers pass 0.
     */
    public void onLogout(int ret) {
        Log.d(TAG, "onLogout " + ret);
        ((MyGameMainActivity)mContext).runOnGLThread( new Runnable() {
            @Override
            public void run() {
                PlatformHelper.logoutCallback(ret);
            }
        });
    }

    @Override
    public void _QdopenPay(final String jsonArgs) {
        // Parses the pay args on the UI thread, stores the bid and name for the pay callback, and
        // passes an HDPlatform payment bundle. Missing fields become "" or 0 through opt getters.
        // A parse failure is only printed, and no pay callback is sent.
        Log.d(TAG, "_QdopenPay: " + jsonArgs);
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    JSONObject jObj = new JSONObject(jsonArgs);
                    String cpOrderId = jObj.optString("cpOrderId");
                    String cpUserInfo = jObj.optString("cpUserInfo");
                    float totalPrice = (float)jObj.optDouble("totalPrice");
                    String goodsBid = jObj.optString("goodsBid");
                    String productName = jObj.optString("productName");
                    String productDesc = jObj.optString("productDesc");
                    int goodsRealCount = jObj.optInt("goodsRealCount");
                    int chargeGroup = jObj.optInt("chargeGroup");
                    String callbackUrl = jObj.optString("callbackUrl");
                    String roleId = jObj.optString("gameUserRoleId");
                    String sid = jObj.optString("gameUserRoleSid");
                    String name = jObj.optString("gameUserRoleName");
                    String levelName = jObj.optString("gameUserServerName");
                    // For example, sid "s1", roleId "r9" and order "o7" give "s1|r9|o7".
                    String pushInfo = sid + "|" + roleId + "|" + cpOrderId;
                    mLastPayGoodsBid = goodsBid;
                    mLastPayGoodsName = productName;

                    // Locale.US symbols keep "." as the decimal separator whatever the device
                    // locale, so the product id has the same form everywhere.
                    DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
                    // The product id is the fixed prefix plus the price with at most two decimals
                    // and no trailing zeros. For example, 6.0 gives "garmeto.gp.tw.6" and 4.5 gives
                    // "garmeto.gp.tw.4.5".
                    String goodsId = "garmeto.gp.tw."+df.format(totalPrice);
                    Bundle paramsBundle = new Bundle();
                    paramsBundle.putString("uid", mLoginUid);
                    paramsBundle.putString("chargeBid", goodsBid);
                    paramsBundle.putString("chargeGroup", String.valueOf(chargeGroup));
                    paramsBundle.putString("goodsid", goodsId );
                    paramsBundle.putString("goodsname", productName);
                    // goodsprice uses Float.toString, not the goodsid format. For example, 6.0
                    // gives "6.0" here but "garmeto.gp.tw.6" above.
                    paramsBundle.putString("goodsprice", String.valueOf(totalPrice));
                    paramsBundle.putString("areaid", sid);
                    paramsBundle.putString("areaname", levelName);
                    paramsBundle.putString("roleid", roleId);
                    paramsBundle.putString("rolename", name);
                    paramsBundle.putString("pushinfo", pushInfo); // 区服|角色id|订单号
                    paramsBundle.putString("pay_call_back_url", callbackUrl);
                    HDPlatform.getInstance().paymentPlatform(mContext, paramsBundle);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }});
    }

    @Override
    public void _QdsetUserInfo(String jsonArgs) {
        // 不支持
    }

    @Override
    public void _QdopenUserPanel() {
        // 不支持
    }

    /**
     * Posts the clipboard write to the UI thread and returns 0 once it is posted, not once the
     * copy is done. It returns -1 only if building or posting the runnable throws. The clipboard
     * service comes from Cocos2dxActivity.getContext(), not mContext.
     */
    public int copyToClipboard(final String text) {
        try {
            Log.d("cocos2dx", "copyToClipboard " + text);
            Runnable runnable = new Runnable() {
                public void run() {
                    final ClipboardManager clipboard =
                            (ClipboardManager) Cocos2dxActivity.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Copied Text", text);
                    clipboard.setPrimaryClip(clip);
                }
            };
            mContext.runOnUiThread(runnable);
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public void _QdonReqPermFinish() {
        ((MyGameMainActivity)mContext).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                PlatformHelper.commonCallback("app.ReqPermissionsFinish", 1, "{}");
            }
        });
    }

    @Override
    public String _QdgetPlatformId() {
        return "twrenren";
    }

    @Override
    public void _QdonPause() {
        HDPlatform.getInstance().onPause(mContext);
    }

    @Override
    public void _QdonResume() {
        HDPlatform.getInstance().onResume(mContext);
    }

    @Override
    public void _QdplayAnimation() {
    }

    @Override
    public void _QdSendStatistic(final String jsonArgs) {
        // 不支持
    }

    @Override
    public void _QdSendExtendInfo(final String type, String jsonArgs) {
        // 不支持
    }
}
