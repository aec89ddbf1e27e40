/*
 * Runs animation start, end and cancel handling chosen by an integer type against an untyped
 * target that each case casts. Type 0 clears h of a HideBottomViewOnScrollBehavior on end. Type 1
 * resets w and k of an ActionBarOverlayLayout on end or cancel. Type 2 disables a PairedView and
 * its partner while running. Type 3 calls q and starts r on end. Type 4 tints an AnimatedDrawable
 * with one state color at start and reapplies its tint list at end.
 */
package material.behavior;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.ColorStateList;

import androidx.appcompat.widget.ActionBarOverlayLayout;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.checkbox.c_2;
import com.google.android.material.textfield.j_2;

import compat.DrawableTint;

import control.PairedView;

import drawable.AnimatedDrawable;

import java.util.ArrayList;

/**
 * Слушатель анимации, действие которого выбирается по {@link #type}.
 */
public final class DispatchingAnimatorListener extends AnimatorListenerAdapter {

    /**
     * Selects the case in every callback, so a target whose class does not match the chosen type
     * fails with a ClassCastException once that callback runs.
     */
    public final int type;
    public final Object target;

    public DispatchingAnimatorListener(int i, Object obj) {
        type = i;
        target = obj;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // Only types 1 and 2 act on cancel, and they repeat the end handling, so their state is
        // reset whether the animation finishes or is stopped.
        switch (type) {
            case 1:
                ActionBarOverlayLayout actionBarOverlayLayout = (ActionBarOverlayLayout) target;
                actionBarOverlayLayout.w = null;
                actionBarOverlayLayout.k = false;
                break;
            case 2:
                PairedView pairedView = (PairedView) target;
                pairedView.setEnabled(true);
                pairedView.partner.setEnabled(true);
                break;
            default:
                super.onAnimationCancel(animator);
                break;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (type) {
            case 0:
                ((HideBottomViewOnScrollBehavior) target).h = null;
                break;
            case 1:
                ActionBarOverlayLayout actionBarOverlayLayout = (ActionBarOverlayLayout) target;
                actionBarOverlayLayout.w = null;
                actionBarOverlayLayout.k = false;
                break;
            case 2:
                PairedView pairedView = (PairedView) target;
                pairedView.setEnabled(true);
                pairedView.partner.setEnabled(true);
                break;
            case 3:
                j_2 textFieldTarget = (j_2) target;
                textFieldTarget.q();
                textFieldTarget.r.start();
                break;
            // Any type other than 0 to 3, type 4 included, falls through to here and expects an
            // AnimatedDrawable target.
            default:
                // по окончании анимации возвращаем оттенок из списка цветов
                AnimatedDrawable animatedDrawable = (AnimatedDrawable) target;
                // The loop walks a copy of the callback list taken before tinting, so it runs over
                // a fixed set of callbacks.
                ArrayList callbacks = new ArrayList(animatedDrawable.callbacks);
                int size = callbacks.size();
                for (int i = 0; i < size; i++) {
                    ColorStateList tintList = ((com.google.android.material.checkbox.a_2) callbacks.get(i)).b.o;
                    if (tintList != null) {
                        DrawableTint.setTintList(animatedDrawable, tintList);
                    }
                }
                break;
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        switch (type) {
            case 2:
                PairedView pairedView = (PairedView) target;
                pairedView.setEnabled(false);
                pairedView.partner.setEnabled(false);
                break;
            case 4:
                // на время анимации ставим цвет для текущего состояния
                AnimatedDrawable animatedDrawable = (AnimatedDrawable) target;
                // For each callback's checkbox that has a tint list, the color chosen is the one
                // for state s, or the list's default color when no entry matches that state.
                ArrayList callbacks = new ArrayList(animatedDrawable.callbacks);
                int size = callbacks.size();
                for (int i = 0; i < size; i++) {
                    c_2 checkBox = ((com.google.android.material.checkbox.a_2) callbacks.get(i)).b;
                    ColorStateList tintList = checkBox.o;
                    if (tintList != null) {
                        DrawableTint.setTint(animatedDrawable, tintList.getColorForState(checkBox.s, tintList.getDefaultColor()));
                    }
                }
                break;
            default:
                super.onAnimationStart(animator);
                break;
        }
    }
}
