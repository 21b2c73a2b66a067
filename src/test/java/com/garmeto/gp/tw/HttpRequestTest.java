package com.garmeto.gp.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import cn.alleria.gameplatfrom.core.module.http.HDHttpRequest;
import cn.alleria.gameplatfrom.core.presentation.model.LoginInfoDto;

import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.Test;

/** Each request kind through HDHttpRequest against the account server stand-in. */
public class HttpRequestTest extends SdkTestBase {

    /** What a request answered: its code, and the object or message. */
    static class Reply<T> implements HDHttpRequest.OnRequestListener<T> {
        boolean mStarted;
        Integer mCode;
        T mObj;
        String mMsg;

        @Override
        public void onStart() {
            mStarted = true;
        }

        @Override
        public void onSuccess(int code, T obj) {
            mObj = obj;
            mCode = code;
        }

        @Override
        public void onFailed(int code, String msg) {
            mMsg = msg;
            mCode = code;
        }
    }

    private static <T> Reply<T> call(Consumer<Reply<T>> request) throws Exception {
        Reply<T> reply = new Reply<T>();
        request.accept(reply);
        assertTrue(reply.mStarted);
        waitFor(() -> reply.mCode != null);
        return reply;
    }

    private LoginInfoDto visitor(String device) throws Exception {
        return this.<LoginInfoDto>call(r -> HDHttpRequest.loginWithVisitor(mActivity, device, r)).mObj;
    }

    @Test
    public void visitorLoginKeepsOneAccountPerDevice() throws Exception {
        LoginInfoDto first = visitor("device-a");
        LoginInfoDto again = visitor("device-a");
        assertEquals(0, first.getType());
        assertEquals(first.getUid(), again.getUid());
        assertNotEquals(first.getToken(), again.getToken());
        assertNotEquals(first.getUid(), visitor("device-b").getUid());
    }

    @Test
    public void facebookAndGoogleLogins() throws Exception {
        LoginInfoDto fb = this.<LoginInfoDto>call(r -> HDHttpRequest.loginWithFacebook(mActivity, "u7", "Lin", "t", r)).mObj;
        LoginInfoDto google = this.<LoginInfoDto>call(r -> HDHttpRequest.loginWithGoogle(mActivity, "u7", "Lin G", "t", r)).mObj;
        assertEquals(1, fb.getType());
        assertEquals(3, google.getType());
        assertEquals("Lin G", google.getNickname());
        assertNotEquals(fb.getUid(), google.getUid());
    }

    @Test
    public void tokenValidate() throws Exception {
        LoginInfoDto user = visitor("device-a");
        Reply<LoginInfoDto> ok = call(r -> HDHttpRequest.tokenValidate(mActivity, user.getUid(), user.getToken(), r));
        assertEquals(user.getUid(), ok.mObj.getUid());
        Reply<LoginInfoDto> wrong = call(r -> HDHttpRequest.tokenValidate(mActivity, user.getUid(), "bad", r));
        assertEquals(-1, (int) wrong.mCode);
    }

    @Test
    public void smsCodeAndPhoneBinding() throws Exception {
        LoginInfoDto user = visitor("device-a");
        String uid = user.getUid();
        String token = user.getToken();
        assertEquals(-1, (int) this.<String>call(r -> HDHttpRequest.phoneSendSMSNEW(mActivity, uid, "bad", "0911", "1", r)).mCode);
        assertEquals(0, (int) this.<String>call(r -> HDHttpRequest.phoneSendSMSNEW(mActivity, uid, token, "0911", "1", r)).mCode);
        String code = mServer.getSmsCode("0911");
        String wrongCode = code.equals("000000") ? "111111" : "000000";
        Reply<String> refused = call(r -> HDHttpRequest.bindingPhone(mActivity, uid, token, "0911", wrongCode, "pw", r));
        assertNotEquals(0, (int) refused.mCode);
        assertEquals(0, (int) this.<String>call(r -> HDHttpRequest.bindingPhone(mActivity, uid, token, "0911", code, "pw", r)).mCode);
        assertEquals("0911", this.<LoginInfoDto>call(r -> HDHttpRequest.tokenValidate(mActivity, uid, token, r)).mObj.getPhone());
    }

    @Test
    public void payOrders() throws Exception {
        String uid = visitor("device-a").getUid();
        Reply<JSONObject> order = call(r -> HDHttpRequest.googlePayOrder(mActivity, uid, "g.6", "70013", "6.0", "3|1|A", "tok1", r));
        assertTrue(order.mObj.has("order_id"));
        assertNotEquals(0, (int) this.<JSONObject>call(r -> HDHttpRequest.googlePayOrder(mActivity, uid, "g.6", "70013", "6.0", "3|1|A", "tok1", r)).mCode);

        String auth = this.<JSONObject>call(r -> HDHttpRequest.myCardOpenTrade(mActivity, uid, "g.6", "6.0", "3|1|A", r)).mObj.getString("auth_code");
        assertTrue(this.<JSONObject>call(r -> HDHttpRequest.myCardConfirmTrade(mActivity, uid, auth, r)).mObj.has("order_id"));
        assertNotEquals(0, (int) this.<JSONObject>call(r -> HDHttpRequest.myCardConfirmTrade(mActivity, uid, auth, r)).mCode);
    }

    @Test
    public void serverDownFails() throws Exception {
        mServer.stop();
        Reply<LoginInfoDto> down = call(r -> HDHttpRequest.loginWithVisitor(mActivity, "device-a", r));
        assertEquals(0, (int) down.mCode);
        assertTrue(down.mMsg.length() > 0);
    }
}
