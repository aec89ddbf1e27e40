/*
 * Maps InsnType ordinals to switch case numbers: IF to 1, SWITCH to 2, MONITOR_ENTER to 3, all
 * others 0. Each store catches NoSuchFieldError, so a missing constant leaves its slot at 0.
 */
package flow.analysis;

import g.b.d.InsnType;

public abstract class OpcodeSwitchMap
{
    public static final int[] $SwitchMap$g$b$d$InsnType = new int[InsnType.values().length];

    static
    {
        try
        {
            $SwitchMap$g$b$d$InsnType[InsnType.IF.ordinal()] = 1;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            $SwitchMap$g$b$d$InsnType[InsnType.SWITCH.ordinal()] = 2;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            $SwitchMap$g$b$d$InsnType[InsnType.MONITOR_ENTER.ordinal()] = 3;
        }
        catch (NoSuchFieldError e) {}
    }
}
