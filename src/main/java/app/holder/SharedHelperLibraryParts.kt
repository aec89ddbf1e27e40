package app.holder

// Library roles moved out of SharedHelper.kt (lines kept unchanged; this file is not compiled).

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import androidx.room.n_2
import androidx.room.p_2
import androidx.work.impl.WorkDatabase
import androidx.work.impl.k_2
import annotation.model.AnnotationEntry
import annotation.model.AnnotationMapValue
import app.common.utils.DispatchAdapter
import app.diagnostics.DiagnosticsHelper
import app.graph.state.NodeRef
import app.graph.state.NodeTracker
import app.graph.state.NodeType
import app.graph2.ClassDef
import app.graph2.GraphContext
import arrays.ArrayHolder
import attr.ExceptionValue
import attr.StringValue
import callback.ResultCallback
import codegen.CodeWriter
import codegen.TypeWriter
import com.google.android.gms.common.internal.z_2
import com.google.android.gms.internal.measurement.W0_2
import com.google.android.gms.internal.measurement.X0_2
import com.google.android.gms.internal.measurement.d1_2
import com.tencent.bugly.crashreport.biz.UserInfoBean
import com.tencent.bugly.proguard.ah
import com.tencent.bugly.proguard.al
import com.tencent.bugly.proguard.r_2
import dex.types.ArgType
import dialog.DialogBuilder
import dispatch.CallbackTask
import engine.flags.AFlag
import engine.tools.app.errors.DevToolsAppOverflowE
import engine.tools.app.errors.DevToolsAppRE
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.concurrent.Executor
import jvm.model.FieldDescriptor
import literal.LiteralFormatter
import owner.Owner
import retrofit2.O_2
import writer.FieldRefWriter
class SharedHelper : DialogCallback, ah, ResultCallback, retrofit2.g_2 {

  constructor(owner: Owner) {
    secondary = owner
  }
      // A null title clears the pending op and leaves pausing unchanged. The permission is
        ctx.pausing = true
    if (item.selected) {

  /**
   * Locks on secondary. The DispatchAdapter constructor sets it to a private Object, so every
   * adapter access through this holder is serialized.
   */
  operator fun contains(id: ExecutionResult): Boolean = synchronized(secondary!!) {
    ((primary as DispatchAdapter).target as LinkedHashMap<*, *>).containsKey(id)
  }

  fun removeWork(id: ExecutionResult): k_2? = synchronized(secondary!!) {

    (primary as DispatchAdapter).removeWorkById(id)
  }


  fun removeWorksByWorkSpecId(workSpecId: String): List<k_2> {
    synchronized(secondary!!) {

      return (primary as DispatchAdapter).removeAllByWorkSpecId(workSpecId)
    }
  }

  fun createRunnableForWork(id: ExecutionResult): k_2? {
    synchronized(secondary!!) {

      return (primary as DispatchAdapter).getOrCreateWork(id)
    }
  }

  override fun a(success: Boolean, reason: String?) {
    // On failure nothing is stamped or saved. On success every bean gets the same timestamp.
    if (success) {
      al.c("[UserInfo] Successfully uploaded user info.")
      val now = System.currentTimeMillis()
      for (app in primary as List<UserInfoBean>) {
        app.f = now
        r_2.a(secondary as r_2, app, true)
      }
    }
  }

  fun writeValue(c: CodeWriter, value: Any?) {
    val typeWriter = secondary as TypeWriter

    if (value == null) {
      c.add("null")
    } else if (value is String) {
      val escaped = DiagnosticsHelper.quoteString(value)
      c.add(escaped)
    } else if (value is Int) {
      val expr = when (value) {
        // The two extremes are written as named constants. Other values are plain decimal, e.g. -5
        // becomes "-5".
        Int.MAX_VALUE -> "Integer.MAX_VALUE"
        Int.MIN_VALUE -> "Integer.MIN_VALUE"
        else -> value.toString()
      }
      c.add(expr)
    } else if (value is Char) {
      val quoted = DiagnosticsHelper.quoteChar(value.toChar())
      c.add(quoted)
    } else if (value is Boolean) {
      c.add(if (value) "true" else "false")
    } else if (value is Float) {
      c.add(LiteralFormatter.formatFloat(value.toFloat()))
    } else if (value is Double) {
      c.add(LiteralFormatter.formatDouble(value.toDouble()))
    } else if (value is Long) {
      c.add(LiteralFormatter.formatLong(value.toLong()))
    } else if (value is Short) {
      c.add(LiteralFormatter.formatShort(value.toShort()))
    } else if (value is Byte) {
      c.add(LiteralFormatter.formatByte(value.toByte()))
    } else if (value is ArgType) {
      typeWriter.writeType(c, value)
      c.add(".class")
    } else if (value is FieldDescriptor) {
      FieldRefWriter.write(c, value, typeWriter)
    } else if (value is Iterable<*>) {
      // Elements are written recursively. For example [1, 2] gives {1, 2}, and an empty list gives
      // {}.
      c.addChar('{')
      val iterator = value.iterator()
      while (iterator.hasNext()) {
        writeValue(c, iterator.next())
        if (iterator.hasNext()) {
          c.add(", ")
        }
      }
      c.addChar('}')
    } else if (value is AnnotationEntry) {
      writeAnnotation(c, value)
    } else {
      // Any type not listed above stops code generation.
      throw DevToolsAppRE("Can't decode value: $value (${value.javaClass})")
    }
  }

  fun writeAnnotation(c: CodeWriter, annotation: AnnotationEntry) {
    c.addChar('@')
    (secondary as TypeWriter).writeType(c, annotation.type)
    val arguments = annotation.arguments
    // With no arguments only @Type is written, without parentheses.
    if (!arguments.isEmpty()) {
      c.addChar('(')
      // A lone "value" key uses the short form @A(1). Otherwise names are written, e.g. @A(value =
      // 1, x = 2).
      if (arguments.size == 1 && arguments.containsKey("value")) {
        writeValue(c, arguments["value"])
      } else {
        val iterator = arguments.entries.iterator()
        while (iterator.hasNext()) {
          val entry = iterator.next()
          c.add(entry.key as String)
          c.add(" = ")
          writeValue(c, entry.value)
          if (iterator.hasNext()) {
            c.add(", ")
          }
        }
      }
      c.addChar(')')
    }
  }

  companion object
  {

    @JvmStatic
    fun describeEntry(
      node: ClassDef,
      result: String
    ): String = result + " in " + node.typeName() + ": " + node + ", dex: " + node.dex().input.name

    @JvmStatic
    fun forwardFailure(context: GraphContext, message: String) {
      (context.root().errorCollector as SharedHelper).markInconsistent(context, message)
    }
  }

  @Synchronized fun recordFailure(
      node: ClassDef,
      message: String,
      error: Exception
  ): String {
    var error2 = error
    (primary as HashSet<NodeRef>).add(node as NodeRef)
    val result = describeEntry(node, message)
    // An overflow error is replaced by a new one built only from its message before it is stored
    // on the node.
    if (error is DevToolsAppOverflowE) {
      val overflow = DevToolsAppOverflowE(error.message)
      overflow.message
      error2 = overflow
    }
    (node as NodeTracker).addValue(NodeType.ERROR, ExceptionValue(message, error2))
    // Errors always set the flag. Warnings in markInconsistent set it only when no ERROR attribute
    // exists yet.
    node.setFlag(AFlag.INCONSISTENT_CODE)
    return result
  }

  @Synchronized fun markInconsistent(node: ClassDef, message: String): String
  {
    (secondary as HashSet<NodeRef>).add(node as NodeRef)
    (node as NodeTracker).addValue(NodeType.WARNING, StringValue(message))
    if (!node.attributes.contains(NodeType.ERROR)) {
      node.addFlag(AFlag.INCONSISTENT_CODE)
    }
    return describeEntry(node, message)
  }

  //覆写的
  override fun j(call: retrofit2.d_2, t: Throwable) {
    val executor = (secondary as retrofit2.l_2).a as Executor
    val callback = primary as retrofit2.g_2
    // Results are passed to the executor instead of the calling thread. The last argument is 5 for
    // failure and 4 for a response.
    executor.execute(CallbackTask(this, callback, t, 5))
  }

  override fun p(call: retrofit2.d_2, response: O_2) {
    val executor = (secondary as retrofit2.l_2).a as Executor
    val callback = primary as retrofit2.g_2
    executor.execute(CallbackTask(this, callback, response, 4))
  }



  constructor(context: Context) {
    z_2.h(context)
    val resources = context.resources
    primary = resources
    // The package name comes from this resource, so names are looked up in that resource's
    // package.
    secondary = resources.getResourcePackageName(2131886367)
  }

  // Looks up the value for the key in the shared cache and falls back to the content provider.
  fun getGservicesValue(): Any? {
    val lookup = primary as d1_2
    val name = secondary as String
    val cr: ContentResolver = (lookup.b as Context).contentResolver
    val uri: Uri = X0_2.a
    var fallback: String? = null
    var version: Any? = null
    synchronized(X0_2::class.java) {
      // The first call creates the cache and registers the observer. Later calls clear every cache
      // and replace the version token only when flag d was set.
      if (X0_2.e == null) {
        X0_2.d.set(false)
        X0_2.e = HashMap()
        X0_2.j = Any()
        cr.registerContentObserver(X0_2.a, true, W0_2(null, 0))
      } else if (X0_2.d.getAndSet(false)) {
        X0_2.e.clear()
        X0_2.f.clear()
        X0_2.g.clear()
        X0_2.h.clear()
        X0_2.i.clear()
        X0_2.j = Any()
      }
      // The token is read under the lock, but the query runs outside it. The token is passed along
      // with the result so the store is tied to the cache state seen here.
      version = X0_2.j
      // A cached key whose value is null returns null without querying again.
      if (X0_2.e.containsKey(name)) {
        val cached = X0_2.e[name] as String?
        if (cached != null) {
          fallback = cached
        }
        return fallback
      }
      val prefixCount = X0_2.k.size
    }
    cr.query(X0_2.a, null as Array<String?>?, null as String?, arrayOf<String>(name), null as String?)?.use { query ->
      if ((query as Cursor).moveToFirst()) {
        var string = query.getString(1)
        if (string != null && string.equals(null)) {
          string = null
        }
        X0_2.a(version, name, string)
        return string ?: fallback
      }
      // An absent row is stored as null, so the next lookup is answered from the cache.
      X0_2.a(version, name, null)
      return null
    }
    return null

  }
  fun getLongPreference(key: String): Long? {
    val query = p_2.g(1, "SELECT long_value FROM Preference where `key`=?")
    query.f(1, key)
    val rowId = primary as n_2
    rowId.b()
    val rowId1 = rowId.k(query) as Cursor
    try {
      // Returns null both for a missing row and for a NULL column.
      return if (rowId1.moveToFirst() && !rowId1.isNull(0)) {
        rowId1.getLong(0)
      } else null
    } finally {
      // The cursor and the query are released even if reading throws.
      rowId1.close()
      query.j()
    }
  }
  fun saveInTransaction(record: WorkRecord): Unit {
    val rowId = (primary as n_2)
    rowId.b()
    rowId.c()
    try {
      (secondary as CompatUtils).insert(record)

      rowId.n()
    } finally {
      // j() runs in finally, even if insert throws. n() is reached only when insert returns.
      rowId.j()

    }
  }

  constructor() {

    // Primary collects nodes with errors and secondary collects nodes with warnings.
    primary = HashSet<NodeRef>()
    secondary = HashSet<NodeRef>()
  }

  constructor(worker: DispatchAdapter) {

    primary = worker
    secondary = Object()
  }

  constructor(db: WorkDatabase) {
    primary = db
    secondary = CompatUtils(db)
  }

  constructor(params: ArrayHolder) {
    val size = params.items.size
    primary = params.items
    secondary = arrayOfNulls<DialogBuilder>(size)
    for (i in 0 until size) {
      (secondary as Array<DialogBuilder?>)[i] = DialogBuilder(20, false).apply{
        position = -1
      }
    }
  }

  fun writeAnnotations(node: NodeRef, c: CodeWriter) {
    val value = (node as NodeTracker).attributes.get(NodeType.ANNOTATIONS) as AnnotationMapValue?
    if (value != null) {
      val valuesByName = value.valuesByName
      if (!valuesByName.isEmpty()) {
        for (annotationEntry in valuesByName.values as Collection<AnnotationEntry>) {
          // Annotations under dalvik.annotation. are skipped. Each kept one goes on a new line.
          if (!annotationEntry.type.getObjectName().startsWith("dalvik.annotation.")) {
            c.newLine()
            writeAnnotation(c, annotationEntry)
          }
        }
      }
    }
  }
