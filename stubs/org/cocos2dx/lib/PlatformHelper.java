// Stand-in for the game's side of the SDK results (Cocos2d-x PlatformHelper): each callback is
// printed and recorded in sCalls as {methodName, args...}.
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlatformHelper {

    public static final List<Object[]> sCalls = Collections.synchronizedList(new ArrayList<Object[]>());

    private static IQdSDKAbstract mSDK;

    public static void setSDK(IQdSDKAbstract sdk) {
        mSDK = sdk;
    }

    public static IQdSDKAbstract getSDK() {
        return mSDK;
    }

    public static void initSDKCallback(int state) {
        record("initSDKCallback", state);
    }

    public static void loginCallback(int state, String userName, String userId, String token, String user) {
        record("loginCallback", state, userName, userId, token, user);
    }

    public static void logoutCallback(int state) {
        record("logoutCallback", state);
    }

    public static void payCallback(int state, String result) {
        record("payCallback", state, result);
    }

    public static void commonCallback(String what, int code, String jsonArgs) {
        record("commonCallback", what, code, jsonArgs);
    }

    private static void record(String method, Object... args) {
        Object[] call = new Object[args.length + 1];
        call[0] = method;
        System.arraycopy(args, 0, call, 1, args.length);
        StringBuilder sb = new StringBuilder("PlatformHelper." + method + "(");
        for (int i = 0; i < args.length; i++) {
            sb.append(i == 0 ? "" : ", ").append(args[i]);
        }
        String line = sb.append(")").toString();
        System.out.println(line);
        Log.i("PlatformHelper", line);
        sCalls.add(call);
    }
}
