package app.update3;

import inspector.InspectorConfig;

public class FeatureConfig extends InspectorConfig {
    public FeatureConfig() {
        super();

        this.value = 108;
        this.enabled = false;
    }
}
