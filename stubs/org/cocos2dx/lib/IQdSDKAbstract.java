// Stand-in for the Cocos2d-x game host's SDK interface, which AlleriaPlatformSDK implements.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Intent;

public interface IQdSDKAbstract {
    void _Qdinit(Activity context);

    void _Qdexit();

    boolean _QdqueryExit(IQdSDKQueryExitCallback callback);

    void _QdonActivityResult(int requestCode, int resultCode, Intent data);

    String _QdInvoke(String what, String jsonInvokeArgs);

    void _QdinitSDK();

    int _QdgetSDKInitState();

    String _QdgetPlatformSetting(String key);

    void _QdsetPlatformSetting(String key, String value);

    String _QdgetError(String jsonArgs);

    void _Qdlogin(String jsonArgs);

    void _QdopenLogin(String jsonArgs);

    int _QdgetLoginState(String arg);

    void _Qdlogout(String arg);

    void _QdopenPay(String jsonArgs);

    void _QdsetUserInfo(String jsonArgs);

    void _QdopenUserPanel();

    void _QdonReqPermFinish();

    String _QdgetPlatformId();

    void _QdonPause();

    void _QdonResume();

    void _QdplayAnimation();

    void _QdSendStatistic(String jsonArgs);

    void _QdSendExtendInfo(String type, String jsonArgs);
}
