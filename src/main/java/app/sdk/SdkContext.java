package app.sdk;

import android.content.Context;

/**
 * The host app's state that the SDK shares: its Context and its app info.
 */
public class SdkContext {
    public static Context context;
    public static final AppInfo appInfo = new AppInfo();

    public static class AppInfo {
        public String channel;
    }
}
