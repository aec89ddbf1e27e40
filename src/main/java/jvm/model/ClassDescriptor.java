/*
 * Describes a non-generic object class by its type. It splits the type's name into a package, a
 * simple name and a chain of enclosing classes. getOrCreate interns descriptors in the context's
 * primary cache, so each type maps to one shared instance. Equality and hashing use only the type.
 * canonical starts as the descriptor itself; renameTo can point it at a renamed descriptor, and
 * getPathName builds file paths from canonical.
 */
package jvm.model;

import app.graph2.MergeContext;
import app.graph2.ModelContext;
import app.holder.TaggedHolder;
import devtools.core.app.errors.DevToolsAppRE;
import dex.types.ArgType;
import dex.types.ArrayArgType;
import dex.types.ObjectArgType;
import java.io.File;
import java.util.HashMap;

public final class ClassDescriptor {
   public final ArgType type;
   public String qualifiedName;
   public String simpleName;
   public String packageName;
   public ClassDescriptor outer;
   public ClassDescriptor canonical;

   /**
    * Rejects primitive and generic types with DevToolsAppRE before anything is set. When
    * resolveOuter is true, init may intern the enclosing classes through fromName.
    */
   public ClassDescriptor(ModelContext context, ArgType type, boolean resolveOuter) {
      if (type.isObjectType() && !type.isGenericType()) {
         this.type = type;
         this.canonical = this;
         this.init(context, resolveOuter);
      } else {
         throw new DevToolsAppRE("Not class type: " + type);
      }
   }

   /**
    * An index of -1 stands for "no class", so the result is null rather than an exception.
    */
   public static ClassDescriptor classAt(MergeContext context, int idx) {
      return idx == -1 ? null : getOrCreate(context.model, context.getType(idx));
   }

   public static ClassDescriptor fromName(ModelContext context, String clsName) {
      ArgType type = new ObjectArgType(clsName);
      return getOrCreate(context, type);
   }

   public static ClassDescriptor getOrCreate(ModelContext context, ArgType type) {
      // array types are all keyed under ArgType.OBJECT
      ArgType key = type instanceof ArrayArgType ? ArgType.OBJECT : type;
      // Lookup and insert hold the lock separately, so two threads may both build a descriptor;
      // when the insert finds an earlier entry, that earlier one is kept and returned.
      ClassDescriptor desc;
      synchronized((HashMap)((TaggedHolder)context.descriptorCache).primary) {
         desc = (ClassDescriptor)((HashMap)((TaggedHolder)context.descriptorCache).primary).get(key);
      }
      if (desc != null) {
         return desc;
      } else {
         // The descriptor is built from key, so an array type ends up sharing the ArgType.OBJECT
         // descriptor. Passing true resolves and interns the enclosing classes as well.
         desc = new ClassDescriptor(context, key, true);
         TaggedHolder cache = (TaggedHolder)context.descriptorCache;
         synchronized((HashMap)cache.primary) {
            ClassDescriptor previous = (ClassDescriptor)((HashMap)cache.primary).get(desc.type);
            if (previous != null) {
               desc = previous;
            } else {
               ((HashMap)cache.primary).put(desc.type, desc);
            }
            return desc;
         }
      }
   }

   /**
    * Package dots become the platform separator and the nesting dots become underscores. For
    * example, package a.b with Outer$Inner gives "a/b/Outer_Inner" on Unix. With an empty package
    * the result starts with the separator.
    */
   public final String getPathName() {
      ClassDescriptor can = this.canonical;
      char p = File.separatorChar;
      return can.packageName.replace('.', p) + p + can.getQualifiedName().replace('.', '_');
   }

   /**
    * Unlike the qualifiedName field, this leaves out the package. For a.b.Outer$Inner it returns
    * "Outer.Inner", while the field holds "a.b.Outer.Inner".
    */
   public final String getQualifiedName() {
      return this.outer == null ? this.simpleName : this.outer.getQualifiedName() + "." + this.simpleName;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else {
         return other instanceof ClassDescriptor ? this.type.equals(((ClassDescriptor)other).type) : false;
      }
   }

   /**
    * Returns null for a top-level class. Otherwise it climbs to the class that has no outer: for
    * A$B$C it returns A, and for A$B it also returns A.
    */
   public final ClassDescriptor getOutermost() {
      if (this.outer != null) {
         ClassDescriptor o = this.outer.getOutermost();
         return o != null ? o : this.outer;
      } else {
         return null;
      }
   }

   public final boolean isNested() {
      return this.outer != null;
   }

   /**
    * The separator placed before str is '$' when dotted is true and '.' otherwise. Only str is
    * appended; each outer level contributes its own simpleName. For example, package p with Outer
    * and str "Inner" gives "p.Outer$Inner" with true and "p.Outer.Inner" with false. An empty
    * package adds no leading dot.
    */
   public final String buildName(String str, boolean dotted) {
      if (this.outer != null) {
         String dot = dotted ? "$" : ".";
         return this.outer.buildName(this.outer.simpleName, dotted) + dot + str;
      } else {
         return this.packageName.isEmpty() ? str : this.packageName + "." + str;
      }
   }

   @Override
   public final int hashCode() {
      return this.type.hash;
   }

   public final void renameTo(ModelContext rootContext, String newQualifiedName) {
      // This descriptor is not put into the cache. Outer classes are resolved only when the
      // current class is nested, and that resolution interns them in rootContext.
      ClassDescriptor clonedDescr = new ClassDescriptor(rootContext, new ObjectArgType(newQualifiedName), this.isNested());
      // The comparison is against the current canonical, so a repeated rename is checked against
      // the latest name. Renaming to the name canonical already has leaves it unchanged.
      if (!this.canonical.qualifiedName.equals(clonedDescr.qualifiedName)) {
         this.canonical = clonedDescr;
      }

   }

   public final void init(ModelContext ctx, boolean resolveOuter) {
      String qcls = this.type.getObjectName();
      // 46 is the char code of '.', so the split happens at the last dot. A name with no dot gets
      // the empty package.
      int pkgSep = qcls.lastIndexOf(46);
      String clsName;
      if (pkgSep == -1) {
         this.packageName = "";
         clsName = qcls;
      } else {
         this.packageName = qcls.substring(0, pkgSep);
         clsName = qcls.substring(pkgSep + 1);
      }

      // 36 is the char code of '$'. Only the last '$' splits off the outer class here; "A$B$C"
      // gets outer "A$B", which splits again recursively through fromName.
      int outerSep = clsName.lastIndexOf(36);
      // A '$' at index 0 or at the end does not count as a nesting separator, so "$Foo" and "Foo$"
      // stay top-level classes with that whole simple name.
      if (resolveOuter && outerSep > 0 && outerSep != clsName.length() - 1) {
         ClassDescriptor outerClass = fromName(ctx, this.packageName.isEmpty() ? clsName.substring(0, outerSep) : this.packageName + "." + clsName.substring(0, outerSep));
         this.outer = outerClass;
         clsName = clsName.substring(outerSep + 1);
      } else {
         this.outer = null;
      }

      this.simpleName = clsName;
      this.qualifiedName = this.buildName(clsName, false);
   }

   @Override
   public final String toString() {
      return this.qualifiedName;
   }
}
