/*
 * Runnable that carries out one deferred job on a target object, chosen by kind. Kind 0 is posted
 * by the interstitial's full-screen callback 150 seconds after a show and requests the next
 * interstitial. Kind 16 reads the compiled AndroidManifest.xml of the viewer's target package with
 * XmlPullParser and builds an XmlNode tree, which it caches with setManifest. It then renders that
 * tree to HTML as the viewer's query and reports to the dispatch handler with message 1 after
 * rendering, or 2 when there is no tree.
 */
package app.ads;

import app.detail.Logger2;

import app.html.Attribute;
import app.html.Tag;
import app.html.XmlNode;

import app.manifest.ManifestAttributes;

import app.manifest2.ManifestViewerActivity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Runs one deferred action chosen by kind: 0 reloads the interstitial of an AdManager, 16 loads
 * the manifest of a ManifestViewerActivity.
 */
public final class TaskRunner implements Runnable {
    public final int kind;
    /**
     * Cast to AdManager for kind 0 and to ManifestViewerActivity for kind 16; any other type
     * throws ClassCastException when run.
     */
    public final Object target;

    public TaskRunner(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> {
                // Drop the shown interstitial and request the next one
                AdManager am = (AdManager) target;
                am.interstitialAd = null;
                // Without a previously used ad unit there is nothing to reload, so the cleared
                // slot stays empty until loadInterstitial is called again.
                if (!TextUtils.isEmpty(am.pendingAdUnit)) {
                    am.loadInterstitial(null, am.pendingAdUnit);
                }
            }
            case 16 -> {
                // Parse the package's AndroidManifest.xml into an XmlNode tree once, then render it
                ManifestViewerActivity task = (ManifestViewerActivity) target;
                XmlNode rootNode = task.getManifest();
                Handler callback = task.getDispatchHandler();
                // A cached tree skips parsing, so running again only re-renders it.
                if (rootNode == null) {
                    Context context = task.activity;
                    String packageName = task.getTargetPackage();
                    XmlNode current = null;
                    // Every break out of this block leaves current null, so setManifest stores
                    // null and message 2 is sent below.
                    load: {
                        if (context == null) {
                            break load;
                        }
                        XmlResourceParser parser;
                        try {
                            if (TextUtils.isEmpty(packageName)) {
                                break load;
                            }
                            // NameNotFoundException is thrown here when no package with that name
                            // is installed.
                            Context packageContext = context.createPackageContext(packageName, Context.CONTEXT_RESTRICTED);
                            if (packageContext == null) {
                                break load;
                            }
                            Resources resources = packageContext.getResources();
                            if (resources == null) {
                                break load;
                            }
                            AssetManager assets = resources.getAssets();
                            if (assets == null) {
                                break load;
                            }
                            // Opens the package's compiled manifest; numeric attribute values read
                            // from it are turned back into names further down.
                            parser = assets.openXmlResourceParser("AndroidManifest.xml");
                            if (parser == null) {
                                break load;
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            Logger2.logException(e);
                            break load;
                        } catch (IOException e) {
                            Logger2.logException(e);
                            break load;
                        } catch (Resources.NotFoundException e) {
                            Logger2.logException(e);
                            break load;
                        }
                        XmlNode lastNode;
                        int nodeCount;
                        int eventType;
                        try {
                            eventType = parser.getEventType();
                            lastNode = null;
                            nodeCount = 0;
                        } catch (XmlPullParserException e) {
                            Logger2.logException(e);
                            parser.close();
                            break load;
                        }
                        // current is the open element: START_TAG descends into the new node and
                        // END_TAG climbs back to its parent, but never above the root, so the root
                        // is current when the loop ends normally.
                        while (eventType != XmlPullParser.END_DOCUMENT) {
                            if (eventType == XmlPullParser.TEXT) {
                                // Text events overwrite the open element's text, so only the last
                                // text chunk inside it is kept.
                                current.text = parser.getText();
                            } else if (eventType == XmlPullParser.END_TAG) {
                                // A node's height is one more than its tallest child
                                int maxHeight = 0;
                                for (XmlNode childNode : current.children) {
                                    if (childNode != null && childNode.depth > maxHeight) {
                                        maxHeight = childNode.depth;
                                    }
                                }
                                // Example: manifest > application > activity gives activity depth
                                // 1, application 2 and manifest 3; a node with no children gets 1.
                                current.depth = maxHeight + 1;
                                XmlNode parent = current.parent;
                                if (parent != null) {
                                    current = parent;
                                }
                            } else if (eventType == XmlPullParser.START_TAG) {
                                String name = parser.getName();
                                lastNode = new XmlNode();
                                lastNode.tagName = name;
                                lastNode.attributes = new ArrayList<>();
                                lastNode.children = new ArrayList<>();
                                lastNode.width = 0;
                                lastNode.depth = 0;
                                lastNode.selfClosing = false;
                                // Counts every start tag, and the total is stored as the root's
                                // width after parsing.
                                nodeCount++;
                                // Only the root, created while no element is open, gets the
                                // xmlns:android declaration, and it is placed before the root's
                                // own attributes.
                                if (current == null) {
                                    Attribute namespace = new Attribute("android",
                                            "http://schemas.android.com/apk/res/android");
                                    namespace.prefix = "xmlns";
                                    lastNode.attributes.add(namespace);
                                }
                                for (int i = 0; i < parser.getAttributeCount(); i++) {
                                    String attributeName = parser.getAttributeName(i);
                                    String attributeValue = parser.getAttributeValue(i);
                                    // Attributes with a null name or value are skipped entirely.
                                    if (attributeName != null && attributeValue != null) {
                                        Attribute attribute = new Attribute(attributeName, attributeValue);
                                        // Attributes that have an entry in ManifestAttributes get
                                        // that entry's name as prefix and may have their value
                                        // rewritten; all others keep the raw text.
                                        Tag info = (Tag) ManifestAttributes.attributes.get(attributeName);
                                        if (info != null) {
                                            Pair[] values = info.attributes;
                                            attribute.prefix = info.name;
                                            // Replace numeric values by their symbolic names
                                            decode:
                                            if (values != null && values.length > 0) {
                                                int number;
                                                try {
                                                    // Example: "0x10" and "0X10" parse as hex to 16,
                                                    // "010" as octal to 8 and "10" as decimal to 10; "0"
                                                    // takes the octal path and gives 0.
                                                    if (attributeValue.indexOf("0x") != 0
                                                            && attributeValue.indexOf("0X") != 0) {
                                                        if (attributeValue.indexOf("0") == 0) {
                                                            number = Integer.parseInt(attributeValue, 8);
                                                        } else {
                                                            number = Integer.parseInt(attributeValue);
                                                        }
                                                    } else {
                                                        number = Integer.parseInt(attributeValue.substring(2), 16);
                                                    }
                                                } catch (NumberFormatException e) {
                                                    // Values that are not integers, such as plain text,
                                                    // are logged and kept unchanged.
                                                    Log.e(ManifestAttributes.class.getSimpleName(), "", e);
                                                    break decode;
                                                }
                                                // With level 0 or a number of 0, the number is
                                                // matched against single entries; level 3 with a
                                                // nonzero number is decoded as flags; any other
                                                // level with a nonzero number keeps the raw text.
                                                int type = info.level;
                                                if (type != 0 && number != 0) {
                                                    if (type == 3) {
                                                        // Flags: join every set flag with "|"
                                                        StringBuilder builder = new StringBuilder();
                                                        boolean first = true;
                                                        for (Pair pair : values) {
                                                            int flag = ((Integer) pair.first).intValue();
                                                            // A flag counts only when all its bits are set in
                                                            // the number, and zero flags are skipped. Example:
                                                            // entries 1=a, 2=b, 4=c and number 5 give a|c; if no
                                                            // flag matches, the value becomes an empty string.
                                                            if (flag != 0 && (flag & number) == flag) {
                                                                if (!first) {
                                                                    builder.append("|");
                                                                }
                                                                builder.append((String) pair.second);
                                                                first = false;
                                                            }
                                                        }
                                                        attribute.value = builder.toString();
                                                    }
                                                } else {
                                                    // The loop has no break, so when several entries
                                                    // share the number the last one wins; with no match,
                                                    // the raw text is kept.
                                                    for (Pair pair : values) {
                                                        if (((Integer) pair.first).intValue() == number) {
                                                            attribute.value = (String) pair.second;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        lastNode.attributes.add(attribute);
                                        if (lastNode.parent == null && "split".equals(attributeName)) {
                                            lastNode.selfClosing = true;
                                        }
                                    }
                                }
                                // The new node is linked under the open element and then becomes
                                // the open element itself.
                                if (current != null) {
                                    lastNode.parent = current;
                                    current.children.add(lastNode);
                                }
                                current = lastNode;
                            }
                            try {
                                eventType = parser.next();
                            } catch (XmlPullParserException e) {
                                Logger2.logException(e);
                                // A read error discards the partial tree by nulling current and
                                // stops the loop, which ends in message 2.
                                current = null;
                                eventType = XmlPullParser.END_DOCUMENT;
                            } catch (IOException e) {
                                Logger2.logException(e);
                                current = null;
                                eventType = XmlPullParser.END_DOCUMENT;
                            }
                        }
                        parser.close();
                        // After a clean parse current is the root, and width holds the total node
                        // count, for example 3 for manifest, application and activity.
                        if (current != null) {
                            current.width = nodeCount;
                        }
                    }
                    // Stores the result, or null on any failure; when null is stored, the next run
                    // parses again.
                    task.setManifest(current);
                }
                XmlNode sn = task.getManifest();
                if (sn == null) {
                    // No message is sent once the viewer is destroyed.
                    if (!task.isDestroyed()) {
                        callback.sendMessage(Message.obtain(callback, 2));
                    }
                } else {
                    // Renders the tree with the viewer's title and options into the query before
                    // signalling success.
                    task.setQuery(String.valueOf(sn.toHtmlDocument(task.getTitle(), task.getManifestOptions())));
                    if (!task.isDestroyed()) {
                        callback.sendMessage(Message.obtain(callback, 1));
                    }
                }
            }
        }
    }
}
