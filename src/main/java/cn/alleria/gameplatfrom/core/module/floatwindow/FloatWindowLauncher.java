/*
 * A drop target view made of one centred image, which updateLauncherStatus switches between a
 * normal and a ready drawable; its size is kept in static fields that window parameters and hit
 * checks share.
 */
package cn.alleria.gameplatfrom.core.module.floatwindow;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.alleria.gameplatfrom.core.utils.ResourcesUtil;

/**
 * 底部关闭区域：拖动浮窗按钮到此处松开即询问是否关闭浮窗
 */
public class FloatWindowLauncher extends LinearLayout {

    // 窗口大小(px)，窗口参数和命中判断都用它
    public static int viewWidth = 300;
    /**
     * Static, so every instance and every caller reads the same size, and a change here affects
     * all of them.
     */
    public static int viewHeight = 150;

    private ImageView mLauncherImg;

    public FloatWindowLauncher(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        mLauncherImg = new ImageView(context);
        // WRAP_CONTENT keeps the image at its drawable's size, and the CENTER gravity set above
        // places it in the middle of the area.
        addView(mLauncherImg, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mLauncherImg.setImageResource(ResourcesUtil.getDrawable("hd_sdk_float_window_launcher_bg"));
    }

    /**
     * 更新状态
     *
     * @param ready 按钮是否在关闭区域上方
     */
    public void updateLauncherStatus(boolean ready) {
        // Both drawables are fetched by resource name through ResourcesUtil, so these names must
        // match resources the app contains.
        mLauncherImg.setImageResource(ResourcesUtil.getDrawable(
                ready ? "hd_sdk_float_window_launcher_ready_bg" : "hd_sdk_float_window_launcher_bg"));
    }
}
