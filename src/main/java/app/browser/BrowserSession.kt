/*
 * Packs several unrelated helpers into one object whose four fields are reinterpreted according to
 * the constructor used: a Custom Tabs view intent with launch options, a cached string preference
 * under a fixed key, per-table observer counts with a pending-change flag, a lookup from constant
 * values to fields across a class hierarchy, and a spatial-audio capability check. Each method
 * casts the fields to the types its own mode expects, so callers must only use methods that match
 * how the object was built. The boolean field serves as the instant-apps flag, the enable gate,
 * the pending-change flag or the read-once flag, depending on mode.
 */
package app.browser

import android.app.ActivityOptions
import android.content.Intent
import android.media.AudioFormat
import android.media.Spatializer
import android.os.Bundle
import android.text.TextUtils
import app.graph2.ClassBlock
import app.graph2.FieldBlock
import com.google.android.gms.internal.ads.zzad
import com.google.android.gms.internal.ads.zzen
import com.google.android.gms.internal.ads.zzg
import app.holder.SharedHelper
import customtabs.ActivityOptionsFactory
import customtabs.ActivityOptionsHelper
import customtabs.CustomTabsSession
import customtabs.LocaleHelper
import app.diagnostics.DiagnosticsHelper
import jvm.model.UniqueValueMap
import java.util.HashMap

class BrowserSession {
    /**
     * Depending on mode: the view Intent, the preference key, the per-table LongArray of observer
     * counts, the global UniqueValueMap, or the Spatializer.
     */
    var target: Any? = null
    /**
     * Depending on mode: ActivityOptions, the PreferenceStore, the IntArray of per-table results,
     * or a HashMap from resource id to a "class/field" name.
     */
    var host: Any? = null
    /**
     * Depending on mode: the DiagnosticsHelper, the cached preference string, the BooleanArray of
     * last-reported observed states, or a HashMap from ClassBlock to its UniqueValueMap.
     */
    var state: Any? = null
    var loaded: Boolean = false
    /**
     * Creates a default view intent with instant apps enabled.
     */
    constructor() {
        this.target = Intent(Intent.ACTION_VIEW)
        this.state = DiagnosticsHelper(28)
        this.loaded = true
    }

    /**
     * Creates a view intent bound to the given session, if any.
     */
    constructor(session: CustomTabsSession?) {
        this.target = Intent(Intent.ACTION_VIEW)
        this.state = DiagnosticsHelper(28)
        this.loaded = true
        // Setting the package limits which app the intent resolves to, namely the one that owns
        // the session.
        if (session != null) {
            (this.target as Intent).setPackage(session.componentName.packageName)
            val sessionExtras = Bundle()
            sessionExtras.putBinder("android.support.customtabs.extra.SESSION", session.binder)
            (this.target as Intent).putExtras(sessionExtras)
        }
    }

    /**
     * Preference mode: the key is passed to the check call below and then kept in target for
     * getString2 and setString.
     */
    constructor(store: PreferenceStore, key: String) {
        this.host = store
        com.google.android.gms.common.internal.z_2.d(key)
        this.target = key
    }

    /**
     * Leaves every field null and loaded false, so drainChanges and resolveResource return null
     * until the fields are assigned.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(ignored: Int)

    /**
     * @return the intent with the options we set
     */
    fun buildSessionIntent(): SharedHelper {
        // Custom Tabs intents are recognised by the presence of this extra key, so a null binder
        // is added when no session was given.
        if (!(this.target as Intent).hasExtra("android.support.customtabs.extra.SESSION")) {
            val bundle = Bundle()
            bundle.putBinder("android.support.customtabs.extra.SESSION", null)
            (this.target as Intent).putExtras(bundle)
        }

        (this.target as Intent).putExtra(
            "android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS",
            this.loaded
        )
        this.state as DiagnosticsHelper
        (this.target as Intent).putExtras(Bundle())
        (this.target as Intent).putExtra(
            "androidx.browser.customtabs.extra.SHARE_STATE",
            0
        )

        if (android.os.Build.VERSION.SDK_INT >= 24) {
            val languages = LocaleHelper.getDefaultLocale()
            if (!TextUtils.isEmpty(languages)) {
                val headers: Bundle
                // An existing headers bundle is reused so that headers set earlier are kept.
                if ((this.target as Intent).hasExtra("com.android.browser.headers")) {
                    headers = (this.target as Intent).getBundleExtra("com.android.browser.headers")!!
                } else {
                    headers = Bundle()
                }

                // An Accept-Language header that is already present wins over the default locale.
                if (!headers.containsKey("Accept-Language")) {
                    headers.putString("Accept-Language", languages)
                    (this.target as Intent).putExtra("com.android.browser.headers", headers)
                }
            }
        }

        if (android.os.Build.VERSION.SDK_INT >= 34) {
            // The options object is created only when none exists, so any options already in host
            // are kept and modified.
            if (this.host == null) {
                this.host = ActivityOptionsFactory.makeBasic()
            }
            ActivityOptionsHelper.setEnabled(this.host as ActivityOptions?, false)
        }
        // The options bundle is null when host is still null, which can only happen below API 34.
        return SharedHelper(
            this.target as Intent,
            if (this.host == null) null else (this.host as ActivityOptions?)?.toBundle()
        )
    }

    /**
     * Looks up the field holding the given constant value: resource ids first, then the
     * class and its parents, then the global values when [searchGlobal] is set.
     */
    @Suppress("UNCHECKED_CAST")
    fun resolveResource(
        classBlock: ClassBlock,
        typeDescriptor: Any?,
        searchGlobal: Boolean
    ): FieldBlock? {
        val valueMap = this.target as UniqueValueMap
        // loaded acts as an enable switch here; when it is false, no lookup happens at all.
        if (!this.loaded) {
            return null
        }

        val owner = classBlock.owner
        if (typeDescriptor is Int) {
            val num = typeDescriptor as Int
            // Integer values are first tried as resource ids; for example, a name of
            // "string/app_name" splits into inner class "string" and field "app_name".
            val name = (this.host as HashMap<Int, String>)[num]
            val resourceField = if (name == null) {
                null
            } else if (owner.root.resourceClass == null) {
                null
            } else {
                val split = name.split("/", limit = 2)
                if (split.size != 2) {
                    null
                } else {
                    val className = split[0]
                    val fieldName = split[1]
                    val cls = owner.root.resourceClass as ClassBlock?
                    var found = false
                    var field: FieldBlock? = null
                    // Only the first inner class whose short name matches is searched.
                    for (c in cls!!.innerClasses) {
                        if (c.shortName() == className) {
                            field = c.searchFieldByName(fieldName)
                            found = true
                            break
                        }
                    }
                    // A matching inner class with no such field yields null without a report, and
                    // the lookup falls through to the constant search below.
                    if (found) {
                        field
                    } else {
                        val replace = name.replace('/', '.')
                        val format =
                            "Not found resource field with id: $num, name: $replace"
                        (cls.owner.root.errorReporter as SharedHelper).markInconsistent(
                            cls,
                            format
                        )
                        null
                    }
                }
            }
            if (resourceField != null) {
                return resourceField
            }
        }

        val duplicates = valueMap.duplicates
        val values = valueMap.values
        // A value counts as ambiguous if it is listed as a duplicate or is present in the global
        // map at all.
        val isDup = duplicates.contains(typeDescriptor) || values.containsKey(typeDescriptor)
        // Ambiguous values are only searched when searchGlobal is set.
        if (!isDup || searchGlobal) {
            var bck: ClassBlock? = classBlock
            while (bck != null) {
                val classValues = (this.state as HashMap<ClassBlock, UniqueValueMap>)[bck]
                if (classValues != null) {
                    val field = classValues.values[typeDescriptor] as FieldBlock?
                    if (field != null) {
                        // A hit in a class hierarchy is discarded when the value is ambiguous, so
                        // the search stops here with null rather than trying the global map.
                        return if (isDup) null else field
                    }
                }

                val parent = bck.classInfo.parentClass
                if (parent == null) {
                    break
                } else {
                    // The walk ends when a class has no parent or the parent cannot be resolved.
                    bck = owner.root.resolveClass(parent)
                }
            }
            return if (searchGlobal) values[typeDescriptor] as FieldBlock? else null
        }
        return null
    }


    /**
     * Returns, per table, 0 when unchanged, 1 when it became observed and 2 when it is no
     * longer observed since the last call, and clears the pending flag.
     *
     * @return null when nothing changed, array of resulting states otherwise.
     */
    fun drainChanges(): IntArray? {
        synchronized(this) {
            if (!this.loaded) {
                return null
            }

            // Example: with counts [1, 2, 0] and last states [false, true, true], the results are
            // [1, 0, 2] and the states become [true, true, false].
            val ary = this.target as LongArray?
            for (i in ary!!.indices) {
                val observed = ary[i] > 0
                if (observed != (this.state as BooleanArray?)!![i]) {
                    (this.host as IntArray?)!![i] = if (observed) 1 else 2
                } else {
                    (this.host as IntArray?)!![i] = 0
                }
                (this.state as BooleanArray?)!![i] = observed
            }
            // Clearing the flag means a second call without an intervening acquire or release
            // returns null.
            this.loaded = false
            // A clone is returned so the caller cannot alter the array that is reused on the next
            // call.
            return (this.host as IntArray?)!!.clone()
        }
    }

    /**
     * Increments the observer count of each table.
     *
     * @return true if at least one table went from zero to one observer.
     */
    fun acquire(vararg tableIds: Int): Boolean {
        synchronized(this) {
            var changed = false
            for (i in tableIds) {
                val previous = (this.target as LongArray?)!![i]
                (this.target as LongArray?)!![i] = previous + 1
                // Only the 0 to 1 transition marks a change; further increments only raise the
                // count.
                if (previous == 0L) {
                    changed = true
                    this.loaded = true
                }
            }
            return changed
        }
    }

    /**
     * Decrements the observer count of each table.
     *
     * @return true if at least one table went from one to zero observers.
     */
    fun release(vararg tableIds: Int): Boolean {
        synchronized(this) {
            var changed = false
            for (i in tableIds) {
                val previous = (this.target as LongArray?)!![i]
                (this.target as LongArray?)!![i] = previous - 1
                // Only the 1 to 0 transition marks a change and sets the pending flag for
                // drainChanges.
                if (previous == 1L) {
                    changed = true
                    this.loaded = true
                }
            }
            return changed
        }
    }

    // Reads the stored value once and caches it.
    fun getString2(): String? {
        // The first call reads the stored value, and later calls return the cached value even when
        // it is null.
        if (!this.loaded) {
            this.loaded = true
            this.state =
                (this.host as PreferenceStore).preferences().getString(this.target as String?, null)
        }
        return this.state as String?
    }

    fun setString(str: String?) {
        val edit = (this.host as PreferenceStore).preferences().edit()
        edit.putString(this.target as String?, str)
        edit.apply()
        // The cache is updated directly, but loaded is not set here, so a later first read still
        // goes to the preferences.
        this.state = str
    }

    fun canSpatialize(format: zzad, attributes: zzg): Boolean {
        var channelCount = format.zzC
        // For this format string, a count of 16 is replaced by 12 before the channel mask is
        // derived.
        if ("audio/eac3-joc" == format.zzo && channelCount == 16) {
            channelCount = 12
        }
        val zzi = zzen.zzi(channelCount)
        // A zero mask means the channel count has no usable mapping, so the format cannot be
        // spatialised.
        if (zzi == 0) {
            return false
        }

        val audioFormatBuilder =
            AudioFormat.Builder()
                .setEncoding(2)
                .setChannelMask(zzi)
        val sampleRate = format.zzD
        // A sample rate of -1 is not passed to the builder, so the builder keeps its own default.
        if (sampleRate != -1) {
            audioFormatBuilder.setSampleRate(sampleRate)
        }
        return (this.target as Spatializer)
            .canBeSpatialized(attributes.zza().zza, audioFormatBuilder.build())
    }
}
