/*
 * Slot i holds the switch case number for the AFType whose ordinal is i: METHOD gives 1, FIELD 2
 * and CLASS 3. Every other ordinal stays 0.
 */
package jvm.model;

import devtools.model.access.AFType;

// Ordinal lookup table used by switches over AFType.
public abstract class AFTypeSwitchMap {
   public static final int[] $SwitchMap$g$b$c$AFType = new int[AFType.values().length];

   static {
      try {
         $SwitchMap$g$b$c$AFType[AFType.METHOD.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$g$b$c$AFType[AFType.FIELD.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$g$b$c$AFType[AFType.CLASS.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }
   }
}
