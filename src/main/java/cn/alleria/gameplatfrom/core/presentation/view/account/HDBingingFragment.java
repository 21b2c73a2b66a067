/*
 * Binds a phone number to the account carried in this dialog's arguments. The user first requests
 * an SMS code; when the send succeeds, a 30-second countdown locks the code button. The user then
 * submits phone, code and password, and checkET validates them and the network before bindingPhone
 * sends them. On success the phone and account type 2 go into preferences and the local database,
 * and the official login listener reports success. Both requests show and hide the host's loading
 * dialog, so the host must be HDMainDialogFragmentActivity.
 */
package cn.alleria.gameplatfrom.core.presentation.view.account;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.alleria.gameplatfrom.core.module.db.HDAccDto;
import cn.alleria.gameplatfrom.core.module.http.HDHttpRequest;
import cn.alleria.gameplatfrom.core.presentation.model.LoginInfoDto;
import cn.alleria.gameplatfrom.core.presentation.presenter.HDOfficialMobile;
import cn.alleria.gameplatfrom.core.presentation.view.base.BaseDialogFragment;
import cn.alleria.gameplatfrom.core.utils.NetWorkUtils;
import cn.alleria.gameplatfrom.core.utils.ResourcesUtil;
import cn.alleria.gameplatfrom.core.utils.SPUserInfoUtil;

public class HDBingingFragment extends BaseDialogFragment implements
		View.OnClickListener {
	private EditText mPhoneET;
	private EditText mCodeET;
	private TextView mTimeTV;
	private EditText mPasswordET;

	/**
	 * Set in onAttach; used for toasts, preferences and the casts to the host activity.
	 */
	private Activity mActivity;

	/**
	 * These three fields hold the last values read from the inputs; the request methods read the
	 * fields rather than the views, so the fields must be refreshed just before each request.
	 */
	private String mPhoneStr;
	private String mCodeStr;
	private String mPassWordStr;

	private MyCount mCount;

	private Button mCommitBtn;

	private String mUid;
	private String mToken;

	/**
	 * Account from the arguments; it supplies uid and token to both requests.
	 */
	private LoginInfoDto info;
	private ImageButton mBack;

	private Bundle mBundle;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				ResourcesUtil.getLayout("sdk_hd_dialog_binding"), container,
				false);
		// initEvent attaches listeners to the views that initView looks up, so initView must run
		// first.
		initView(view);
		initData();
		initEvent();
		return view;
	}
	
	@Override
	protected void initView(View view) {
		mPhoneET = view.findViewById(ResourcesUtil
				.getId("hd_sdk_register_account_phone_EditText"));
		mCodeET = view.findViewById(ResourcesUtil
				.getId("hd_sdk_register_phone_code_EditText"));
		mTimeTV = view.findViewById(ResourcesUtil
				.getId("hd_sdk_register_phone_acquire_code_TextView"));
		mCommitBtn = view.findViewById(ResourcesUtil
				.getId("hd_sdk_register_phone_commit_Button"));
		mPasswordET = view.findViewById(ResourcesUtil
				.getId("hd_sdk_register_phone_password_EditText"));
		mBack = view.findViewById(ResourcesUtil.getId("hd_sdk_binging_phone_back_btn"));
	}

	@Override
	protected void initData() {
		mBundle = getArguments();
		// The arguments must hold a LoginInfoDto under sp_user_info, as newInstance supplies them;
		// otherwise the uid and token reads below fail.
		info = (LoginInfoDto) mBundle.getSerializable("sp_user_info");
		// A 30-second countdown that ticks once per second.
		mCount = new MyCount(30000, 1000);
		mUid = info.getUid();
		mToken = info.getToken();
	}

	@Override
	protected void initEvent() {
		mCommitBtn.setOnClickListener(this);
		mTimeTV.setOnClickListener(this);
		mBack.setOnClickListener(this);
	}
	
	/**
	 * Sets the arguments that initData reads, plus the dialog style, so create the fragment
	 * through this method.
	 */
	public static HDBingingFragment newInstance(Bundle bundle){
		HDBingingFragment f = new HDBingingFragment();
		f.setArguments(bundle);
		f.setStyle(STYLE_NORMAL,
				ResourcesUtil.getStyle("hd_sdk_mian_dialog"));
		return f;
	}

	@Override
	public void onClick(View v) {
		// Ids are resolved by name at runtime through ResourcesUtil, so they are compared in an
		// if/else chain.
		if (v.getId() == ResourcesUtil
				.getId("hd_sdk_register_phone_commit_Button")) {
			if (checkET()) {
				bindingPhone();
			}
		} else if (v.getId() == ResourcesUtil
				.getId("hd_sdk_register_phone_acquire_code_TextView")) {
			// Spaces are stripped, so input typed as 0912 345 678 is sent as 0912345678.
			mPhoneStr = mPhoneET.getText().toString().replace(" ", "");
			if (TextUtils.isEmpty(mPhoneStr)) {// 账号不能为空
				Toast.makeText(mActivity,
						ResourcesUtil.getString("sdk_hd_login_main_str_1"),
						Toast.LENGTH_SHORT).show();
			} else {
				phoneRegister();
			}
		}else if(v.getId() == ResourcesUtil.getId("hd_sdk_binging_phone_back_btn")){
			dismiss();
		}
	}

	/**
	 * Reads all three inputs into the fields, removing spaces, then checks phone, code, password
	 * and network in that order. The first failed check shows its toast and returns false, so each
	 * tap shows at most one message.
	 */
	private boolean checkET() {
		mPhoneStr = mPhoneET.getText().toString().replace(" ", "");
		mPassWordStr = mPasswordET.getText().toString().replace(" ", "");
		mCodeStr = mCodeET.getText().toString().replace(" ", "");

		if (TextUtils.isEmpty(mPhoneStr)) {// 手机号不能为空
			Toast.makeText(mActivity,
					ResourcesUtil.getString("sdk_hd_login_main_str_1"),
					Toast.LENGTH_SHORT).show();
			return false;
		}

		if (TextUtils.isEmpty(mCodeStr)) {// 验证码不能为空
			Toast.makeText(mActivity,
					ResourcesUtil.getString("sdk_hd_login_main_str_2"),
					Toast.LENGTH_SHORT).show();
			return false;
		}

		if (TextUtils.isEmpty(mPassWordStr)) {// 密码不能为空
			Toast.makeText(mActivity,
					ResourcesUtil.getString("sdk_hd_login_main_str_9"),
					Toast.LENGTH_SHORT).show();
			return false;
		}
		if (!NetWorkUtils.isNetworkConnected(mActivity)) {
			Toast.makeText(
					mActivity,
					ResourcesUtil
							.getString("sdk_hd_error_common_net"),
					Toast.LENGTH_SHORT).show();
			return false;
		}

		return true;
	}

	private void phoneRegister() {
		// The countdown starts only in onSuccess, so a failed send leaves the code button enabled
		// for another try.
		HDHttpRequest.phoneSendSMSNEW(mActivity,
				mUid, mToken, mPhoneStr, "1", new HDHttpRequest.OnRequestListener<String>() {

					@Override
					public void onStart() {
						((HDMainDialogFragmentActivity) mActivity)
								.showLoadingDialogFragment("",
										new HDLoadingDialogFragment.TimeOutListener() {
											@Override
											public void dismiss() {
											}
										});
					}

					@Override
					public void onSuccess(int code, String s) {
						((HDMainDialogFragmentActivity) mActivity)
								.hideLoadingDialogFragment();
						Toast.makeText(mActivity, "发送成功", Toast.LENGTH_SHORT)
								.show();
						mCount.startCount();
					}

					@Override
					public void onFailed(int code, String msg) {
						((HDMainDialogFragmentActivity) mActivity)
								.hideLoadingDialogFragment();
						Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	/**
	 * 绑定手机
	 */
	private void bindingPhone() {
		// Sends the phone, code and password that the checkET call just before this one filled in.
		HDHttpRequest.bindingPhone(mActivity,
				mUid, mToken, mPhoneStr, mCodeStr, mPassWordStr,
				new HDHttpRequest.OnRequestListener<String>() {
					@Override
					public void onStart() {
						((HDMainDialogFragmentActivity) mActivity)
								.showLoadingDialogFragment("",
										new HDLoadingDialogFragment.TimeOutListener() {
											@Override
											public void dismiss() {
											}
										});
					}

					@Override
					public void onSuccess(int code, String s) {
						((HDMainDialogFragmentActivity) mActivity)
								.hideLoadingDialogFragment();

						// 绑定成功
						SPUserInfoUtil.setPhone(mActivity, mPhoneStr);
						// Account type 2 is written both to preferences and to the database record
						// below, so the two match.
						SPUserInfoUtil
								.setAccountType(mActivity, 2);
						// 数据库插入
						HDAccDto dto = new HDAccDto();
						dto.setmUID(mUid);
						dto.setmPhone(mPhoneStr);
						dto.setmType(2);
						((HDMainDialogFragmentActivity) mActivity)
								.getmHDDBMaster().updatePhone(dto);

						// 直接登录
						// Success is reported with the LoginInfoDto from the arguments as
						// received. The new phone is stored only in preferences and the database.
						HDOfficialMobile.getInstance().mHDLoginListener
								.onSuccess(
										mActivity,
										info);
					}

					@Override
					public void onFailed(int code, String msg) {
						((HDMainDialogFragmentActivity) mActivity)
								.hideLoadingDialogFragment();
						Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT)
								.show();
					}
				});

	}

	/**
	 * onTick shows the remaining whole seconds, since integer division drops the rest: 12500 ms
	 * displays 12. onFinish restores the button label and enables it again.
	 */
	class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			mTimeTV.setEnabled(true);
			mTimeTV.setText(ResourcesUtil
					.getString("hd_sdk_register_for_phone_str_7"));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			mTimeTV.setText(millisUntilFinished / 1000 + "");
		}

		public void startCount() {
			mCount.start();
			// The button stays disabled until onFinish, which blocks a second code request during
			// the countdown.
			mTimeTV.setEnabled(false);
		}
	}

}
