// Library internals that R8 had merged into D_2 (WorkManager enqueue, okio timeout queue, okhttp
// cache rule, DrawableCompat, Topics API, Kotlin ranges, decompiler type propagation) and the
// former forms of v and y. Nothing of the app calls them; this file is not compiled.
package androidx.work

import adservices.AdServicesVersion
import android.adservices.topics.TopicsManager
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.InsetDrawable
import android.os.Build
import android.view.View
import android.view.Window
import androidx.privacysandbox.ads.adservices.java.topics.TopicsManagerFutures.Api33Ext4JavaImpl
import androidx.privacysandbox.ads.adservices.topics.d_2
import androidx.work.impl.m_2
import androidx.work.impl.p_2
import billing.override.DialogBuilder
import app.config.ConfigManager
import core.dex.insns.InsnType
import dialog.AppDialog
import dialog.DialogParams
import drawables.DrawableChildren
import drawables.DrawableValues
import drawables.LayoutDirectionHelper
import drawables.PreWrappedDrawable
import drawables.WrappedDrawable
import drawables.WrapperDrawable
import features.Feature
import app.graph2.GraphContext
import app.graph2.GraphNode
import app.graph2.Instruction
import app.graph2.MemberBlock
import app.graph2.MergeContext
import http.RequestHolder
import insns.IndexInstruction
import insns.InvokeInstruction
import listeners.ButtonListener
import model.ModelUtil
import ranges.NumberProgression
import ranges.NumberRange
import regex.Group
import stream.TimeoutNode
import switches.InsnTypeSwitch
import dex.types.ArgType
import dex.types.ArrayArgType
import types.FixedArgType
import dex.types.GenericInfo
import types.LiteralArg
import types.NestedInsnArg
import dex.types.TypeKey
import app.util3.AndroidUtils
import util.TextUtil
import java.lang.reflect.Method
import java.util.concurrent.TimeUnit

abstract class D_2 {

    /**
     * The cast below throws ClassCastException when this is not a p_2, before the empty-list check
     * runs.
     */
    open fun h(request: w_2) {
        val list = ModelUtil.asList(request)
        val manager = this as p_2
        if (list.isEmpty()) {
            throw IllegalArgumentException("enqueue needs at least one WorkRequest.")
        }
        m_2(manager, null, ExistingWorkPolicy.KEEP, list, 0).K()
    }

    companion object {
        @JvmField
        var a: Method? = null

        @JvmField
        var b: Boolean = false

        @JvmField
        var c: Method? = null

        @JvmField
        var d: Boolean = false

        /**
         * Waits for the next timed-out node. Returns the head itself when the queue stayed
         * idle long enough, or null when the wait ended before anything timed out.
         */
        @JvmStatic
        @Throws(InterruptedException::class)
        fun a(): TimeoutNode? {
            // Throws NullPointerException if head is null. A node is unlinked only once its
            // timeoutAt has passed.
            val first = TimeoutNode.head!!.next
            if (first == null) {
                val startNanos = System.nanoTime()
                TimeoutNode.condition.await(TimeoutNode.IDLE_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                // Both checks are needed: a node may be enqueued during the wait, and await may
                // return early. Head is returned only when the queue stayed empty for the full
                // idle period.
                if (TimeoutNode.head!!.next == null && System.nanoTime() - startNanos >= TimeoutNode.IDLE_TIMEOUT_NANOS) {
                    return TimeoutNode.head
                }
                return null
            }
            val nanoTime = System.nanoTime()
            // This subtracts nanoTime readings instead of comparing them directly, so the result
            // stays correct if nanoTime wraps.
            val waitNanos = first.timeoutAt - nanoTime
            if (waitNanos > 0L) {
                TimeoutNode.condition.await(waitNanos, TimeUnit.NANOSECONDS)
                // Returns null even if the deadline has now passed. The head is checked again on a
                // later call.
                return null
            }
            // Unlink the node and clear its next link so it no longer points into the queue.
            TimeoutNode.head!!.next = first.next
            first.next = null
            return first
        }


        @JvmStatic
        fun c(obj: Any?, message: String?) {
            if (obj == null) {
                throw NullPointerException(message)
            }
        }

        @JvmStatic
        fun d(drawable: Drawable) {
            // On API 23 and later only the drawable itself is cleared. Below that, the clear is
            // also pushed into inset, wrapped and container children, recursively.
            if (Build.VERSION.SDK_INT >= 23) {
                drawable.clearColorFilter()
                return
            }
            drawable.clearColorFilter()
            if (drawable is InsetDrawable) {
                d(DrawableChildren.inset(drawable))
                return
            }
            if (drawable is WrappedDrawable) {
                d((drawable as WrapperDrawable).wrapped)
                return
            }
            if (drawable is DrawableContainer) {
                val constantState = drawable.constantState as DrawableContainer.DrawableContainerState?
                if (constantState != null) {
                    val childCount = constantState.childCount
                    for (index in 0 until childCount) {
                        val child = DrawableChildren.child(constantState, index)
                        if (child != null) {
                            d(child)
                        }
                    }
                }
            }
        }

        /** Compares both values as unsigned ints. */
        @JvmStatic
        fun e(first: Int, second: Int): Int {
            if (first == second) {
                return 0
            }
            // Masking to long treats the ints as unsigned. e(-1, 1) returns 1, because -1 reads as
            // 4294967295.
            if ((first.toLong() and 0xffffffffL) < (second.toLong() and 0xffffffffL)) {
                return -1
            }
            return 1
        }

        @JvmStatic
        fun f(insn: Instruction): Boolean {
            // Searches nested instruction arguments depth-first and stops at the first TERNARY.
            if (insn.type == InsnType.TERNARY) {
                return true
            }
            for (index in 0 until insn.args.size) {
                val insnArg = insn.getArg(index)
                if (insnArg is NestedInsnArg && f(insnArg.insn)) {
                    return true
                }
            }
            return false
        }


        @JvmStatic
        fun i(graph: GraphContext, array: GenericInfo, element: GenericInfo): Boolean {
            // The element is updated first, so its change is kept even when the array update
            // returns early.
            val elementChanged = !element.type.isKnown() && element.updateType(graph, array.type.elementType())
            if (!array.type.isKnown()) {
                val elementType = element.type
                if (array.updateType(graph, ArrayArgType(elementType))) {
                    return true
                }
            }
            return elementChanged
        }

        @JvmStatic
        fun j(context: Context): Api33Ext4JavaImpl? {
            val sdkInt = Build.VERSION.SDK_INT
            val versions = AdServicesVersion
            val topics: d_2?
            if ((if (sdkInt >= 30) versions.version() else 0) >= 5) {
                val manager: TopicsManager = context.getSystemService(TopicsManager::class.java)
                topics = d_2(manager, 1)
            } else if ((if (sdkInt >= 30) versions.version() else 0) == 4) {
                val manager: TopicsManager = context.getSystemService(TopicsManager::class.java)
                topics = d_2(manager, 0)
            } else {
                topics = null
            }
            if (topics != null) {
                return Api33Ext4JavaImpl(topics)
            }
            return null
        }

        @JvmStatic
        fun k(context: Context): p_2 {
            val instance: p_2 = p_2.B(context)
            return instance
        }

        @JvmStatic
        fun l(drawable: Drawable): Int {
            if (Build.VERSION.SDK_INT >= 23) {
                return LayoutDirectionHelper.getLayoutDirection(drawable)
            }
            // The lookup is attempted once: d is set even when the method is missing. A failed
            // invoke clears c, so later calls return 0 without retrying.
            if (!d) {
                try {
                    val method = Drawable::class.java.getDeclaredMethod("getLayoutDirection")
                    c = method
                    method.isAccessible = true
                } catch (ignored: NoSuchMethodException) {
                    // the method is missing on this platform
                }
                d = true
            }
            val method = c
            if (method != null) {
                try {
                    return method.invoke(drawable) as Int
                } catch (ignored: Exception) {
                    c = null
                    return 0
                }
            }
            return 0
        }

        @JvmStatic
        fun m(block: MemberBlock?): GraphNode? {
            // Returns the single child only for a Group with exactly one child that is a GraphNode
            // which itself has exactly one child. The cast throws if that child is not a
            // MemberBlock.
            if (block is Group) {
                if (block.children.size == 1) {
                    val child = block.children[0] as MemberBlock
                    if (child is GraphNode) {
                        if (child.children.size == 1) {
                            return child
                        }
                    }
                }
            }
            return null
        }



        /** Decides from the status code and the cache headers whether the response may be cached. */
        @JvmStatic
        fun p(response: okhttp3.F, request: RequestHolder): Boolean {
            val code = response.d
            when (code) {
                // These statuses are cacheable by code alone. 302 and 307 also need an Expires
                // header or one of the checked response directives.
                200, 410, 414, 501, 203, 204, 308, 404, 405, 300, 301 -> {
                }
                307, 302 -> {
                    if (okhttp3.F.c("Expires", response) == null && response.b().c == -1 && !response.b().f && !response.b().e) {
                        return false
                    }
                }
                else -> return false
            }
            if (!response.b().b) {
                // The parsed request cache-control is stored on the request, so its headers are
                // parsed only once.
                var cacheControl = request.cacheControl as okhttp3.i?
                if (cacheControl == null) {
                    cacheControl = okhttp3.q_2.h(request.headers as okhttp3.s_2)
                    request.cacheControl = cacheControl
                }
                // Cacheable only when neither the response flag nor the request flag b is set.
                if (!cacheControl.b) {
                    return true
                }
            }
            return false
        }

        /**
         * Propagates types between the result and the arguments of an instruction.
         * @return true if a type was changed
         */
        @JvmStatic
        fun q(context: MergeContext, insn: Instruction): Boolean {
            val graph = context.parent.graph
            val args = insn.args
            // case numbers come from the switch map over the instruction types
            when (InsnTypeSwitch.`$SwitchMap$g$b$d$InsnType`[insn.type.ordinal]) {
                1 -> {
                    val result = insn.result
                    val literal = insn.getArg(0) as LiteralArg
                    // Only non-zero literals assigned to object results get a fixed literal type,
                    // with 1 kept apart from other values.
                    if (result.type.isObject()) {
                        val value = literal.literal
                        if (value != 0L) {
                            val type: FixedArgType = if (value == 1L) {
                                ArgType.LITERAL_ONE
                            } else {
                                ArgType.LITERAL_OTHER
                            }
                            literal.type = type
                            result.variable.setType(type)
                            return true
                        }
                    }
                    return literal.updateType(graph, result.type)
                }
                2 -> {
                    val result: GenericInfo = insn.result
                    val source = insn.getArg(0)
                    // Both directions are evaluated before returning, so neither update is skipped
                    // by short-circuiting.
                    val resultChanged = result.updateType(graph, source.type)
                    if (insn.getArg(0).updateType(graph, insn.result.type)) {
                        return true
                    }
                    return resultChanged
                }
                3 -> return i(graph, insn.getArg(0), insn.result)
                4 -> return i(graph, insn.getArg(0), insn.getArg(2))
                5 -> {
                    val second = insn.getArg(1)
                    val first = insn.getArg(0)
                    val secondChanged = second.updateType(graph, first.type)
                    if (insn.getArg(0).updateType(graph, insn.getArg(1).type)) {
                        return true
                    }
                    return secondChanged
                }
                6 -> {
                    var changed = false
                    val invoke = insn as InvokeInstruction
                    val method = invoke.method
                    val target = context.parent.graph.findMethod(method)
                    if (target != null && target.isResolved()) {
                        val argTypes = method.argTypes
                        // Arguments and declared types are paired from the end. With 3 args and 2
                        // types, args 2 and 1 take types 1 and 0, and arg 0 is left untouched.
                        var argIndex = invoke.args.size - 1
                        var typeIndex = argTypes.size - 1
                        while (typeIndex >= 0) {
                            val argType = argTypes[typeIndex] as ArgType
                            val arg = invoke.getArg(argIndex)
                            argIndex--
                            if (arg.isUpdatable() && argType != arg.type) {
                                arg.setType(argType)
                                changed = true
                            }
                            typeIndex--
                        }
                    }
                    return changed
                }
                7 -> {
                    val castType = (insn as IndexInstruction).index as ArgType
                    val result = insn.result
                    val resultType = result.type
                    // A matching object name leaves the result type as it is.
                    if (castType.isObject() && resultType.isObject() && castType.objectName() == resultType.objectName()) {
                        return true
                    }
                    result.variable.setType(castType)
                    return true
                }
                8, 9 -> {
                    var type = insn.result.type
                    // An unknown result takes the first known argument type. The result and every
                    // argument are then forced to that type. For example, with result unknown and
                    // args (unknown, int), all three become int.
                    if (!type.isKnown()) {
                        for (element in args) {
                            val arg = element as GenericInfo
                            if (arg.type.isKnown()) {
                                type = arg.type
                                break
                            }
                        }
                    }
                    val result = insn.result
                    val current = result.type
                    var changed: Boolean
                    if (current != null && current == type) {
                        changed = false
                    } else {
                        result.setType(type)
                        changed = true
                    }
                    for (index in 0 until args.size) {
                        val arg = insn.getArg(index) as TypeKey
                        val argType = arg.type
                        if (argType == null || argType != type) {
                            arg.setType(type)
                            changed = true
                        }
                    }
                    return changed
                }
                else -> return false
            }
        }

        @JvmStatic
        fun r(drawable: Drawable, direction: Int): Boolean {
            if (Build.VERSION.SDK_INT >= 23) {
                return LayoutDirectionHelper.setLayoutDirection(drawable, direction)
            }
            if (!b) {
                try {
                    val method = Drawable::class.java.getDeclaredMethod("setLayoutDirection", Int::class.javaPrimitiveType)
                    a = method
                    method.isAccessible = true
                } catch (ignored: NoSuchMethodException) {
                    // the method is missing on this platform
                }
                b = true
            }
            val method = a
            if (method != null) {
                try {
                    method.invoke(drawable, direction)
                    return true
                } catch (ignored: Exception) {
                    a = null
                    return false
                }
            }
            return false
        }


        @JvmStatic
        fun t(drawable: Drawable, value: Int) {
            DrawableValues.setValue(drawable, value)
        }


        @JvmStatic
        fun v(
            context: Context,
            title: String?,
            message: String?,
            positiveText: String?,
            positiveListener: DialogInterface.OnClickListener?,
            negativeText: String?,
            negativeListener: ButtonListener?
        ): AppDialog {
            val builder = DialogBuilder(context)
            val preparedTitle = TextUtil.prepare(title)
            val params = builder.params as DialogParams
            params.title = preparedTitle
            params.message = message
            params.positiveText = positiveText
            params.positiveListener = positiveListener
            // The negative text is applied only when a negative listener is given.
            if (negativeListener != null) {
                params.negativeText = negativeText
                params.negativeListener = negativeListener
            }
            val dialog = builder.create()
            // This checks the raw title, not the prepared one. The window feature is requested
            // before the dialog is shown.
            if (title == null) {
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            }
            u(context, dialog)
            return dialog
        }

        /** Returns the range walked with the given positive step, keeping its direction. */
        @JvmStatic
        fun w(range: NumberRange, step: Int): NumberProgression {
            val positive = step > 0
            if (!positive) {
                throw IllegalArgumentException("Step must be positive, was: $step.")
            }
            val first = range.first
            val last = range.last
            // A non-positive range step keeps the walk descending. With range 10 down to 1 and
            // step 3, the new step is -3.
            val newStep = if (range.step <= 0) -step else step
            return NumberProgression(first, last, newStep)
        }

        /** Returns the range from start up to, but not including, end. */
        @JvmStatic
        fun x(start: Int, end: Int): NumberRange {
            // End is exclusive, e.g. x(2, 5) gives 2..4. Int.MIN_VALUE returns EMPTY because end -
            // 1 would overflow.
            if (end <= Int.MIN_VALUE) {
                return NumberRange.EMPTY
            }
            return NumberRange(start, end - 1, 1)
        }

        @JvmStatic
        fun y(drawable: Drawable): Drawable {
            if (Build.VERSION.SDK_INT >= 23 || drawable is PreWrappedDrawable) {
                return drawable
            }
            val wrapper = WrapperDrawable()
            wrapper.state = wrapper.createState()
            wrapper.setWrapped(drawable)
            // A failed lookup leaves the field null, so the lookup repeats on every call.
            if (WrapperDrawable.isProjectedMethod == null) {
                try {
                    WrapperDrawable.isProjectedMethod = Drawable::class.java.getDeclaredMethod("isProjected")
                } catch (ignored: Exception) {
                    // the method is missing on this platform
                }
            }
            return wrapper
        }
    }
}
