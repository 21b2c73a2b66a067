package cn.alleria.gameplatfrom.core.presentation.view.account;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.alleria.gameplatfrom.core.module.http.HDHttpRequest;
import cn.alleria.gameplatfrom.core.presentation.model.LoginInfoDto;
import cn.alleria.gameplatfrom.core.presentation.presenter.HDOfficialMobile;
import cn.alleria.gameplatfrom.core.presentation.view.base.BaseDialogFragment;
import cn.alleria.gameplatfrom.core.utils.HDLog;
import cn.alleria.gameplatfrom.core.utils.ResourcesUtil;
import cn.alleria.gameplatfrom.core.utils.SettingSPUtil;
import cn.alleria.gameplatfrom.core.utils.StringUtils;
import cn.alleria.gameplatfrom.core.widgets.CusWebView;
import cn.alleria.gameplatfrom.core.widgets.HDWaittingDialog;

public class HDCertificationFragment extends BaseDialogFragment implements
		View.OnClickListener {
	private CusWebView mWebView;
	private Activity mActivity;
	/**
	 * This instance's arguments, set by initData, so a page the system restores keeps its own
	 * account.
	 */
	private Bundle mBundle;

	private String mUid;
	private String mToken;
	private LoginInfoDto info;
	private HDWaittingDialog mWaitingDialog;
	private String url;

	@Override
	protected void initView(View view) {
		mWebView = view
				.findViewById(ResourcesUtil.getId("hd_sdk_dialog_webview_web"));
	}

	@Override
	protected void initData() {
		// Built before any page loads, because PWebClient shows and dismisses it on every page.
		mWaitingDialog = new HDWaittingDialog.Builder(mActivity).create();
		mBundle = getArguments();

		// Like HDBingingFragment, this needs a LoginInfoDto under sp_user_info in the arguments.
		info = (LoginInfoDto) mBundle.getSerializable("sp_user_info");
		mUid = info.getUid();
		mToken = info.getToken();
		url = SettingSPUtil.getAutonym_URL(mActivity);
		// uid is added first and then token, each through StringUtils.geturl, before the page is
		// loaded.
		url = StringUtils.geturl(url, "uid", mUid);
		url = StringUtils.geturl(url, "token", mToken);
		
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// LOAD_CACHE_ELSE_NETWORK uses any cached copy, even an expired one, and goes to the
		// network only when nothing is cached.
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		mWebView.loadUrl(url);
		mWebView.setWebChromeClient(new WebChromeClient());
		mWebView.setWebViewClient(new PWebClient());
	}

	@Override
	protected void initEvent() {
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				ResourcesUtil.getLayout("sdk_hd_dialog_webview"), container,
				false);
		initView(view);
		initData();
		initEvent();
		return view;
	}

	public static HDCertificationFragment newInstance(Bundle bundle) {
		HDCertificationFragment f = new HDCertificationFragment();
		f.setArguments(bundle);
		f.setStyle(STYLE_NO_TITLE,
				ResourcesUtil.getStyle("NoTitleDialog"));
		return f;
	}

	private class PWebClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			mWaitingDialog.show();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			mWaitingDialog.dismiss();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 页面请求关闭时重新校验登录状态
			if(url.equals("nativechannel://close")){
				// Validates the uid and token from the arguments, not values sent by the page.
				String uid = info.getUid();
				String token = info.getToken();
				tokenValidate(uid, token);
				return true;
			}
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

	/**
	 * Any failure code other than -1 only hides the loading dialog and leaves the page open, so
	 * the user can try closing again.
	 */
	private void tokenValidate(String uid, String token) {
		HDHttpRequest.tokenValidate(mActivity, uid,
				token, new HDHttpRequest.OnRequestListener<LoginInfoDto>() {


					@Override
					public void onStart() {

						HDLog.d("=====strt====");
						((HDMainDialogFragmentActivity) mActivity)
								.showLoadingDialogFragment("",
										new HDLoadingDialogFragment.TimeOutListener() {

											@Override
											public void dismiss() {
											}
										});
					}

					@Override
					public void onSuccess(int code, LoginInfoDto loginInfo) {
						
						HDLog.d("=====suc===="+ code);

						((HDMainDialogFragmentActivity) mActivity)
								.hideLoadingDialogFragment();

						HDOfficialMobile.getInstance().mHDLoginListener
								.onSuccess(mActivity,
										loginInfo);
					}

					@Override
					public void onFailed(int code, String msg) {
						HDLog.d("=====fail===="+ code);
						((HDMainDialogFragmentActivity) mActivity)
								.hideLoadingDialogFragment();
						if (code == -1) {
							HDLog.d("=====HDProtocolContants.fail===="+ code);
							mActivity.finish();
						}

					}
				});
	}

}
