/*
 * Writes Android log lines under one tag, each prefixed with "HDLOG:"; error, warning, verbose and
 * debug lines also get a caller marker found by walking the stack. The debug flag gates only d and
 * v, while e, i and w always write. Every public method is static synchronized, so calls from
 * different threads take turns on the class lock.
 */
package cn.alleria.gameplatfrom.core.utils;

import android.util.Log;

public class HDLog {

    private static boolean debug = false;
    private static String TAG = "cn.alleria.gameplatfrom.core";

    public static void setDebug(boolean debug) {
        HDLog.debug = debug;
    }

    /**
     * A null message is dropped here without logging anything.
     */
    public static synchronized void e(Object message) {
        if (message != null) {
            error(message);
        }
    }

    /**
     * The exception goes to Log.e as the throwable, so its stack trace is printed instead of a
     * caller marker.
     */
    public static synchronized void e(Exception e) {
        error(e);
    }

    /**
     * Info lines skip getFunName and carry no caller marker.
     */
    public static synchronized void i(Object message) {
        Log.i(TAG, "HDLOG:" + message.toString());
    }

    public static synchronized void d(Object message) {
        if (debug) {
            debug(message);
        }
    }

    public static synchronized void v(Object message) {
        if (debug) {
            verbose(message);
        }
    }

    public static synchronized void w(Object message) {
        warn(message);
    }

    /**
     * Returns "[threadId:File.java:line]" for the first stack frame that is not native, not in
     * Thread (the getStackTrace frame) and not in HDLog, which is the code that called the public
     * method, for example "[2:MainActivity.java:40]". Returns null if every frame is skipped, and
     * callers then log the bare message.
     */
    private static String getFunName() {
        StackTraceElement[] sts = Thread.currentThread().getStackTrace();
        for (StackTraceElement st : sts) {
            if (st.isNativeMethod()) {
                continue;
            }
            if (st.getClassName().equals(Thread.class.getName())) {
                continue;
            }
            if (st.getClassName().equals(HDLog.class.getName())) {
                continue;
            }
            return "[" + Thread.currentThread().getId() + ":"
                    + st.getFileName() + ":" + st.getLineNumber() + "]";
        }
        return null;
    }


    /**
     * 输出错误
     *
     * @param message the message
     */
    private static void error(Object message) {
        // Any exception while building or writing the line is caught and printed, so this path
        // does not throw to the caller.
        try {
            String funName = getFunName();
            if (funName == null) {
                funName = message.toString();
            } else {
                funName = funName + ":" +  message.toString();
            }
            Log.e(TAG, "HDLOG:" + funName);

        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * 输出错误
     *
     * @param e the e
     */
    private static void error(Exception e) {
        try {
            Log.e(TAG, "HDLOG:", e);

        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * 发出警告
     *
     * @param message the message
     */
    private synchronized static void warn(Object message) {
        String funName = getFunName();
        if (funName == null) {
            funName = message.toString();
        } else {
            funName = funName + ":" +  message.toString();
        }
        Log.w(TAG, "HDLOG:" + funName);
    }

    /**
     * 输出一般信息
     *
     * @param message the message
     */
    private synchronized static void verbose(Object message) {

        String funName = getFunName();
        if (funName == null) {
            funName = message.toString();
        } else {
            funName = funName + ":" +  message.toString();
        }
        Log.v(TAG, "HDLOG:" + funName);
    }

    /**
     * 输出DEBUG信息
     *
     * @param message the message
     */
    private static void debug(Object message) {
        String funName = getFunName();
        if (funName == null) {
            funName = message.toString();
        } else {
            funName = funName + ":" +  message.toString();
        }
        Log.d(TAG, "HDLOG:" + funName);
    }

}
