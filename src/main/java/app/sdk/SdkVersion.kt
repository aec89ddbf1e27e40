package app.sdk

import android.os.Build
import android.os.Build.VERSION_CODES

import java.util.Locale

/**
 * Accessors to the current SDK version.
 */
object SdkVersion {
    /** Returns `true` if the current SDK version is from Tiramisu SDK or later.  */
    val isAtLeastTiramisu: Boolean
        get() {
            // Preview builds report the SDK_INT of the previous release, so the codename is also
            // checked when CODENAME is not "REL".
            val sdkInt = Build.VERSION.SDK_INT
            if (sdkInt >= VERSION_CODES.TIRAMISU) {
                return true
            } else if (sdkInt >= VERSION_CODES.S_V2 && !"REL".equals(Build.VERSION.CODENAME)) {
                // For pre-release devices, check the development codename
                val codename = Build.VERSION.CODENAME.uppercase(Locale.ROOT)
                // Both sides are upper-cased with Locale.ROOT so the comparison does not depend on
                // the device locale's case rules.
                val starTiramisu = "Tiramisu".uppercase(Locale.ROOT)
                // Lexical comparison: "TIRAMISU" or any later codename counts as true, while "S"
                // gives a negative result and false.
                return codename.compareTo(starTiramisu) >= 0
            }
            return false
        }

    /**
     * Runs once, the first time SdkVersion is accessed.
     */
    init {
        val sdkInt = Build.VERSION.SDK_INT
        val registry: SdkLevelRegistry = SdkLevelRegistry.instance
        if (sdkInt >= VERSION_CODES.R) {
            registry.register(VERSION_CODES.R)
        }
        if (sdkInt >= VERSION_CODES.R) {
            registry.register(VERSION_CODES.S)
        }
        if (sdkInt >= VERSION_CODES.R) {
            registry.register(VERSION_CODES.TIRAMISU)
        }
        if (sdkInt >= VERSION_CODES.R) {
            registry.register(1000000)
        }
    }
}
