/*
 * Maps InsnType ordinals to the case numbers 1 to 4 for MOVE, CONST, CONST_STR and CONST_CLASS so
 * that a switch can branch on ints; every other ordinal stays 0.
 */
package dex.types;

import decompiler.core.insns.InsnType;

public abstract class InsnTypeSwitchMap {

	public static final int[] $SwitchMap$decompiler$core$insns$InsnType = new int[InsnType.values().length];

	static {
		// Each entry has its own catch, so a constant missing at run time leaves only its slot at
		// 0 and the other entries are still filled.
		try {
			$SwitchMap$decompiler$core$insns$InsnType[InsnType.MOVE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$decompiler$core$insns$InsnType[InsnType.CONST.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$decompiler$core$insns$InsnType[InsnType.CONST_STR.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$decompiler$core$insns$InsnType[InsnType.CONST_CLASS.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
	}
}
