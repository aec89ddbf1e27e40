/*
 * Slot i holds the switch case number for the PrimitiveType whose ordinal is i, from BOOLEAN = 1
 * through CHAR, BYTE, SHORT, INT, LONG and FLOAT to DOUBLE = 8. Any other constant keeps 0, which
 * matches no case. Each assignment sits in its own try block, so a constant missing at run time
 * leaves its slot at 0 instead of stopping the class from loading.
 */
package jvm.model;

import devtools.model.types.kinds.PrimitiveType;

// Ordinal lookup table used by switches over PrimitiveType.
public abstract class PrimitiveTypeSwitchMap {
   /**
    * Sized from values().length when the class loads, so any current ordinal indexes it safely.
    */
   public static final int[] $SwitchMap$g$b$d$a$PrimitiveType = new int[PrimitiveType.values().length];

   static {
      try {
         $SwitchMap$g$b$d$a$PrimitiveType[PrimitiveType.BOOLEAN.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$g$b$d$a$PrimitiveType[PrimitiveType.CHAR.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$g$b$d$a$PrimitiveType[PrimitiveType.BYTE.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$g$b$d$a$PrimitiveType[PrimitiveType.SHORT.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$g$b$d$a$PrimitiveType[PrimitiveType.INT.ordinal()] = 5;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$g$b$d$a$PrimitiveType[PrimitiveType.LONG.ordinal()] = 6;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$g$b$d$a$PrimitiveType[PrimitiveType.FLOAT.ordinal()] = 7;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$g$b$d$a$PrimitiveType[PrimitiveType.DOUBLE.ordinal()] = 8;
      } catch (NoSuchFieldError e) {
      }
   }
}
