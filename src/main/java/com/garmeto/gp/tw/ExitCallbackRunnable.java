/*
 * Runnable that _QdqueryExit posts to the UI thread; when run, it stores the given exit callback
 * into the SDK's mExitViewCallback field and prints any exception.
 */
package com.garmeto.gp.tw;

import org.cocos2dx.lib.IQdSDKQueryExitCallback;

class ExitCallbackRunnable implements Runnable {

    final IQdSDKQueryExitCallback callback;

    final AlleriaPlatformSDK sdk;

    ExitCallbackRunnable(AlleriaPlatformSDK sdk,IQdSDKQueryExitCallback callback) {
        this.sdk = sdk;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            sdk.mExitViewCallback = this.callback;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
