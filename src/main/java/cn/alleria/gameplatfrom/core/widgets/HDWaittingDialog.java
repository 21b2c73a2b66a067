/*
 * A modal spinner dialog made only through its Builder, which keeps the activity and returns a new
 * dialog on every create call. The loading style is looked up by name, and touches outside the
 * window never close it.
 */
package cn.alleria.gameplatfrom.core.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

import cn.alleria.gameplatfrom.core.utils.ResourcesUtil;

/**
 * Small waiting dialog showing a spinner; show()/dismiss() are the Dialog's own.
 */
public class HDWaittingDialog extends Dialog {

    private HDWaittingDialog(Activity activity) {
        super(activity, ResourcesUtil.getStyle("hd_sdk_loading_dialog"));
        setContentView(new ProgressBar(activity));
        setCanceledOnTouchOutside(false);
    }

    public static class Builder {
        private final Activity mActivity;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public HDWaittingDialog create() {
            return new HDWaittingDialog(mActivity);
        }
    }
}
