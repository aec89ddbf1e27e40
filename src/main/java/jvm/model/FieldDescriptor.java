package jvm.model;

import app.graph2.MergeContext;
import app.holder.TaggedHolder;
import dex.pool.FieldRefEntry;
import dex.types.ArgType;
import java.util.HashMap;

/**
 * Identifies a field by its owning class, name and type. Equality and hashing cover all three, so
 * intern can use the descriptor as its own key in the context's tertiary cache and return one
 * shared instance per field. getByIndex resolves a constant-pool field reference into those three
 * parts and interns the result. currentName starts out equal to name.
 */
public final class FieldDescriptor {
   public final ClassDescriptor owner;
   public final String name;
   public final ArgType type;
   public String currentName;

   public FieldDescriptor(ClassDescriptor declClass, String name, ArgType type) {
      this.owner = declClass;
      this.name = name;
      this.type = type;
      this.currentName = name;
   }

   /**
    * A candidate is always allocated, but it is kept only if no equal descriptor is cached. The
    * lookup and the put happen under one lock, so concurrent callers end up with the same
    * instance.
    */
   public static FieldDescriptor intern(MergeContext context, ClassDescriptor declClass, String name, ArgType type) {
      FieldDescriptor fd = new FieldDescriptor(declClass, name, type);
      TaggedHolder cache = (TaggedHolder)context.model.descriptorCache;
      FieldDescriptor existing;
      synchronized((HashMap)cache.tertiary) {
         existing = (FieldDescriptor)((HashMap)cache.tertiary).get(fd);
         if (existing == null) {
            ((HashMap)cache.tertiary).put(fd, fd);
            return fd;
         }
      }
      return existing;
   }

   public static FieldDescriptor getByIndex(MergeContext context, int fieldRefIndex) {
      FieldRefEntry fre = (FieldRefEntry)context.constantPool.fieldRefs.get(fieldRefIndex);
      // The owner, name and type come from the reference's class, name and type indices.
      return intern(context, ClassDescriptor.classAt(context, fre.classIndex), context.getString(fre.nameIndex), context.getType(fre.typeIndex));
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (other != null && FieldDescriptor.class == other.getClass()) {
         FieldDescriptor that = (FieldDescriptor)other;
         return !this.name.equals(that.name) ? false : (!this.type.equals(that.type) ? false : this.owner.equals(that.owner));
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      // The usual 31-multiplier combination of the same three parts that equals compares, so equal
      // descriptors hash alike.
      int result = this.name.hashCode();
      result = result * 31 + this.type.hash;
      result = result * 31 + this.owner.type.hash;
      return result;
   }

   @Override
   public final String toString() {
      return this.owner + "." + this.name + " " + this.type;
   }
}
