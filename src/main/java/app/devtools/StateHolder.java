/*
 * An AutoSwitchAccessibilityService whose constructor clears simpleClassName and starts busyFlag
 * as false.
 */
package app.devtools;

import app.automation.accessibility.AutoSwitchAccessibilityService;

import java.util.concurrent.atomic.AtomicBoolean;

public class StateHolder extends AutoSwitchAccessibilityService {
    
    public StateHolder() {
        simpleClassName = null;
        busyFlag = new AtomicBoolean(false);
    }
}
