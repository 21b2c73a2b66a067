// Stand-in for the MyCard in-app payment SDK: pays the trade an auth code names.
// No trade is paid (the user cancels) unless a test called approveNextPayment() first.
package tw.com.mycard.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class MyCardSDK {
    public static final int RESULT_PAID = 1;
    public static final int RESULT_CANCELED = 0;
    public static final int RESULT_ERROR = -1;

    public interface PayListener {
        void onPayResult(int resultCode, String authCode, String message);
    }

    private static boolean sApproveNext;

    public MyCardSDK(Context context) {
    }

    /** Test only: the next startPay is paid. */
    public static void approveNextPayment() {
        sApproveNext = true;
    }

    public void startPay(Activity activity, final String authCode, final PayListener listener) {
        final boolean paid = sApproveNext;
        sApproveNext = false;
        // the real service answers on the main thread
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(authCode)) {
                listener.onPayResult(RESULT_ERROR, authCode, "Invalid auth code");
            } else if (paid) {
                listener.onPayResult(RESULT_PAID, authCode, "Paid");
            } else {
                listener.onPayResult(RESULT_CANCELED, authCode, "User canceled");
            }
        });
    }
}
