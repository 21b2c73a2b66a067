/*
 * Hosts the Cocos2d-x game and creates the platform SDK once, handing it to PlatformHelper so game
 * code can reach it. It also relays permission requests and activity results back to the SDK.
 * reqPermissions asks only for permissions not yet granted. It reports completion to the SDK at
 * once when none are missing, or else after the system result arrives.
 */
package com.garmeto.gp.tw;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.PlatformHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏主界面：创建SDK并注册给游戏
 */
public class MyGameMainActivity extends Cocos2dxActivity {

    private static final int REQUEST_PERMISSIONS = 1;

    private AlleriaPlatformSDK mSDK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSDK = new AlleriaPlatformSDK(this);
        PlatformHelper.setSDK(mSDK);
    }

    private String[] getDeniedPermissions(String[] permissions) {
        List<String> denied = new ArrayList<String>();
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // An empty array argument lets toArray size the result to the denied count.
        return denied.toArray(new String[0]);
    }

    public boolean isNeedReqPermissions(String[] permissions) {
        return getDeniedPermissions(permissions).length > 0;
    }

    /**
     * 申请未授予的权限，结束后通知SDK
     */
    public void reqPermissions(String[] permissions) {
        String[] denied = getDeniedPermissions(permissions);
        if (denied.length == 0) {
            mSDK._QdonReqPermFinish();
        } else {
            requestPermissions(denied, REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSIONS) {
            // Completion is reported whether or not the user granted anything; grantResults is not
            // passed on.
            mSDK._QdonReqPermFinish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded whatever its request code, so sign-in screens launched for
        // result inside the SDK get their answers.
        mSDK._QdonActivityResult(requestCode, resultCode, data);
    }
}
