/*
 * Developer setting whose key is force_gpu_rendering; everything else comes from DeveloperSetting.
 */
package app.settings;

public class GpuRenderingSetting extends DeveloperSetting {
    @Override
    public String getKey() {
        return "force_gpu_rendering";
    }
}
