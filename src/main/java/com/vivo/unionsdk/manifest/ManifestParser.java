/*
 * Reads an XML stream of component declarations into a ComponentRegistry, walking it once with an
 * XmlPullParser and matching each start tag's name against decrypted strings. Two pieces of shared
 * state tie the branches together: component is the most recent element that opened a component or
 * meta-data entry, and intentFilter is the most recent filter. Filter, action, category and data
 * tags add to that filter, so they only make sense after a filter tag. Any exception ends the
 * walk; the registry built so far is still returned and the stream is closed.
 */
package com.vivo.unionsdk.manifest;

import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Xml;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class ManifestParser {
    /**
     * Returns null only when the stream is null; otherwise always returns a registry, which may be
     * partly filled.
     */
    public static ComponentRegistry parse(Context context, InputStream is) {
        if (is == null) {
            return null;
        }
        ComponentRegistry componentRegistry = new ComponentRegistry();
        NamedComponent component = null;
        IntentFilter intentFilter = null;
        try {
            XmlPullParser parser = Xml.newPullParser();
            // The encoding passed to the parser is itself a decrypted string.
            parser.setInput(is, Base64DecryptUtils.decrypt(new byte[]{}, 32));
            // Any failure while parsing stops the whole parse; what was read so far is returned.
            for (int eventType = parser.getEventType(); eventType != 1; eventType = parser.next()) {
                String name = parser.getName();
                // Event type 2 is XmlPullParser.START_TAG and 1, in the loop condition, is
                // END_DOCUMENT. End tags and text are skipped, so component and intentFilter carry
                // over until the next matching start tag replaces them.
                if (eventType != 2) {
                    continue;
                }
                if (Base64DecryptUtils.decrypt(new byte[]{}, 90).equals(name)) {
                    String className = parser.getAttributeValue(null, HexDecryptUtils.decrypt(new byte[]{}, 172));
                    if (!TextUtils.isEmpty(className)) {
                        // A placeholder inside the class name is replaced by the host package
                        // name, so one declaration fits any package.
                        className = className.replace(HexDecryptUtils.decrypt(new byte[]{}, 209), context.getPackageName());
                    }
                    ActivityEntry activityEntry = new ActivityEntry(className);
                    component = activityEntry;
                    // Helpers.stringToBoolean is called with true as its second argument. When it
                    // returns false, the entry goes to the excluded list and no theme is resolved.
                    // Otherwise the entry is registered and gets a theme id.
                    if (!Helpers.stringToBoolean(parser.getAttributeValue(null, HexDecryptUtils.decrypt(new byte[]{}, 110)), true)) {
                        componentRegistry.addExcludedActivity(activityEntry);
                    } else {
                        componentRegistry.addActivity(activityEntry);
                        String resourceName = parser.getAttributeValue(null, HexDecryptUtils.decrypt(new byte[]{}, 123));
                        // The theme stays 0 when no resource name is given or the lookup fails,
                        // because getIdentifier returns 0 for an unknown name.
                        int identifier = 0;
                        if (!TextUtils.isEmpty(resourceName)) {
                            // Only the part after the last separator is looked up as a resource name.
                            String shortName = resourceName.substring(resourceName.lastIndexOf(HexDecryptUtils.decrypt(new byte[]{}, 249)) + 1, resourceName.length());
                            if (!TextUtils.isEmpty(shortName)) {
                                identifier = context.getResources().getIdentifier(shortName, HexDecryptUtils.decrypt(new byte[]{}, 35), Base64DecryptUtils.decrypt(new byte[]{}, 24));
                            }
                        }
                        activityEntry.setTheme(identifier);
                    }
                } else if (HexDecryptUtils.decrypt(new byte[]{}, 231).equals(name)) {
                    // This entry becomes the current component, so following filters attach to it.
                    // It is registered only when the helper returns false, as a disabled activity.
                    ActivityEntry activityEntry2 = new ActivityEntry(parser.getAttributeValue(null, HexDecryptUtils.decrypt(new byte[]{}, 181)));
                    component = activityEntry2;
                    if (!Helpers.stringToBoolean(parser.getAttributeValue(null, HexDecryptUtils.decrypt(new byte[]{}, 94)), true)) {
                        componentRegistry.addDisabledActivity(activityEntry2);
                    }
                } else if (HexDecryptUtils.decrypt(new byte[]{}, 202).equals(name)) {
                    NamedComponent namedComponent = new NamedComponent(parser.getAttributeValue(null, HexDecryptUtils.decrypt(new byte[]{}, 216)));
                    component = namedComponent;
                    if (!Helpers.stringToBoolean(parser.getAttributeValue(null, Base64DecryptUtils.decrypt(new byte[]{}, 114)), true)) {
                        componentRegistry.addService(namedComponent);
                    }
                } else if (Base64DecryptUtils.decrypt(new byte[]{}, 25).equals(name)) {
                    intentFilter = new IntentFilter();
                    // A filter is attached only when the current component is an ActivityEntry.
                    // After a service, receiver or meta-data item, the filter is still filled in
                    // by later tags but belongs to nothing.
                    if (component instanceof ActivityEntry) {
                        ((ActivityEntry) component).addIntentFilter(intentFilter);
                    }
                } else if (Base64DecryptUtils.decrypt(new byte[]{}, 220).equals(name)) {
                    // If no filter tag has come before, intentFilter is null here. The resulting
                    // exception ends the parse through the catch below.
                    intentFilter.addAction(parser.getAttributeValue(null, Base64DecryptUtils.decrypt(new byte[]{}, 63)));
                } else if (HexDecryptUtils.decrypt(new byte[]{}, 121).equals(name)) {
                    intentFilter.addCategory(parser.getAttributeValue(null, HexDecryptUtils.decrypt(new byte[]{}, 221)));
                } else if (Base64DecryptUtils.decrypt(new byte[]{}, 121).equals(name)) {
                    String scheme = parser.getAttributeValue(null, Base64DecryptUtils.decrypt(new byte[]{}, 159));
                    if (!TextUtils.isEmpty(scheme)) {
                        // The same package-name substitution as for class names is applied to the
                        // scheme.
                        intentFilter.addDataScheme(scheme.replace(Base64DecryptUtils.decrypt(new byte[]{}, 109), context.getPackageName()));
                    }
                    String authority = parser.getAttributeValue(null, HexDecryptUtils.decrypt(new byte[]{}, 118));
                    if (!TextUtils.isEmpty(authority)) {
                        // A null port adds the authority without a port.
                        intentFilter.addDataAuthority(authority, null);
                    }
                    String path = parser.getAttributeValue(null, HexDecryptUtils.decrypt(new byte[]{}, 157));
                    if (!TextUtils.isEmpty(path)) {
                        // 0 is PatternMatcher.PATTERN_LITERAL, so the path must match exactly.
                        intentFilter.addDataPath(path, 0);
                    }
                } else if (HexDecryptUtils.decrypt(new byte[]{}, 255).equals(name)) {
                    NamedComponent namedComponent2 = new NamedComponent(parser.getAttributeValue(null, HexDecryptUtils.decrypt(new byte[]{}, 143)));
                    component = namedComponent2;
                    // Unlike services, receivers are registered with no attribute check.
                    componentRegistry.addReceiver(namedComponent2);
                } else if (HexDecryptUtils.decrypt(new byte[]{}, 212).equals(name)) {
                    String key = parser.getAttributeValue(null, Base64DecryptUtils.decrypt(new byte[]{}, 191));
                    String value = parser.getAttributeValue(null, Base64DecryptUtils.decrypt(new byte[]{}, 89));
                    // For one particular key, the declared value is ignored and replaced by a
                    // fixed decrypted value.
                    if (Base64DecryptUtils.decrypt(new byte[]{}, 234).equals(key)) {
                        value = HexDecryptUtils.decrypt(new byte[]{}, 28);
                    }
                    MetaDataItem metaDataItem = new MetaDataItem(key, value);
                    componentRegistry.addMetaData(metaDataItem);
                    // Making the meta-data item the current component stops a later filter tag
                    // from attaching to the previous activity.
                    component = metaDataItem;
                } else if (HexDecryptUtils.decrypt(new byte[]{}, 179).equals(name)) {
                    // Libraries, permissions and features are recorded only by name, and only when
                    // the helper returns false for their attribute.
                    if (!Helpers.stringToBoolean(parser.getAttributeValue(null, HexDecryptUtils.decrypt(new byte[]{}, 98)), true)) {
                        componentRegistry.addLibrary(parser.getAttributeValue(null, HexDecryptUtils.decrypt(new byte[]{}, 18)));
                    }
                } else if (Base64DecryptUtils.decrypt(new byte[]{}, 254).equals(name)) {
                    if (!Helpers.stringToBoolean(parser.getAttributeValue(null, HexDecryptUtils.decrypt(new byte[]{}, 184)), true)) {
                        componentRegistry.addUsesPermission(parser.getAttributeValue(null, HexDecryptUtils.decrypt(new byte[]{}, 28)));
                    }
                } else if (HexDecryptUtils.decrypt(new byte[]{}, 130).equals(name)
                        && !Helpers.stringToBoolean(parser.getAttributeValue(null, Base64DecryptUtils.decrypt(new byte[]{}, 198)), true)) {
                    componentRegistry.addFeature(parser.getAttributeValue(null, Base64DecryptUtils.decrypt(new byte[]{}, 24)));
                }
            }
        } catch (Exception e) {
            // The failure is only logged at debug level and is not rethrown.
            LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 226), Base64DecryptUtils.decrypt(new byte[]{}, 190), e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Reached after a complete parse and after a caught failure alike.
        return componentRegistry;
    }
}
