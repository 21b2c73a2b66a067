/*
 * A plain WebView subclass; the two-argument constructor is the one layout inflation calls, so the
 * view can be declared in XML.
 */
package cn.alleria.gameplatfrom.core.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView usable from a layout (the real-name page).
 */
public class CusWebView extends WebView {

    public CusWebView(Context context) {
        super(context);
    }

    public CusWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
