/*
 * Holds only a Builder whose constructor ignores the activity it is given.
 */
package cn.alleria.gameplatfrom.core.widgets;

import android.app.Activity;

/**
 * 警告框，目前只保留构建器
 */
public class HDWarningDialog {

    public static class Builder {

        public Builder(Activity activity) {
        }
    }
}
