package jvm.model;

import app.graph2.FieldBlock;
import java.util.HashMap;
import java.util.HashSet;

/**
 * values holds only keys put exactly once; a key recorded in duplicates never returns to values.
 */
public final class UniqueValueMap {
   public final HashMap values = new HashMap();
   public final HashSet duplicates = new HashSet();

   // keys seen more than once are dropped from the map and remembered as duplicates
   public final void put(Object key, FieldBlock value) {
      FieldBlock prevValue = (FieldBlock)this.values.put(key, value);
      if (prevValue != null) {
         this.values.remove(key);
         this.duplicates.add(key);
      } else if (this.duplicates.contains(key)) {
         this.values.remove(key);
      }

   }
}
