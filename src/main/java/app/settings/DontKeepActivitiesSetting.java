/*
 * Developer setting whose key is dont_keep_activities; everything else comes from
 * DeveloperSetting.
 */
package app.settings;

public class DontKeepActivitiesSetting extends DeveloperSetting {
    @Override
    public String getKey() {
        return "dont_keep_activities";
    }
}
