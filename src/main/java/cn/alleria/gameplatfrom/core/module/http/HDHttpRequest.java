/*
 * Wraps the server API: each public method builds form params for one path and passes them to post
 * together with a Reader that picks what the caller receives. post prepends the server URL from
 * AppInfoUtils, calls onStart, then sends through one shared AsyncHttpClient whose handler runs on
 * the main looper. The reply body is parsed as JSON and its code field picks the callback; a
 * transport error or an unparsable body also ends in onFailed, carrying the HTTP status as code.
 */
package cn.alleria.gameplatfrom.core.module.http;

import android.content.Context;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

import cn.alleria.gameplatfrom.core.presentation.model.LoginInfoDto;
import cn.alleria.gameplatfrom.core.utils.AppInfoUtils;
import cn.alleria.gameplatfrom.core.utils.HDLog;

/**
 * Calls to the account server. Each posts a form and answers on the main looper from the reply
 * {"code":0,"msg":"..","data":{..}}: code 0 gives onSuccess, any other code onFailed(code, msg).
 */
public class HDHttpRequest {

    /**
     * Callers get onStart first, then one of onSuccess or onFailed; the code in onFailed is either
     * a server code or an HTTP status, so both kinds share one parameter.
     */
    public interface OnRequestListener<T> {
        void onStart();

        void onSuccess(int code, T obj);

        void onFailed(int code, String msg);
    }

    /** Turns a code-0 reply into what the listener gets. */
    private interface Reader<T> {
        T read(JSONObject reply);
    }

    /**
     * Static, so every request from every caller goes through this one client and its settings.
     */
    private static final AsyncHttpClient sClient = new AsyncHttpClient();

    /**
     * Gives the msg field as the result, for calls whose success carries only text.
     */
    private static final Reader<String> MSG = r -> r.optString("msg");
    /**
     * Hands back the data object itself; optJSONObject yields null when data is missing or is not
     * an object.
     */
    private static final Reader<JSONObject> DATA = r -> r.optJSONObject("data");
    private static final Reader<LoginInfoDto> LOGIN = r -> {
        JSONObject d = r.optJSONObject("data");
        // A missing data object is replaced by an empty one, so the listener still gets a dto with
        // defaulted fields instead of null.
        if (d == null) d = new JSONObject();
        LoginInfoDto dto = new LoginInfoDto();
        dto.setUid(d.optString("uid"));
        dto.setToken(d.optString("token"));
        // optInt yields 0 when type is absent or not numeric.
        dto.setType(d.optInt("type"));
        dto.setAccountid(d.optString("accountid"));
        dto.setAccountname(d.optString("accountname"));
        dto.setUsername(d.optString("username"));
        dto.setNickname(d.optString("nickname"));
        dto.setPhone(d.optString("phone"));
        // Unlike the other fields, age and attestation fall back to "0" rather than an empty
        // string when the server omits them.
        dto.setAge(d.optString("age", "0"));
        dto.setAttestation(d.optString("attestation", "0"));
        return dto;
    };

    public static void loginWithVisitor(Context ctx, String deviceId, OnRequestListener<LoginInfoDto> l) {
        // All three logins and tokenValidate share the LOGIN reader, so the listener receives the
        // same LoginInfoDto shape whichever way the user signed in.
        post(ctx, "/login/visitor", new RequestParams("deviceid", deviceId), LOGIN, l);
    }

    public static void loginWithFacebook(Context ctx, String userId, String accountName, String idToken,
                                         OnRequestListener<LoginInfoDto> l) {
        // Facebook and Google logins send the same three fields; only the path differs.
        post(ctx, "/login/facebook", new RequestParams("userid", userId, "accountname", accountName,
                "idtoken", idToken), LOGIN, l);
    }

    public static void loginWithGoogle(Context ctx, String userId, String accountName, String idToken,
                                       OnRequestListener<LoginInfoDto> l) {
        post(ctx, "/login/google", new RequestParams("userid", userId, "accountname", accountName,
                "idtoken", idToken), LOGIN, l);
    }

    public static void phoneSendSMSNEW(Context ctx, String uid, String token, String phone, String type,
                                       OnRequestListener<String> l) {
        // Success yields only the server's msg, passed through the MSG reader; type is sent as
        // given.
        post(ctx, "/sms/send", new RequestParams("uid", uid, "token", token, "phone", phone,
                "type", type), MSG, l);
    }

    public static void bindingPhone(Context ctx, String uid, String token, String phone, String code,
                                    String password, OnRequestListener<String> l) {
        // Sends phone, code and password with the uid and token of the session; the reply's msg is
        // what the caller gets on success.
        post(ctx, "/phone/bind", new RequestParams("uid", uid, "token", token, "phone", phone,
                "code", code, "password", password), MSG, l);
    }

    public static void tokenValidate(Context ctx, String uid, String token, OnRequestListener<LoginInfoDto> l) {
        // Sends uid and token; a code-0 reply is read exactly like a login reply.
        post(ctx, "/token/validate", new RequestParams("uid", uid, "token", token), LOGIN, l);
    }

    public static void googlePayOrder(Context ctx, String uid, String goodsid, String chargeBid, String goodsprice,
                                      String pushinfo, String purchaseToken, OnRequestListener<JSONObject> l) {
        // Records a finished Google purchase by its purchaseToken; the data object, from which
        // HDGooglePay takes order_id, is passed on unread.
        post(ctx, "/pay/google/order", new RequestParams("uid", uid, "goodsid", goodsid, "chargeBid", chargeBid,
                "goodsprice", goodsprice, "pushinfo", pushinfo, "purchaseToken", purchaseToken), DATA, l);
    }

    public static void myCardOpenTrade(Context ctx, String uid, String goodsid, String goodsprice, String pushinfo,
                                       OnRequestListener<JSONObject> l) {
        // Opens a MyCard trade; HDMyCardPay reads auth_code from the returned data and hands it to
        // the MyCard SDK.
        post(ctx, "/pay/mycard/open", new RequestParams("uid", uid, "goodsid", goodsid,
                "goodsprice", goodsprice, "pushinfo", pushinfo), DATA, l);
    }

    public static void myCardConfirmTrade(Context ctx, String uid, String authCode, OnRequestListener<JSONObject> l) {
        // Confirms by the auth code the SDK reported as paid; the reply's data carries the
        // order_id that HDMyCardPay reports to the game.
        post(ctx, "/pay/mycard/confirm", new RequestParams("uid", uid, "auth_code", authCode), DATA, l);
    }

    private static <T> void post(Context ctx, String path, RequestParams params, final Reader<T> reader,
                                 final OnRequestListener<T> l) {
        // Every path begins with a slash, so the result is the base URL directly followed by the
        // path, with no separator added here.
        String url = AppInfoUtils.getServerUrl(ctx) + path;
        HDLog.d("HDHttpRequest " + url);
        // onStart runs on the calling thread before the request is sent, unlike the result
        // callbacks, which come on the main looper.
        l.onStart();
        // Passing the main looper makes the handler deliver onSuccess and onFailure on the UI
        // thread whichever thread called post.
        sClient.post(ctx, url, params, new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onSuccess(int status, Header[] headers, byte[] body) {
                JSONObject reply;
                try {
                    // A 2xx body that is not JSON, or a null body, lands in the catch and reports
                    // onFailed with the HTTP status, for example 200, as code.
                    reply = new JSONObject(new String(body, "UTF-8"));
                } catch (Exception e) {
                    l.onFailed(status, e.toString());
                    return;
                }
                // A reply without a code field defaults to -1, so it counts as a failure, never a
                // success.
                int code = reply.optInt("code", -1);
                if (code == 0) {
                    l.onSuccess(code, reader.read(reply));
                } else {
                    // Here the server's own code, not the HTTP status, goes to onFailed, together
                    // with its msg.
                    l.onFailed(code, reply.optString("msg"));
                }
            }

            @Override
            public void onFailure(int status, Header[] headers, byte[] body, Throwable error) {
                HDLog.e("HDHttpRequest " + path + " failed: " + status + " " + error);
                // Without a Throwable the message falls back to the status, for example HTTP 500.
                l.onFailed(status, error != null ? error.toString() : "HTTP " + status);
            }
        });
    }
}
