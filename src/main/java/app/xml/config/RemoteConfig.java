/*
 * Builds an in-memory configuration from a JSON string that comes from one of two places: a file
 * at the root of the app's assets, or the text of one element in an XML file under the app's files
 * directory. load tries the asset source first and falls back to the XML source. fromJson creates
 * an instance and runs parse, which fills the groups, items and rules lists through each element's
 * own parse method and also sets the enabled flag and the static notice. Groups hold entries that
 * can be looked up by group name and key, both compared case-insensitively. Every JSON key and
 * file name is obtained at run time from the decrypt helpers.
 */
package app.xml.config;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import app.config.loader.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds one parsed configuration. The three lists are final and their parse methods clear and
 * refill them, so references to the lists stay valid across a reparse.
 */
public class RemoteConfig {
    /**
     * Static, so every instance shares it. It is overwritten by whichever parse last finds the
     * notice key, even a parse that later returns false.
     */
    public static String notice = "";
    public final GroupList groups;
    public final ItemList items;
    public final RuleList rules;
    /**
     * True only when the JSON has the enabled key with the integer value 1; otherwise it stays
     * false.
     */
    public boolean enabled;
    /**
     * Set by fromJson only after parse succeeds; it stays null on an instance built directly.
     */
    public String rawJson;

    public RemoteConfig() {
        groups = new GroupList();
        items = new ItemList();
        rules = new RuleList();
        enabled = false;
        HexDecryptUtils.decrypt(new byte[]{}, 146);
    }

    /**
     * Returns the asset file's whole text decoded as UTF-8. Returns null if no asset name matches
     * exactly or if any IOException occurs.
     */
    public static String readAssetConfig(@NonNull Context context) {
        String file = HexDecryptUtils.decrypt(new byte[]{}, 183);
        try {
            // Lists only the root of the assets folder, so the file must sit there and not in a
            // subfolder.
            String[] assets = context.getAssets().list("");
            boolean fileExists = false;
            if (assets != null) {
                String[] names = assets;
                int count = assets.length;

                for (int index = 0; index < count; ++index) {
                    String asset = names[index];
                    if (asset.equals(file)) {
                        fileExists = true;
                        break;
                    }
                }
            }

            if (fileExists) {
                InputStream is = context.getAssets().open(file);
                // The buffer is sized from available() and filled by a single read call, and the
                // returned string is built from that buffer.
                byte[] buffer = new byte[is.available()];
                is.read(buffer);
                is.close();
                return new String(buffer, StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns null for a null or empty string and for JSON that parse rejects, so callers get
     * either a fully parsed config or nothing.
     */
    public static RemoteConfig fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            RemoteConfig config = new RemoteConfig();
            if (!config.parse(json)) {
                return null;
            } else {
                config.rawJson = json;
                return config;
            }
        }
    }

    /**
     * Parses an XML file in the app's files directory and returns the text of the first element
     * with the given tag name anywhere under the root. A missing file, malformed XML or any other
     * exception yields null.
     */
    public static String readXmlConfig(@NonNull Context context) {
        String path = context.getFilesDir().getAbsolutePath() + File.separator + HexDecryptUtils.decrypt(new byte[]{}, 147);
        File file = new File(path);
        DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();

        try {
            FileInputStream inputStream = new FileInputStream(file);
            Document document = builderFactory.newDocumentBuilder().parse(inputStream);
            Element root = document.getDocumentElement();
            NodeList textNodes = root.getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{}, 250));
            // item(0) is null when no such element exists, which leads to the null return below.
            Element element = (Element) textNodes.item(0);
            if (element != null) {
                return element.getTextContent();
            }
        } catch (Exception e) {
        }

        return null;
    }

    // The bundled asset config wins when it is enabled; otherwise the stored XML config is tried.
    public static RemoteConfig load(@NonNull Context context) {
        // A missing asset gives null text, which fromJson turns into a null config.
        RemoteConfig cfg = fromJson(readAssetConfig(context));

        if (cfg != null && cfg.enabled) {
            return cfg;
        } else {
            // Reached when the asset config is absent, fails to parse, or is not enabled.
            String json = readXmlConfig(context);
            RemoteConfig fromXmlConfig = fromJson(json);
            // If the XML config cannot be parsed, this falls back to the asset config, which may
            // be disabled or null. A parsed XML config wins over a disabled asset one even when
            // the XML config is disabled too.
            return fromXmlConfig != null ? fromXmlConfig : cfg;
        }
    }

    /**
     * Replaces the item list with every element whose parse returns true. An element that is not a
     * JSON object is logged and skipped.
     */
    public final boolean parseItems(JSONArray array) {
        items.clear();
        boolean success = false;

        for(int i = 0; i < array.length(); ++i) {
            try {
                ConfigItem item = new ConfigItem();
                if (item.parse(array.getJSONObject(i))) {
                    items.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // success is never set, so the result is true exactly when the array is non-empty, however
        // many items were kept. For example, an array of two non-objects returns true and leaves
        // the list empty.
        return success || array.length() > 0;
    }

    /**
     * Returns null when there are no groups or when either argument is null or empty.
     */
    public ConfigEntry findEntry(String groupName, String key) {
        if (groups.size() > 0 && !TextUtils.isEmpty(groupName) && !TextUtils.isEmpty(key)) {
            for (int i = 0; i < groups.size(); ++i) {
                if (groups.get(i) != null && ConfigGroup.groupNameOf(groups.get(i)).toLowerCase().equals(groupName.toLowerCase())) {
                    // Only the first group whose name matches is searched. If its entry lookup
                    // returns null, later groups with the same name are not tried.
                    return groups.get(i).findEntry(key);
                }
            }

            return null;
        } else {
            return null;
        }
    }

    public String getNotice() {
        return notice;
    }

    /**
     * Follows the same pattern as parseItems: the list is cleared first, and the result is true
     * exactly when the array is non-empty.
     */
    public final boolean parseRules(JSONArray array) {
        rules.clear();
        boolean success = false;

        for(int i = 0; i < array.length(); ++i) {
            try {
                Rule rule = new Rule();
                if (rule.parse(array.getJSONObject(i))) {
                    rules.add(rule);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return success || array.length() > 0;
    }

    /**
     * Follows the same pattern again; a group is kept only when its parse finds an entries array.
     */
    public final boolean parseGroups(JSONArray array) {
        groups.clear();
        boolean success = false;

        for(int i = 0; i < array.length(); ++i) {
            try {
                ConfigGroup group = new ConfigGroup();
                if (group.parse(array.getJSONObject(i))) {
                    groups.add(group);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return success || array.length() > 0;
    }

    public String getRawJson() {
        return rawJson;
    }

    public GroupList getGroups() {
        return groups;
    }

    /**
     * Returns true only when the groups, items and rules sections are all present and non-empty. A
     * missing section leaves its list untouched and its flag false.
     */
    public final boolean parse(String json) {
        boolean hasGroups = false;
        boolean hasItems = false;
        boolean hasRules = false;

        // One try block covers every step, so a JSONException stops all remaining sections. Flags
        // already set and lists already filled keep their values.
        try {
            JSONObject jObject = new JSONObject(json);
            if (jObject.has(Base64DecryptUtils.decrypt(new byte[]{}, 106))) {
                JSONArray array = jObject.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 118));
                hasGroups = parseGroups(array);
            }

            if (jObject.has(HexDecryptUtils.decrypt(new byte[]{}, 187))) {
                JSONArray array = jObject.getJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 92));
                hasItems = parseItems(array);
            }

            if (jObject.has(HexDecryptUtils.decrypt(new byte[]{}, 118))) {
                JSONArray array = jObject.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 244));
                hasRules = parseRules(array);
            }

            if (jObject.has(HexDecryptUtils.decrypt(new byte[]{}, 17))) {
                // getInt throws when the value is not numeric, which ends the whole parse through
                // the catch below.
                enabled = jObject.getInt(HexDecryptUtils.decrypt(new byte[]{}, 252)) == 1;
            }

            if (jObject.has(Base64DecryptUtils.decrypt(new byte[]{}, 58))) {
                jObject.getString(HexDecryptUtils.decrypt(new byte[]{}, 104));
            }

            if (jObject.has(Base64DecryptUtils.decrypt(new byte[]{}, 17))) {
                jObject.getString(Base64DecryptUtils.decrypt(new byte[]{}, 225));
            }

            if (jObject.has(HexDecryptUtils.decrypt(new byte[]{}, 14))) {
                jObject.getString(Base64DecryptUtils.decrypt(new byte[]{}, 228));
            }

            if (jObject.has(Base64DecryptUtils.decrypt(new byte[]{}, 179))) {
                // The notice value is itself a JSON string and is parsed a second time here. The
                // static notice becomes the optString result, which is empty when the inner key is
                // missing.
                String noticeStr = jObject.getString(Base64DecryptUtils.decrypt(new byte[]{}, 248));
                if (!TextUtils.isEmpty(noticeStr)) {
                    JSONObject jn = new JSONObject(noticeStr);
                    notice = jn.optString(Base64DecryptUtils.decrypt(new byte[]{}, 174));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return hasGroups && hasItems && hasRules;
    }

    /**
     * One item from the items array. Every scalar field is also copied as a string into params,
     * together with any extra key/value pairs.
     */
    public static class ConfigItem {
        public final HashMap<String, String> params;
        public String title;
        public String url;
        public String path;
        public int priority;
        /**
         * Stays null unless the item JSON has the extras key.
         */
        public HashMap<String, String> extras;
        public String[] tags;

        public ConfigItem() {
            params = new HashMap();
            extras = null;
            tags = null;
        }

        /**
         * Always returns true; missing fields fall back to empty strings and to a priority of 100.
         */
        public boolean parse(JSONObject itemJson) {
            title = JsonUtils.getStringOrDefault(itemJson, HexDecryptUtils.decrypt(new byte[]{}, 169), "");
            url = JsonUtils.getStringOrDefault(itemJson, Base64DecryptUtils.decrypt(new byte[]{}, 237), "");
            path = JsonUtils.getStringOrDefault(itemJson, Base64DecryptUtils.decrypt(new byte[]{}, 30), "");
            priority = JsonUtils.getIntOrDefault(itemJson, Base64DecryptUtils.decrypt(new byte[]{}, 104), 100);
            String tagStr = JsonUtils.getStringOrDefault(itemJson, HexDecryptUtils.decrypt(new byte[]{}, 16), "");
            if (!TextUtils.isEmpty(tagStr)) {
                // tags stays null when the tag string is empty, and then no tags entry goes into
                // params.
                tags = tagStr.split(Base64DecryptUtils.decrypt(new byte[]{}, 172));
            }

            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 111), title);
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 1), url);
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 105), path);
            // priority is stored as its decimal text; for example, the default 100 becomes "100".
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 243), priority + "");
            String tagss = "";
            if (tags != null) {
                String[] tagArray = tags;
                int count = tags.length;

                int i;
                // Each tag is followed by the separator, so tags a and b build a, sep, b, sep
                // before the trailing part is trimmed.
                for(i = 0; i < count; ++i) {
                    String tag = tagArray[i];
                    tagss = tagss + tag;
                    tagss = tagss + HexDecryptUtils.decrypt(new byte[]{}, 202);
                }

                // drop the trailing separator
                tagss = tagss.substring(0, tagss.length() - 1);
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 105), tagss);
            }

            if (itemJson.has(HexDecryptUtils.decrypt(new byte[]{}, 125))) {
                try {
                    // The map is created before the lookup, so a JSONException leaves extras empty
                    // rather than null, possibly with some pairs already added.
                    extras = new HashMap();
                    JSONObject extraJson = itemJson.getJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 11));
                    JSONArray extraKeys = extraJson.names();
                    if (extraKeys != null) {
                        for(int i = 0; i < extraKeys.length(); ++i) {
                            extras.put(extraKeys.getString(i), extraJson.getString(extraKeys.getString(i)));
                            // Extra keys go into params after the fixed fields, so an extra whose
                            // key matches one of those fields overwrites it.
                            params.put(extraKeys.getString(i), extraJson.getString(extraKeys.getString(i)));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return true;
        }
    }

    /**
     * Not static, so it can only be created through a RemoteConfig instance.
     */
    public class ItemList extends ArrayList<ConfigItem> {
    }

    public static class GroupList extends ArrayList<ConfigGroup> {
    }

    public static class RuleList extends ArrayList<Rule> {
    }

    /**
     * One rule: a list of names and an optional list of integer codes.
     */
    public static class Rule {
        public final ArrayList<String> names = new ArrayList();
        public final ArrayList<Integer> codes = new ArrayList();

        /**
         * Always returns true. If the names array is missing or an element has the wrong type, the
         * exception is logged and the rule keeps whatever was added before the failure.
         */
        public boolean parse(JSONObject obj) {
            JsonUtils.getStringOrDefault(obj, Base64DecryptUtils.decrypt(new byte[]{}, 148), "");

            try {
                JSONArray names = obj.getJSONArray(HexDecryptUtils.decrypt(new byte[]{81, 56, 92, 47}, 34));

                for(int i = 0; i < names.length(); ++i) {
                    this.names.add(names.getString(i));
                }

                // The codes array is optional; without it, codes stays empty.
                if (obj.has(Base64DecryptUtils.decrypt(new byte[]{}, 46))) {
                    JSONArray codes = obj.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 109));

                    for(int i = 0; i < codes.length(); ++i) {
                        this.codes.add(codes.getInt(i));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return true;
        }
    }

    /**
     * A named group of entries, searched by findEntry.
     */
    public static class ConfigGroup {
        public final ArrayList<ConfigEntry> entries = new ArrayList();
        public String groupName;

        /**
         * Scans the entries in order and returns the first one whose key matches
         * case-insensitively, or null if none does.
         */
        public ConfigEntry findEntry(String entryKey) {
            if (entries.size() > 0) {
                for (int i = 0; i < entries.size(); ++i) {
                    ConfigEntry entry = entries.get(i);
                    if (ConfigEntry.keyOf(entry).equalsIgnoreCase(entryKey)) {
                        return entry;
                    }
                }
            }

            return null;
        }

        public ArrayList<ConfigEntry> getEntries() {
            return entries;
        }

        public static String groupNameOf(ConfigGroup config) {
            return config.groupName;
        }

        /**
         * Returns true whenever the entries key is present, even if reading it then fails. Returns
         * false otherwise, so parseGroups drops the group.
         */
        public boolean parse(JSONObject obj) {
            // groupName must be set before parseEntries runs, because parseEntries copies it into
            // each entry.
            groupName = JsonUtils.getStringOrDefault(obj, HexDecryptUtils.decrypt(new byte[]{}, 147), "");
            JsonUtils.getStringOrDefault(obj, Base64DecryptUtils.decrypt(new byte[]{}, 162), "");
            JsonUtils.getStringOrDefault(obj, HexDecryptUtils.decrypt(new byte[]{}, 78), "");
            if (obj.has(Base64DecryptUtils.decrypt(new byte[]{}, 1))) {
                try {
                    JSONArray entriesJson = obj.getJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 1));
                    parseEntries(entriesJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            } else {
                return false;
            }
        }

        /**
         * Appends to entries without clearing them, so calling it twice duplicates entries.
         */
        public void parseEntries(JSONArray array) {
            for(int i = 0; i < array.length(); ++i) {
                try {
                    ConfigEntry entry = new ConfigEntry();
                    ConfigEntry.setParentGroup(entry, groupName);
                    if (entry.parse(array.getJSONObject(i))) {
                        entries.add(entry);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * A single entry within a group; parentGroup is set by the owning group, not read from the
     * JSON.
     */
    public static class ConfigEntry {
        public String key;
        public String parentGroup;
        public String link;
        public String label;
        public String kind;
        public int count;

        public static String keyOf(ConfigEntry entry) {
            return entry.key;
        }

        public String getKey() {
            return key;
        }

        public static String setParentGroup(ConfigEntry entry, String parent) {
            entry.parentGroup = parent;
            return parent;
        }

        /**
         * Always returns true; absent strings become empty and an absent count becomes -1.
         */
        public boolean parse(JSONObject obj) {
            key = JsonUtils.getStringOrDefault(obj, HexDecryptUtils.decrypt(new byte[]{}, 210), "");
            link = JsonUtils.getStringOrDefault(obj, Base64DecryptUtils.decrypt(new byte[]{}, 2), "");
            JsonUtils.getStringOrDefault(obj, HexDecryptUtils.decrypt(new byte[]{}, 26), "");
            kind = JsonUtils.getStringOrDefault(obj, HexDecryptUtils.decrypt(new byte[]{}, 92), "");
            JsonUtils.getIntOrDefault(obj, HexDecryptUtils.decrypt(new byte[]{}, 60), -1);
            count = JsonUtils.getIntOrDefault(obj, HexDecryptUtils.decrypt(new byte[]{}, 31), -1);
            label = JsonUtils.getStringOrDefault(obj, Base64DecryptUtils.decrypt(new byte[]{}, 60), "");
            return true;
        }

        public String getKind() {
            return kind;
        }

        public String getLink() {
            return link;
        }

        public String getLabel() {
            return label;
        }

        public int getCount() {
            return count;
        }

        public String getParentGroup() {
            return parentGroup;
        }
    }
}
