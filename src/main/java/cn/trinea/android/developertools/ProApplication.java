/*
 * Turns on the base application's feature switch and supplies a fixed app key string.
 */
package cn.trinea.android.developertools;

public class ProApplication extends BaseApplication {
    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public String getAppKey() {
        return "YOUR_BUGLY_APP_ID";
    }
}
