package app.holder;

// Library roles moved out of ActionDispatcher.java (lines kept unchanged but for a mended fault in
// visitNonMoveInsn; this file is not compiled).

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.widget.ImageView;
import app.automation.accessibility.DispatchHandler;
import app.constant.Constant;
import app.constant.LiteralConstant;
import app.detail.AppInfoCollector;
import app.result.ResultValue;
import app.rop.Insn;
import app.rop.RegisterSpec;
import app.rop.RegisterSpecList;
import app.rop.Rop;
import app.rop.TranslationAdvice;
import app.ssa.BasicBlock;
import app.ssa.InsnVisitor;
import app.ssa.PhiInsn;
import app.ssa.SsaInsn;
import app.ssa.SsaMethod;
import app.text.Strings;
import app.type.TypeBearer;
import app.update.UpdateManager;
import app.upgrade.LiteralOpUpgrader;
import com.google.android.gms.internal.measurement.v_2;
import com.squareup.picasso.Picasso$LoadedFrom;
import com.squareup.picasso.q_2;
import com.squareup.picasso.u_2;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
public final class ActionDispatcher implements DialogCallback, v_2, ResultListener, retrofit2.f_2, InsnVisitor {
  /**
   * The URI is wrapped in a new request object kept in data, where loadInto reads it back.
   */
  public ActionDispatcher(com.squareup.picasso.p_2 picasso, Uri uri) {
    this.owner = picasso;
    u_2 request = new u_2();
    request.a = uri;
    this.data = request;
  }

  public ActionDispatcher(Runnable runnable) {
    this.data = new CopyOnWriteArrayList();
    new HashMap();
    this.owner = runnable;
  }

  }

  @Override
  public void visitPhiInsn(PhiInsn phiInsn) {
    // NO-OP
    if (menuItem.successCounted) {
  }

  public void loadInto(ImageView target) {
    com.squareup.picasso.p_2 picasso = (com.squareup.picasso.p_2) owner;
    int placeholderDrawableId;
    // A null target throws before any state is touched.
    if (target == null) {
      throw new IllegalArgumentException("Target must not be null.");
    }
    Uri resourceUri = (Uri) ((u_2) this.data).a;
    // With no URI the view is emptied and no fetch is queued.
    if (resourceUri == null) {
      picasso.a(target);
      placeholderDrawableId = q_2.f;
      target.setImageDrawable(null);
      if (target.getDrawable() instanceof AnimationDrawable) {
        ((AnimationDrawable) target.getDrawable()).start();
        return;
      }
      return;
    }
    UpdateManager updateManager = new UpdateManager(7, resourceUri);
    StringBuilder builder = com.squareup.picasso.v_2.a;
    if (resourceUri != null) {
      String uriString = resourceUri.toString();
      builder.ensureCapacity(uriString.length() + 50);
      builder.append(uriString);
    } else {
      builder.ensureCapacity(50);
      builder.append(0);
    }
    builder.append('\n');
    String key = builder.toString();
    // The builder is shared static state, and emptying it here keeps this key out of the next one.
    builder.setLength(0);
    Handler handler = picasso.d.b;
    Bitmap bitmapDrawable = picasso.c.d(key);
    if (bitmapDrawable != null) {
      handler.sendEmptyMessage(0);
    } else {
      handler.sendEmptyMessage(1);
    }
    // On a memory hit, any animation on the old drawable is stopped before it is passed to the new
    // drawable, and nothing is queued.
    if (bitmapDrawable != null) {
      picasso.a(target);
      Context context = picasso.a;
      Picasso$LoadedFrom source = Picasso$LoadedFrom.MEMORY;
      placeholderDrawableId = q_2.f;
      Drawable placeholder = target.getDrawable();
      if (placeholder instanceof AnimationDrawable) {
        ((AnimationDrawable) placeholder).stop();
      }
      target.setImageDrawable(new q_2(context, placeholder, bitmapDrawable, source));
      return;
    }
    // On a memory miss, the view is cleared and a fetch is queued.
    placeholderDrawableId = q_2.f;
    target.setImageDrawable(null);
    if (target.getDrawable() instanceof AnimationDrawable) {
      ((AnimationDrawable) target.getDrawable()).start();
    }
    com.squareup.picasso.i customTarget = new com.squareup.picasso.i(picasso, target, updateManager, key);
    Object targetObj = customTarget.c.get();
    // Only a target that is still reachable is registered, but the request is queued either way.
    if (targetObj != null) {
      picasso.a(targetObj);
      picasso.e.put(targetObj, customTarget);
    }
    Handler dispatchHandler = (DispatchHandler) picasso.b.f;
    dispatchHandler.sendMessage(dispatchHandler.obtainMessage(1, customTarget));
  }

  @Override
  public AppInfoCollector e(com.google.android.gms.internal.measurement.o_2 o_2Var) {
    AppInfoCollector child = ((AppInfoCollector) owner).createChild();
    String str = (String) data;
    child.setValue(str, o_2Var);
    ((HashMap) child.locked).put(str, Boolean.TRUE);
    return child;
  }

  @Override
  public void visitMoveInsn(SsaInsn insn) {
    // NO-OP
  }

  @Override
  public Type g() {
    // owner must hold a Type for this callback.
    return (Type) owner;
  public void visitNonMoveInsn(SsaInsn insn) {
    BasicBlock block = insn.block;
    TranslationAdvice advice = (TranslationAdvice) owner;
    Insn originalInsn = insn.ropInsn;
    Rop rop = originalInsn.opcode;
    RegisterSpecList sources = originalInsn.sources;
    LiteralOpUpgrader upgrader = (LiteralOpUpgrader) data;
    SsaMethod method = (SsaMethod) upgrader.ssaMethod;
    RegisterSpec result = insn.result;
    // Instructions with a known constant result become constant loads
    if (result != null && !method.isLocalRegister(result) && rop.opcode != 5) {
      TypeBearer resultType = insn.result.type;
      if (resultType.isConstant() && resultType.getBasicType() == 6) {
        RegisterSpecList noSources = RegisterSpecList.EMPTY;
        upgrader.replacePlainInsn(insn, noSources, 5, (Constant) resultType);
        // For opcode 56, the last instruction of the first predecessor block, which produced the
        // result, is also rewritten, to opcode 6 with no sources.
        if (rop.opcode == 56) {
          int nextSetBit = block.predecessors.nextSetBit(0);
          ArrayList predecessorInsns = ((BasicBlock) method.blocks.get(nextSetBit)).insns;
          upgrader.replacePlainInsn((SsaInsn) predecessorInsns.get(predecessorInsns.size() - 1), noSources, 6, null);
          return;
        }
        return;
      }
    }
    if (sources.elements.length == 2) {
      int branchingness = rop.branchingness;
      int opcode = rop.opcode;
      // A branch comparing against a literal zero drops the zero operand.
      if (branchingness == 4) {
        TypeBearer firstType = ((RegisterSpec) sources.get(0)).type;
        if (firstType instanceof LiteralConstant && ((LiteralConstant) firstType).getLongBits() == 0L) {
          RegisterSpecList remaining = sources.withoutFirst();
          // Dropping the first operand reverses the comparison
          switch (opcode) {
            // Opcodes 7 and 8 stay as they are, 9 and 12 trade places, and so do 10 and 11. Any
            // other opcode throws.
            case 7:
            case 8:
              break;
            case 9:
              opcode = 12;
              break;
            case 10:
              opcode = 11;
              break;
            case 11:
              opcode = 10;
              break;
            case 12:
              opcode = 9;
              break;
            default:
              throw new RuntimeException(Strings.concat(opcode, "Unrecognized IF regop: "));
          }
          upgrader.replacePlainInsn(insn, remaining, opcode, null);
          return;
        }
        TypeBearer secondType = ((RegisterSpec) sources.get(1)).type;
        if (secondType instanceof LiteralConstant && ((LiteralConstant) secondType).getLongBits() == 0L) {
          // A zero second operand is dropped and the opcode stays unchanged.
          upgrader.replacePlainInsn(insn, sources.withoutLast(), opcode, null);
          return;
        }
      } else {
        // The old sources are taken before the literal form replaces the instruction, so the
        // parent is told which list was replaced.
        if (advice.hasConstantOperation(rop, (RegisterSpec) sources.get(0), (RegisterSpec) sources.get(1))) {
          Insn current = insn.ropInsn;
          RegisterSpecList oldSources = current.sources;
          insn.ropInsn = current.withLiteralSource();
          block.parent.onSourcesChanged(insn, oldSources);
          return;
        }
        // Only these operations may have their operands swapped
        if (opcode != 14 && opcode != 16) {
          switch (opcode) {
            case 20:
            case 21:
            case 22:
              break;
            default:
              return;
          }
        }
        // The operands are swapped into the order hasConstantOperation accepted. The count check
        // cannot fail here, because both lists hold two registers.
        if (advice.hasConstantOperation(rop, (RegisterSpec) sources.get(1), (RegisterSpec) sources.get(0))) {
          RegisterSpecList swapped = RegisterSpecList.make((RegisterSpec) sources.get(1), (RegisterSpec) sources.get(0));
          Insn current = insn.ropInsn;
          if (current.sources.elements.length != swapped.elements.length) {
            throw new RuntimeException("Sources counts don't match");
          }
          Insn replaced = current.withRegisters(insn.result, swapped);
          insn.ropInsn = replaced;
          RegisterSpecList oldSources = replaced.sources;
          insn.ropInsn = replaced.withLiteralSource();
          block.parent.onSourcesChanged(insn, oldSources);
          return;
        }
      }
    }
  }

  @Override
  public Object s(retrofit2.v_2 v_2Var) {
    Executor executor = (Executor) this.data;
    // A null executor returns the argument unchanged instead of wrapping it.
    return executor == null ? v_2Var : new retrofit2.l_2(executor, v_2Var);
  }

  @Override
