/*
 * Drives a horizontal swipe gesture for a SwipeDismissBehavior. It decides which pointer may grab
 * the view, keeps the view within one width of its starting left edge, fades it by distance, and
 * on release settles it at the start or one full width to either side. onChildAttached records
 * startX and pointerId, which the clamp, fade and release steps read, so it must run first.
 * Handler timeouts pause while dragging and resume at rest.
 */
package material.behavior;

import app.billing.MultiTaskRunnable;

import android.view.View;
import android.view.ViewParent;

import androidx.core.view.C_2;
import androidx.core.view.D_2;

import app.proxy.ClassTranslator;

import com.google.android.material.behavior.SwipeDismissBehavior;

import app.handler.MultiTypeHandler;

import popup.Cancelable;

import timeout.TimeoutManager;

/**
 * Колбэк перетаскивания вьюхи для {@link SwipeDismissBehavior}.
 */
public final class SwipeDismissDragCallback extends ClassTranslator {

    /**
     * начальная левая координата вьюхи
     */
    public int startX;

    /**
     * идентификатор нажатия, -1 — любое
     */
    public int pointerId;

    public final SwipeDismissBehavior behavior;

    /**
     * @param behavior поведение жеста-перетаскивания
     */
    public SwipeDismissDragCallback(SwipeDismissBehavior behavior) {
        this.behavior = behavior;
        pointerId = -1;
    }

    /**
     * может ли вьюха быть захвачена данным нажатием
     */
    @Override
    public final boolean canDragChild(View child, int pointerId) {
        // A pointerId of -1 accepts any pointer; otherwise only the pointer that attached the view
        // is accepted, and behavior.r must accept the child as well.
        return (this.pointerId == -1 || this.pointerId == pointerId) && this.behavior.r(child);
    }

    /**
     * ограничивает горизонтальную координату в зависимости от направления свайпа и RTL
     */
    @Override
    public final int clampHorizontal(View child, int flexibleLeft) {
        int start;
        int end;
        boolean rtl = D_2.d(child) == 1;
        int direction = this.behavior.e;
        // Direction 0 allows only rightward movement from startX and 1 only leftward, with the two
        // swapped when rtl is set; any other value allows one width either way. For example, with
        // startX 100, width 300, direction 0 and no rtl, the range is 100 to 400, so 500 becomes
        // 400 and 50 becomes 100.
        if (direction == 0) {
            if (rtl) {
                start = this.startX - child.getWidth();
                end = this.startX;
            } else {
                start = this.startX;
                end = this.startX + child.getWidth();
            }
        } else if (direction == 1) {
            if (rtl) {
                start = this.startX;
                end = this.startX + child.getWidth();
            } else {
                start = this.startX - child.getWidth();
                end = this.startX;
            }
        } else {
            start = this.startX - child.getWidth();
            end = this.startX + child.getWidth();
        }
        //  возвращаем координату на которой останется вьюха
        return Math.min(Math.max(start, flexibleLeft), end);
    }

    /**
     * по вертикали вьюха не перемещается
     */
    @Override
    public final int clampVertical(View vRef, int flexibleTop) {
        return vRef.getTop();
    }

    /**
     * @return диапазон горизонтального перетаскивания — ширина вьюхи
     */
    @Override
    public final int getViewIndex(View child) {
        return child.getWidth();
    }

    @Override
    public final void onChildAttached(View child, int pointerId) {
        this.pointerId = pointerId;
        // запоминаем начальную координату
        this.startX = child.getLeft();
        ViewParent parent = child.getParent();
        if (parent != null) {
            // The behavior.d flag is raised only for the duration of the
            // requestDisallowInterceptTouchEvent call and lowered right after it.
            behavior.d = true;
            parent.requestDisallowInterceptTouchEvent(true);
            behavior.d = false;
        }
    }

    /**
     * при перетаскивании таймаут приостанавливается, в покое — восстанавливается
     *
     * @param dragState состояние перетаскивания
     */
    @Override
    public final void onStateChanged(int dragState) {
        MultiTypeHandler multiTypeHandler = this.behavior.b;
        if (multiTypeHandler != null) {
            Cancelable cancelable = (Cancelable) multiTypeHandler.target;
            // State 0 restores the timeout and states 1 and 2 pause it; any other value leaves it
            // unchanged.
            if (dragState != 0) {
                if (dragState == 1 || dragState == 2) {
                    TimeoutManager.getInstance().pauseTimeout(cancelable.callback);
                }
            } else {
                TimeoutManager.getInstance().restoreTimeout(cancelable.callback);
            }
        }
    }

    /**
     * прозрачность вьюхи зависит от пройденного по горизонтали расстояния
     */
    @Override
    public final void onViewCaptured(View child, int viewLeft, int deltaX) {
        // Despite its name, alpha holds the horizontal distance from startX, and it is compared
        // with the width multiplied by behavior.f and by behavior.g.
        float checkpoint = child.getWidth() * this.behavior.f;
        float finishedPoint = child.getWidth() * this.behavior.g;
        float alpha = Math.abs(viewLeft - startX);
        if (alpha <= checkpoint) {
            child.setAlpha(1.0F);
        } else if (alpha >= finishedPoint) {
            child.setAlpha(0.0F);
        } else {
            // Between the two points the opacity falls linearly. With width 200, f 0.1 and g 0.5,
            // the points are 20 and 100, so a distance of 60 gives 1 - 40 / 80 = 0.5.
            float alphaDelta = 1.0F - (alpha - checkpoint) / (finishedPoint - checkpoint);
            child.setAlpha(Math.min(Math.max(0.0F, alphaDelta), 1.0F));
        }
    }

    /**
     * решает, закрыть вьюху или вернуть на место, и запускает её перемещение
     *
     * @param child     отпущенная вьюха
     * @param xVelocity горизонтальная скорость отпускания
     * @param yVelocity вертикальная скорость отпускания
     */
    @Override
    public final void onViewReleased(View child, float xVelocity, float yVelocity) {
        this.pointerId = -1;
        int viewWidth = child.getWidth();
        boolean dismiss = false;
        int stopLeft;
        // With a nonzero velocity, direction 2 always dismisses, while 0 and 1 dismiss only when
        // the velocity's sign matches the allowed way, swapped under rtl; any other direction
        // keeps the view.
        if (xVelocity != 0f) {
            boolean rtl = D_2.d(child) == 1;
            int direction = this.behavior.e;
            if (direction == 2) {
                dismiss = true;
            } else if (direction == 0) {
                if (rtl) {
                    dismiss = xVelocity < 0f;
                } else {
                    dismiss = xVelocity > 0f;
                }
            } else if (direction == 1) {
                if (rtl) {
                    dismiss = xVelocity > 0f;
                } else {
                    dismiss = xVelocity < 0f;
                }
            }
        } else {
            // без скорости закрываем, если вьюха сдвинута не меньше чем на половину ширины
            int currentDistance = child.getLeft() - this.startX;
            // For a 300-wide view the threshold is 150, so a view left 160 px from startX is
            // dismissed and one left 140 px away returns.
            int snapTreshold = Math.round(child.getWidth() * 0.5F);
            if (Math.abs(currentDistance) >= snapTreshold) {
                dismiss = true;
            }
        }
        if (dismiss) {
            // A dismissed view goes left on a leftward fling, and otherwise toward the side it has
            // already moved to; a kept view returns to startX.
            if (xVelocity < 0f) {
                stopLeft = this.startX - viewWidth;
            } else {
                if (child.getLeft() >= this.startX) {
                    stopLeft = this.startX + viewWidth;
                } else {
                    stopLeft = this.startX - viewWidth;
                }
            }
        } else {
            stopLeft = this.startX;
        }
        // When behavior.a.o returns true, a type 1 MultiTaskRunnable carrying the behavior, the
        // child and the dismiss decision is handed to C_2.m. Otherwise, and only when dismissing,
        // the handler hides the child directly.
        if (this.behavior.a.o(stopLeft, child.getTop())) {
            // продолжаем перемещение на следующем кадре анимации
            MultiTaskRunnable multiTaskRunnable = new MultiTaskRunnable(1, this.behavior, child, dismiss);
            C_2.m(child, multiTaskRunnable);
        } else {
            if (dismiss) {
                MultiTypeHandler multiTypeHandler = this.behavior.b;
                if (multiTypeHandler != null) {
                    multiTypeHandler.hideView(child);
                }
            }
        }
    }
}
