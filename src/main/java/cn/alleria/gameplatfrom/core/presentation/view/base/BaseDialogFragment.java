/*
 * Declares the three setup hooks every SDK dialog fragment supplies; subclasses call them
 * themselves after inflating their layout, in view, data, event order.
 */
package cn.alleria.gameplatfrom.core.presentation.view.base;

import android.app.DialogFragment;
import android.view.View;

/**
 * Base of the SDK dialogs: subclasses inflate their layout, then call initView, initData and
 * initEvent in that order.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    protected abstract void initView(View view);

    protected abstract void initData();

    protected abstract void initEvent();
}
