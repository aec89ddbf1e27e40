package app.detail;

// Library roles moved out of AppInfoCollector.java (lines kept unchanged; this file is not compiled), and its
// billing role (onResult, onStatusChanged): no code sets that role up, and it needs Play Billing model classes
// absent here; app.detail.ProductQueryCallback starts the purchase instead.

import androidx.appcompat.widget.A_2;

import app.accessibility2.ResultListener;

import app.base.BaseActivity;

import app.billing.model.BillingResult;
import app.billing.model.ProductParams;
import app.billing.model.ResultValue;


import app.deserializer.ParserConfig;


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

import app.pkgs.BillingService;
import app.pkgs.PurchaseHandler;

import app.purchase.FlowParams;
import app.purchase.options.FlowOptions;

import app.text.TextFormat;

import a.u.e.WrappedException;

import util.bytes.IntList;
import util.bytes.LabeledList;
import com.alibaba.fastjson.parser.Feature;
import com.google.android.gms.internal.measurement.o_2;
import com.google.android.gms.internal.play_billing.zzbt;
import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
public class AppInfoCollector implements ResultListener, InsnVisitor {
     * The four Object fields hold different types depending on the constructor: scope, config,
     * instruction translation, billing or detail page. Each method casts them to the types of its
     * own role, so a method only works on an instance set up for that role; on any other it fails
     * with ClassCastException.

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
            Type type = ((ParameterizedType) Logger2.class.getGenericSuperclass()).getActualTypeArguments()[0];
            this.locked = (Map) JsonCodec.parse(configText, type, ParserConfig.global, JsonCodec.defaultParserFeatures, new Feature[0]);
    /**
     * Translation role. locked is the method context; visitor is the dispatcher whose output and
     * pending lists receive insns.
     */
    public AppInfoCollector(MethodContext methodContext, ActionDispatcher dispatcher) {
        this.locked = methodContext;
        this.visitor = dispatcher;
    }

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
        return TextFormat.appendStrings(new StringBuilder("(Android ").append(android_version.name), v, ")");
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
        items.add(new LabeledValue(TextFormat.appendCount(stringBuilder, array == null ? 0 : array.length, ")"), ""));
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
        items.add(new LabeledValue(TextFormat.appendCount(stringBuilder, permissions == null ? 0 : permissions.length, ")"), ""));
            // when Logger2.sink is set.
                if (Logger2.sink != null) {
                    CrashReport.postCatchedException(new WrappedException("Activities exceed binder limit", new RuntimeException(str2)));
                if(!PackerSignature.labelsLoaded) {
                    for(Object obj : PackerSignature.packers) {
                        packerSignature.label = activity.getString(packerSignature.labelRes);
                    PackerSignature.labelsLoaded = true;
            ArrayList nativeLibraries = AndroidUtils.getNativeLibraryFiles(activity, str3);
            for(Object obj : PackerSignature.packers) {
                    // 没有原生库时停止查找
                        break;
            String packerLabel = matched != null ? matched.label : activity.getString(R.string.other_third_party);
                    secondaryLibDir = TextFormat.join("\r\n", secondaryLibDir);
                        items.add(new LabeledValue(activity.getString(R.string.signature_md5_hash) + (multiple ? StringFormats.withIndex(count, " ") : ""), (md5 == null ? "MD5 Exception" : SignatureUtils.toHexDigest(md5.digest(bytes)))));
                        items.add(new LabeledValue(activity.getString(R.string.signature_sha1_hash) + (multiple ? StringFormats.withIndex(count, " ") : ""), (sha1 == null ? "SHA1 Exception" : SignatureUtils.toHexDigest(sha1.digest(bytes)))));
                        items.add(new LabeledValue(activity.getString(R.string.signature_sha256_hash) + (multiple ? StringFormats.withIndex(count, " ") : ""), (sha256 == null ? "SHA256 Exception" : SignatureUtils.toHexDigest(sha256.digest(bytes)))));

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
