/*
 * Builds a title-less dialog from the warning layout and sends both its OK and cancel buttons to
 * one handler. The handler closes the dialog and passes the clicked view on, so the caller's
 * listener tells the buttons apart by view id.
 */
package cn.alleria.gameplatfrom.core.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import cn.alleria.gameplatfrom.core.utils.ResourcesUtil;

/**
 * 关闭悬浮窗确认框：点击按钮后把按钮交给监听者并关闭
 */
public class HDDialog extends Dialog implements View.OnClickListener {

    private View.OnClickListener mListener;

    public HDDialog(Activity activity, View.OnClickListener listener) {
        super(activity);
        mListener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourcesUtil.getLayout("hd_sdk_dialog_warning"));
        findViewById(ResourcesUtil.getId("hd_sdk_dialog_warning_ok")).setOnClickListener(this);
        findViewById(ResourcesUtil.getId("hd_sdk_dialog_warning_cancel")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means the listener always runs with the dialog already closed.
        dismiss();
        mListener.onClick(v);
    }
}
