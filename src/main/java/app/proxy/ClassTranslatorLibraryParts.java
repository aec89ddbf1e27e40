package app.proxy;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;

import app.text.StringFormats;

import jvm.model.FieldDescriptor;

import dex.types.ArgType;

import app.graph2.ClassBlock;
import app.graph2.ContainerBlock;
import app.graph2.FieldBlock;
import app.graph2.GraphContext;
import app.graph2.LeafBlock;
import app.graph2.MemberBlock;

import app.graph.state.NodeTracker;
import app.graph.state.NodeType;

import app.events.BroadcastEvent;

import app.entries.Range;

import app.annotation.ConstantValue;

import app.analytics.AnalyticsState;

import app.diagnostics.DiagnosticsHelper;

import app.detail.AppInfoCollector;

import app.sort.ClassFile;

import app.util2.AccessHelper;

import app.components.ServiceLocator;

import app.solver.ConstraintSolver;

import app.inject.Provider;

import app.dialog.DialogBuilder;

import flow.analysis.BlockVisitor;
import flow.analysis.TreeVisitor;

import app.packages.PackageRecord;

import app.reporting.Reporter;

import app.logging.Logger;

import app.errors.DevToolsAppOverflowE;

import app.init.InitType;

import app.ranges.IntSpan;

import app.attributes.SourceFileAttribute;
import app.attributes.Attribute;
import app.attributes.EnclosingMethodAttribute;
import app.attributes.AnnotationDefaultAttribute;
import app.attributes.ConstantValueAttribute;
import app.attributes.BootstrapMethodsAttribute;
import app.attributes.ExceptionsAttribute;
import app.attributes.AttributeList;

import app.translate.CodeTranslator;
import app.translate.TranslationContext;
import app.translate.BootstrapEntry;
import app.translate.BootstrapTable;

import app.constants.AnnotationConstant;
import app.constants.Constant;
import app.constants.TypedConstant;
import app.constants.NumericConstant;
import app.constants.ShortConstant;
import app.constants.CharConstant;
import app.constants.ByteConstant;
import app.constants.BooleanConstant;
import app.constants.TypeConstant;
import app.constants.Utf8Constant;
import app.constants.NameAndType;
import app.constants.FieldRef;
import app.constants.MethodRef;
import app.constants.MemberConstant;
import app.constants.WrappedConstant;
import app.constants.WrappedType;
import app.constants.MethodHandleConstant;
import app.constants.InvokeDynamicConstant;
import app.constants.MethodHandleArgs;
import app.constants.MethodTypeConstant;
import app.constants.CallSiteConstant;
import app.constants.ConstantRef;
import app.constants.ConstantPoolTable;

import app.types.PrimitiveType;
import app.types.MethodPrototype;
import app.types.TypeList;
import app.types.TypeLists;

import app.elements.ElementArray;
import app.elements.Element;
import app.elements.DebugInfoBuilder;

import app.annotationset.AnnotationSet;
import app.annotationset.AnnotationBuilder;
import app.annotationset.AnnotationElement;
import app.annotationset.AnnotationArray;

import app.members.Member;
import app.members.MethodInfo;
import app.members.FieldInfo;
import app.members.FieldMember;

import app.dexfile.ClassDefinition;
import app.dexfile.AnnotationDirectory;
import app.dexfile.ClassMembers;
import app.dexfile.FieldSection;
import app.dexfile.MethodSection;
import app.dexfile.MethodHandleSection;
import app.dexfile.TypeListSection;
import app.dexfile.AnnotationSetItem;
import app.dexfile.WellKnownNames;
import app.dexfile.FieldItem;
import app.dexfile.FieldAnnotationItem;
import app.dexfile.MethodItem;
import app.dexfile.MethodAnnotationItem;
import app.dexfile.ParameterAnnotationItem;
import app.dexfile.ConstantItem;

import app.codegen.MethodCodeBuilder;

import app.code.MethodCode;

import app.collections.ByteArray;

import app.config2.AppConfig;
import app.config.AppConfigState;

import androidx.appcompat.widget.A_2;

import androidx.concurrent.futures.k_2;
import androidx.concurrent.futures.l_2;

import com.android.dex.util.ExceptionWithContext;
import com.android.dx.rop.annotation.AnnotationVisibility;
import com.android.dx.util.Warning;
import com.google.android.gms.internal.ads.zzbuj;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import kotlinx.coroutines.w_2;

public abstract class ClassTranslator implements ServiceLocator {
    /**
     * Repeats whole-tree passes from the root until a pass reports no change. The check runs after
     * each pass, so the 502nd pass throws once it has run, even if it changed nothing.
     */
    public static void traverseAll(GraphContext ctx, BlockVisitor visitor) {
        int iterationCount = 0;
        boolean changed;
        do {
            changed = traverseNode(ctx, visitor, ctx.root);
            if (iterationCount > 500) {
                throw new DevToolsAppOverflowE("Iterative traversal limit reached, method: " + ctx);
            }
            iterationCount++;
        } while (changed);
    }

    /**
     * Returns true on the first container the visitor reports as changed, which stops this pass so
     * traverseAll restarts from the root. A changed container's children are not visited in that
     * pass, and non-container nodes are never handed to the visitor.
     */
    public static boolean traverseNode(GraphContext ctx, BlockVisitor visitor, MemberBlock node) {
        if (!(node instanceof ContainerBlock)) {
            return false;
        }
        ContainerBlock container = (ContainerBlock) node;
        if (!visitor.visit(ctx, container)) {
            for (Object child : container.getChildren()) {
                if (traverseNode(ctx, visitor, (MemberBlock) child)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Disk reads and writes are allowed only while the callable runs; the finally block restores
     * the caller's policy even if it throws. Any failure, including a failing policy change, is
     * logged and reported, and null is returned.
     */
    public static Object runWithLaxStrictMode(Context context, Callable callable) {
        try {
            StrictMode.ThreadPolicy originalPolicy = StrictMode.getThreadPolicy();
            try {
                StrictMode.ThreadPolicy.Builder builder = new StrictMode.ThreadPolicy.Builder(originalPolicy);
                builder.permitDiskReads();
                builder.permitDiskWrites();
                StrictMode.setThreadPolicy(builder.build());
                Object result = callable.call();
                return result;
            } finally {
                StrictMode.setThreadPolicy(originalPolicy);
            }
        } catch (Throwable th) {
            Logger.error("Unexpected exception.", th);
            zzbuj.zza(context).zzh(th, "StrictModeUtil.runWithLaxStrictMode");
            return null;
        }
    }

    /**
     * Adds one int constant field per Range to the inner class named by range.name, creating that
     * class when it is missing. Existing inner classes are indexed only when allowCreate is true.
     * Otherwise every distinct name gets a new ClassBlock, even if an inner class by that name
     * already exists.
     */
    public static void mergeItems(ClassBlock parent, BroadcastEvent contentObserver, boolean allowCreate) {
        TreeMap map = new TreeMap();
        if (allowCreate) {
            for (Object item : parent.innerClasses) {
                ClassBlock inner = (ClassBlock) item;
                map.put(inner.getSimpleName(), inner);
            }
        }
        // A name that repeats reuses the class made earlier in this loop, and a field that already
        // exists is left as it is. This means duplicate items never add a second class or field.
        for (Range range : (ArrayList<Range>) contentObserver.items) {
            String owner = range.name;
            String field = range.descriptor;
            Object classBlock = map.get(owner);
            if (classBlock == null) {
                String type = parent.getFullName() + "$" + owner;
                ClassBlock innerClass = new ClassBlock(parent.context, type, 25);
                classBlock = innerClass;
                parent.innerClasses.add(classBlock);
                innerClass.outer = parent;
                if (allowCreate) {
                    innerClass.addValue(NodeType.NOTE, "added by DevToolsApp");
                }
                map.put(owner, classBlock);
            }
            ClassBlock existingClass = (ClassBlock) classBlock;
            if (existingClass.findField(field) == null) {
                FieldDescriptor fieldValue = FieldDescriptor.intern(existingClass.context, existingClass.type, field, ArgType.INT);
                ClassBlock clz = existingClass;
                NodeTracker fieldBlock = new FieldBlock(clz, fieldValue, 25);
                Integer value = range.index;
                ConstantValue block = new ConstantValue(InitType.CONST, value, null);
                fieldBlock.putEntry(block);
                clz.members.add(fieldBlock);
                if (allowCreate) {
                    fieldBlock.addValue(NodeType.NOTE, "added by DevToolsApp");
                }
            }
        }
    }

    public static k_2 asListenableFuture(w_2 deferred) {
        return l_2.e(new androidx.privacysandbox.ads.adservices.java.internal.a_2(deferred));
    }

    /**
     * A null handler yields null instead of a proxy. The cast fails fast if the proxy does not
     * implement the given class.
     */
    public static Object newProxyInstance(Class mediaControllerClass, InvocationHandler conditionVariableClass) {
        if (conditionVariableClass == null) {
            return null;
        }
        // The proxy is defined in this class's loader, so the interface must be visible from it.
        ClassLoader classLoader = ClassTranslator.class.getClassLoader();
        Class[] interfaces = {mediaControllerClass};
        Object proxy = Proxy.newProxyInstance(classLoader, interfaces, conditionVariableClass);
        return mediaControllerClass.cast(proxy);
    }

    public static void checkRadix(int radix) {
        // Accepts 2 through 36 inclusive. The IntSpan only appears in the error message.
        if (2 > radix || radix >= 37) {
            StringBuilder message = new StringBuilder("radix ");
            message.append(radix);
            message.append(" was not in valid range ");
            message.append(new IntSpan(2, 36, 1));
            throw new IllegalArgumentException(message.toString());
        }
    }

    /**
     * A constant already of the target type is returned unchanged. Other targets accept only
     * numeric constants, and a value that does not survive narrowing throws. For example, 200 as a
     * byte turns into -56, and -1 as a char turns into 65535, so both are rejected.
     */
    public static TypedConstant coerceValue(TypedConstant typedConstant, PrimitiveType type) {
        if (typedConstant.getType().equals(type)) {
            return typedConstant;
        }
        // Code 1 turns to a boolean constant, and codes 2, 3 and 8 narrow to byte, char and short.
        // Any other code throws.
        int code = type.code;
        if (code != 1) {
            if (code == 2) {
                int value = ((NumericConstant) typedConstant).value;
                byte byteValue = (byte) value;
                if (byteValue == value) {
                    return new ByteConstant(byteValue);
                }
                throw new IllegalArgumentException(StringFormats.formatWithPrefix(value, "bogus byte value: "));
            }
            if (code == 3) {
                int value = ((NumericConstant) typedConstant).value;
                char charValue = (char) value;
                if (charValue == value) {
                    return new CharConstant(charValue);
                }
                throw new IllegalArgumentException(StringFormats.formatWithPrefix(value, "bogus char value: "));
            }
            if (code != 8) {
                throw new UnsupportedOperationException("can't coerce " + typedConstant + " to " + type);
            }
            int value = ((NumericConstant) typedConstant).value;
            short shortValue = (short) value;
            if (shortValue == value) {
                return new ShortConstant(shortValue);
            }
            throw new IllegalArgumentException(StringFormats.formatWithPrefix(value, "bogus short value: "));
        }
        return BooleanConstant.make(((NumericConstant) typedConstant).value);
    }

    public static final boolean charsEqual(char first, char second, boolean ignoreCase) {
        if (first == second) {
            return true;
        }
        if (!ignoreCase) {
            return false;
        }
        // Some characters have different upper-case forms but share a lower-case form, so both
        // mappings are compared.
        char upperCase = Character.toUpperCase(first);
        char upperCase2 = Character.toUpperCase(second);
        return upperCase == upperCase2 || Character.toLowerCase(upperCase) == Character.toLowerCase(upperCase2);
    }

    /**
     * isWhitespace leaves out no-break spaces and isSpaceChar leaves out tabs and line breaks.
     * Using both covers each set.
     */
    public static final boolean isWhitespaceOrSpace(char ch) {
        return Character.isWhitespace(ch) || Character.isSpaceChar(ch);
    }

    /**
     * Silent when there is no reporter or no logger.
     */
    public static void logMessage(Reporter reporter, String message) {
        if (reporter != null && reporter.getLogger() != null) {
            reporter.getLogger().log(message);
        }
    }

    public abstract boolean canDragChild(View view, int pointerId);

    public abstract int clampHorizontal(View child, int left);

    public abstract int clampVertical(View child, int top);

    public int getCount() {
        return 0;
    }

    @Override
    public Object getService(Class type) {
        Provider provider = findProvider(type);
        if (provider == null) {
            return null;
        }
        return provider.get();
    }

    @Override
    public Set getServices(Class type) {
        return (Set) findSetProvider(type).get();
    }

    public int getViewIndex(View child) {
        return 0;
    }

    /**
     * Returns the input itself when mapping changed no element, so callers can detect "no change"
     * by identity. An empty array is always returned as it is.
     */
    public ElementArray mapAll(ElementArray elements) {
        int size = elements.items.length;
        ElementArray newElements = new ElementArray(size);

        for (int i = 0; i < size; i++) {
            Element element = (Element) elements.get(i);
            Element mapped = mapElement(element);
            newElements.set(i, mapped);
        }

        // The result is frozen before the comparison and before it is handed out.
        newElements.mutable = false;
        if (newElements.equals(elements)) {
            return elements;
        }
        return newElements;
    }

    public abstract Element mapElement(Element element);

    public void onChildAttached(View child, int index) {
    }

    public abstract void onStateChanged(int newState);

    public abstract void onViewCaptured(View child, int x, int y);

    public abstract void onViewReleased(View child, float xVel, float yVel);

    /**
     * Builds the dex class definition from a parsed class file. It registers every field, method,
     * method handle and call-site reference the class uses in the given dex file's sections.
     */
    public static ClassDefinition parseClass(
            ConstraintSolver solver,
            ClassFile classFile,
            AppConfig config,
            DialogBuilder dialogBuilder,
            com.android.dx.dex.file.a_2 file)
    {
        AppConfigState configState = (AppConfigState) solver.entries;
        AppConfig options = config;
        options.getClass();

        // re-assigns active state
        if (!configState.active) {
            // Left set to true after this call.
            configState.active = true;
        }

        // Members of classFile are only read after ensureParsed or ensureAttributes. Keep that
        // pairing when reordering reads.
        classFile.ensureParsed();
        TypeConstant cstType = classFile.thisClass;
        classFile.ensureParsed();
        int rawFlags = classFile.accessFlags;
        // Clears 0x20, which for a class is ACC_SUPER; all other flags are passed through.
        int accessFlags = rawFlags & -33;  // ~0x20 = -33

        Utf8Constant srcName;
        // With a session count of 1, no source-file name is recorded, even when the attribute
        // exists.
        if (options.sessionCount == 1) {
            srcName = null;
        } else {
            classFile.ensureAttributes();
            AttributeList attrs = classFile.attributes;
            Attribute srcAttr = attrs.findAttribute("SourceFile");
            if (srcAttr instanceof SourceFileAttribute) {
                SourceFileAttribute srcFileAttr = (SourceFileAttribute) srcAttr;
                srcName = srcFileAttr.value;
            } else {
                srcName = null;
            }
        }

        classFile.ensureParsed();
        TypeConstant superType = classFile.superClass;
        classFile.ensureParsed();
        TypeList interfaces = classFile.interfaces;
        ClassDefinition clsDef = new ClassDefinition(cstType, accessFlags, superType, interfaces, srcName);
        classFile.ensureParsed();
        TypeConstant type = classFile.thisClass;
        classFile.ensureAttributes();
        AttributeList attrs2 = classFile.attributes;
        AnnotationSet annSet = AccessHelper.readAnnotations(attrs2);

        AnnotationBuilder encAnn;
        Attribute encAttr = attrs2.findAttribute("EnclosingMethod");
        if (encAttr == null) {
            encAnn = null;
        } else {
            EnclosingMethodAttribute encMethodAttr = (EnclosingMethodAttribute) encAttr;
            TypeConstant declClass = encMethodAttr.enclosingClass;
            NameAndType nat = encMethodAttr.method;
            AnnotationBuilder tempAnn;
            // With no method named, the class gets an EnclosingClass annotation; otherwise it gets
            // an EnclosingMethod annotation that refers to that method. Either one is frozen
            // before it is merged.
            if (nat == null) {
                tempAnn = new AnnotationBuilder(WellKnownNames.ENCLOSING_CLASS_TYPE, AnnotationVisibility.SYSTEM);
                AnnotationElement elem = new AnnotationElement(WellKnownNames.VALUE_NAME, declClass);
                tempAnn.put(elem);
                tempAnn.mutable = false;
            } else {
                MethodRef methodRef = new MethodRef(declClass, nat);
                tempAnn = new AnnotationBuilder(WellKnownNames.ENCLOSING_METHOD_TYPE, AnnotationVisibility.SYSTEM);
                AnnotationElement elem = new AnnotationElement(WellKnownNames.VALUE_NAME, methodRef);
                tempAnn.put(elem);
                tempAnn.mutable = false;
            }
            encAnn = tempAnn;
        }

        // Passed to the signature reader as the flag for classes with no enclosing method.
        boolean skipInner = (encAnn == null);

        try {
            AnnotationSet sigAnns = AccessHelper.readSignatureAnnotations(type, attrs2, skipInner);
            if (sigAnns != null) {
                AnnotationSet combined = new AnnotationSet();
                combined.add(annSet);
                combined.add(sigAnns);
                combined.mutable = false;
                annSet = combined;
            }
        } catch (Warning warn) {
            // A signature Warning is printed and the class is still translated, without the
            // signature annotations.
            StringBuilder msgBuilder = new StringBuilder();
            msgBuilder.append("warning: ");
            msgBuilder.append(warn.getMessage());
            String msg = msgBuilder.toString();
            options.errorStream.println(msg);
        }

        if (encAnn != null) {
            annSet = AnnotationSet.merge(annSet, encAnn);
        }

        classFile.ensureParsed();
        int classAccess = classFile.accessFlags;
        // 0x2000 is ACC_ANNOTATION. For annotation types, each method's AnnotationDefault value
        // becomes an element named after that method, and all of them are gathered in one embedded
        // annotation. That annotation is wrapped as the value of a system AnnotationDefault
        // annotation.
        if ((classAccess & 8192) != 0) { // 0x2000
            classFile.ensureParsed();
            TypeConstant thisCls = classFile.thisClass;
            classFile.ensureAttributes();
            ByteArray methods = classFile.methods;
            int count = methods.items.length;
            AnnotationBuilder defaultsAnn = new AnnotationBuilder(thisCls, AnnotationVisibility.EMBEDDED);
            boolean hasDefaults = false;

            for (int q = 0; q < count; q++) {
                Member mInfo = (MethodInfo) methods.get(q);
                AttributeList mAttrs = mInfo.getAttributes();
                Attribute findAnnDef = mAttrs.findAttribute("AnnotationDefault");
                AnnotationDefaultAttribute defAttr = (AnnotationDefaultAttribute) findAnnDef;
                if (defAttr != null) {
                    NameAndType mNameType = mInfo.getNameAndType();
                    Utf8Constant methodName = mNameType.name;
                    Constant defVal = defAttr.value;
                    AnnotationElement defElem = new AnnotationElement(methodName, defVal);
                    defaultsAnn.add(defElem);
                    hasDefaults = true;
                }
            }

            AnnotationBuilder finalWrapper;
            if (hasDefaults) {
                defaultsAnn.mutable = false;
                AnnotationBuilder wrapper = new AnnotationBuilder(WellKnownNames.ANNOTATION_DEFAULT_TYPE, AnnotationVisibility.SYSTEM);
                Utf8Constant valName = WellKnownNames.VALUE_NAME;
                AnnotationConstant valArr = new AnnotationConstant(defaultsAnn);
                AnnotationElement outElem = new AnnotationElement(valName, valArr);
                wrapper.put(outElem);
                wrapper.mutable = false;
                finalWrapper = wrapper;
            } else {
                finalWrapper = null;
            }

            // When no method has a default, nothing is merged.
            defaultsAnn = finalWrapper;
            if (defaultsAnn != null) {
                annSet = AnnotationSet.merge(annSet, defaultsAnn);
            }
        }

        if (annSet.entries.size() != 0) {
            AnnotationDirectory dir = clsDef.annotations;
            // Class annotations can be assigned only once per definition.
            if (dir.classAnnotations != null) {
                throw new UnsupportedOperationException("class annotations already set");
            }
            dir.classAnnotations = new AnnotationSetItem(annSet, file);
        }

        FieldSection fieldSection = file.i;
        MethodSection methodSection = file.j;
        MethodHandleSection mhSection = file.n;
        TypeListSection typeListSection = file.m;

        classFile.ensureParsed();
        TypeConstant fieldClass = classFile.thisClass;
        classFile.ensureAttributes();
        ByteArray fields = classFile.fields;
        int fCount = fields.items.length;

        for (int k = 0; k < fCount; k++) {
            FieldInfo fMember = (FieldMember) fields.get(k);
            AttributeList fAttrs = fMember.attributes;
            NameAndType nameType = fMember.nat;

            try {
                FieldRef fieldRef = new FieldRef(fieldClass, nameType);
                int fFlags = fMember.flags;
                // 8 is ACC_STATIC. Instance fields carry no constant value.
                boolean isStaticVal = (fFlags & 8) != 0;

                if (!isStaticVal) {
                    FieldItem instField = new FieldItem(fieldRef, fFlags);
                    ClassMembers members = clsDef.members;
                    members.instanceFields.add(instField);
                } else {
                    // Static fields without a ConstantValue attribute are stored with a null
                    // value.
                    Attribute attrCv = fAttrs.findAttribute("ConstantValue");
                    ConstantValueAttribute cvAttr = (ConstantValueAttribute) attrCv;
                    TypedConstant cstVal = (cvAttr == null) ? null : cvAttr.value;

                    FieldItem staticField = new FieldItem(fieldRef, fFlags);
                    if (cstVal != null) {
                        // The class file keeps byte, char, short and boolean constants as ints.
                        // Narrowing them to the declared field type rejects values that do not
                        // fit.
                        cstVal = coerceValue(cstVal, nameType.getType());
                    }

                    ClassMembers members = clsDef.members;
                    Object sorted = members.sorted;
                    // Static fields must be added before the member list is sorted.
                    if (sorted != null) {
                        throw new UnsupportedOperationException("static fields already sorted");
                    }

                    members.staticFields.add(staticField);
                    members.staticValues.put(staticField, cstVal);
                }

                AnnotationSet fAnns = AccessHelper.readAnnotations(fAttrs);
                if (fAnns.entries.size() != 0) {
                    AnnotationDirectory annDir = clsDef.annotations;
                    if (annDir.fieldAnnotations == null) {
                        annDir.fieldAnnotations = new ArrayList();
                    }
                    AnnotationSetItem fSetItem = new AnnotationSetItem(fAnns, file);
                    FieldAnnotationItem fAnnItem = new FieldAnnotationItem(fieldRef, fSetItem);
                    ArrayList fieldAnnotations = annDir.fieldAnnotations;
                    fieldAnnotations.add(fAnnItem);
                }

                fieldSection.add(fieldRef);

            } catch (RuntimeException ex) {
                // Any failure is rethrown with the field's name and descriptor attached.
                String ln = ("...while processing " + nameType.name.asText());
                String lp = (" " + nameType.descriptor.asText());

                throw ExceptionWithContext.d(ln + lp, ex);
            }
        }

        classFile.ensureParsed();
        TypeConstant ownerClass = classFile.thisClass;
        classFile.ensureAttributes();
        AttributeList methodsArr = classFile.methods;
        int mCount = methodsArr.items.length;

        for (int f = 0; f < mCount; f++) {
            MethodInfo methodInfo = (MethodInfo) methodsArr.get(f);
            try {
                NameAndType methodNameType = methodInfo.getNameAndType();
                MethodRef methodRef = new MethodRef(ownerClass, methodNameType);

                // Class-file flags: 8 static, 2 private, 0x100 native, 0x400 abstract.
                int mAccess = methodInfo.getAccessFlags();
                boolean isStatic = (mAccess & 8) != 0;
                boolean isPrivate = (mAccess & 2) != 0;
                boolean isNative = (mAccess & 256) != 0;
                boolean isAbstract = (mAccess & 1024) != 0;

                String nameStr = methodNameType.name.value;
                boolean isSpecial = nameStr.equals("<init>") || nameStr.equals("<clinit>");

                MethodCode dxCode = null;
                // Native and abstract methods have no body to translate.
                if (isNative || isAbstract) {
                    dxCode = null;
                } else {
                    boolean hasVariousSessions = options.sessionCount != 1;
                    boolean debugEnabled = options.isOpen;
                    TranslationContext translationCtx = new TranslationContext(methodInfo, classFile, hasVariousSessions, debugEnabled);
                    A_2 a2Results = CodeTranslator.translate(translationCtx, methodsArr, dialogBuilder);

                    MethodPrototype descProto = methodRef.prototype;
                    // For instance methods, the parameter count comes from the prototype bound to
                    // the owning class, which is cached on the MethodRef after its first use.
                    if (!isStatic) {
                        if (methodRef.cachedPrototype == null) {
                            methodRef.cachedPrototype = descProto.bind(ownerClass.type);
                        }
                        descProto = methodRef.cachedPrototype;
                    }

                    int paramCount = descProto.parameters.size();

                    StringBuilder methodLogMsg = new StringBuilder();
                    methodLogMsg.append(ownerClass.type.descriptor);
                    methodLogMsg.append(".");
                    String methodNameLog = methodInfo.getName().value;
                    methodLogMsg.append(methodNameLog);

                    boolean enableObfuscation = options.isEnabled;
                    boolean alsoProtect = options.isOpen;
                    if (enableObfuscation) {
                        a2Results = AccessHelper.wrapParameters(a2Results, paramCount, alsoProtect);
                    }

                    DebugInfoBuilder dvBuilder = null;
                    if (options.isOpen) {
                        dvBuilder = AppInfoCollector.buildGraph(a2Results);
                    }

                    int fileSessionCount = options.sessionCount;
                    dxCode = MethodCodeBuilder.build(a2Results, fileSessionCount, dvBuilder, paramCount, dialogBuilder);
                }

                // 0x20 is ACC_SYNCHRONIZED. It is recorded as the dex declared-synchronized flag
                // 0x20000, and the original bit is kept only on native methods.
                if ((mAccess & 32) != 0) {
                    mAccess |= 131072;
                    if (!isNative) {
                        mAccess &= -33;
                    }
                }
                // Constructors and static initializers get the dex constructor flag 0x10000.
                if (isSpecial) {
                    mAccess |= 65536;
                }

                Attribute findEx = methodInfo.getAttributes().findAttribute("Exceptions");
                ExceptionsAttribute exAttr = (ExceptionsAttribute) findEx;
                // A method without an Exceptions attribute throws nothing that is declared.
                TypeList throwsList = (exAttr != null) ? exAttr.types : TypeLists.EMPTY;

                MethodItem mItem = new MethodItem(methodRef, mAccess, dxCode, throwsList);

                // Constructors, static methods and private methods are direct; all others are
                // virtual, as dex requires.
                boolean shouldPlaceDirect = isSpecial || isStatic || isPrivate;
                if (shouldPlaceDirect) {
                    clsDef.members.directMethods.add(mItem);
                } else {
                    clsDef.members.virtualMethods.add(mItem);
                }

                AnnotationSet methodAnns = AccessHelper.readMethodAnnotations(methodInfo);
                if (methodAnns.entries.size() != 0) {
                    AnnotationDirectory annDir = clsDef.annotations;
                    if (annDir.methodAnnotations == null) {
                        annDir.methodAnnotations = new ArrayList();
                    }
                    AnnotationSetItem asi = new AnnotationSetItem(methodAnns, file);
                    MethodAnnotationItem mai = new MethodAnnotationItem(methodRef, asi);
                    ArrayList methodAnnotations = annDir.methodAnnotations;
                    methodAnnotations.add(mai);
                }

                AnnotationArray paramAnns = AccessHelper.readParameterAnnotations(methodInfo);
                if (paramAnns.values.length != 0) {
                    AnnotationDirectory annDir = clsDef.annotations;
                    if (annDir.parameterAnnotations == null) {
                        annDir.parameterAnnotations = new ArrayList();
                    }
                    ParameterAnnotationItem pai = new ParameterAnnotationItem(methodRef, paramAnns, file);
                    ArrayList pList = annDir.parameterAnnotations;
                    pList.add(pai);
                }

                methodSection.add(methodRef);

            } catch (RuntimeException ex) {
                // Any failure is rethrown with the method's name and descriptor attached.
                String mln = ("...while processing " + methodInfo.getName().asText());
                String mlp = (" " + methodInfo.getDescriptor().asText());
                throw ExceptionWithContext.d(mln + mlp, ex);
            }
        }

        classFile.ensureParsed();
        ConstantPoolTable pool = classFile.pool;
        int poolLength = pool.items.length;

        // Pool entries are registered too, so references used only by bytecode still get ids in
        // the dex file. Null entries match no branch and are skipped.
        for (int i = 0; i < poolLength; i++) {
            Constant poolEntry;
            try {
                Constant[] cpItems = pool.items;
                poolEntry = cpItems[i];
            } catch (IndexOutOfBoundsException oob) {
                StringBuilder oobMsg = new StringBuilder();
                oobMsg.append("invalid constant pool index ");
                oobMsg.append(androidx.fragment.app.D_2.B(i));

                throw new ExceptionWithContext(oobMsg.toString(), null);
            }

            // Wrapped entries are registered through the constant they unwrap to.
            if (poolEntry instanceof MethodRef) {
                MemberConstant mc = (MemberConstant) poolEntry;
                methodSection.add(mc);
            } else if (poolEntry instanceof WrappedConstant) {
                WrappedConstant wc = (WrappedConstant) poolEntry;
                methodSection.add(wc.unwrap());
            } else if (poolEntry instanceof FieldRef) {
                FieldRef fr = (FieldRef) poolEntry;
                fieldSection.add(fr);
            } else if (poolEntry instanceof WrappedType) {
                WrappedType wt = (WrappedType) poolEntry;
                fieldSection.add(wt.unwrap());
            } else if (poolEntry instanceof MethodHandleConstant) {
                MethodHandleConstant mhc = (MethodHandleConstant) poolEntry;
                mhSection.add(mhc);
            } else if (poolEntry instanceof InvokeDynamicConstant) {
                // The bootstrap index points into the BootstrapMethods attribute. A class without
                // that attribute uses an empty table.
                InvokeDynamicConstant indConst = (InvokeDynamicConstant) poolEntry;
                int bootstrapIndex = indConst.index;
                classFile.ensureAttributes();
                AttributeList attrs = classFile.attributes;
                Attribute bootAttr = attrs.findAttribute("BootstrapMethods");
                BootstrapTable boots = (bootAttr == null) ? BootstrapTable.EMPTY : ((BootstrapMethodsAttribute) bootAttr).entries;
                BootstrapEntry bm = (BootstrapEntry) boots.get(bootstrapIndex);

                MethodHandleConstant bmHandle = bm.handle;
                ByteArray bmArgs = bm.arguments;
                NameAndType referencedNat = indConst.nat;

                if (bmHandle == null) {
                    throw new NullPointerException("bootstrapMethodHandle == null");
                }
                if (referencedNat == null) {
                    throw new NullPointerException("nat == null");
                }

                // The call-site layout is the bootstrap handle, the name, the method type and then
                // the static arguments. For example, 2 static arguments make 5 entries.
                int totalArgs = bmArgs.items.length + 3;
                MethodHandleArgs handleArgs = new MethodHandleArgs(totalArgs);
                handleArgs.set(0, bmHandle);
                handleArgs.set(1, referencedNat.name);

                Utf8Constant nameDesc = referencedNat.descriptor;
                String typeStr = nameDesc.value;
                MethodPrototype prototype = MethodPrototype.of(typeStr);
                MethodTypeConstant methodType = new MethodTypeConstant(prototype);
                handleArgs.set(2, methodType);

                for (int q = 0; q < bmArgs.items.length; q++) {
                    Constant argConst = (Constant) bmArgs.get(q);
                    handleArgs.set(q + 3, argConst);
                }

                handleArgs.mutable = false;
                CallSiteConstant callSiteConstant = new CallSiteConstant(handleArgs);

                classFile.ensureParsed();
                TypeConstant declaringClass = classFile.thisClass;

                // The declaring class and the call site are each assigned once. If this constant
                // is processed a second time, it throws.
                if (indConst.declaringClass != null) {
                    throw new IllegalArgumentException("already added declaring class");
                }
                if (declaringClass == null) {
                    throw new NullPointerException("declaringClass == null");
                }
                indConst.declaringClass = declaringClass;

                if (indConst.callSite != null) {
                    throw new IllegalArgumentException("already added call site");
                }
                indConst.callSite = callSiteConstant;

                ArrayList refList = indConst.refs;
                Iterator refIter = refList.iterator();
                boolean refHasNext = refIter.hasNext();

                while (refHasNext) {
                    Object nextRefObj = refIter.next();
                    ConstantRef cstRef = (ConstantRef) nextRefObj;
                    // The section is shared, so lookup and insert happen under its lock.
                    synchronized (typeListSection) {
                        if (cstRef == null) {
                            throw new NullPointerException("cstRef");
                        }

                        // Sorted before the lookup. A reference is added only if it is missing, so
                        // repeated references keep a single item.
                        typeListSection.ensureSorted();

                        ConstantItem item = (ConstantItem) typeListSection.constants.get(cstRef);
                        if (item == null) {
                            ConstantItem cItem = new ConstantItem(cstRef);
                            typeListSection.constants.put(cstRef, cItem);
                        }
                    }
                    refHasNext = refIter.hasNext();
                }
            }
        }

        return clsDef;
    }

    /**
     * Leaves are visited directly. A container's children are visited only when enter returns
     * true, but leave is always called. A null child list counts as empty, and other node types
     * are ignored.
     */
    public static void visitTree(GraphContext ctx, TreeVisitor visitor, MemberBlock node) {
        if (node instanceof LeafBlock) {
            visitor.visitLeaf(ctx, (LeafBlock) node);
        } else if (node instanceof ContainerBlock) {
            ContainerBlock container = (ContainerBlock) node;
            if (visitor.enter(ctx, container)) {
                Iterable children = container.getChildren();
                if (children != null) {
                    for (MemberBlock child : (Iterable<MemberBlock>) children) {
                        visitTree(ctx, visitor, child);
                    }
                }
            }
            visitor.leave(container);
        }
    }
}
