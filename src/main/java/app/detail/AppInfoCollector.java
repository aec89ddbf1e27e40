package app.detail;

import androidx.appcompat.widget.A_2;

import app.accessibility2.ResultListener;

import app.base.BaseActivity;

import app.billing.model.BillingResult;
import app.billing.model.ProductParams;
import app.billing.model.ResultValue;

import app.common.utils.AppUtils;

import app.deserializer.ParserConfig;

import app.detail2.PackageDetailActivity;

import app.dex.code.InsnList;

import app.dex.graph.DependencyMap;

import app.dex.rop.MethodContext;
import app.dex.rop.OutputCollector;
import app.dex.rop.RegInsn;
import app.dex.rop.RopBase;
import app.dex.rop.RopInvoke;
import app.dex.rop.RopItem;
import app.dex.rop.RopKinds;
import app.dex.rop.RopLabel;
import app.dex.rop.RopMarker;
import app.dex.rop.RopMove;
import app.dex.rop.RopOpcode;
import app.dex.rop.RopResult;
import app.dex.rop.RopReturn;
import app.dex.rop.RopSwitch;
import app.dex.rop.RopUtils;

import app.dex.ssa.BlockSet;
import app.dex.ssa.CallInsn;
import app.dex.ssa.ConstInsn;
import app.dex.ssa.Insn;
import app.dex.ssa.InsnVisitor;
import app.dex.ssa.InvokeInsn;
import app.dex.ssa.LocalItem;
import app.dex.ssa.LocalVariableInfo;
import app.dex.ssa.MultiInsn;
import app.dex.ssa.NewArrayInsn;
import app.dex.ssa.Opcode;
import app.dex.ssa.RegSpec;
import app.dex.ssa.RegisterSet;
import app.dex.ssa.SourceInfo;
import app.dex.ssa.Sources;
import app.dex.ssa.SsaBlock;
import app.dex.ssa.ThrowInsn;

import app.dex.types.Constant;
import app.dex.types.IntConstant;

import app.events.BroadcastEvent;

import app.format.StringFormats;

import app.holder.ActionDispatcher;
import app.holder.ProductParamsBuilder;
import app.holder.PurchaseCallback;

import app.json.JsonCodec;

import app.pkgs.AppInfoManager;
import app.pkgs.BillingService;
import app.pkgs.PurchaseHandler;

import app.purchase.FlowParams;
import app.purchase.options.FlowOptions;

import app.text.TextFormat;

import app.tips.LabeledValue;
import app.tips.MarkerStub;
import app.tips.NameValue;
import app.tips.Token;

import a.u.e.WrappedException;

import app.util3.ActivityLauncher;
import app.util3.AndroidUtils;
import app.util3.CommonUtils;
import app.util3.DateFormats;
import app.util3.SignatureUtils;
import app.util3.ToastUtils;

import list.AppInfoItem;
import list.PackerSignature;

import util.bytes.IntList;
import util.bytes.LabeledList;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.parser.Feature;
import com.google.android.gms.internal.measurement.o_2;
import com.google.android.gms.internal.play_billing.zzbt;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.DSAParams;
import java.security.interfaces.DSAPublicKey;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

// 应用详情页面数据填充
public class AppInfoCollector implements ResultListener, InsnVisitor {
    /**
     * The four Object fields hold different types depending on the constructor: scope, config,
     * instruction translation, billing or detail page. Each method casts them to the types of its
     * own role, so a method only works on an instance set up for that role; on any other it fails
     * with ClassCastException.
     */
    public static AppInfoCollector instance;
    public Object context;
    public Object locked;
    public Object visitor;
    public Object source;

    /**
     * Scope role. context holds values, locked holds names that cannot be reassigned, visitor is
     * the parent scope or null, and source evaluates nodes.
     */
    public AppInfoCollector(AppInfoCollector parent, BroadcastEvent evaluator) {
        this.context = new HashMap<>();
        this.locked = new HashMap<>();
        this.visitor = parent;
        this.source = evaluator;
    }

    /**
     * Config role. locked gets the map parsed from config/adas, and context gets the regex list.
     */
    public AppInfoCollector(Context context) {
        this.source = null;
        Context appContext = ActivityLauncher.unwrapContext(context);
        this.visitor = appContext;
        String configPath = AppUtils.getAppDocumentsPath((Context) this.visitor) + File.separator + "config" + File.separator + "adas";
        StringBuilder builder;
        try {
            builder = CommonUtils.readFileText(configPath);
        }
        catch(IOException e) {
            builder = null;
        }

        // A missing or unreadable file gives empty text, which leaves locked null so it becomes an
        // empty TreeMap below.
        String configText = builder == null ? "" : builder.toString();
        if(!TextUtils.isEmpty(configText)) {
            Type type = ((ParameterizedType) Logger2.class.getGenericSuperclass()).getActualTypeArguments()[0];
            this.locked = (Map) JsonCodec.parse(configText, type, ParserConfig.global, JsonCodec.defaultParserFeatures, new Feature[0]);
        }

        if(this.locked == null) {
            this.locked = new TreeMap<>();
        }

        String regexPath = AppUtils.getAppDocumentsPath(appContext) + File.separator + "config" + File.separator + "adRegexList.txt";
        try {
            // Read errors are ignored; an empty list is replaced by the defaults below.
            this.context = CommonUtils.readFileLines(regexPath);
        }
        catch(Exception e) {
        }

        if(AndroidUtils.isEmpty((ArrayList) this.context)) {
            ArrayList regexList = new ArrayList();
            this.context = regexList;
            regexList.add("跳过广告\\s*\\(*\\s*\\d*\\S*\\s*\\)*");
            ((ArrayList) this.context).add("跳过广告\\s*>");
            ((ArrayList) this.context).add("跳过\\s*\\(*\\s*\\d*\\S*\\s*\\)*");
            ((ArrayList) this.context).add("\\(*\\s*\\d*\\S*\\s*\\)*\\s*跳过");
            ((ArrayList) this.context).add("跳过\\s*>");
            ((ArrayList) this.context).add("广告\\s*\\(*\\s*\\d*\\S*\\s*\\)*");
            ((ArrayList) this.context).add("广告\\s*>");
            // The defaults are written back with CRLF between lines and none at the end, so later
            // runs read them from the file. A write error is ignored, and the defaults still stay
            // in memory.
            try {
                ArrayList lines = (ArrayList) this.context;
                if(!AndroidUtils.isEmpty(lines)) {
                    FileWriter writer = null;
                    try {
                        CommonUtils.ensureParentDirectory(regexPath);
                        writer = new FileWriter(regexPath, false);
                        int index = 0;
                        for(Object line : lines) {
                            if(index++ > 0) {
                                writer.write("\r\n");
                            }

                            writer.write((String) line);
                        }
                    }
                    finally {
                        AndroidUtils.closeQuietly(writer);
                    }
                }
            }
            catch(Exception e) {
            }
        }
    }

    /**
     * Translation role. locked is the method context; visitor is the dispatcher whose output and
     * pending lists receive insns.
     */
    public AppInfoCollector(MethodContext methodContext, ActionDispatcher dispatcher) {
        this.locked = methodContext;
        this.visitor = dispatcher;
    }

    public AppInfoCollector() {
    }

    // 按基本块传播局部变量与寄存器的对应关系
    public static LocalVariableInfo buildLocalInfo(A_2 method) {
        // Worklist data flow over the blocks. Each block's start state maps registers to locals,
        // and a block is revisited whenever the state flowing into it changes. Merging only
        // intersects, so states only shrink and the loop ends. The returned info is frozen.
        AppInfoCollector collector = new AppInfoCollector();
        LabeledList blockList = (BlockSet) method.b;
        int maxLabel = blockList.getMaxLabel();
        collector.visitor = method;
        collector.source = blockList;
        collector.context = new LocalVariableInfo(method);
        collector.locked = Logger2.newBitSet(maxLabel);
        LocalVariableInfo info = (LocalVariableInfo) collector.context;
        int[] workSet = (int[]) collector.locked;
        // Starts at the entry label in field a, then takes the lowest pending label; a negative
        // result ends the loop.
        for(int label = ((A_2) collector.visitor).a; label >= 0; label = Logger2.nextSetBit(workSet, 0)) {
            Logger2.clearBit(workSet, label);
            RegisterSet[] starts = info.blockStarts;
            RegisterSet current;
            try {
                // A label outside the start table is rethrown as IllegalArgumentException("bogus
                // label"), here and at every table access below.
                current = starts[label];
            }
            catch(ArrayIndexOutOfBoundsException e) {
                throw new IllegalArgumentException("bogus label");
            }

            RegisterSet primaryState;
            if(current != null) {
                // Works on a copy so the stored start state, which other blocks may share, stays
                // unchanged. A block not yet reached starts with no locals known.
                primaryState = current.mutableCopy();
            }
            else {
                primaryState = new RegisterSet(info.regCount);
            }

            SsaBlock block = ((BlockSet) collector.source).blockAt(label);
            InsnList insns = block.insns;
            int length = insns.items.length;
            boolean canThrow = insns.getLast().getCatchTypes().size() != 0 && insns.getLast().result != null;
            int lastIndex = length - 1;
            RegisterSet state = primaryState;
            for(int i = 0; i < length; i++) {
                // Before a throwing last insn, the state so far is frozen and left in
                // primaryState. Handler successors get that state because the last insn's result
                // is not written when it throws. Only the primary successor sees that result.
                if(canThrow && i == lastIndex) {
                    state.mutable = false;
                    state = state.mutableCopy();
                }

                Insn insn = (Insn) insns.get(i);
                RegSpec result = insn.result;
                RegSpec localSpec;
                // For opcode 54 the local is taken from the first source, not the result.
                if(insn.opcode.opcode == 54) {
                    localSpec = (RegSpec) insn.sources.get(0);
                }
                else {
                    localSpec = result;
                }

                if(localSpec == null || localSpec.local == null) {
                    localSpec = null;
                }

                // Writing a register with no local ends whatever local that register held.
                if(localSpec == null) {
                    if(result != null) {
                        int reg = result.reg;
                        if(state.get(reg) != null) {
                            state.remove(state.get(reg));
                        }
                    }
                }
                else {
                    RegSpec spec = localSpec.normalize();
                    int reg = spec.reg;
                    // If this exact spec is already in the register, nothing changes. Otherwise a
                    // local may live in only one register, so another register holding the same
                    // local is dropped before the new spec is put and recorded for this insn.
                    if(!spec.equals(state.get(reg))) {
                        LocalItem item = spec.local;
                        RegSpec sameLocal = null;
                        for(RegSpec candidate : state.specs) {
                            if(candidate != null && item.equals(candidate.local)) {
                                sameLocal = candidate;
                                break;
                            }
                        }

                        if(sameLocal != null && sameLocal.reg != reg) {
                            state.remove(sameLocal);
                        }

                        info.checkMutable();
                        info.insnAssignments.put(insn, spec);
                        state.put(spec);
                    }
                }
            }

            // Frozen so it can be stored as a successor's start state without copying.
            state.mutable = false;
            IntList successors = block.successors;
            int successorCount = successors.size;
            int primary = block.primarySuccessor;
            for(int i = 0; i < successorCount; i++) {
                int successor = successors.get(i);
                RegisterSet incoming;
                // When the block does not end in a throwing insn, state and primaryState are the
                // same object and every successor gets it.
                if(successor == primary) {
                    incoming = state;
                }
                else {
                    incoming = primaryState;
                }

                RegisterSet existing;
                try {
                    existing = starts[successor];
                }
                catch(ArrayIndexOutOfBoundsException e) {
                    throw new IllegalArgumentException("bogus label");
                }

                // First arrival stores the frozen incoming set as it is.
                if(existing == null) {
                    info.checkMutable();
                    try {
                        starts[successor] = incoming;
                    }
                    catch(ArrayIndexOutOfBoundsException e) {
                        throw new IllegalArgumentException("bogus label");
                    }
                }
                else {
                    RegisterSet merged = existing.mutableCopy();
                    // A local survives a merge only if every incoming path agrees. An empty stored
                    // state is replaced by the incoming one instead of being intersected.
                    if(existing.size() != 0) {
                        merged.intersect(incoming);
                    }
                    else {
                        merged = incoming.mutableCopy();
                    }

                    // An unchanged start state is not requeued; this is what lets the worklist
                    // empty.
                    if(existing.equals(merged)) {
                        continue;
                    }

                    merged.mutable = false;
                    info.checkMutable();
                    try {
                        starts[successor] = merged;
                    }
                    catch(ArrayIndexOutOfBoundsException e) {
                        throw new IllegalArgumentException("bogus label");
                    }
                }

                Logger2.setBit(workSet, successor);
            }
        }

        info.mutable = false;
        return info;
    }

    /**
     * Text appended after an API level, such as "(Android name, value)", or "(Android name)" when
     * value is empty. Returns "" for an unknown level, so only the number is shown.
     */
    public static String getAndroidVersionText(int api_version) {
        NameValue android_version = AndroidUtils.getAndroidVersion(api_version);
        if(android_version == null) {
            return "";
        }

        String v = android_version.value;
        if(!TextUtils.isEmpty(v)) {
            v = ", ".concat(v);
        }
        else {
            v = "";
        }

        return TextFormat.appendStrings(new StringBuilder("(Android ").append(android_version.name), v, ")");
    }

    /**
     * Built once under the class lock; later calls ignore their context.
     */
    public static AppInfoCollector getInstance(Context context) {
        if(AppInfoCollector.instance == null) {
            synchronized (AppInfoCollector.class) {
                if(AppInfoCollector.instance == null) {
                    AppInfoCollector.instance = new AppInfoCollector(context);
                }
            }
        }

        return AppInfoCollector.instance;
    }

    /**
     * Activities in the package that answer MAIN with LAUNCHER. Returns null, not an empty list,
     * when nothing is found; null entries are skipped.
     */
    public static ArrayList getLaunchActivities(PackageDetailActivity packageDetailActivity, String package_name) {
        Intent intent = new Intent("android.intent.action.MAIN", null);
        intent.setPackage(package_name);
        intent.addCategory("android.intent.category.LAUNCHER");

        // 启动的Activity
        ArrayList<ActivityInfo> activitiesList = null;
        PackageManager packageManager;
        synchronized (PackageManager.class) {
            packageManager = packageDetailActivity.getPackageManager();
        }

        if(packageManager != null) {
            List<ResolveInfo> list2 = packageManager.queryIntentActivities(intent, 0);
            if(!AndroidUtils.isEmpty(list2)) {
                activitiesList = new ArrayList<>();

                for(ResolveInfo resolveInfo : list2) {
                    if(resolveInfo != null && resolveInfo.activityInfo != null) {
                        activitiesList.add(resolveInfo.activityInfo);
                    }
                }
            }
        }

        return activitiesList;
    }

    /**
     * Names in locked are silently left unchanged. A null value removes the name from this scope
     * only.
     */
    public void setValue(String name, o_2 value) {
        HashMap values = (HashMap) this.context;
        if (((HashMap) this.locked).containsKey(name)) {
            return;
        }
        if (value == null) {
            values.remove(name);
        } else {
            values.put(name, value);
        }
    }

    /**
     * The write goes to the nearest ancestor that already defines the name when this scope does
     * not. Otherwise it is set here, unless locked here.
     */
    public void setValueInParents(String name, o_2 value) {
        AppInfoCollector parent = (AppInfoCollector) this.visitor;
        HashMap values = (HashMap) this.context;
        if (!values.containsKey(name) && parent != null && parent.hasKey(name)) {
            parent.setValueInParents(name, value);
        } else if (!((HashMap) this.locked).containsKey(name)) {
            if (value == null) {
                values.remove(name);
            } else {
                values.put(name, value);
            }
        }
    }

    public boolean hasKey(String name) {
        if(((HashMap) this.context).containsKey(name)) {
            return true;
        }

        AppInfoCollector parent = (AppInfoCollector)this.visitor;
        if(parent != null) {
            return parent.hasKey(name);
        }

        return false;
    }

    @Override
    public void onInvoke(InvokeInsn insn) {
        SourceInfo sourceInfo = insn.position;
        Constant constant = insn.constant;
        RegSpec result = insn.result;
        RopOpcode ropOpcode = RopUtils.opcodeOf(insn);
        Opcode opcode = insn.opcode;
        int opcodeInt = opcode.opcode;
        if(opcode.branch != 1) {
            throw new RuntimeException("shouldn't happen");
        }

        // For opcode 3 the IntConstant is an offset. The source register is base - offset + value,
        // e.g. base 10, offset 2, value 1 gives register 9. Nothing is emitted while inCatch is
        // set.
        if(opcodeInt == 3) {
            MethodContext methodContext = (MethodContext)this.locked;
            if(!methodContext.inCatch) {
                int value = ((IntConstant)constant).value;
                RegSpec param = RegSpec.make(methodContext.base - methodContext.offset + value, result.typeSpec.getType(), null);
                this.dispatch(new RopMove(ropOpcode, sourceInfo, Sources.of(result, param)));
            }
            return;
        }

        Sources sources = MethodContext.toSources(insn, result);
        this.dispatch(new RopResult(ropOpcode, sourceInfo, sources, constant));
    }

    // 分析switch语句
    @Override
    public void onSwitch(MultiInsn insn) {
        SourceInfo sourceInfo = insn.position;
        IntList list = (IntList) insn.cases;
        SsaBlock block = (SsaBlock) this.source;
        IntList successors = block.successors;
        int caseCount = list.size;
        int successorCount = successors.size;
        int primary = block.primarySuccessor;
        // Requires one successor per case plus the primary successor last as the default. For
        // example, 3 cases need 4 successors with successors[3] == primary.
        if (caseCount != successorCount - 1 || primary != successors.get(caseCount)) {
            throw new RuntimeException("shouldn't happen");
        }
        RopLabel[] ropLabelArr = new RopLabel[caseCount];
        for (int i2 = 0; i2 < caseCount; i2++) {
            int successor = successors.get(i2);
            ropLabelArr[i2] = ((RopLabel[]) ((MethodContext) this.locked).graph.blocks)[successor];
        }
        RopLabel ropLabel = new RopLabel(sourceInfo, false);
        // label2 and the switch insn go to the output. ropLabel, which the switch insn refers to,
        // heads the case table on the pending list after a marker, so the table is emitted apart
        // from the code.
        RopLabel ropLabel2 = new RopLabel(((RopLabel) this.context).info, true);
        RopSwitch ropSwitch = new RopSwitch(sourceInfo, ropLabel2, list, ropLabelArr);
        RopOpcode ropOpcode = ropSwitch.packed ? RopKinds.SWITCH_PACKED : RopKinds.SWITCH_SPARSE;
        RegInsn regInsn = new RegInsn(ropOpcode, sourceInfo, MethodContext.toSources(insn, insn.result), ropLabel);
        dispatch(ropLabel2);
        dispatch(regInsn);
        enqueue(new RopMarker(sourceInfo));
        enqueue(ropLabel);
        enqueue(ropSwitch);
    }

    /**
     * Adds a separator, a header of the form label(n) and one row per named component. For
     * example, 3 services with one null give the header count 3 and 2 rows, since n counts null
     * entries too. Activity rows carry the ComponentInfo; the others are plain text.
     */
    public void addComponents(String label, ComponentInfo[] array) {
        ((ArrayList) this.context).add(new MarkerStub());
        ArrayList items = (ArrayList) this.context;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(label);
        stringBuilder.append("(");
        items.add(new LabeledValue(TextFormat.appendCount(stringBuilder, array == null ? 0 : array.length, ")"), ""));
        if(!CommonUtils.isArrayEmpty(((Object[])array))) {
            int count = array.length;
            int index;
            for(index = 0; index < count; ++index) {
                ComponentInfo componentInfo = array[index];
                if(componentInfo == null) {
                    continue;
                }

                if (!TextUtils.isEmpty(componentInfo.name)) {
                    ArrayList arrayList = (ArrayList) this.context;
                    if ("ActivityInfo".equals(label)) {
                        AppInfoItem appInfoItem = new AppInfoItem();
                        appInfoItem.componentInfo = componentInfo;
                        arrayList.add(appInfoItem);
                    } else {
                        arrayList.add(new Token(componentInfo.name));
                    }
                }
            }
        }
    }

    public void dispatch(RopItem insn) {
        ((OutputCollector) ((ActionDispatcher) this.visitor).output).add(insn);
    }

    public void enqueue(RopItem insn) {
        ((ArrayList) ((ActionDispatcher) this.visitor).pending).add(insn);
    }

    /**
     * Depth-first topological sort. arrayList receives every node after all its dependencies, and
     * hashSet holds the nodes on the current path. For example, A needing B needing C yields [C,
     * B, A]. Meeting a node already on the path means a cycle.
     */
    public void visitDependencies(Object o, ArrayList<Object> arrayList, HashSet<Object> hashSet) {
        if (arrayList.contains(o)) {
            return;
        }
        if (hashSet.contains(o)) {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }
        hashSet.add(o);
        ArrayList<Object> dependencies = (ArrayList<Object>) ((DependencyMap) this.source).getOrDefault(o, null);
        if (dependencies != null) {
            int size = dependencies.size();
            for (int i2 = 0; i2 < size; i2++) {
                visitDependencies(dependencies.get(i2), arrayList, hashSet);
            }
        }
        // Taken off the path once placed, so a node reached by two routes is not mistaken for a
        // cycle.
        hashSet.remove(o);
        arrayList.add(o);
    }

    // 分析new-array/range指令
    @Override
    public void onFilledNewArray(NewArrayInsn insn) {
        SourceInfo sourceInfo = insn.position;
        Constant constant = insn.constant;
        ArrayList values = insn.values;
        if(insn.opcode.branch != 1) {
            throw new RuntimeException("shouldn't happen");
        }

        RopLabel label = new RopLabel(sourceInfo, false);
        // Same split as in onSwitch: the insn goes to the output, and the data under a new label
        // goes to the pending list.
        RopInvoke ropInvoke = new RopInvoke(sourceInfo, ((RopLabel)this.context), values, constant);
        RegInsn regInsn = new RegInsn(RopKinds.FILLED_NEW_ARRAY, sourceInfo, MethodContext.toSources(insn, insn.result), label);
        this.dispatch(((RopLabel)this.context));
        this.dispatch(regInsn);
        this.enqueue(new RopMarker(sourceInfo));
        this.enqueue(label);
        this.enqueue(ropInvoke);
    }

    @Override
    public void onConst(ConstInsn insn) {
        Opcode opcode = insn.opcode;
        RegSpec result = insn.result;
        int opcodeInt = opcode.opcode;
        // Opcodes 54 and 56 emit nothing here; an opcode-56 result is picked up by findMoveResult
        // from the block before it.
        if(opcodeInt != 54 && opcodeInt != 56) {
            SourceInfo sourceInfo = insn.position;
            RopOpcode ropOpcode = RopUtils.opcodeOf(insn);
            int branch = opcode.branch;
            RopBase ropBase;
            // Branch kinds 1, 2 and 6 become a RopMove. Kind 3 emits nothing, and kind 4 targets
            // the block's second successor. Any other kind throws.
            if(branch != 1 && branch != 2) {
                if(branch == 3) {
                    return;
                }

                if(branch == 4) {
                    int successor = ((SsaBlock) this.source).successors.get(1);
                    ropBase = new RegInsn(ropOpcode, sourceInfo, MethodContext.toSources(insn, result), ((RopLabel[]) ((MethodContext)this.locked).graph.blocks)[successor]);
                    this.dispatch(ropBase);
                    return;
                }

                if(branch != 6) {
                    throw new RuntimeException("shouldn't happen");
                }
            }

            ropBase = new RopMove(ropOpcode, sourceInfo, MethodContext.toSources(insn, result));
            this.dispatch(ropBase);
        }
    }

    // 分析throw语句
    @Override
    public void onThrow(ThrowInsn insn) {
        SourceInfo sourceInfo = insn.position;
        RopOpcode ropOpcode = RopUtils.opcodeOf(insn);
        Opcode opcode = insn.opcode;
        Constant constant = insn.constant;
        int branch = opcode.branch;
        int opcodeInt = opcode.opcode;
        // Only branch kind 6 is accepted; the message calls it BRANCH_THROW.
        if(branch != 6) {
            throw new RuntimeException("Expected BRANCH_THROW got " + opcode.branch);
        }

        this.dispatch((RopLabel) this.context);
        if(opcode.hasResult) {
            Sources sources = insn.sources;
            this.dispatch(new RopResult(ropOpcode, sourceInfo, sources, constant));
            return;
        }

        // Without its own result, the insn takes its result register from an opcode-56 insn at the
        // start of the primary successor.
        RegSpec moveResult = findMoveResult();
        Sources sources = MethodContext.toSources(insn, moveResult);
        // A result is expected when the rop opcode has moveResult or the opcode is 43. Expected
        // and found must agree, or it throws.
        boolean expectsResult = ropOpcode.moveResult || opcodeInt == 43;
        if(expectsResult != (moveResult != null)) {
            throw new RuntimeException("Insn with result/move-result-pseudo mismatch " + insn);
        }

        // Opcode 41 becomes a RopMove unless the rop opcode is 35.
        if(opcodeInt == 41 && ropOpcode.opcode != 35) {
            this.dispatch(new RopMove(ropOpcode, sourceInfo, sources));
        }
        else {
            this.dispatch(new RopResult(ropOpcode, sourceInfo, sources, constant));
        }
    }

    // 找到下一个block
    public RegSpec findMoveResult() {
        // Returns null when there is no primary successor (negative label) or its first insn is
        // not opcode 56.
        int primary = ((SsaBlock) this.source).primarySuccessor;
        if (primary >= 0) {
            Insn first = (Insn) ((BlockSet) ((MethodContext) this.locked).method.b).blockAt(primary).insns.get(0);
            if (first.opcode.opcode == 56) {
                return first.result;
            }
        }
        return null;
    }

    // 发起购买流程
    @Override
    public void onResult(ResultValue resultValue) {
        // Billing role. context is the activity, visitor a weak reference, locked the handler and
        // source the callback. Nothing happens once the reference has been cleared.
        PurchaseCallback callback = (PurchaseCallback) this.source;
        PurchaseHandler purchaseHandler = (PurchaseHandler) this.locked;
        if (((WeakReference) this.visitor).get() != null) {
            purchaseHandler.publicKey = "a";
            purchaseHandler.callback = callback;
            ArrayList arrayList = new ArrayList();
            ProductParamsBuilder builder = new ProductParamsBuilder();
            builder.details = resultValue;
            if (resultValue.getOffer() != null) {
                String details = resultValue.getOffer().offerToken;
                if (details != null) {
                    builder.offerToken = details;
                }
            }
            if (builder.details == null) {
                throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
            }
            arrayList.add(new ProductParams(builder));
            ArrayList arrayList2 = new ArrayList(arrayList);
            boolean isEmpty = arrayList2.isEmpty();
            if (isEmpty) {
                throw new IllegalArgumentException("Details of the products must be provided.");
            }
            Iterator it = arrayList2.iterator();
            while (it.hasNext()) {
                ProductParams productParams = (ProductParams) it.next();
                if (productParams == null) {
                    throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
                }
            }
            FlowParams flowParams = new FlowParams(0);
            flowParams.hasPackageName = !isEmpty && !((ProductParams) arrayList2.get(0)).details.json.optString("packageName").isEmpty();
            boolean z = !TextUtils.isEmpty((CharSequence) null) || !TextUtils.isEmpty((CharSequence) null);
            boolean isEmpty2 = TextUtils.isEmpty((CharSequence) null);

            if (z && !isEmpty2) {
                throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
            }

            flowParams.options = new FlowOptions(22);
            flowParams.extras = new ArrayList<>();
            flowParams.productParams = zzbt.j(arrayList2);

            // 启动支付软件
            BillingResult billingResult = purchaseHandler.client.launchBillingFlow((BaseActivity) this.context, flowParams);
            // Response code 0 is OK in Play Billing. A null result is reported as 2000 and any
            // other code goes through mapResultCode; success is not reported here.
            if (billingResult == null || billingResult.responseCode != 0) {
                callback.onStatusChanged(billingResult == null ? 2000 : BillingService.mapResultCode(billingResult.responseCode));
            }
        }
    }

    // 分析call语句
    @Override
    public void onCall(CallInsn insn) {
        SourceInfo sourceInfo = insn.position;
        RopOpcode ropOpcode = RopUtils.opcodeOf(insn);
        Opcode opcode = insn.opcode;
        // Needs branch kind 6 and an opcode with a result.
        if(opcode.branch != 6) {
            throw new RuntimeException("Expected BRANCH_THROW got " + opcode.branch);
        }

        if(!opcode.hasResult) {
            throw new RuntimeException("Expected call-like operation");
        }

        this.dispatch((RopLabel) this.context);
        Sources sources = insn.sources;
        Constant[] constants = new Constant[]{insn.methodConstant, insn.protoConstant};
        this.dispatch(new RopReturn(ropOpcode, sourceInfo, sources, constants));
    }

    // 分析move-result语句
    @Override
    public void onMoveResult(MultiInsn insn)  {
        SourceInfo sourceInfo = insn.position;
        RopOpcode ropOpcode = RopUtils.opcodeOf(insn);
        if (insn.opcode.branch != 6) {
            throw new RuntimeException("shouldn't happen");
        }
        RegSpec findMoveResult = findMoveResult();
        // Same agreement check as in onThrow, but only the rop opcode's moveResult counts.
        if (ropOpcode.moveResult != (findMoveResult != null)) {
            throw new RuntimeException("Insn with result/move-result-pseudo mismatch" + insn);
        }
        dispatch((RopLabel) this.context);
        dispatch(new RopMove(ropOpcode, sourceInfo, MethodContext.toSources(insn, findMoveResult)));
    }

    // 列出权限和各类组件
    public void addPackageInfo(String packageName, PackageInfo packageInfo, int flag) {
        // flag holds the PackageManager flags packageInfo was fetched with. Each part it lacks is
        // fetched in a query of its own: permissions (GET_PERMISSIONS), activities (1), services
        // (4), receivers (2) and providers (8).
        PackageDetailActivity activity = (PackageDetailActivity) this.visitor;
        PackageInfo permissionInfo;
        if((flag & PackageManager.GET_PERMISSIONS) == 0) {
            permissionInfo = AppInfoManager.getInstance(activity).getPackageInfoSafe(PackageManager.GET_PERMISSIONS, packageName);
        }
        else {
            permissionInfo = packageInfo;
        }

        String[] permissions = null;
        if(permissionInfo != null) {
            permissions = permissionInfo.requestedPermissions;
        }

        ArrayList items = (ArrayList) this.context;
        items.add(new MarkerStub());
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("RequestedPermissionInfo(");
        items.add(new LabeledValue(TextFormat.appendCount(stringBuilder, permissions == null ? 0 : permissions.length, ")"), ""));

        if (!CommonUtils.isArrayEmpty(permissions)) {
            for (String requestedPermission : permissions) {
                if ((requestedPermission != null) && (!TextUtils.isEmpty(requestedPermission))) {
                    items.add(new Token(requestedPermission));
                }
            }
        }

        // Excluded packages show only permissions.
        if (SignatureUtils.isExcludedApp(activity, packageName)) {
            return;
        }
        if ((flag & 1) == 0) {
            PackageInfo packageInfoSafe = AppInfoManager.getInstance(activity).getPackageInfoSafe(1, packageName);
            // No activity list while launcher activities exist is treated as a failed query, not
            // an empty package. A warning row replaces the list, and the failure is reported only
            // when Logger2.sink is set.
            if (packageInfoSafe == null && !AndroidUtils.isEmpty(getLaunchActivities(activity, packageName))) {
                items.add(new MarkerStub());
                items.add(new LabeledValue("ActivityInfo", ""));
                items.add(new Token(activity.getString(R.string.app_multi_launch_activity_warning)));
                String str2 = "package: " + packageName + ", system: " + Build.VERSION.RELEASE + ", model: " + Build.MODEL;
                if (Logger2.sink != null) {
                    CrashReport.postCatchedException(new WrappedException("Activities exceed binder limit", new RuntimeException(str2)));
                }
            } else {
                addComponents("ActivityInfo", packageInfoSafe != null ? packageInfoSafe.activities : null);
            }
        } else {
            addComponents("ActivityInfo", packageInfo.activities);
        }
        PackageInfo serviceInfo;
        if ((flag & 4) == 0) {
            serviceInfo = AppInfoManager.getInstance(activity).getPackageInfoSafe(4, packageName);
        } else {
            serviceInfo = packageInfo;
        }
        addComponents("ServiceInfo", serviceInfo != null ? serviceInfo.services : null);
        PackageInfo receiverInfo;
        if ((flag & 2) == 0) {
            receiverInfo = AppInfoManager.getInstance(activity).getPackageInfoSafe(2, packageName);
        } else {
            receiverInfo = packageInfo;
        }
        addComponents("ReceiverInfo", receiverInfo != null ? receiverInfo.receivers : null);
        // packageInfo is reassigned here; this is its last use.
        if ((flag & 8) == 0) {
            packageInfo = AppInfoManager.getInstance(activity).getPackageInfoSafe(8, packageName);
        }
        addComponents("ProviderInfo", packageInfo != null ? packageInfo.providers : null);
    }

    public void addInstallTimes(PackageInfo packageInfo) {
        Context context = (PackageDetailActivity) this.visitor;
        ((ArrayList) this.context).add(new LabeledValue(context.getString(R.string.date_installed_prompt), DateFormats.formatTime(packageInfo.firstInstallTime, DateFormats.defaultFormat)));
        ((ArrayList) this.context).add(new LabeledValue(context.getString(R.string.date_updated_prompt), DateFormats.formatTime(packageInfo.lastUpdateTime, DateFormats.defaultFormat)));
    }

    /**
     * The preference is read once and cached in source, so later changes are not seen by this
     * instance.
     */
    public boolean isAutoSkipEnabled() {
        Boolean enabled = (Boolean) this.source;
        if(enabled != null) {
            return enabled;
        }

        boolean value = AndroidUtils.getPreferenceBoolean((Context) this.visitor, "ad_auto_skip", false);
        this.source = value;
        return value;
    }

    /**
     * Detail role. locked is the package name, and visitor and source are the page. Rows are added
     * to context in display order and handed to the page at the end.
     */
    public void loadAppDetails() {
        if(TextUtils.isEmpty((String) this.locked)) {
            ToastUtils.showLongRes(((PackageDetailActivity) this.source).activity, R.string.unknown_problem_please_try_again);
            return;
        }

        PackageDetailActivity activity = (PackageDetailActivity) this.visitor;
        PackageDetailActivity page = (PackageDetailActivity) this.source;
        String pkgName = (String) this.locked;
        // The signature flag follows the API level: GET_SIGNATURES (64) below 28,
        // GET_SIGNING_CERTIFICATES (0x8000000) from 28. This matches where signatures are read
        // below.
        boolean is9 = AndroidUtils.isSdkBelow(28);
        int flags = 64;
        if(!is9) {
            flags = 0x8000000;
        }

        // First tries everything in one query; 0x100F adds permissions, activities, receivers,
        // services and providers (0x1000|1|2|4|8). If that fails, the retry asks for signatures
        // only and flags keeps no 0x100F, so addPackageInfo fetches each part separately.
        PackageInfo packageInfo = AppInfoManager.getInstance(activity).getPackageInfoSafe(flags | 0x100F, pkgName);
        if(packageInfo == null) {
            packageInfo = AppInfoManager.getInstance(activity).getPackageInfoSafe(flags, pkgName);
            if(packageInfo == null) {
                ToastUtils.showLongRes(page.activity, R.string.the_application_has_been_uninstalled);
                return;
            }
        }
        else {
            flags |= 0x100F;
        }

        ApplicationInfo appInfo = packageInfo.applicationInfo;
        if(appInfo == null) {
            ToastUtils.showLongRes(page.activity, R.string.kind_failed);
            Logger2.logError("ApplicationInfo is null", new NullPointerException());
            return;
        }

        CharSequence appLabel = appInfo.loadLabel(AppInfoManager.getInstance(activity).packageManager);
        page.appName = appLabel;
        page.setTitle(page.getString(R.string.app_detail_page_title, new Object[]{appLabel}));
        // A missing icon is ignored, and the view keeps its current image.
        try {
            page.iconView.setImageDrawable(AppInfoManager.getInstance(activity).packageManager.getApplicationIcon(pkgName));
        }
        catch(PackageManager.NameNotFoundException e) {
        }

        ArrayList items = new ArrayList();
        this.context = items;
        items.add(new LabeledValue(appInfo.loadLabel(AppInfoManager.getInstance(activity).packageManager), activity.getString(R.string.application_name)));
        items.add(new LabeledValue(activity.getString(R.string.common_pkg_name), pkgName));
        items.add(new LabeledValue(activity.getString(R.string.common_pkg_version_name), packageInfo.versionName));
        items.add(new LabeledValue(activity.getString(R.string.common_pkg_version_code), Integer.toString(packageInfo.versionCode)));
        // Packers are checked in list order and the first match wins. Type 1 matches the
        // Application class name exactly, type 2 matches package name + "." + identifier, and type
        // 3 matches a native library name.
        if(!SignatureUtils.isExcludedApp(activity, pkgName)) {
            String str3 = packageInfo.packageName;
            String appName = appInfo.name;
            // Labels are resolved from resources once per process, under the class lock.
            synchronized (PackerSignature.class) {
                if(!PackerSignature.labelsLoaded) {
                    for(Object obj : PackerSignature.packers) {
                        PackerSignature packerSignature = (PackerSignature)obj;
                        packerSignature.label = activity.getString(packerSignature.labelRes);
                    }
                    PackerSignature.labelsLoaded = true;
                }
            }

            ArrayList nativeLibraries = AndroidUtils.getNativeLibraryFiles(activity, str3);
            PackerSignature matched = null;
            search:
            for(Object obj : PackerSignature.packers) {
                PackerSignature packerSignature = (PackerSignature)obj;
                if(packerSignature.type == 1) {
                    for(String identifier : packerSignature.identifiers) {
                        if(identifier.equals(appName)) {
                            matched = packerSignature;
                            break search;
                        }
                    }
                }
                else if(packerSignature.type == 2) {
                    for(String identifier : packerSignature.identifiers) {
                        if((str3 + "." + identifier).equals(appName)) {
                            matched = packerSignature;
                            break search;
                        }
                    }
                }
                else if(packerSignature.type == 3) {
                    // 没有原生库时停止查找
                    if(AndroidUtils.isEmpty(nativeLibraries)) {
                        break;
                    }

                    for(String identifier : packerSignature.identifiers) {
                        if(nativeLibraries.contains(identifier)) {
                            matched = packerSignature;
                            break search;
                        }
                    }
                }
            }

            String packerLabel = matched != null ? matched.label : activity.getString(R.string.other_third_party);
            items.add(new LabeledValue(activity.getString(R.string.app_packer), packerLabel));
        }

        items.add(new MarkerStub());
        // minSdkVersion exists on ApplicationInfo only from API 24.
        if(AndroidUtils.isSdkAtLeast(0x18)) {
            items.add(new LabeledValue(activity.getString(R.string.min_api_version), appInfo.minSdkVersion + getAndroidVersionText(appInfo.minSdkVersion)));
        }

        items.add(new LabeledValue(activity.getString(R.string.target_api_version), appInfo.targetSdkVersion + getAndroidVersionText(appInfo.targetSdkVersion)));
        items.add(new LabeledValue(activity.getString(R.string.pkg_uid), Integer.toString(appInfo.uid)));
        items.add(new LabeledValue(activity.getString(R.string.app_category), activity.getString((appInfo.flags & 1) == 0 ? R.string.category_other_app : R.string.category_system)));
        items.add(new MarkerStub());
        if(SignatureUtils.isExcludedApp(activity, pkgName)) {
            this.addInstallTimes(packageInfo);
        }
        else {
            if(!TextUtils.isEmpty(appInfo.publicSourceDir)) {
                File apkFile = new File(appInfo.publicSourceDir);
                if(apkFile.exists() && apkFile.isFile()) {
                    items.add(new LabeledValue(activity.getString(R.string.total_size), CommonUtils.getFormattedFileSize(appInfo.publicSourceDir, true)));
                }
            }

            items.add(new LabeledValue(activity.getString(R.string.application_apk_path), appInfo.publicSourceDir));
            if(AndroidUtils.isSdkAtLeast(26)) {
                // From API 26 each split is shown with its name, but only when names and paths
                // pair up one to one. On API 21 to 25 only paths are shown.
                if((appInfo.splitNames != null) && appInfo.splitSourceDirs != null && appInfo.splitSourceDirs.length > 0 && appInfo.splitSourceDirs.length == appInfo.splitNames.length) {
                    for(int i = 0; i < appInfo.splitSourceDirs.length; ++i) {
                        items.add(new LabeledValue("  " + appInfo.splitNames[i], appInfo.splitSourceDirs[i]));
                    }
                }
            }
            else if(AndroidUtils.isSdkAtLeast(21) && (appInfo.splitSourceDirs != null) && appInfo.splitSourceDirs.length > 0) {
                for(int i = 0; i < appInfo.splitSourceDirs.length; ++i) {
                    items.add(new LabeledValue("", appInfo.splitSourceDirs[i]));
                }
            }

            String secondaryLibDir = "";
            if(AndroidUtils.isSdkAtLeast(21)) {
                // Hidden field read by reflection; a null value ends up as "".
                secondaryLibDir = ((String)AndroidUtils.getFieldValue(appInfo, "secondaryNativeLibraryDir", true));
                if(!TextUtils.isEmpty(((CharSequence)secondaryLibDir))) {
                    secondaryLibDir = TextFormat.join("\r\n", secondaryLibDir);
                }
            }

            if(secondaryLibDir == null) {
                secondaryLibDir = "";
            }

            items.add(new LabeledValue(activity.getString(R.string.application_lib_path), CommonUtils.toNonNullString(appInfo.nativeLibraryDir) + secondaryLibDir));
            items.add(new LabeledValue(activity.getString(R.string.application_data_path), appInfo.dataDir));
            items.add(new MarkerStub());
            Signature[] signatures = null;
            if(AndroidUtils.isSdkBelow(28)) {
                signatures = packageInfo.signatures;
            }
            else {
                SigningInfo signingInfo = packageInfo.signingInfo;
                if(signingInfo != null) {
                    signatures = signingInfo.getApkContentsSigners();
                }
            }

            // One digest object per algorithm is reused for every signature, since digest() resets
            // it. An algorithm that cannot be loaded shows "MD5 Exception" and similar text in its
            // rows.
            if(!CommonUtils.isArrayEmpty(signatures)) {
                MessageDigest sha1;
                MessageDigest md5 = null;
                try {
                    sha1 = MessageDigest.getInstance("SHA-1");
                }
                catch(NoSuchAlgorithmException e) {
                    Logger2.logError("addSignatureInfo get sha1 error", e);
                    sha1 = null;
                }

                MessageDigest sha256;
                try {
                    sha256 = MessageDigest.getInstance("SHA-256");
                }
                catch(NoSuchAlgorithmException e) {
                    Logger2.logError("addSignatureInfo get sha256 error", e);
                    sha256 = null;
                }

                try {
                    md5 = MessageDigest.getInstance("MD5");
                }
                catch(NoSuchAlgorithmException e) {
                    Logger2.logError("addSignatureInfo get md5 error", e);
                }

                // With more than one signature, labels carry the position among non-null
                // signatures.
                boolean multiple = signatures.length > 1;
                int length = signatures.length;
                int index = 0;
                int count = 0;
                while(index < length) {
                    Signature signature = signatures[index];
                    if(signature != null) {
                        ++count;
                        byte[] bytes = signature.toByteArray();
                        items.add(new LabeledValue(activity.getString(R.string.signature_md5_hash) + (multiple ? StringFormats.withIndex(count, " ") : ""), (md5 == null ? "MD5 Exception" : SignatureUtils.toHexDigest(md5.digest(bytes)))));
                        items.add(new LabeledValue(activity.getString(R.string.signature_sha1_hash) + (multiple ? StringFormats.withIndex(count, " ") : ""), (sha1 == null ? "SHA1 Exception" : SignatureUtils.toHexDigest(sha1.digest(bytes)))));
                        items.add(new LabeledValue(activity.getString(R.string.signature_sha256_hash) + (multiple ? StringFormats.withIndex(count, " ") : ""), (sha256 == null ? "SHA256 Exception" : SignatureUtils.toHexDigest(sha256.digest(bytes)))));
                        ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
                        // A CertificateException ends the whole loop, so later signers get no rows
                        // at all.
                        try {
                            CertificateFactory factory = CertificateFactory.getInstance("X509");
                            if(factory != null) {
                                X509Certificate certificate = (X509Certificate)factory.generateCertificate(stream);
                                if(certificate != null) {
                                    PublicKey publicKey = certificate.getPublicKey();
                                    if(publicKey != null) {
                                        if((publicKey instanceof RSAPublicKey)) {
                                            RSAPublicKey rsaKey = (RSAPublicKey)publicKey;
                                            items.add(new LabeledValue(activity.getString(R.string.certificate_type), rsaKey.getAlgorithm()));
                                            items.add(new LabeledValue(activity.getString(R.string.public_key_exponent), CommonUtils.toNonNullString(rsaKey.getPublicExponent())));
                                            BigInteger modulus = rsaKey.getModulus();
                                            if(modulus != null) {
                                                items.add(new LabeledValue(activity.getString(R.string.public_key_key_modulus), modulus.toString(10)));
                                                items.add(new LabeledValue(activity.getString(R.string.public_key_key_modulus_length), Integer.toString(modulus.bitLength())));
                                            }
                                        }
                                        else if((publicKey instanceof DSAPublicKey)) {
                                            DSAPublicKey dsaKey = (DSAPublicKey)publicKey;
                                            DSAParams params = dsaKey.getParams();
                                            items.add(new LabeledValue(activity.getString(R.string.certificate_type), dsaKey.getAlgorithm()));
                                            if(params != null) {
                                                items.add(new LabeledValue("Public Key P", CommonUtils.toHexString(params.getP())));
                                                items.add(new LabeledValue("Public Key Q", CommonUtils.toHexString(params.getQ())));
                                                items.add(new LabeledValue("Public Key G", CommonUtils.toHexString(params.getG())));
                                                items.add(new LabeledValue("Public Key Y", CommonUtils.toHexString(dsaKey.getY())));
                                            }
                                        }
                                        else if((publicKey instanceof ECPublicKey)) {
                                            ECPublicKey ecKey = (ECPublicKey)publicKey;
                                            items.add(new LabeledValue(activity.getString(R.string.certificate_type), ecKey.getAlgorithm()));
                                            ECParameterSpec params = ecKey.getParams();
                                            if((params != null) && (params.getCurve() != null)) {
                                                items.add(new LabeledValue("Elliptic Curve", params.getCurve().toString()));
                                            }

                                            ECPoint point = ecKey.getW();
                                            if(point != null) {
                                                items.add(new LabeledValue("EC Point X", CommonUtils.toHexString(point.getAffineX())));
                                                items.add(new LabeledValue("EC Point Y", CommonUtils.toHexString(point.getAffineY())));
                                            }
                                        }
                                        else {
                                            items.add(new LabeledValue(activity.getString(R.string.certificate_type), activity.getString(R.string.unknown)));
                                        }
                                    }
                                    else {
                                        items.add(new LabeledValue(activity.getString(R.string.certificate_type), activity.getString(R.string.unknown)));
                                    }

                                    items.add(new LabeledValue(activity.getString(R.string.certificate_owner) + (multiple ? " " + count : ""), AndroidUtils.toStringSafe(certificate.getSubjectX500Principal())));
                                    items.add(new LabeledValue(activity.getString(R.string.certificate_issuer) + (multiple ? " " + count : ""), AndroidUtils.toStringSafe(certificate.getIssuerX500Principal())));
                                    items.add(new LabeledValue(activity.getString(R.string.certificate_format) + (multiple ? " " + count : ""), "X.509"));
                                    items.add(new LabeledValue(activity.getString(R.string.certificate_version) + (multiple ? " " + count : ""), AndroidUtils.toStringSafe(certificate.getVersion())));
                                    // Serial number is shown in hex.
                                    items.add(new LabeledValue(activity.getString(R.string.certificate_serial_number) + (multiple ? " " + count : ""), certificate.getSerialNumber().toString(16)));
                                    items.add(new LabeledValue(activity.getString(R.string.certificate_sigalg) + (multiple ? " " + count : ""), AndroidUtils.toStringSafe(certificate.getSigAlgName())));
                                    items.add(new LabeledValue(activity.getString(R.string.certificate_valid_from) + (multiple ? " " + count : ""), certificate.getNotBefore().toLocaleString()));
                                    items.add(new LabeledValue(activity.getString(R.string.certificate_valid_until) + (multiple ? " " + count : ""), certificate.getNotAfter().toLocaleString()));
                                    // 只显示第一个可解析证书的详细信息
                                    break;
                                }
                            }
                        }
                        catch(CertificateException e) {
                            Logger2.logError("addSignatureInfo get info error", e);
                            break;
                        }
                    }

                    ++index;
                }
            }

            items.add(new MarkerStub());
            // Launcher activity names are joined with CRLF; the row is left out when there are
            // none.
            ArrayList launchActivities = getLaunchActivities(activity, pkgName);
            String launchNames;
            if(AndroidUtils.isEmpty(((List)launchActivities))) {
                launchNames = null;
            }
            else {
                StringBuilder stringBuilder = new StringBuilder();

                for(Object obj : launchActivities) {
                    ActivityInfo activityInfo = (ActivityInfo)obj;
                    if(stringBuilder.length() > 0) {
                        stringBuilder.append("\r\n");
                    }

                    stringBuilder.append(activityInfo.name);
                }

                launchNames = stringBuilder.toString();
            }

            if(!TextUtils.isEmpty(launchNames)) {
                items.add(new LabeledValue(activity.getString(R.string.application_launch_activities), launchNames));
            }

            if(!TextUtils.isEmpty(appInfo.className)) {
                items.add(new LabeledValue(activity.getString(R.string.application_custom_application), appInfo.className));
            }

            if(AndroidUtils.isSdkAtLeast(21)) {
                String cpuAbi = (String)AndroidUtils.getFieldValue(appInfo, "primaryCpuAbi", true);
                if(!TextUtils.isEmpty(cpuAbi)) {
                    items.add(new LabeledValue(activity.getString(R.string.application_primary_cpu_abi), cpuAbi));
                }
            }

            items.add(new MarkerStub());
            this.addInstallTimes(packageInfo);
        }

        // Permissions and components come last. flags tells addPackageInfo which parts packageInfo
        // already holds.
        this.addPackageInfo(pkgName, packageInfo, flags);
        page.setupAdapter((ArrayList) this.context);
    }

    /**
     * The child starts empty, shares the evaluator and uses this scope as parent.
     */
    public AppInfoCollector createChild() {
        return new AppInfoCollector(this, ((BroadcastEvent)this.source));
    }

    public o_2 resolve(o_2 expressionNode) {
        return ((BroadcastEvent)this.source).fire(this, expressionNode);
    }

    @Override
    public void onStatusChanged(int status) {
        ((PurchaseCallback) this.source).onStatusChanged(status);
    }

    /**
     * Evaluates the nodes in order and stops at the first g_2 result. Returns o_2.e0 when there
     * are no nodes; otherwise returns the last result evaluated.
     */
    public o_2 resolveFirst(com.google.android.gms.internal.measurement.e_2 expressionNode) {
        o_2 result = o_2.e0;
        Iterator iterator = expressionNode.g();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            result = ((BroadcastEvent) this.source).fire(this, expressionNode.e(((Integer) next).intValue()));
            if (result instanceof com.google.android.gms.internal.measurement.g_2) {
                break;
            }
        }
        return result;
    }

    /**
     * Searches this scope, then its ancestors. An undefined name throws instead of returning null.
     */
    public o_2 lookup(String name) {
        HashMap values = (HashMap)this.context;
        if ((!values.containsKey(name))) {
            AppInfoCollector parent = (AppInfoCollector)this.visitor;
            if(parent != null) {
                return parent.lookup(name);
            }
            throw new IllegalArgumentException(StringFormats.withSuffix(name, " is not defined"));
        }
        return (o_2) values.get(name);
    }
}
