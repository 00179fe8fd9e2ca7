/*
 * Resolves string configuration values for a package from two sources tried in order: a
 * shared-preferences source that first imports a checksummed JSON file from a fixed directory, and
 * a source that reads a JSON file whose path ends with the package name. Callers get the
 * singleton, call init with a Context, then call getString; without init every lookup returns the
 * caller's default. Each package's source list is built on first use and kept in sourcesByPackage,
 * so each source's one-time loading and caching lasts as long as the singleton. Both sources reach
 * readBytes and parseJson through static forwarding helpers that take the outer instance.
 */
package com.vivo.ic.dm.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {
    private static final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 133);
    private static final String KEY_PREFIX_B = HexDecryptUtils.decrypt(new byte[]{}, 40);
    private static final String KEY_PREFIX_C = HexDecryptUtils.decrypt(new byte[]{}, 135);
    private static final String KEY_PREFIX_D = HexDecryptUtils.decrypt(new byte[]{}, 65);
    private static final String KEY_PREFIX_E = HexDecryptUtils.decrypt(new byte[]{}, 4);
    private static final String KEY_PREFIX_F = HexDecryptUtils.decrypt(new byte[]{}, 204);
    private static final String KEY_PREFIX_G = HexDecryptUtils.decrypt(new byte[]{}, 89);
    private static final String KEY_PREFIX_H = HexDecryptUtils.decrypt(new byte[]{}, 7);
    private static ConfigManager instance;
    private static final String NULL_VALUE = null;
    private Context context;
    /**
     * Created lazily in getString; maps a package name to its ordered source list, with
     * preferences first and file second.
     */
    private Map<String, List<Source>> sourcesByPackage;

    /**
     * findInSources calls isAvailable before get; both implementations return an empty string for
     * a missing key rather than null.
     */
    public interface Source {
        String get(String str);

        boolean isAvailable();
    }

    public abstract class BaseSource implements Source {
        public String packageName;

        public BaseSource(String packageName) {
            this.packageName = packageName;
        }
    }

    public class PrefsSource extends BaseSource implements Source {
        /**
         * Snapshot taken by getAll on the first get; later changes to the preferences are not seen
         * by this instance.
         */
        private Map<String, ?> cache = null;
        private boolean loaded = false;

        public PrefsSource(String packageName) {
            super(packageName);
        }

        // Copies the entries of a file named "<crc32><packageName>" into shared preferences, once per instance
        private void importFile() {
            if (!this.loaded) {
                // Set before any work, so a failed or skipped import is never retried by this
                // instance.
                this.loaded = true;
                File dir = new File(HexDecryptUtils.decrypt(new byte[]{}, 161));
                File curFile = null;
                if (dir.exists()) {
                    // Accepts entries whose path ends with the package name; only the first match
                    // is used, and listFiles gives no defined order.
                    File[] files = dir.listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File f) {
                            if (f == null) {
                                return false;
                            }
                            String name = f.getPath();
                            return !TextUtils.isEmpty(name) && name.endsWith(PrefsSource.this.packageName);
                        }
                    });
                    if (files != null && files.length > 0) {
                        curFile = files[0];
                    }
                }
                if (curFile != null && curFile.exists()) {
                    String file = curFile.getName();
                    int separatorIndex = file.lastIndexOf(this.packageName);
                    // A name with nothing before the package name has no checksum prefix, so
                    // nothing is imported.
                    if (separatorIndex <= 0) {
                        return;
                    }
                    SharedPreferences sharedPreferences;
                    String file2;
                    byte[] bytes;
                    CRC32 checking;
                    try {
                        sharedPreferences = ConfigManager.getContext(ConfigManager.this).getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{}, 90), 0);
                        file2 = file.substring(0, separatorIndex);
                        String sha = sharedPreferences.getString(HexDecryptUtils.decrypt(new byte[]{}, 43) + this.packageName, "");
                        // A matching stored value means this exact file was already imported, so
                        // the file is not read again.
                        if (sha.equals(file2)) {
                            Log.i(ConfigManager.getTag(), HexDecryptUtils.decrypt(new byte[]{}, 215));
                            return;
                        }
                        bytes = ConfigManager.readFileBytes(ConfigManager.this, curFile);
                        if (bytes == null) {
                            Log.e(ConfigManager.getTag(), HexDecryptUtils.decrypt(new byte[]{}, 74));
                            return;
                        }
                        checking = new CRC32();
                        checking.update(bytes);
                    } catch (Exception e) {
                        Log.e(ConfigManager.getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 128), e);
                        return;
                    }
                    String FORMAT = HexDecryptUtils.decrypt(new byte[]{}, 127);
                    try {
                        String tagName = String.format(FORMAT, new Object[]{Long.valueOf(checking.getValue())});
                        // The name prefix must equal the CRC32 of the content formatted with
                        // FORMAT; on a mismatch nothing is written.
                        if (!file2.equals(tagName)) {
                            Log.e(ConfigManager.getTag(), HexDecryptUtils.decrypt(new byte[]{}, 25));
                            return;
                        }
                        Map<String, String> map = ConfigManager.parseMap(ConfigManager.this, bytes);
                        // A null map (missing top-level member) or an empty map writes nothing,
                        // not even the tag.
                        if (map != null) {
                            if (map.size() > 0) {
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                // The checksum tag is recorded under a package-specific key in the
                                // same commit as the entries.
                                editor.putString(Base64DecryptUtils.decrypt(new byte[]{}, 52) + this.packageName, tagName);
                                for (Map.Entry<String, String> prop : map.entrySet()) {
                                    editor.putString((String) prop.getKey(), (String) prop.getValue());
                                }
                                // A failed commit is only logged; the loaded flag stays set.
                                if (!editor.commit()) {
                                    Log.e(ConfigManager.getTag(), HexDecryptUtils.decrypt(new byte[]{}, 186));
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    } catch (Exception e2) {
                        Log.e(ConfigManager.getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 128), e2);
                        return;
                    }
                }
                return;
            }
        }

        @Override
        public boolean isAvailable() {
            // Runs the import before the first lookup and always reports true, so preferences are
            // always consulted before the file.
            importFile();
            return true;
        }

        @Override
        public String get(String key) {
            SharedPreferences sp = ConfigManager.getContext(ConfigManager.this).getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{}, 151), 0);
            if (this.cache == null) {
                this.cache = sp.getAll();
            }
            Object value = this.cache.get(key);
            if (value == null) {
                return "";
            }
            // Non-String preference values, such as ints or booleans, are treated as absent.
            if (value instanceof String) {
                return (String) value;
            }
            return "";
        }
    }

    public class FileSource extends BaseSource implements Source {
        private Map<String, String> properties = null;

        public FileSource(String packageName) {
            super(packageName);
        }

        private void loadFile() {
            // The map is assigned before reading, so a read or parse failure leaves it empty and
            // is not retried.
            if (this.properties == null) {
                this.properties = new HashMap();
                Map<String, String> map = null;
                byte[] bytes = ConfigManager.readFileBytes(ConfigManager.this, new File(HexDecryptUtils.decrypt(new byte[]{}, 45) + this.packageName));
                if (bytes == null) {
                    Log.e(ConfigManager.getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 12));
                    return;
                }
                try {
                    map = ConfigManager.parseMap(ConfigManager.this, bytes);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (map != null) {
                    this.properties.putAll(map);
                }
            }
        }

        @Override
        public boolean isAvailable() {
            // True once loaded, even if loading failed, or when the package-named file exists.
            return this.properties != null || new File(HexDecryptUtils.decrypt(new byte[]{}, 20) + this.packageName).exists();
        }

        @Override
        public String get(String key) {
            loadFile();
            String value = (String) this.properties.get(key);
            // Covers both a missing key (null) and an empty stored value.
            if (TextUtils.isEmpty(value)) {
                value = "";
            }
            return value;
        }
    }

    private ConfigManager() {
    }

    /**
     * Creates the instance lazily, rechecking under the class lock so concurrent first calls build
     * only one.
     */
    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Static forwarders let the inner source classes reach the outer instance's private members
     * through an explicit instance argument.
     */
    public static byte[] readFileBytes(ConfigManager configManager, File file) {
        return configManager.readBytes(file);
    }

    public static Map parseMap(ConfigManager configManager, byte[] bytes) throws UnsupportedEncodingException, JSONException {
        return configManager.parseJson(bytes);
    }

    public void init(Context context) {
        if (context == null) {
            Log.e(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 5));
        } else {
            // Keeps the application context so the long-lived singleton does not hold the caller's
            // own context; a null argument is only logged and leaves any earlier context in place.
            this.context = context.getApplicationContext();
        }
    }

    public String getString(String key, String defaultValue) {
        // Delegates with a fixed package name argument; passing null to the three-argument form
        // would use the app's own package instead.
        return getString(key, defaultValue, Base64DecryptUtils.decrypt(new byte[]{}, 135));
    }

    /**
     * Synchronized because the shared source map and each source's lazy state are created and
     * mutated during lookups.
     */
    public synchronized String getString(String key, String defaultValue, String packageName) {
        if (this.context == null) {
            Log.e(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 125));
            return defaultValue;
        }
        if (TextUtils.isEmpty(key)) {
            Log.e(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 124));
            return defaultValue;
        }
        String pkg;
        // Null selects the application's own package name; any other value, including an empty
        // string, is used as given.
        if (packageName == null) {
            pkg = this.context.getPackageName();
        } else {
            pkg = packageName;
        }
        if (this.sourcesByPackage == null) {
            this.sourcesByPackage = new HashMap<>();
        }
        Log.d(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 79) + this.sourcesByPackage.size());
        List<Source> list = this.sourcesByPackage.get(pkg);
        if (list == null) {
            // Order decides precedence: a non-empty preference value hides the same key in the
            // file source.
            list = new ArrayList<>();
            list.add(new PrefsSource(pkg));
            list.add(new FileSource(pkg));
            this.sourcesByPackage.put(pkg, list);
        }
        String value = findInSources(key, list);
        // An empty result means not found, so the caller's default is returned; for example key
        // "a" absent from both sources with default "x" returns "x".
        return TextUtils.isEmpty(value) || "".equals(value) ? defaultValue : value;
    }

    /**
     * Returns the first non-empty value in list order. For example, if preferences give "" for key
     * "a" and the file gives "1", the loop moves on and returns "1"; if both are empty the result
     * is "".
     */
    private String findInSources(String key, List<Source> list) {
        String value = null;
        for (Source source : list) {
            if (source.isAvailable()) {
                value = source.get(key);
                if (!TextUtils.isEmpty(value)) {
                    break;
                }
            }
        }
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        return value;
    }

    private Map<String, String> parseJson(byte[] bytes) throws UnsupportedEncodingException, JSONException {
        // The bytes are decoded with a fixed charset and trimmed so surrounding whitespace does
        // not break parsing.
        JSONObject jobj = new JSONObject(new String(bytes, HexDecryptUtils.decrypt(new byte[]{}, 111)).trim());
        // Without the top-level member the result is null, which callers treat as nothing to load,
        // unlike an empty map.
        if (!jobj.has(Base64DecryptUtils.decrypt(new byte[]{}, 37))) {
            return null;
        }
        JSONArray jsons = jobj.getJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 173));
        Map<String, String> res = new HashMap();
        int i = 0;
        // Each array element must be an object with both fields; a missing field throws
        // JSONException, which abandons the whole parse.
        while (i < jsons.length()) {
            JSONObject obj = jsons.getJSONObject(i);
            String key = obj.getString(Base64DecryptUtils.decrypt(new byte[]{}, 20));
            String value = obj.getString(Base64DecryptUtils.decrypt(new byte[]{}, 23));
            // Entries with an empty key or value are dropped, and a repeated key keeps the last
            // value; three elements with one empty value give a two-entry map.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                res.put(key, value);
            }
            i++;
        }
        return res;
    }

    /**
     * Reads the whole file in 1024-byte chunks; any failure, including a missing file, is logged
     * and yields null, which callers check.
     */
    private byte[] readBytes(File file) {
        FileInputStream fis = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            fis = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            byteArrayOutputStream = new ByteArrayOutputStream(1024);
            while (true) {
                int len = fis.read(buffer);
                if (len == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, len);
            }
            byte[] bytes = byteArrayOutputStream.toByteArray();
            return bytes;
        } catch (Exception e) {
            Log.e(TAG, HexDecryptUtils.decrypt(new byte[]{}, 208), e);
            return null;
        } finally {
            // Both streams are closed on every path; close failures are printed and otherwise
            // ignored.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        }
    }

    public static Context getContext(ConfigManager configManager) {
        return configManager.context;
    }
}
