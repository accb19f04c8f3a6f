package app.util.log;

import android.text.TextUtils;
import android.util.Log;

public class LogUtils {

    /**
     * Logs the values on one line, separated by spaces.
     */
    public static void d(String tag, Object... values) {
        Log.d(tag, TextUtils.join(" ", values));
    }
}
