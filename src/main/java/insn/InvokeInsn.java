/*
 * Models a constructor invocation in the instruction graph, holding the called method, the object
 * it acts on and the kind of call. It is built either directly from a method descriptor or from a
 * raw invoke in an InstructionBuilder. In the second case the first argument is the object, which
 * leaves the argument list. That object is classed as the method itself, another constructor of
 * the same class or a superclass constructor, or it becomes the result of a new-object
 * construction.
 */
package insn;

import jvm.model.ClassDescriptor;
import jvm.model.MethodDescriptor;

import builder.InstructionBuilder;

import dex.types.TypeKey;

import app.graph2.Instruction;
import app.graph2.GraphContext;

import decompiler.core.insns.InsnType;
import decompiler.core.insns.calls.CallType;

public final class InvokeInsn extends Instruction {
    public final CallType callType;
    public final TypeKey target;
    public final MethodDescriptor method;

    public InvokeInsn(MethodDescriptor methodDescriptor, CallType callType, TypeKey target) {
        super(InsnType.CONSTRUCTOR, methodDescriptor.parameterTypes.size());
        this.method = methodDescriptor;
        this.callType = callType;
        this.target = target;
    }

    public InvokeInsn(GraphContext graphContext, InstructionBuilder builder) {
        // The argument count excludes argument 0, the object being constructed or initialised.
        super(InsnType.CONSTRUCTOR, builder.arguments.size() - 1);
        CallType type;
        this.method = builder.method;
        ClassDescriptor owner = builder.method.owner;
        this.target = (TypeKey) builder.getArg(0);
        // A call on the current object is SELF when owner and signature match the method being
        // processed, THIS when only the class matches, and SUPER otherwise.
        if (this.target.isThis()) {
            if (owner.equals(graphContext.parentClass.classInfo)) {
                if (method.signature.equals(graphContext.currentMethod.signature)) {
                    type = CallType.SELF;
                } else {
                    type = CallType.THIS;
                }
            } else {
                type = CallType.SUPER;
            }
        } else {
            type = CallType.CONSTRUCTOR;
            // For a new object the target becomes the instruction's result, and its SSA variable
            // records this target as its assignment.
            setResult(this.target);
            this.target.ssaVar.assign = this.target;
        }
        this.callType = type;
        // The target is no longer an argument, so its use is removed from the SSA variable before
        // the remaining arguments are added from index 1.
        this.target.ssaVar.removeUse(this.target);
        for (int i = 1; i < builder.arguments.size(); i++) {
            addArg(builder.getArg(i));
        }
        offset = builder.offset;
        this.attributes = builder.attributes;
    }

    @Override
    public final String toString() {
        return super.toString() + " " + method + " " + callType;
    }

    @Override
    public final boolean isSame(Instruction insn) {
        // Two invokes match only when the base comparison, the method and the call type all agree.
        return this == insn || ((insn instanceof InvokeInsn) && super.isSame(insn) && this.method.equals(((InvokeInsn) insn).method) && this.callType == ((InvokeInsn) insn).callType);
    }
}
