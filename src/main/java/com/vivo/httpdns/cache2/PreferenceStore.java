/*
 * Base class for settings objects whose annotated fields mirror entries in one SharedPreferences
 * file. A subclass names the file with StoreName and tags fields with FieldKey; readAll scans
 * those fields by reflection once, keeps each field's initial value as its default, and copies
 * stored values into the fields. apply and commit write the current field values back, either for
 * all keys or for one group. String fields in the encrypt group are AES-encrypted before writing
 * and decrypted after reading. readAll, apply and commit all lock on mLock, so a read never
 * overlaps with building a write.
 */
package com.vivo.httpdns.cache2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.device.AesCipher;
import com.vivo.httpdns.log.DnsLogger;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class PreferenceStore {
    /**
     * Un-Know
     */
    private static final int TYPE_Un_know = 0;
    /**
     * String
     */
    private static final int TYPE_String = 1;
    /**
     * boolean
     */
    private static final int TYPE_boolean = 2;
    /**
     * short
     */
    private static final int TYPE_short = 3;
    /**
     * int
     */
    private static final int TYPE_int = 4;
    /**
     * long
     */
    private static final int TYPE_long = 5;
    /**
     * float
     */
    private static final int TYPE_float = 6;
    /**
     * Set<String>
     */
    private static final int TYPE_StringSet = 7;

    /**
     * Group value a subclass passes in FieldKey; GROUP_PRIORITY is the default group and GROUP_ALL
     * is only used inside this class to select every key.
     */
    public static final int GROUP_ENCRYPT = 1;
    private static final int GROUP_PRIORITY = 0;
    private static final int GROUP_ALL = -1;

    private static final String TAG = null;

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface StoreName {
        String value() default "";
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface FieldKey {
        String value() default "";
        int group() default GROUP_PRIORITY;
    }

    /**
     * One annotated field: its group, its reflected Field, its type code, and in value the default
     * captured from the field on the first readAll.
     */
    public static class KeyEntry {
        private final int group;
        private final Field field;
        private final int type;
        private Object value;

        private KeyEntry(int group, Field field, int type, Object value) {
            this.group = group;
            this.field = field;
            this.type = type;
            this.value = value;
        }
    }

    private SharedPreferences mPreference;
    /**
     * Null until the first readAll; update returns no editor while it is null, so apply writes
     * nothing and commit returns false before that.
     */
    private Map<String, KeyEntry> mKeyValues;
    private final Object mLock = new Object();
    private String mFileName;
    public Context mContext;
    /**
     * Set after the first full readAll pass; later calls then return without reading the store
     * again.
     */
    private boolean mFetchDefaultValue;

    public PreferenceStore() {}

    public PreferenceStore(Context context, String fileName) {
        this.mContext = context; 
        this.mFetchDefaultValue = false;
        
        // The file name joins the nearest StoreName value and fileName with a fixed separator, or
        // uses whichever of the two is non-empty. If both are empty, the constructor throws.
        String storeName = getEntryName();
        if (!TextUtils.isEmpty(fileName)) {
            if (!TextUtils.isEmpty(storeName)) {
                this.mFileName = storeName + HexDecryptUtils.decrypt(new byte[]{}, 16) + fileName;
            } else {
                this.mFileName = fileName;
            }
        } else {
            this.mFileName = storeName;
        }
        if (TextUtils.isEmpty(this.mFileName)) {
            throw new IllegalAccessError(Base64DecryptUtils.decrypt(new byte[]{}, 92));
        }
        this.mPreference = context.getSharedPreferences(this.mFileName, Context.MODE_PRIVATE);
    }

    /**
     * Matches the declared field type exactly: boxed types such as Integer, or any other class,
     * throw. Every Set field is treated as a Set of String.
     */
    private int getClassType(Class<?> classType) {
        int type = TYPE_Un_know;
        if (classType == String.class) {
            type = TYPE_String;
        } else if (classType == boolean.class) {
            type = TYPE_boolean;
        } else if (classType == short.class) {
            type = TYPE_short;
        } else if (classType == int.class) {
            type = TYPE_int;
        } else if (classType == long.class) {
            type = TYPE_long;
        } else if (classType == float.class) {
            type = TYPE_float;
        } else if (classType == Set.class) {
            type = TYPE_StringSet;
        } else {
            throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[]{}, 58) + classType.getName());
        }
        return type;
    }

    /**
     * Walks from the runtime class up toward PreferenceStore, so the annotation on the most
     * derived class wins; returns an empty string when no class in between carries one.
     */
    private String getEntryName() {
        Class<?> clazz;
        String name = "";
        clazz = this.getClass();
        do {
            if (clazz.isAnnotationPresent(StoreName.class)) {
                StoreName annotation = clazz.getAnnotation(StoreName.class);
                if (annotation != null) {
                    name = annotation.value();
                    break;
                }
            }
            clazz = clazz.getSuperclass();
        } while (clazz != null && clazz != PreferenceStore.class);
        return name;
    }

    /**
     * Collects FieldKey fields from every class between the runtime class and PreferenceStore.
     * Fields with an empty key are skipped. A key already used anywhere in the hierarchy throws,
     * as does an unsupported field type.
     */
    private Map<String, KeyEntry> initKeyParams() {
        Class<?> clazz = this.getClass();
        Map<String, KeyEntry> results = new HashMap<String, KeyEntry>();
        while (clazz != null && clazz != PreferenceStore.class) {
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                if (field.isAnnotationPresent(FieldKey.class)) {
                    FieldKey fieldKey = field.getAnnotation(FieldKey.class);
                    String key = fieldKey.value();
                    int group = fieldKey.group();
                    if (!TextUtils.isEmpty(key)) {
                        if (results.containsKey(key)) {
                            throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[]{}, 17) + key + HexDecryptUtils.decrypt(new byte[]{}, 47));
                        }
                        int type = getClassType(field.getType());
                        KeyEntry k = new KeyEntry(group, field, type, null);
                        results.put(key, k);
                    }
                }
            }
            clazz = clazz.getSuperclass();
        }
        return results;

    }

    /**
     * value is the default returned when the key is absent. Primitive fields always give a boxed
     * default, so the unboxing casts receive a value.
     */
    private Object read(String key, int type, Object value) {
        Object obj = null;
        switch (type) {
        case TYPE_long:
            try {
                // If the key holds an int, getLong throws ClassCastException; the fallback reads
                // it with getInt and returns an Integer.
                obj = mPreference.getLong(key, (Long) value);
            } catch (ClassCastException e) {
                // The value may have been stored as an int
                if (DnsLogger.internalLogEnabled) {
                    String logKey = Base64DecryptUtils.decrypt(new byte[]{}, 70) + key + Base64DecryptUtils.decrypt(new byte[]{}, 54) + type;
                    DnsLogger.warn(HexDecryptUtils.decrypt(new byte[]{}, 216), logKey, e);
                }
                long defaultValue = 0;
                if (value instanceof Integer) {
                    defaultValue = (Integer) value;
                } else if (value instanceof Long) {
                    defaultValue = (Long) value;
                }
                obj = mPreference.getInt(key, (int) defaultValue);
            }
            break;
        case TYPE_float:
            obj = mPreference.getFloat(key, (Float) value);
            break;
        case TYPE_int:
            try {
                // The reverse case: an entry stored as a long is read again with getLong.
                obj = mPreference.getInt(key, (Integer) value);
            } catch (ClassCastException e) {
                // The value may have been stored as a long
                if (DnsLogger.internalLogEnabled) {
                    String logKey = HexDecryptUtils.decrypt(new byte[]{}, 83) + key + HexDecryptUtils.decrypt(new byte[]{}, 140) + type;
                    DnsLogger.warn(HexDecryptUtils.decrypt(new byte[]{}, 218), logKey, e);
                }
                long defaultValue = 0;
                if (value instanceof Integer) {
                    defaultValue = (Integer) value;
                } else if (value instanceof Long) {
                    defaultValue = (Long) value;
                }
                obj = mPreference.getLong(key, defaultValue);
            }
            break;
        case TYPE_boolean:
            obj = mPreference.getBoolean(key, (Boolean) value);
            break;
        case TYPE_String:
            obj = mPreference.getString(key, (String) value);
            break;
        case TYPE_short:
            // Shorts are stored as ints (see write), and the cast back truncates values outside
            // the short range.
            obj = (short) mPreference.getInt(key, (Short) value);
            break;
        case TYPE_StringSet:
            obj = mPreference.getStringSet(key, (Set<String>) value);
            break;
        }
        return obj;
    }

    /**
     * Swallows any reflection failure and returns null; set likewise leaves the field unchanged on
     * failure.
     */
    private Object get(Field field) {
        Object valueObj = null;
        try {
            field.setAccessible(true);
            valueObj = field.get(this);
        } catch (Throwable e) {
        }
        return valueObj;
    }

    private void set(Field field, Object value) {
        try {
            field.setAccessible(true);
            field.set(this, value);
        } catch (Throwable e) {
        }
    }

    /**
     * Lists each field name, and in full mode its preference key, followed by its current value
     * read by reflection. Full mode also appends the file name.
     */
    private String toStringInner(boolean simple) {
        StringBuilder builder = new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 104));
        if (mKeyValues != null) {
            for (Map.Entry<String, KeyEntry> entry : mKeyValues.entrySet()) {
                String key = entry.getKey();
                KeyEntry keyEntry = entry.getValue();
                builder.append(keyEntry.field.getName());
                if (!simple) {
                    builder.append(HexDecryptUtils.decrypt(new byte[]{}, 235));
                    builder.append(key);
                }
                builder.append(HexDecryptUtils.decrypt(new byte[]{}, 45));
                Object value = get(keyEntry.field);
                if (value instanceof Set) {
                    builder.append(value.toString());
                } else {
                    builder.append(value);
                }
                builder.append(Base64DecryptUtils.decrypt(new byte[]{}, 156));
            }
        }
        builder.append(HexDecryptUtils.decrypt(new byte[]{}, 255));
        if (!simple) {
            builder.append(Base64DecryptUtils.decrypt(new byte[]{}, 120));
            builder.append(mFileName);
            builder.append(Base64DecryptUtils.decrypt(new byte[]{}, 229));
        }
        return builder.toString();
    }

    /**
     * Copies current field values into a new editor, but only for keys in the requested group, or
     * for every key with GROUP_ALL. Nothing reaches disk until the caller applies or commits it.
     */
    private SharedPreferences.Editor update(int group) {
        SharedPreferences.Editor editor = null;
        if (mKeyValues != null) {
            editor = mPreference.edit();
            for (Map.Entry<String, KeyEntry> entry : mKeyValues.entrySet()) {
                String key = entry.getKey();
                KeyEntry keyEntry = entry.getValue();
                if ((group == GROUP_ALL || keyEntry.group == group)) {
                    Object value = get(keyEntry.field);
                    // Strings in the encrypt group are stored encrypted; they are skipped if encryption fails
                    if (value != null && keyEntry.group == GROUP_ENCRYPT && keyEntry.type == TYPE_String) {
                        // An empty encrypted string is not written at all, so any value already
                        // stored under that key stays in the file.
                        if (TextUtils.isEmpty((String) value)) {
                            continue;
                        }
                        try {
                            String enValue = AesCipher.encrypt((String) value, Base64DecryptUtils.decrypt(new byte[]{}, 144), HexDecryptUtils.decrypt(new byte[]{}, 40));
                            write(editor, key, keyEntry.type, enValue);
                            continue;
                        } catch (Exception e) {
                            if (DnsLogger.internalLogEnabled) {
                                String logMsg = HexDecryptUtils.decrypt(new byte[]{}, 132) + keyEntry.field.getName();
                                DnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 255), logMsg, e);
                            }
                            continue;
                        }
                    }
                    write(editor, key, keyEntry.type, value);
                }
            }
        }
        return editor;
    }

    private void write(SharedPreferences.Editor editor, String key, int type, Object value) {
        switch (type) {
        case TYPE_long:
            editor.putLong(key, (Long) value);
            break;
        case TYPE_float:
            editor.putFloat(key, (Float) value);
            break;
        case TYPE_int:
            editor.putInt(key, (Integer) value);
            break;
        case TYPE_boolean:
            editor.putBoolean(key, (Boolean) value);
            break;
        case TYPE_String:
            editor.putString(key, (String) value);
            break;
        case TYPE_short:
            // A short has no preference type of its own and is widened to int here.
            editor.putInt(key, (Short) value);
            break;
        case TYPE_StringSet:
            editor.putStringSet(key, (Set<String>) value);
            break;
        }
    }

    public void apply() {
        apply(GROUP_ALL);
    }

    /**
     * apply hands the edits to SharedPreferences to write in the background, while commit writes
     * them and returns whether that succeeded.
     */
    public void apply(int group) {
        synchronized (mLock) {
            SharedPreferences.Editor editor = update(group);
            if (editor != null) {
                editor.apply();
            }
        }
    }

    public boolean commit() {
        return commit(GROUP_ALL);
    }

    public boolean commit(int group) {
        synchronized (mLock) {
            SharedPreferences.Editor editor = update(group);
            if (editor != null) {
                return editor.commit();
            }
            return false;
        }
    }

    public PreferenceStore readAll() {
        return readAll(false);
    };

    public PreferenceStore readAll(boolean flush) {
        synchronized (mLock) {
            // Field scanning happens lazily on the first readAll.
            if (mKeyValues == null) {
                mKeyValues = initKeyParams();
            }
            if (!mFetchDefaultValue) {
                for (Map.Entry<String, KeyEntry> entry : mKeyValues.entrySet()) {
                    String key = entry.getKey();
                    KeyEntry keyEntry = entry.getValue();
                    // On the first pass keyEntry.value is still null, so the field's current value
                    // becomes the default for that key.
                    if (flush || keyEntry.value == null) {
                        keyEntry.value = get(keyEntry.field);
                    }
                    Object value = read(key, keyEntry.type, keyEntry.value);
                    // When the key is absent, getString returns the default reference itself, so
                    // an unset encrypted string keeps its plaintext default and is never passed to
                    // decrypt.
                    if (value != null && value != keyEntry.value) {
                        // Stored values of the encrypt group are decrypted; the field is left untouched if that fails
                        if (keyEntry.group == GROUP_ENCRYPT && keyEntry.type == TYPE_String) {
                            // If decryption throws, the error is logged and the field keeps its
                            // current value.
                            try {
                                String deValue = AesCipher.decrypt((String) value, Base64DecryptUtils.decrypt(new byte[]{}, 103), Base64DecryptUtils.decrypt(new byte[]{}, 138));
                                set(keyEntry.field, deValue);
                                continue;
                            } catch (Exception e) {
                                if (DnsLogger.internalLogEnabled) {
                                    String logMsg = HexDecryptUtils.decrypt(new byte[]{}, 32) + keyEntry.field.getName();
                                    DnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 193), logMsg, e);
                                }
                                continue;
                            }
                        }
                        set(keyEntry.field, value);
                    } else {
                        set(keyEntry.field, value);
                    }
                }
                this.mFetchDefaultValue = true;
            }
        }
        return this;
    }

    @Override
    public String toString() {
        return toStringInner(false);
    }

    public String toSimpleString() {
        return toStringInner(true);
    }
}
