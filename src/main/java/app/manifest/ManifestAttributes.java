/*
 * Builds, once at class initialization, one shared table mapping strings to Tag objects for
 * Android manifest attributes, all in the "android" namespace. Each Tag gets that namespace
 * string, the attribute name and a code that is always 0, 1, 2 or 3. Enumerated or flag attributes
 * also get Pair entries that link an integer value to its label. The first group is stored under
 * its literal name, and every later one goes through registerAttribute, keyed by the Tag's prefix
 * field. HashMap.put replaces an existing mapping, so where registrations share a key only the
 * last one remains, and call order decides what lookups return.
 */
package app.manifest;

import android.util.Pair;

import app.html.Tag;

import java.util.HashMap;

/**
 * Declared abstract and holding only static members, so it cannot be instantiated directly. All
 * use goes through the static table and registerAttribute, and the static block below has run
 * before either is first reached.
 */
public abstract class ManifestAttributes {

    /**
     * Raw HashMap whose keys are Strings and whose values are Tag objects, as the constructor call
     * and every put below show. Because the type is raw, get returns Object and callers must cast
     * to Tag. The final modifier fixes only the reference: the contents stay mutable, and since
     * registerAttribute is public, other code can add or replace entries after initialization.
     */
    public static final HashMap attributes;

    static {
        // Namespace table; built but not kept
        HashMap<String, Tag> namespaces = new HashMap<>();
        namespaces.put("android", new Tag("xmlns", "android", 0));
        // Must stay ahead of every put and registerAttribute call below, because reading the blank
        // final field before this assignment is a compile error.
        attributes = new HashMap<String, Tag>();
        // These entries use put with a key string equal to the Tag's name argument, so
        // "versionCode" maps to the Tag built with "versionCode". They bypass registerAttribute,
        // so their keys do not depend on what Tag stores in prefix.
        attributes.put("sharedUserId", new Tag("android", "sharedUserId", 0));
        attributes.put("sharedUserLabel", new Tag("android", "sharedUserLabel", 0x00000003));
        attributes.put("versionCode", new Tag("android", "versionCode", 0x00000001));
        attributes.put("versionName", new Tag("android", "versionName", 0));
        // Each Pair links an integer value to a label: here 0, 1 and 2 map to auto, internalOnly
        // and preferExternal. The Pairs are raw, so the int literals are boxed to Integer.
        attributes.put("installLocation", new Tag("android", "installLocation", 0, new Pair(0, "auto"), new Pair(1, "internalOnly"), new Pair(2, "preferExternal")));
        // If registerAttribute produces this same key for a Tag named name, the later name
        // registrations replace this entry. The same holds for allowTaskReparenting and banner,
        // which are registered again further down.
        attributes.put("name", new Tag("android", "name", 0));
        attributes.put("allowEmbedded", new Tag("android", "allowEmbedded", 0x00000002));
        attributes.put("allowTaskReparenting", new Tag("android", "allowTaskReparenting", 0x00000002));
        attributes.put("alwaysRetainTaskState", new Tag("android", "alwaysRetainTaskState", 0x00000002));
        attributes.put("autoRemoveFromRecents", new Tag("android", "autoRemoveFromRecents", 0x00000002));
        attributes.put("banner", new Tag("android", "banner", 0x00000003));
        // From here on the key is attribute.prefix, read inside registerAttribute, rather than a
        // literal. Whether that equals the name passed as the second argument depends on the Tag
        // constructor.
        registerAttribute(attributes, new Tag("android", "clearTaskOnLaunch", 0x00000002));
        // Every configChanges value is a distinct single bit, listed out of ascending order
        // (0x40000000 for fontScale sits among the low bits), so any combination has exactly one
        // reading: 0x84 is locale (0x4) plus orientation (0x80).
        registerAttribute(attributes, new Tag("android", "configChanges", 0x00000003, new Pair(0x00000001, "mcc"), new Pair(0x00000002, "mnc"), new Pair(0x00000004, "locale"), new Pair(0x00000008, "touchscreen"), new Pair(0x00000010, "keyboard"), new Pair(0x00000020, "keyboardHidden"), new Pair(0x00000040, "navigation"), new Pair(0x00000100, "screenLayout"), new Pair(0x40000000, "fontScale"), new Pair(0x00000200, "uiMode"), new Pair(0x00000080, "orientation"), new Pair(0x00000400, "screenSize"), new Pair(0x00000800, "smallestScreenSize"), new Pair(0x00001000, "density"), new Pair(0x00002000, "layoutDirection")));
        registerAttribute(attributes, new Tag("android", "documentLaunchMode", 0, new Pair(0, "none"), new Pair(0x00000001, "intoExisting"), new Pair(0x00000002, "always"), new Pair(0x00000003, "never")));
        registerAttribute(attributes, new Tag("android", "enabled", 0x00000002));
        registerAttribute(attributes, new Tag("android", "excludeFromRecents", 0x00000002));
        registerAttribute(attributes, new Tag("android", "exported", 0x00000002));
        registerAttribute(attributes, new Tag("android", "finishOnTaskLaunch", 0x00000002));
        registerAttribute(attributes, new Tag("android", "hardwareAccelerated", 0x00000002));
        registerAttribute(attributes, new Tag("android", "icon", 0x00000003));
        registerAttribute(attributes, new Tag("android", "label", 0x00000003));
        registerAttribute(attributes, new Tag("android", "launchMode", 0, new Pair(0, "standard"), new Pair(0x00000001, "singleTop"), new Pair(0x00000002, "singleTask"), new Pair(0x00000003, "singleInstance")));
        registerAttribute(attributes, new Tag("android", "maxRecents", 0x00000001));
        registerAttribute(attributes, new Tag("android", "multiprocess", 0x00000002));
        registerAttribute(attributes, new Tag("android", "name", 0));
        registerAttribute(attributes, new Tag("android", "noHistory", 0x00000002));
        registerAttribute(attributes, new Tag("android", "parentActivityName", 0));
        registerAttribute(attributes, new Tag("android", "permission", 0));
        registerAttribute(attributes, new Tag("android", "process", 0));
        registerAttribute(attributes, new Tag("android", "relinquishTaskIdentity", 0x00000002));
        registerAttribute(attributes, new Tag("android", "resizeableActivity", 0x00000002));
        // Values run from -1 for unspecified through 0x0e for locked with no gaps, making this the
        // only table here that contains a negative value.
        registerAttribute(attributes, new Tag("android", "screenOrientation", 0, new Pair(-1, "unspecified"), new Pair(0, "landscape"), new Pair(0x00000001, "portrait"), new Pair(0x00000002, "user"), new Pair(0x00000003, "behind"), new Pair(0x00000004, "sensor"), new Pair(0x00000005, "nosensor"), new Pair(0x00000006, "sensorLandscape"), new Pair(0x00000007, "sensorPortrait"), new Pair(0x00000008, "reverseLandscape"), new Pair(0x00000009, "reversePortrait"), new Pair(0x0000000a, "fullSensor"), new Pair(0x0000000b, "userLandscape"), new Pair(0x0000000c, "userPortrait"), new Pair(0x0000000d, "fullUser"), new Pair(0x0000000e, "locked")));
        registerAttribute(attributes, new Tag("android", "stateNotNeeded", 0x00000002));
        registerAttribute(attributes, new Tag("android", "supportsPictureInPicture", 0x00000002));
        registerAttribute(attributes, new Tag("android", "taskAffinity", 0));
        registerAttribute(attributes, new Tag("android", "theme", 0x00000003));
        registerAttribute(attributes, new Tag("android", "uiOptions", 0, new Pair(0, "none"), new Pair(0x00000001, "splitActionBarWhenNarrow")));
        // The value 0 appears twice, for stateUnspecified and adjustUnspecified. State values
        // occupy 0 to 5, adjust values 0x10 to 0x30 and isForwardNavigation 0x100, so 0x15 is
        // stateAlwaysVisible (5) plus adjustResize (0x10). adjustNothing (0x30) numerically equals
        // adjustResize plus adjustPan.
        registerAttribute(attributes, new Tag("android", "windowSoftInputMode", 0x00000003, new Pair(0, "stateUnspecified"), new Pair(0x00000001, "stateUnchanged"), new Pair(0x00000002, "stateHidden"), new Pair(0x00000003, "stateAlwaysHidden"), new Pair(0x00000004, "stateVisible"), new Pair(0x00000005, "stateAlwaysVisible"), new Pair(0, "adjustUnspecified"), new Pair(0x00000010, "adjustResize"), new Pair(0x00000020, "adjustPan"), new Pair(0x00000030, "adjustNothing"), new Pair(0x00000100, "isForwardNavigation")));
        registerAttribute(attributes, new Tag("android", "windowAnimationStyle", 0x00000003));
        // enabled, exported, icon, label and name reappear here and again further down with the
        // same code. Where keys coincide, each repeat replaces the prior entry with a new Tag
        // built from the same arguments, leaving the map size unchanged.
        registerAttribute(attributes, new Tag("android", "enabled", 0x00000002));
        registerAttribute(attributes, new Tag("android", "exported", 0x00000002));
        registerAttribute(attributes, new Tag("android", "icon", 0x00000003));
        registerAttribute(attributes, new Tag("android", "label", 0x00000003));
        registerAttribute(attributes, new Tag("android", "name", 0));
        registerAttribute(attributes, new Tag("android", "permission", 0));
        registerAttribute(attributes, new Tag("android", "targetActivity", 0));
        registerAttribute(attributes, new Tag("android", "allowTaskReparenting", 0x00000002));
        registerAttribute(attributes, new Tag("android", "allowBackup", 0x00000002));
        registerAttribute(attributes, new Tag("android", "backupAgent", 0));
        registerAttribute(attributes, new Tag("android", "backupInForeground", 0x00000002));
        registerAttribute(attributes, new Tag("android", "banner", 0x00000003));
        registerAttribute(attributes, new Tag("android", "debuggable", 0x00000002));
        // description is registered here with code 0 but with 0x3 at each of its later
        // registrations. If all of them share one key, the final table holds a 0x3 version because
        // the last put wins.
        registerAttribute(attributes, new Tag("android", "description", 0));
        registerAttribute(attributes, new Tag("android", "directBootAware", 0x00000002));
        registerAttribute(attributes, new Tag("android", "enabled", 0x00000002));
        registerAttribute(attributes, new Tag("android", "extractNativeLibs", 0x00000002));
        registerAttribute(attributes, new Tag("android", "fullBackupContent", 0));
        registerAttribute(attributes, new Tag("android", "fullBackupOnly", 0x00000002));
        registerAttribute(attributes, new Tag("android", "hasCode", 0x00000002));
        registerAttribute(attributes, new Tag("android", "hardwareAccelerated", 0x00000002));
        registerAttribute(attributes, new Tag("android", "icon", 0x00000003));
        registerAttribute(attributes, new Tag("android", "roundIcon", 0x00000003));
        registerAttribute(attributes, new Tag("android", "isGame", 0x00000002));
        registerAttribute(attributes, new Tag("android", "killAfterRestore", 0x00000002));
        registerAttribute(attributes, new Tag("android", "largeHeap", 0x00000002));
        registerAttribute(attributes, new Tag("android", "label", 0x00000003));
        registerAttribute(attributes, new Tag("android", "logo", 0x00000003));
        registerAttribute(attributes, new Tag("android", "manageSpaceActivity", 0));
        registerAttribute(attributes, new Tag("android", "name", 0));
        registerAttribute(attributes, new Tag("android", "networkSecurityConfig", 0x00000003));
        registerAttribute(attributes, new Tag("android", "permission", 0));
        registerAttribute(attributes, new Tag("android", "persistent", 0x00000002));
        registerAttribute(attributes, new Tag("android", "process", 0));
        registerAttribute(attributes, new Tag("android", "restoreAnyVersion", 0x00000002));
        registerAttribute(attributes, new Tag("android", "requiredAccountType", 0));
        registerAttribute(attributes, new Tag("android", "resizeableActivity", 0x00000002));
        registerAttribute(attributes, new Tag("android", "restrictedAccountType", 0));
        registerAttribute(attributes, new Tag("android", "supportsRtl", 0x00000002));
        registerAttribute(attributes, new Tag("android", "taskAffinity", 0));
        registerAttribute(attributes, new Tag("android", "testOnly", 0x00000002));
        registerAttribute(attributes, new Tag("android", "theme", 0x00000003));
        // Same name and same Pair list as the earlier uiOptions call. A repeat like this changes
        // the table's contents only if the two calls produce different keys.
        registerAttribute(attributes, new Tag("android", "uiOptions", 0, new Pair(0, "none"), new Pair(0x00000001, "splitActionBarWhenNarrow")));
        registerAttribute(attributes, new Tag("android", "usesCleartextTraffic", 0x00000002));
        registerAttribute(attributes, new Tag("android", "vmSafeMode", 0x00000002));
        registerAttribute(attributes, new Tag("android", "multiArch", 0x00000002));
        registerAttribute(attributes, new Tag("android", "use32bitAbi", 0x00000002));
        registerAttribute(attributes, new Tag("android", "defaultToDeviceProtectedStorage", 0x00000002));
        // Values 0 to 4 run consecutively, from undefined to xlarge.
        registerAttribute(attributes, new Tag("android", "screenSize", 0, new Pair(0, "undefined"), new Pair(0x00000001, "small"), new Pair(0x00000002, "normal"), new Pair(0x00000003, "large"), new Pair(0x00000004, "xlarge")));
        // Each numeric label equals its value in decimal: 0x104 is 260 and 0x230 is 560. The named
        // densities run from 0x78 = 120 for ldpi up to 0x280 = 640 for xxxhdpi. The list is not
        // sorted by value, since the numeric labels follow xxxhdpi.
        registerAttribute(attributes, new Tag("android", "screenDensity", 0, new Pair(0x00000078, "ldpi"), new Pair(0x000000a0, "mdpi"), new Pair(0x000000d5, "tvdpi"), new Pair(0x000000f0, "hdpi"), new Pair(0x00000140, "xhdpi"), new Pair(0x000001e0, "xxhdpi"), new Pair(0x00000280, "xxxhdpi"), new Pair(0x00000104, "260"), new Pair(0x00000118, "280"), new Pair(0x0000012c, "300"), new Pair(0x00000154, "340"), new Pair(0x00000168, "360"), new Pair(0x190, "400"), new Pair(0x01a4, "420"), new Pair(0x00000230, "560")));
        registerAttribute(attributes, new Tag("android", "scheme", 0));
        registerAttribute(attributes, new Tag("android", "host", 0));
        registerAttribute(attributes, new Tag("android", "port", 0));
        registerAttribute(attributes, new Tag("android", "path", 0));
        registerAttribute(attributes, new Tag("android", "pathPattern", 0));
        registerAttribute(attributes, new Tag("android", "pathPrefix", 0));
        registerAttribute(attributes, new Tag("android", "mimeType", 0));
        // path, pathPattern and pathPrefix repeat the three calls just above and appear once more
        // further down, always with code 0 and no Pair list.
        registerAttribute(attributes, new Tag("android", "path", 0));
        registerAttribute(attributes, new Tag("android", "pathPattern", 0));
        registerAttribute(attributes, new Tag("android", "pathPrefix", 0));
        registerAttribute(attributes, new Tag("android", "functionalTest", 0x00000002));
        registerAttribute(attributes, new Tag("android", "handleProfiling", 0x00000002));
        registerAttribute(attributes, new Tag("android", "icon", 0x00000003));
        registerAttribute(attributes, new Tag("android", "label", 0x00000003));
        registerAttribute(attributes, new Tag("android", "name", 0));
        registerAttribute(attributes, new Tag("android", "targetPackage", 0));
        registerAttribute(attributes, new Tag("android", "name", 0));
        registerAttribute(attributes, new Tag("android", "resource", 0x00000003));
        registerAttribute(attributes, new Tag("android", "value", 0));
        registerAttribute(attributes, new Tag("android", "icon", 0x00000003));
        registerAttribute(attributes, new Tag("android", "label", 0x00000003));
        // priority is registered once, with code 1 and no labels.
        registerAttribute(attributes, new Tag("android", "priority", 0x00000001));
        registerAttribute(attributes, new Tag("android", "path", 0));
        registerAttribute(attributes, new Tag("android", "pathPrefix", 0));
        registerAttribute(attributes, new Tag("android", "pathPattern", 0));
        registerAttribute(attributes, new Tag("android", "permission", 0));
        registerAttribute(attributes, new Tag("android", "readPermission", 0));
        registerAttribute(attributes, new Tag("android", "writePermission", 0));
        registerAttribute(attributes, new Tag("android", "description", 0x00000003));
        registerAttribute(attributes, new Tag("android", "icon", 0x00000003));
        registerAttribute(attributes, new Tag("android", "label", 0x00000003));
        registerAttribute(attributes, new Tag("android", "name", 0));
        registerAttribute(attributes, new Tag("android", "permissionGroup", 0));
        // protectionLevel has four consecutive values, from 0 for normal to 3 for
        // signatureOrSystem.
        registerAttribute(attributes, new Tag("android", "protectionLevel", 0, new Pair(0, "normal"), new Pair(0x00000001, "dangerous"), new Pair(0x00000002, "signature"), new Pair(0x00000003, "signatureOrSystem")));
        registerAttribute(attributes, new Tag("android", "description", 0x00000003));
        registerAttribute(attributes, new Tag("android", "icon", 0x00000003));
        registerAttribute(attributes, new Tag("android", "label", 0x00000003));
        registerAttribute(attributes, new Tag("android", "name", 0));
        registerAttribute(attributes, new Tag("android", "icon", 0x00000003));
        registerAttribute(attributes, new Tag("android", "label", 0x00000003));
        registerAttribute(attributes, new Tag("android", "name", 0));
        registerAttribute(attributes, new Tag("android", "authorities", 0));
        registerAttribute(attributes, new Tag("android", "directBootAware", 0x00000002));
        registerAttribute(attributes, new Tag("android", "enabled", 0x00000002));
        registerAttribute(attributes, new Tag("android", "exported", 0x00000002));
        registerAttribute(attributes, new Tag("android", "grantUriPermissions", 0x00000002));
        registerAttribute(attributes, new Tag("android", "icon", 0x00000003));
        registerAttribute(attributes, new Tag("android", "initOrder", 0x00000001));
        registerAttribute(attributes, new Tag("android", "label", 0x00000003));
        registerAttribute(attributes, new Tag("android", "multiprocess", 0x00000002));
        registerAttribute(attributes, new Tag("android", "name", 0));
        registerAttribute(attributes, new Tag("android", "permission", 0));
        registerAttribute(attributes, new Tag("android", "process", 0));
        registerAttribute(attributes, new Tag("android", "readPermission", 0));
        registerAttribute(attributes, new Tag("android", "syncable", 0x00000002));
        registerAttribute(attributes, new Tag("android", "writePermission", 0));
        registerAttribute(attributes, new Tag("android", "directBootAware", 0x00000002));
        registerAttribute(attributes, new Tag("android", "enabled", 0x00000002));
        registerAttribute(attributes, new Tag("android", "exported", 0x00000002));
        registerAttribute(attributes, new Tag("android", "icon", 0x00000003));
        registerAttribute(attributes, new Tag("android", "label", 0x00000003));
        registerAttribute(attributes, new Tag("android", "name", 0));
        registerAttribute(attributes, new Tag("android", "permission", 0));
        registerAttribute(attributes, new Tag("android", "process", 0));
        registerAttribute(attributes, new Tag("android", "description", 0x00000003));
        registerAttribute(attributes, new Tag("android", "directBootAware", 0x00000002));
        registerAttribute(attributes, new Tag("android", "enabled", 0x00000002));
        registerAttribute(attributes, new Tag("android", "exported", 0x00000002));
        registerAttribute(attributes, new Tag("android", "icon", 0x00000003));
        registerAttribute(attributes, new Tag("android", "isolatedProcess", 0x00000002));
        registerAttribute(attributes, new Tag("android", "label", 0x00000003));
        registerAttribute(attributes, new Tag("android", "name", 0));
        registerAttribute(attributes, new Tag("android", "permission", 0));
        registerAttribute(attributes, new Tag("android", "process", 0));
        registerAttribute(attributes, new Tag("android", "name", 0));
        registerAttribute(attributes, new Tag("android", "resizeable", 0x00000002));
        registerAttribute(attributes, new Tag("android", "smallScreens", 0x00000002));
        registerAttribute(attributes, new Tag("android", "normalScreens", 0x00000002));
        registerAttribute(attributes, new Tag("android", "largeScreens", 0x00000002));
        registerAttribute(attributes, new Tag("android", "xlargeScreens", 0x00000002));
        registerAttribute(attributes, new Tag("android", "anyDensity", 0x00000002));
        registerAttribute(attributes, new Tag("android", "requiresSmallestWidthDp", 0x00000001));
        registerAttribute(attributes, new Tag("android", "compatibleWidthLimitDp", 0x00000001));
        registerAttribute(attributes, new Tag("android", "largestWidthLimitDp", 0x00000001));
        registerAttribute(attributes, new Tag("android", "reqFiveWayNav", 0x00000002));
        registerAttribute(attributes, new Tag("android", "reqHardKeyboard", 0x00000002));
        // Each of the three req* tables starts with 0 as undefined and counts up by one: keyboard
        // type to 3, navigation to 4 and touch screen to 3.
        registerAttribute(attributes, new Tag("android", "reqKeyboardType", 0, new Pair(0, "undefined"), new Pair(0x00000001, "nokeys"), new Pair(0x00000002, "qwerty"), new Pair(0x00000003, "twelvekey")));
        registerAttribute(attributes, new Tag("android", "reqNavigation", 0, new Pair(0, "undefined"), new Pair(0x00000001, "nonav"), new Pair(0x00000002, "dpad"), new Pair(0x00000003, "trackball"), new Pair(0x00000004, "wheel")));
        registerAttribute(attributes, new Tag("android", "reqTouchScreen", 0, new Pair(0, "undefined"), new Pair(0x00000001, "notouch"), new Pair(0x00000002, "stylus"), new Pair(0x00000003, "finger")));
        registerAttribute(attributes, new Tag("android", "name", 0));
        registerAttribute(attributes, new Tag("android", "required", 0x00000002));
        // glEsVersion carries code 1 and no Pair list, so the table holds no value labels for it.
        registerAttribute(attributes, new Tag("android", "glEsVersion", 0x00000001));
        registerAttribute(attributes, new Tag("android", "name", 0));
        registerAttribute(attributes, new Tag("android", "required", 0x00000002));
        registerAttribute(attributes, new Tag("android", "name", 0));
        // maxSdkVersion is registered three times, each with code 1; as with the other repeats,
        // only the last one counts when the keys coincide.
        registerAttribute(attributes, new Tag("android", "maxSdkVersion", 0x00000001));
        registerAttribute(attributes, new Tag("android", "name", 0));
        registerAttribute(attributes, new Tag("android", "maxSdkVersion", 0x00000001));
        registerAttribute(attributes, new Tag("android", "minSdkVersion", 0x00000001));
        registerAttribute(attributes, new Tag("android", "targetSdkVersion", 0x00000001));
        registerAttribute(attributes, new Tag("android", "maxSdkVersion", 0x00000001));
        registerAttribute(attributes, new Tag("android", "resumeWhilePausing", 0));
        registerAttribute(attributes, new Tag("android", "showForAllUsers", 0x00000002));
        // Last registration. When the block ends, class initialization completes, and the table
        // holds one entry per distinct key produced above.
        registerAttribute(attributes, new Tag("android", "finishOnCloseSystemDialogs", 0x00000002));
    }

    /**
     * Stores the Tag under its own prefix field rather than under a caller-chosen key. The map
     * parameter is raw, so any HashMap is accepted whatever its declared type arguments. put's
     * return value, the previous mapping, is discarded, so a later registration with an existing
     * key replaces the earlier one without any signal.
     */
    public static void registerAttribute(HashMap map, Tag attribute) {
        // A null attribute throws NullPointerException here. A null prefix is stored under
        // HashMap's single null key, where each such Tag replaces the previous one.
        map.put(attribute.prefix, attribute);
    }
}
