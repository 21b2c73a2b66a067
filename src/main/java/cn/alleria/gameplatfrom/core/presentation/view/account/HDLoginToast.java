/*
 * Shows a long toast at the top of the screen with the logged-in account name, built from a custom
 * layout. One Toast and one inflated view are kept in static fields and reused by every call. They
 * are created from the application context inside a runnable posted to the main looper. Before
 * each show, reflection sets a custom window animation on the toast's internal parameters.
 */
package cn.alleria.gameplatfrom.core.presentation.view.account;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.alleria.gameplatfrom.core.utils.ReflectUtils;
import cn.alleria.gameplatfrom.core.utils.ResourcesUtil;

public class HDLoginToast {

	/**
	 * Shared by all calls; created once and never reset.
	 */
	private static Toast mToast;
	private static View mView;
	private static TextView mAccountTv;
	private static LinearLayout mLinear;

	private static void getToast(Context context) {
		if (mToast == null) {
			mToast = new Toast(context);
		}
		// The view is inflated only once; later calls show the same view and keep its text.
		if (mView == null) {
			mView = LayoutInflater.from(context).inflate(ResourcesUtil.getLayout("sdk_hd_dialog_login_toast"), null);
			mAccountTv = mView.findViewById(ResourcesUtil.getId("hd_sdk_dialog_login_toast_account_TextView"));
			mLinear = mView.findViewById(ResourcesUtil.getId("hd_sdk_dialog_login_toast_linear"));
			mLinear.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
		mToast.setView(mView);
	}

	public static void showLoginToast(final Context context, final String account) {
		try {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					// Uses the application context so the cached toast holds no activity.
					getToast(context.getApplicationContext());
					// An empty or null account leaves the text from the previous call in place.
					if (!TextUtils.isEmpty(account)) {
						mAccountTv.setText(account);
					}
					mToast.setGravity(Gravity.TOP,0, 0);
					mToast.setDuration(Toast.LENGTH_LONG);
					updateToastAnim(mToast);
					mToast.show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private HDLoginToast() {
	}

	/**
	 * 更新Toast显示动画
	 *
	 * @param toast
	 */
	private static void updateToastAnim(Toast toast) {
		if (toast == null) {
			return;
		}

		try {
			/**
			 * 此处通过反射给Toast 设置显示动画
			 */
			Object mTN = ReflectUtils.getField(toast, "mTN");

			if (mTN != null) {
				Object mParams = ReflectUtils.getField(mTN, "mParams");
				if (mParams != null && mParams instanceof WindowManager.LayoutParams) {
					WindowManager.LayoutParams params = (WindowManager.LayoutParams) mParams;
					params.windowAnimations = ResourcesUtil.getStyle("AnimationToast");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
