/*
 * Drives HDHttpRequest against the local server with a listener that records whether onStart ran,
 * plus the reply code and either the object or the message.
 */
package com.garmeto.gp.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.alleria.gameplatfrom.core.module.http.HDHttpRequest;
import cn.alleria.gameplatfrom.core.presentation.model.LoginInfoDto;

import java.util.function.Consumer;

import org.junit.Test;

/** HDHttpRequest's reply rules: onStart first, code 0 onSuccess with data, another code or no server onFailed. */
public class HttpRequestTest extends SdkTestBase {

    /** What a request answered: its code, and the object or message. */
    static class Reply<T> implements HDHttpRequest.OnRequestListener<T> {
        boolean mStarted;
        /**
         * Boxed so null means no reply yet; call waits until a callback sets it.
         */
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
        // onStart must already have run inside the request call itself, before any reply arrives.
        assertTrue(reply.mStarted);
        waitFor(() -> reply.mCode != null);
        return reply;
    }

    @Test
    public void tokenValidate() throws Exception {
        // A visitor login supplies a real uid and token to validate.
        LoginInfoDto user = this.<LoginInfoDto>call(r -> HDHttpRequest.loginWithVisitor(mActivity, "device-a", r)).mObj;
        Reply<LoginInfoDto> ok = call(r -> HDHttpRequest.tokenValidate(mActivity, user.getUid(), user.getToken(), r));
        assertEquals(0, (int) ok.mCode);
        assertEquals(user.getUid(), ok.mObj.getUid());
        Reply<LoginInfoDto> wrong = call(r -> HDHttpRequest.tokenValidate(mActivity, user.getUid(), "bad", r));
        // A wrong token fails with code -1 and a message.
        assertEquals(-1, (int) wrong.mCode);
        assertNotNull(wrong.mMsg);
    }

    @Test
    public void serverDownFails() throws Exception {
        mServer.stop();
        Reply<LoginInfoDto> down = call(r -> HDHttpRequest.loginWithVisitor(mActivity, "device-a", r));
        // With the server stopped, onFailed still arrives with code 0 and a non-empty message, so
        // code 0 alone does not mean success; which callback ran does.
        assertEquals(0, (int) down.mCode);
        assertTrue(down.mMsg.length() > 0);
    }
}
