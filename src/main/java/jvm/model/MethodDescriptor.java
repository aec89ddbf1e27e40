/*
 * Represents a method reference read from a dex constant pool: its name, owning class, return
 * type, parameter types, and a signature string built from them. getByIndex caches each descriptor
 * in the context's secondary map, so a given reference is built once per dex. Equality and hashing
 * use the owner, return type and signature. displayName starts equal to methodName and takes no
 * part in either.
 */
package jvm.model;

import app.graph2.MergeContext;
import app.holder.TaggedHolder;
import app.viewer.BaseActivity;
import dex.pool.MethodRefEntry;
import dex.pool.NameAndTypeEntry;
import dex.pool.TypeList;
import dex.types.ArgType;
import dex.types.SimpleArgType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import util.Constants;

public final class MethodDescriptor {
   public final String methodName;
   public String displayName;
   public final ClassDescriptor owner;
   public final SimpleArgType returnType;
   public final List parameterTypes;
   public final String signature;

   public MethodDescriptor(MergeContext context, int methodRefIndex) {
      MethodRefEntry mre = (MethodRefEntry)context.constantPool.methodRefs.get(methodRefIndex);
      this.methodName = context.getString(mre.nameIndex);
      this.displayName = this.methodName;
      this.owner = ClassDescriptor.classAt(context, mre.classIndex);
      NameAndTypeEntry nat = (NameAndTypeEntry)context.constantPool.nameAndTypes.get(mre.nameAndTypeIndex);
      this.returnType = context.getType(nat.returnTypeIndex);
      // An offset of 0 means the method takes no parameters, and the shared TypeList.EMPTY is used
      // instead of reading pool data.
      TypeList tl = nat.parametersOffset == 0 ? TypeList.EMPTY : context.constantPool.dataAt(nat.parametersOffset).readTypeList();
      ArrayList args = new ArrayList(tl.typeIndices.length);
      short[] typeIndices = tl.typeIndices;
      int count = typeIndices.length;

      for(int i = 0; i < count; ++i) {
         short tdi = typeIndices[i];
         args.add(context.getType(tdi));
      }

      // The list is wrapped so callers cannot change the parameter types that the signature,
      // equality and hashing depend on.
      this.parameterTypes = Collections.unmodifiableList(args);
      // Built last, because buildSignature reads methodName, parameterTypes and returnType, which
      // must already be set.
      this.signature = this.buildSignature(true);
   }

   // cached per dex: the dex index sits in the upper 16 bits of the key
   public static MethodDescriptor getByIndex(MergeContext context, int methodRefIndex) {
      HashMap descrMap = (HashMap)((TaggedHolder)context.model.descriptorCache).secondary;
      // For example, dexIndex 2 with reference index 5 gives (2 << 16) | 5 = 131077. Keys are
      // distinct across dexes only while methodRefIndex fits in 16 bits.
      int key = context.dexIndex << 16 | methodRefIndex;
      // Read happens under the lock; if another thread stored a descriptor first, the locked lookup
      // finds it and that one is handed back.
      MethodDescriptor mdTop;
      synchronized(descrMap) {
         mdTop = (MethodDescriptor)descrMap.get(key);
      }
      if (mdTop != null) {
         return mdTop;
      } else {
         // Built outside the lock, so two threads can each build one. The locked re-check below
         // keeps whichever was stored first.
         MethodDescriptor md = new MethodDescriptor(context, methodRefIndex);
         TaggedHolder cache = (TaggedHolder)context.model.descriptorCache;
         synchronized((HashMap)cache.secondary) {
            MethodDescriptor previous = (MethodDescriptor)((HashMap)cache.secondary).get(key);
            if (previous != null) {
               md = previous;
            } else {
               ((HashMap)cache.secondary).put(key, md);
            }
            return md;
         }
      }
   }

   /**
    * Appends the name, '(' and each parameter's descriptor with no separator, then ')'. The return
    * type's descriptor follows only when includeRet is true. The stored signature uses true.
    */
   public final String buildSignature(boolean includeRet) {
      StringBuilder sb = new StringBuilder();
      sb.append(this.methodName);
      sb.append('(');
      Iterator it = this.parameterTypes.iterator();

      while(it.hasNext()) {
         ArgType arg = (ArgType)it.next();
         sb.append(BaseActivity.descriptorOf(arg));
      }

      sb.append(')');
      if (includeRet) {
         sb.append(BaseActivity.descriptorOf(this.returnType));
      }

      return sb.toString();
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof MethodDescriptor)) {
         return false;
      } else {
         MethodDescriptor that = (MethodDescriptor)other;
         // Since the signature holds both the name and the parameter descriptors, two methods that
         // differ only in displayName are equal.
         return this.signature.equals(that.signature) && this.returnType.equals(that.returnType) && this.owner.equals(that.owner);
      }
   }

   @Override
   public final int hashCode() {
      int result = this.owner.type.hash;
      result = result * 31 + this.returnType.hash;
      result = result * 31 + this.signature.hashCode();
      return result;
   }

   @Override
   public final String toString() {
      return this.owner.qualifiedName + "." + this.methodName + "(" + Constants.join(this.parameterTypes) + "):" + this.returnType;
   }
}
