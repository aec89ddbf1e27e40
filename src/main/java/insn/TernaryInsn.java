/*
 * Represents a conditional expression: a condition held as a ValueSet, and two operands for the
 * true and false branches stored as the instruction's arguments in that order. The constructor may
 * swap a known operand pair and invert the condition so the meaning stays the same. Argument
 * collection and equality both include the condition alongside the operands.
 */
package insn;

import dex.types.GenericInfo;
import dex.types.Operands;
import dex.types.TypeKey;

import app.graph2.Instruction;

import text.Constants;

import decompiler.core.insns.InsnType;

import java.util.Collection;

import helpers.WorkUtils;

import values.ValueSet;

public final class TernaryInsn extends Instruction {
    public ValueSet valueSet;

    public TernaryInsn(ValueSet valueSet, TypeKey typeKey, GenericInfo thenArg, GenericInfo elseArg) {
        // Two slots, for the then-operand and the else-operand.
        super(InsnType.TERNARY, 2);
        setResult(typeKey);
        // This pair of constants is stored swapped, with the inverted condition
        if (thenArg.equals(Operands.INVERTIBLE_THEN) && elseArg.equals(Operands.INVERTIBLE_ELSE)) {
            // Swapping the operands and inverting the condition gives the same value for every
            // outcome of the condition.
            this.valueSet = ValueSet.invert(valueSet);
            elseArg.setParentInsn(this);
            arguments.add(elseArg);
            thenArg.setParentInsn(this);
            arguments.add(thenArg);
            return;
        }
        this.valueSet = valueSet;
        thenArg.setParentInsn(this);
        arguments.add(thenArg);
        addArg(elseArg);
    }

    @Override
    public final String toString() {
        // Renders the offset in hex, the result and the operand list; the condition is not
        // printed.
        return WorkUtils.formatHex(offset) + ": TERNARY" + result + " = " + Constants.listToString(arguments);
    }

    @Override
    public final void collectArgs(Collection collection) {
        super.collectArgs(collection);
        // Operands come first, then the values read by the condition.
        collection.addAll(valueSet.getArgs());
    }

    @Override
    public final boolean isSame(Instruction insn) {
        // Equal only when the base comparison and the conditions both match.
        return this == insn || ((insn instanceof TernaryInsn) && super.isSame(insn) && this.valueSet.equals(((TernaryInsn) insn).valueSet));
    }
}
