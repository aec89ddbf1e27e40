/*
 * Binder that holds the AccessibilityWindow passed to its constructor.
 */
package inspector;

import android.os.Binder;

public final class ServiceBinder extends Binder
{
    public final AccessibilityWindow overlay;

    public ServiceBinder(AccessibilityWindow targetWindow)
    {
        super();
        overlay = targetWindow;
    }
}
