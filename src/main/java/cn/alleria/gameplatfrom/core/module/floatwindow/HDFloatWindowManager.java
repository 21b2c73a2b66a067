/*
 * Runs one draggable floating button over an activity, plus a drop target at the bottom of the
 * screen that is used to close it. init must be called with the activity first. It inflates the
 * button, wires its touch and click handling, and prepares both windows' layout params. show()
 * adds both windows on the main thread when check() passes, and hide() or destroy() removes them.
 * Dragging moves the button within the screen, reveals the drop target, and snaps the button to
 * the nearer side on release; releasing it over the target asks whether to close it. A shared
 * countdown fades the button and then tucks it into its edge; the next touch pulls it back out.
 */
package cn.alleria.gameplatfrom.core.module.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.alleria.gameplatfrom.core.presentation.view.usercenter.HDUserCentreActivity;
import cn.alleria.gameplatfrom.core.utils.ResourcesUtil;
import cn.alleria.gameplatfrom.core.utils.SPUserInfoUtil;
import cn.alleria.gameplatfrom.core.utils.SettingSPUtil;
import cn.alleria.gameplatfrom.core.widgets.HDDialog;
import cn.alleria.gameplatfrom.core.widgets.HDWarningDialog;

/**
 * 悬浮窗管理
 */
public class HDFloatWindowManager {

	/**
	 * Last raw touch position; y is shifted up by the status bar allowance before
	 * updateViewPosition uses it.
	 */
	private float x;
	private float y;
	private LinearLayout mFloatWindowButton;
	private FloatWindowLauncher mLauncherWindowLinear;
	private HDWarningDialog.Builder mDialog;
	private Activity mContext;
	private Bundle mBundle;
	private WindowManager mWindowManager;
	private FrameLayout mFWBFrameLayout;
	private ImageView mFWBImageView;
	private LinearLayout mWelfare;
	private LinearLayout mUserCenter;
	private LinearLayout mService;
	private WindowManager.LayoutParams mFloatWindowButtonParam;
	private WindowManager.LayoutParams mFloatWindowMenuParam;
	private WindowManager.LayoutParams mFloatWindowLauncherParam;
	/**
	 * Together these give a 10 s idle timer: the transparent look starts once under 3 s remain,
	 * and the button tucks in when the timer ends.
	 */
	private static final int DOWN_TOTAL_TIME = 10000;// 总时长
	private static final int DOWN_CHANGE_BUTTON_TIME = 3000;// 达到此时长后进行浮窗变透明
	private static final int DOWN_CLOSE_MENU_TIME = 5000;// 达到此时长后进行浮窗变小
	private CountDownTimer mCountDownTimer;// 悬浮框延时倒计时，在拖动的时候不开始
	/**
	 * Display width and height read once in init; all clamping, snapping and hit tests use them.
	 */
	private int w, h;
	/**
	 * Left edge of the drop target in screen coordinates, kept separately because its window
	 * params use centred gravity with x left at 0.
	 */
	private int mLauncherX=0;
	private boolean isShowMenu = false;// 是否显示菜单
	private boolean mIsManualShowed = false; // 是否是手动（调用Show（）方法）显示第一次显示悬浮窗
	private boolean isShowFloat = false;// 显示按钮
	private boolean isRight = false;// 是否在屏幕右侧
	private boolean isInner = false;// 是否在屏幕内部
	/**
	 * Offset of the finger inside the button at touch-down, so a drag keeps the same grip point;
	 * reset to 0 on release.
	 */
	private float mTouchStartX = 0, mTouchStartY = 0;
	
	/**
	 * The holder class is only initialised on the first getInstance call, and the JVM runs that
	 * initialisation once, so exactly one manager exists.
	 */
	private static class SingletonHolder {
		private static HDFloatWindowManager instance = new HDFloatWindowManager();
	}

	// 获取单例
	public static HDFloatWindowManager getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * The layout params live for the life of the singleton, so the button's last position survives
	 * later calls to init.
	 */
	private HDFloatWindowManager() {
		mFloatWindowButtonParam = new LayoutParams();
		mFloatWindowMenuParam = new LayoutParams();
		mFloatWindowLauncherParam=new WindowManager.LayoutParams();
	}

	/**
	 * 获取所传入的Bundle
	 * 
	 * @return
	 */
	public Bundle getBundle() {
		return mBundle;
	}

	/**
	 * 设置所传入的Bundle
	 * 
	 * @param bundle
	 */
	public void setBundle(Bundle bundle) {
		this.mBundle = bundle;
	}

	/**
	 * 设置是否手动显示第一次显示悬浮窗
	 * 
	 * @param manualShowed
	 */
	public void setManualShowed(boolean manualShowed) {
		this.mIsManualShowed = manualShowed;
	}

	// 参数的初始化
	public void init(Activity activity) {
		// Must run before show, check or any touch, because they all read the activity, window
		// manager and views set here.
		this.mContext = activity;
		mDialog = new HDWarningDialog.Builder(activity);
		mFloatWindowButton = (LinearLayout) LayoutInflater.from(mContext).inflate(
				ResourcesUtil.getLayout("hd_sdk_float_window_button"), null);
		mLauncherWindowLinear = new FloatWindowLauncher(mContext);
		mWindowManager = activity.getWindowManager();
		// Screen size is captured only here, so a later rotation is not reflected until init runs
		// again.
		w = mWindowManager.getDefaultDisplay().getWidth();
		h = mWindowManager.getDefaultDisplay().getHeight();
		mFWBFrameLayout = mFloatWindowButton
				.findViewById(ResourcesUtil.getId("hd_sdk_float_window_button_FrameLayout"));
		mFWBImageView = mFloatWindowButton.findViewById(ResourcesUtil
				.getId("hd_sdk_float_window_button_ImageView"));
		mFWBFrameLayout.setOnTouchListener(new OnTouchListener() {
			// Set once a drag starts and cleared only on the next touch-down, so it is still true
			// on the ACTION_UP that ends a drag.
			private boolean isMove = false;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				x = event.getRawX();
				y = event.getRawY() - 25; // 25是系统状态栏的高度
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					isMove = false;
					mTouchStartX = event.getX();
					mTouchStartY = event.getY();
					// Any touch stops the idle timer and restores the opaque look; if the button
					// was tucked in, it slides back out.
					cancelCountDown(mContext);
					if (isInner) {
						amToSideOut();
					}
					break;
				case MotionEvent.ACTION_MOVE:
					// While isShowMenu is set, moves are ignored and the button cannot be dragged.
					if (isShowMenu) {
						break;
					}
					// A drag only starts once the finger has moved at least 5 px on either axis from
					// the touch-down point. Smaller movement still counts as a tap.
					if (Math.abs(mTouchStartX - event.getX()) < 5
							&& Math.abs(mTouchStartY - event.getY()) < 5) {
						break;
					}
					// The drop target is shown and told on every move whether the button is
					// currently over it.
					updateViewPosition();
					mLauncherWindowLinear.updateLauncherStatus(isReadyToLaunch());
					mLauncherWindowLinear.setVisibility(View.VISIBLE);
					isMove = true;
					break;
				case MotionEvent.ACTION_UP:
					// Every release runs confirmCloseWindow, even a plain tap, so a button resting
					// over the drop zone also raises the dialog.
					mLauncherWindowLinear.setVisibility(View.GONE);
					confirmCloseWindow();
					// Restarts the full 10 s idle period after each touch ends.
					startCountDown(mContext);
					if (isMove) {
						updateViewToSide();
					}
					mTouchStartX = mTouchStartY = 0;
					break;
				}
				// Returning true after a drag consumes the events, so the view's own handling does
				// not fire onClick; a plain tap returns false and is treated as a click.
				if (isMove) {
					return true;
				}
				return false;
			}
		});
		// A tap opens the user centre and passes the stored bundle along as extras.
		mFWBFrameLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, HDUserCentreActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtras(mBundle);
				mContext.startActivity(intent);
			}
		});
		// The drop target stays hidden until a drag starts.
		hideLauncherWindow();

		initFloatWindowLauncher();
		initFloatWindowButton();
		// The button has not been added yet at this point, so the layout update inside
		// updateViewToSide throws and is swallowed. Only x and isRight are set, with x still at
		// its initial 0.
		updateViewToSide();
	}

	/**
	 * Plays the open animation only when the button is neither tucked in nor showing the menu.
	 */
	private void openButton() {
		if (isInner || isShowMenu) {
		} else {
			amButtonToOpen();
		}
	}

	// 更新悬浮窗的位置
	private void updateViewPosition() {
		// Example: rawX 500 with the finger 40 px inside the button gives a left edge of 460. With
		// a 1080 px screen and a 120 px button, maxX is 960, so rawX 1100 would clamp to 960.
		int currentX = (int) (x - mTouchStartX);
		int currentY = (int) (y - mTouchStartY);
		int maxX = w - mFWBFrameLayout.getWidth();
		int maxY = h - mFWBFrameLayout.getHeight();
		if (currentX <= 0) {
			currentX = 0;
		} else if (currentX > maxX) {
			currentX = maxX;
		}
		if (currentY <= 0) {
			currentY = 0;
		} else if (currentY > maxY) {
			currentY = maxY;
		}
		mFloatWindowButtonParam.x = currentX;
		mFloatWindowButtonParam.y = currentY;
		mWindowManager.updateViewLayout(mFloatWindowButton, mFloatWindowButtonParam);
	}

	/**
	 * 悬浮窗的自动贴边
	 */
	private void updateViewToSide() {

		// Throws if the button window is not attached, as during init, and the catch keeps that
		// from propagating.
		try {
			// Snaps to whichever half holds the left edge. Example: w 1080, button 120, x 700
			// becomes 960 and isRight becomes true; x 300 becomes 0.
			mFloatWindowButtonParam.x = mFloatWindowButtonParam.x > w / 2 ? w - mFWBFrameLayout.getWidth() : 0;
			isRight = mFloatWindowButtonParam.x > w / 2;
			mWindowManager.updateViewLayout(mFloatWindowButton, mFloatWindowButtonParam);
		} catch (Exception e) {
		}
	}

	/**
	 * 按钮展开
	 */
	private void amButtonToOpen() {
		Animation animation;
		if (mFWBImageView != null) {
			// The right-side button opens with the right animation and closes with the left one;
			// the left-side button is the mirror case.
			if (isRight) {
				animation = AnimationUtils.loadAnimation(mContext,
						ResourcesUtil.getAnim("hd_sdk_float_window_anim_right"));
			} else {
				animation = AnimationUtils.loadAnimation(mContext,
						ResourcesUtil.getAnim("hd_sdk_float_window_anim_left"));
			}
			if (null != animation) {
				animation.setInterpolator(new LinearInterpolator());
				animation.setDuration(300);
				mFWBImageView.startAnimation(animation);
			}
		}
	}

	/**
	 * 按钮回缩
	 */
	private void amButtonToClose() {
		Animation animation;
		if (mFWBImageView != null) {
			if (isRight) {
				animation = AnimationUtils.loadAnimation(mContext,
						ResourcesUtil.getAnim("hd_sdk_float_window_anim_left"));
			} else {
				animation = AnimationUtils.loadAnimation(mContext,
						ResourcesUtil.getAnim("hd_sdk_float_window_anim_right"));
			}
			if (null != animation) {
				animation.setInterpolator(new LinearInterpolator());
				animation.setDuration(300);
				mFWBImageView.startAnimation(animation);
			}
		}
	}

	/**
	 * 初始化浮窗参数
	 */
	private void initFloatWindowButton() {
		// The window is added through the activity's window manager, so it appears over that
		// activity; FLAG_NOT_FOCUSABLE leaves key input with the activity.
		mFloatWindowButtonParam.type = LayoutParams.TYPE_APPLICATION;
		mFloatWindowButtonParam.format = PixelFormat.RGBA_8888;
		mFloatWindowButtonParam.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
		mFloatWindowButtonParam.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
		mFloatWindowButtonParam.flags |= LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		mFloatWindowButtonParam.alpha = 1.0f;
		mFloatWindowButtonParam.gravity = Gravity.LEFT | Gravity.TOP;
		mFloatWindowButtonParam.x = 0;
		// First appearance is at the left edge, 160 px from the top.
		mFloatWindowButtonParam.y = 160;
		mFloatWindowButtonParam.width = WindowManager.LayoutParams.WRAP_CONTENT;
		mFloatWindowButtonParam.height = WindowManager.LayoutParams.WRAP_CONTENT;
	}

	/**
	 * 初始化浮窗参数
	 */
	private void initFloatWindowMenu() {
		mFloatWindowMenuParam.type = LayoutParams.TYPE_APPLICATION;
		mFloatWindowMenuParam.format = PixelFormat.RGBA_8888;
		mFloatWindowMenuParam.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
		mFloatWindowMenuParam.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
		mFloatWindowMenuParam.flags |= LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		mFloatWindowMenuParam.alpha = 1.0f;
		mFloatWindowMenuParam.gravity = Gravity.LEFT | Gravity.TOP;
		mFloatWindowMenuParam.x = 0;
		mFloatWindowMenuParam.y = 0;
		mFloatWindowMenuParam.width = WindowManager.LayoutParams.WRAP_CONTENT;
		mFloatWindowMenuParam.height = WindowManager.LayoutParams.WRAP_CONTENT;
	}
	
	private void initFloatWindowLauncher(){
		mFloatWindowLauncherParam.type=LayoutParams.TYPE_APPLICATION;
		mFloatWindowLauncherParam.format=PixelFormat.RGBA_8888;
		mFloatWindowLauncherParam.x = 0;
		// With CENTER_HORIZONTAL gravity, x 0 centres the window. Example: a 1080 px screen and a
		// target 300 wide give a left edge of 390.
		mLauncherX=mWindowManager.getDefaultDisplay().getWidth()/2-FloatWindowLauncher.viewWidth/2;
		// Places the target flush with the bottom of the screen.
		mFloatWindowLauncherParam.y = mWindowManager.getDefaultDisplay().getHeight()-FloatWindowLauncher.viewHeight;
		mFloatWindowLauncherParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		mFloatWindowLauncherParam.width=FloatWindowLauncher.viewWidth;
		mFloatWindowLauncherParam.height = FloatWindowLauncher.viewHeight;
	}

	/**
	 * 开始延时，用于触发浮窗变透明及缩进的动作
	 */
	private void startCountDown(final Context context) {
		// The timer is built once and keeps the context passed on the first call; later calls only
		// restart it from the full 10 s.
		if (null == mCountDownTimer) {
			mCountDownTimer = new CountDownTimer(DOWN_TOTAL_TIME, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					if (millisUntilFinished < DOWN_CLOSE_MENU_TIME) {
						if (isShowMenu) {
						}
					}
					// Ticks arrive about once a second, so only the last couple of ticks fall
					// under 3000 and switch to the transparent look.
					if (millisUntilFinished < DOWN_CHANGE_BUTTON_TIME) { // 到达设定时间3000变成透明
						changeImageBackground(context, true);
					}
				}

				@Override
				public void onFinish() {// 到达设定时间10000进行缩进
					// After the full 10 s without a touch, the button slides mostly off its edge.
					amToSideInner();
					mCountDownTimer.cancel();
				}
			};
		}
		mCountDownTimer.start();
	}
	/**
	 * 取消自动计时器
	 */
	private void cancelCountDown(Context context) {
		// Does nothing before the first startCountDown, since no timer exists yet.
		if (null != mCountDownTimer) {
			changeImageBackground(context, false);
			mCountDownTimer.cancel();
		}
	}

	/**
	 * 改变背景，透明或正常
	 * 
	 * @param toTransparent
	 *            true为透明，反之
	 */
	private void changeImageBackground(final Context context, final boolean toTransparent) {
		// Posted to the main looper so the drawable changes always happen on the UI thread,
		// whichever thread calls this.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!toTransparent) {
					if (mFWBFrameLayout != null) {
						mFWBFrameLayout.setBackgroundDrawable(context.getResources().getDrawable(
								ResourcesUtil.getDrawable("hd_sdk_float_window_btn_bg")));
					}
					if (mFWBImageView != null) {
						mFWBImageView.setImageDrawable(context.getResources().getDrawable(
								ResourcesUtil.getDrawable("hd_sdk_float_window_within_btn_bg")));
					}
				} else {
					// The transparent look is skipped while isShowMenu is set.
					if (!isShowMenu) {
						if (mFWBFrameLayout != null) {
							mFWBFrameLayout.setBackgroundDrawable(context.getResources().getDrawable(
									ResourcesUtil.getDrawable("hd_sdk_float_window_n_btn_bg")));
						}
						if (mFWBImageView != null) {
							mFWBImageView.setImageDrawable(context.getResources().getDrawable(
									ResourcesUtil.getDrawable("hd_sdk_float_window_within_n__btn_bg")));
						}
					}
				}
			}
		});
	}

	/**
	 * 自动缩进
	 */
	private void amToSideInner() {
		if (mFWBFrameLayout != null) {
			Animation animation;
			// Moves the frame 70% of its parent's width toward its edge. fillAfter keeps it drawn
			// there, but the window itself does not move.
			if (isRight) {
				animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.7f,
						Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
			} else {
				animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
						-0.7f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
			}
			animation.setDuration(500);
			animation.setFillAfter(true);
			// isInner flips only when the slide ends, so a touch during the 500 ms slide does not
			// pull the button back out.
			animation.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					isInner = true;
				}
			});
			mFWBFrameLayout.startAnimation(animation);
		}
	}

	/**
	 * 从边缘弹出
	 */
	private void amToSideOut() {
		if (mFWBFrameLayout != null) {
			Animation animation;
			if (isRight) {
				// The slide back out starts from a full width offset, of the parent on the right
				// and of itself on the left, and ends at rest.
				animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
						Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
			} else {
				animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF,
						0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
			}
			animation.setDuration(500);
			animation.setFillAfter(true);
			animation.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					isInner = false;
				}
			});
			mFWBFrameLayout.startAnimation(animation);
		}
	}

	/**
	 * 浮窗显示
	 */
	private void showFloat() {
		// isShowFloat guards against adding the same windows twice; repeated calls are ignored.
		if (mFWBFrameLayout != null && !isShowFloat) {
			// The drop target window is added first and the button after it.
			mWindowManager.addView(mLauncherWindowLinear,mFloatWindowLauncherParam);
			mWindowManager.addView(mFloatWindowButton, mFloatWindowButtonParam);
			mFWBFrameLayout.setVisibility(View.VISIBLE);
			isShowFloat = true;
			isInner = false;
		}
	}

	/**
	 * 浮窗隐藏
	 */
	private void hideFloat() {
		// Clears isShowMenu as well, so the next show starts without the menu state.
		if (mFWBFrameLayout != null && isShowFloat) {
			mWindowManager.removeView(mLauncherWindowLinear);
			mWindowManager.removeView(mFloatWindowButton);
			mFWBFrameLayout.setVisibility(View.GONE);
			isShowFloat = false;
			isShowMenu = false;
		}
	}

	/**
	 * 外部调用，浮窗显示
	 */
	public void show() {
		// check reads the context set by init, so init must have run; when check fails, nothing is
		// shown and no timer starts.
		if (check()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					showFloat();
					startCountDown(mContext);
					// A button that is still tucked in keeps its current look; otherwise the
					// opaque look is restored.
					if (!isInner) {
						changeImageBackground(mContext, false);
					}
				}
			});
		}
	}

	/**
	 * 外部调用，浮窗隐藏
	 */
	public void hide() {

		// The timer is stopped before removal so it cannot tuck or fade a button that is gone.
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				if (mCountDownTimer != null) {
					mCountDownTimer.cancel();
				}
				hideFloat();
			}

		});
	}

	/**
	 * 移除浮窗并释放Bundle
	 */
	public void destroy() {
		// Both windows are removed, and only while they are shown.
		hideFloat();
		// After this, check fails, so show does nothing until setBundle supplies a new bundle.
		if (mBundle != null) {
			mBundle = null;
		}

	}

	/**
	 * 隐藏启动器窗口
	 */
	private void hideLauncherWindow() {
		// Only changes visibility; the window itself stays added while the float is shown.
		mLauncherWindowLinear.setVisibility(View.GONE);
	}

	/**
	 * 判断是否显示悬浮框：需已手动显示、已登录完成、WindowState不为1、用户未手动关闭、
	 * Bundle不为空，且用户的uid和昵称都不为空
	 */
	private boolean check() {
		// Tests run in order and stop at the first failure.
		if (!mIsManualShowed) {
			return false;
		}
		if (!SettingSPUtil.getLoginFinish(mContext)) {
			return false;
		}
		if (1 == SettingSPUtil.getWindowState(mContext)) {
			return false;
		}
		// Confirming the close dialog stores false here, so later show calls stop at this test
		// until the setting is set true again.
		if (!SettingSPUtil.getIsClosed(mContext)) {
			return false;
		}
		if (null == mBundle) {
			return false;
		}
		if (TextUtils.isEmpty(SPUserInfoUtil.getUid(mContext))) {
			return false;
		}
		if (TextUtils.isEmpty(SPUserInfoUtil.getNickName(mContext))) {
			return false;
		}
		return true;
	}
	
	public boolean isLauncherWindowShowing(){
		// Reports true whenever init has created the target view, regardless of whether it is
		// visible or added.
		if(mLauncherWindowLinear!=null){
			return true;
		}else{
			return false;
		}
	}
	
	public boolean isReadyToLaunch(){
		// Tests only the button's top-left corner. Example: target left 390 and 300 wide, top at
		// 1720: x 400, y 1800 is inside, while x 380 is not.
		if(mFloatWindowButtonParam.x>=mLauncherX
				&&mFloatWindowButtonParam.x<=mLauncherX+mFloatWindowLauncherParam.width
				&&mFloatWindowButtonParam.y>=mFloatWindowLauncherParam.y){
			return true;
		}else{
			return false;
		}
	}
	
	private void confirmCloseWindow() {
		// Without a drop over the target, no dialog is raised.
		if (isReadyToLaunch()) {
			OnClickListener onClickListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (v.getId() == ResourcesUtil.getId("hd_sdk_dialog_warning_cancel")) {

					} else if (v.getId() == ResourcesUtil.getId("hd_sdk_dialog_warning_ok")) {
						// OK hides both windows and stores the closed setting that makes later
						// show calls fail check; cancel changes nothing.
						hide();
						SettingSPUtil.setIsClosed(mContext, false);
					}
				}
			};
			new HDDialog(mContext,onClickListener).show();
		}
	}

}
