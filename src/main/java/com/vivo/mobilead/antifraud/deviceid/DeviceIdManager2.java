/*
 * Keeps a device identifier in several independent stores, some in shared-preference files and
 * some in files under external storage, and reads it back from whichever store still holds it. A
 * singleton from getInstance gets its six IdSource stores from init. Until init runs, the getters
 * that check for null return the empty string. saveId writes through the hashed-preferences store
 * and the file-write store, while getAnyId falls back across the hashed, package-scoped and build
 * stores in that order. Every store extends LockedIdStore, which guards reads and writes with its
 * own fair read-write lock and turns timeouts and exceptions into an empty result.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.codec.HashUtils;
import com.vivo.mobilead.antifraud.codec.StringUtils;
import com.vivo.mobilead.antifraud.dfp.SMSDK;
import com.vivo.mobilead.antifraud.report.AppContextHolder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class DeviceIdManager2 {

    /**
     * Null until the first getInstance call, then created once under the class lock.
     */
    private static DeviceIdManager2 instance = null;

    /**
     * Shared empty result returned by lookups that find nothing, fail or time out.
     */
    private static String emptyValue = "";

    /**
     * Double-checked locking: the outer check skips the monitor once the manager exists, and the
     * inner check stops two threads that both saw null from each creating a manager.
     */
    public static DeviceIdManager2 getInstance() {
        if (instance == null) {
            synchronized (DeviceIdManager2.class) {
                if (instance == null) {
                    instance = new DeviceIdManager2();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the first non-empty id in list order and skips any source whose getId throws; an
     * empty list, or sources that all come back empty, give emptyValue. Example: a source
     * returning "", then one that throws, then one returning "abc" yields "abc".
     */
    private static String firstNonEmpty(List<IdSource> sources) {
        for (IdSource source : sources) {
            try {
                String s = source.getId();
                if (!TextUtils.isEmpty(s)) {
                    return s;
                }
            } catch (Throwable ignored) {
            }
        }
        return emptyValue;
    }

    /**
     * All six stores stay null until init assigns them. init assigns them in sequence inside one
     * try, so an exception partway through leaves the later fields null.
     */
    private IdSource hashSource;
    private IdSource fixedSource;
    private IdSource externalSource;
    private IdSource packageSource;
    private IdSource fileSource;
    private IdSource buildSource;

    /**
     * Private so that getInstance is the only way to obtain a manager.
     */
    private DeviceIdManager2() {
    }

    /**
     * Contract for one storage location: getId reads the stored identifier and store persists a
     * new one.
     */
    public interface IdSource {
        String getId();

        void store(String id);
    }

    /**
     * Copies each store's current value into the sink, then adds the fallback result of getAnyId.
     * It calls getId on the fields directly, so all six stores must already be assigned by init.
     */
    public final void fillDeviceInfo(DeviceInfoSink infoSink) {
        infoSink.setHashId(hashSource.getId());
        infoSink.setFileId(fileSource.getId());
        infoSink.setBuildId(buildSource.getId());
        infoSink.setFixedId(fixedSource.getId());
        infoSink.setPackageId(packageSource.getId());
        infoSink.setExternalId(externalSource.getId());
        infoSink.setAnyId(getAnyId());
    }

    /**
     * Only the hashed-preferences and file stores are written here; the other four are only read
     * by this class. FileWriteSource hashes the id before writing, so the two stores hold
     * different values for the same input.
     */
    public final void saveId(final String id) {
        if (hashSource != null) {
            hashSource.store(id);
        }
        if (fileSource != null) {
            fileSource.store(id);
        }
    }

    /**
     * FileWriteSource receives (model, device), so its first parameter gets model, while
     * ExternalFileSource gets device and HashedPrefsSource gets model. Calling init again replaces
     * every store with a new instance, each with a fresh lock. It uses the same monitor as
     * getFileId, getAnyId and getHashId.
     */
    public final synchronized void init(final String device, final String model) {
        try {
            hashSource = new HashedPrefsSource(model);
            fileSource = new FileWriteSource(model, device);
            buildSource = new BuildPrefsSource();
            fixedSource = new FixedPathSource();
            packageSource = new PackageScopedSource();
            externalSource = new ExternalFileSource(device);
        } catch (Exception ignored) {
        }
    }

    /**
     * Before init this is emptyValue; otherwise it is the file store's read, which is also empty
     * if the read lock is not obtained in time.
     */
    public final synchronized String getFileId() {
        if (fileSource == null) {
            return emptyValue;
        }
        return fileSource.getId();
    }

    /**
     * List order sets priority: a hashed-preferences value wins over the package-scoped store,
     * which wins over the build store. Example: the hashed store is empty and the package store
     * holds "x", so the result is "x". Unlike firstNonEmpty, nothing is caught here, but
     * LockedIdStore.getId already catches its own exceptions.
     */
    public final synchronized String getAnyId() {
        List<IdSource> sources = new ArrayList<IdSource>();
        if (hashSource != null) {
            sources.add(hashSource);
        }
        if (packageSource != null) {
            sources.add(packageSource);
        }
        if (buildSource != null) {
            sources.add(buildSource);
        }

        for (IdSource source : sources) {
            String s = source.getId();
            if (!TextUtils.isEmpty(s)) {
                return s;
            }
        }
        return emptyValue;
    }

    public final synchronized String getHashId() {
        if (hashSource == null) {
            return emptyValue;
        }
        return hashSource.getId();
    }

    /**
     * Base of every store. Subclasses supply readValue and writeValue, and this class wraps them
     * in a fair ReentrantReadWriteLock held per instance, so concurrent reads share the lock and a
     * write excludes them.
     */
    public abstract static class LockedIdStore implements IdSource {
        private ReadWriteLock lock = new ReentrantReadWriteLock(true);

        private LockedIdStore() {
        }

        public abstract String readValue();

        public abstract void writeValue(String id);

        @Override
        public final String getId() {
            try {
                // A read waits at most 50 ms for the read lock. If a writer holds it longer, or
                // the wait is interrupted, the caller gets emptyValue instead of blocking.
                if (lock.readLock().tryLock(50, TimeUnit.MILLISECONDS)) {
                    try {
                        return readValue();
                    } finally {
                        lock.readLock().unlock();
                    }
                }
            } catch (Exception ignored) {
            }
            return emptyValue;
        }

        @Override
        public void store(final String id) {
            // Null or empty ids are dropped before locking, so this path never overwrites a store
            // with an empty value.
            if (TextUtils.isEmpty(id)) {
                return;
            }

            try {
                // Exceptions from writeValue are swallowed, and the finally block releases the
                // write lock either way.
                lock.writeLock().lock();
                writeValue(id);
            } catch (Exception ignored) {
            } finally {
                lock.writeLock().unlock();
            }
        }
    }

    /**
     * Preferences store whose file name and key are the same hash, built from the constructor
     * argument, a value from HexDecryptUtils.decrypt and the package name. If no context is set or
     * hashing fails, hashedId stays null, so PrefsIdStore reads null and skips writes.
     */
    public static final class HashedPrefsSource extends PrefsIdStore {
        private String hashedId;

        public HashedPrefsSource(String device) {
            Context context = AppContextHolder.context;
            if (context == null) {
                return;
            }

            try {
                hashedId = HashUtils
                        .hash(device + HexDecryptUtils.decrypt(new byte[]{}, 18) + context.getPackageName());
            } catch (Exception ignored) {
            }
        }

        @Override
        public final String getKey() {
            return hashedId;
        }

        @Override
        public final String getPrefsName() {
            return hashedId;
        }
    }

    /**
     * Keeps the id under getKey in the SharedPreferences file named by getPrefsName, opened with
     * MODE_PRIVATE.
     */
    public static abstract class PrefsIdStore extends LockedIdStore {
        private PrefsIdStore() {
        }

        /**
         * Returns null when no application context is set, which readValue and writeValue both
         * treat as nothing to do.
         */
        private static SharedPreferences openPrefs(final String name) {
            Context context = AppContextHolder.context;
            if (context == null) {
                return null;
            }
            return context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }

        public abstract String getPrefsName();

        public abstract String getKey();

        @Override
        public final void writeValue(String id) {
            try {
                final String name = getPrefsName();
                final String key = getKey();
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(key)) {
                    return;
                }

                final SharedPreferences prefs = openPrefs(name);
                if (prefs == null) {
                    return;
                }

                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(key, id);
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so a read straight after sees the new value.
                editor.apply();
            } catch (Exception ignored) {
            }
        }

        @Override
        public String readValue() {
            try {
                final String name = getPrefsName();
                final String key = getKey();
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(key)) {
                    return null;
                }

                final SharedPreferences prefs = openPrefs(name);
                if (prefs == null) {
                    return null;
                }
                return prefs.getString(key, "");
            } catch (Exception ignored) {
            }
            return emptyValue;
        }
    }

    /**
     * File-backed store under the external storage root; subclasses list relative paths through
     * getPaths, which are tried in order.
     */
    public static abstract class FileIdStore extends LockedIdStore {
        private FileIdStore() {
        }

        private static String getExternalRoot() {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }

        public abstract List<String> getPaths();

        @Override
        public String readValue() {
            String result = emptyValue;
            try {
                // The read proceeds only when HashUtils.isPermitted accepts the decrypted
                // argument; otherwise it returns null.
                if (!HashUtils.isPermitted(Base64DecryptUtils.decrypt(new byte[]{43, 112, 84, 119, 103, 117, 50, 69, 52, 77, 54, 43, 50, 54, 110, 69, 114, 100, 54, 116, 120, 75, 118, 70, 54, 55, 110, 56, 118, 102, 109, 109, 52, 55, 118, 118, 113, 118, 105, 50, 57, 55, 118, 107, 116, 43, 79, 115, 47, 114, 47, 52, 118, 81, 61, 61, 10}, 155))) {
                    return null;
                }

                boolean isBlocked = false;
                // If the configured blocked items contain the decoded entry, the read returns
                // emptyValue without touching storage.
                final Set<String> blockWords = VivoAntiFraud.option.getBlockedItems();
                if (blockWords != null) {
                    isBlocked = blockWords.contains(StringUtils.decodeHexString(HexDecryptUtils.decrypt(new byte[]{}, 113)));
                }

                if (isBlocked) {
                    result = emptyValue;
                    return result;
                }

                final List<String> paths = getPaths();
                if (paths == null || paths.size() == 0) {
                    return null;
                }

                String root = getExternalRoot();
                // The first existing file wins. A path that is missing or fails to read moves on
                // to the next. Example: if only the second path exists, its contents are returned;
                // if none exists, the result stays emptyValue.
                for (String path : paths) {
                    final File file = new File(root + File.separator + path);
                    try {
                        if (!file.exists()) {
                            continue;
                        }
                        return HashUtils.readFile(file);
                    } catch (Exception ignored) {
                        continue;
                    }
                }
            } catch (Exception ignored) {
            }
            return result;
        }

        @Override
        public final void writeValue(String id) {
            try {
                // Writes follow the same permission check and block-list check as readValue, but
                // against their own decrypted arguments.
                if (!HashUtils.isPermitted(Base64DecryptUtils.decrypt(new byte[]{}, 211))) {
                    return;
                }

                boolean isBlocked = false;
                final Set<String> blockWords = VivoAntiFraud.option.getBlockedItems();
                if (blockWords != null) {
                    isBlocked = blockWords.contains(StringUtils.decodeHexString(Base64DecryptUtils.decrypt(new byte[]{}, 22)));
                }

                if (isBlocked) {
                    return;
                }

                final List<String> paths = getPaths();
                if (paths == null || paths.size() == 0) {
                    return;
                }

                String external = getExternalRoot();
                // Only paths that do not exist yet are written. An existing file is never replaced
                // here, so the first id stored at a path stays there.
                for (String path : paths) {
                    String p = external + File.separator + path;
                    File file = new File(p);
                    try {
                        if (file.exists()) {
                            continue;
                        }

                        // Parent directories are created first. The content goes to a sibling file
                        // whose name adds a decrypted suffix, and that file is then renamed onto
                        // the target, so readers of the target path see it only after the write
                        // has finished.
                        file.getParentFile().mkdirs();
                        String tmp = file.getPath() + HexDecryptUtils.decrypt(new byte[]{}, 8);
                        File fileTmp = new File(tmp);
                        if (!StringUtils.isEmpty(id)) {
                            FileWriter writer = null;
                            try {
                                writer = new FileWriter(fileTmp);
                                writer.write(id);
                            } finally {
                                if (writer != null) {
                                    writer.close();
                                }
                            }
                            fileTmp.renameTo(file);
                        } else {
                            // For an empty id nothing is written; the exception built here is
                            // caught at once, so this branch only moves on to the next path.
                            try {
                                throw new IOException(HexDecryptUtils.decrypt(new byte[]{-56, -95, -51, -88, -120, -25, -107, -75, -41, -82, -38, -65, -52, -20, -119, -28, -108, -32, -103}, 174));
                            } catch (Exception ex) {
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Paths combine fileBase with the second constructor argument under roots entries 0 to 3. The
     * first argument is kept as dir and mixed into the hash on store.
     */
    public static final class FileWriteSource extends FileIdStore {
        private static final String fileBase = StringUtils
                .decodeHexString(HexDecryptUtils.decrypt(new byte[]{}, 190));
        private static final String roots[] = new String[]{};
        private String dir;

        private List<String> paths;

        public FileWriteSource(String device, String model) {
            dir = device;
            final String path = fileBase + model;
            paths = new ArrayList<String>();
            for (int i = 0; i < 4; i++) {
                paths.add(roots[i] + File.separator + path);
            }
        }

        @Override
        public final List<String> getPaths() {
            return paths;
        }

        /**
         * Hashes dir, a decrypted value and the id together, so the files hold a derived value
         * rather than the id itself. An IOException while building that value skips the write.
         */
        @Override
        public final void store(String id) {
            try {
                super.store(HashUtils.hash((dir + Base64DecryptUtils.decrypt(new byte[]{}, 201) + id).getBytes()));
            } catch (IOException e) {
            }
        }
    }

    /**
     * The file name is prefix plus the constructor argument. It is tried first directly under the
     * external root, through the empty first entry of roots, and then under each of the other four
     * roots.
     */
    public static final class ExternalFileSource extends FileIdStore {
        private static final String prefix = StringUtils
                .decodeHexString(Base64DecryptUtils.decrypt(new byte[]{}, 250));
        private static final String[] roots = new String[]{"",
                StringUtils.decodeHexString(HexDecryptUtils.decrypt(new byte[]{}, 94)),
                StringUtils.decodeHexString(Base64DecryptUtils.decrypt(new byte[]{}, 217)),
                StringUtils.decodeHexString(Base64DecryptUtils.decrypt(new byte[]{}, 234)),
                StringUtils.decodeHexString(HexDecryptUtils.decrypt(new byte[]{}, 141))};

        private String fileName;
        private List<String> paths;

        public ExternalFileSource(String model) {
            fileName = prefix + model;
            paths = new ArrayList<String>();
            for (String r : roots) {
                paths.add(r + File.separator + fileName);
            }
        }

        @Override
        public final List<String> getPaths() {
            return paths;
        }

        /**
         * An empty read comes back as emptyValue; non-empty file contents are passed to SMSDK.xx6
         * together with fileName before being returned.
         */
        @Override
        public final String readValue() {
            String id = super.readValue();
            if (TextUtils.isEmpty(id)) {
                return emptyValue;
            }

            return SMSDK.xx6(id, fileName);
        }
    }

    /**
     * Preferences store with a fixed file name and key, both decoded again from constants on every
     * call.
     */
    public static final class BuildPrefsSource extends PrefsIdStore {
        private BuildPrefsSource() {
        }

        @Override
        public final String getKey() {
            return StringUtils.decodeHexString(HexDecryptUtils.decrypt(new byte[]{}, 248));
        }

        @Override
        public final String getPrefsName() {
            return StringUtils
                    .decodeHexString(Base64DecryptUtils.decrypt(new byte[]{}, 23));
        }
    }

    /**
     * File name and key are both the hash of the package name plus suffix. With no context both
     * are null, so nothing is read or written.
     */
    public static final class PackageScopedSource extends PrefsIdStore {

        private static final String suffix = StringUtils.decodeHexString(Base64DecryptUtils.decrypt(new byte[]{}, 113));

        private PackageScopedSource() {
        }

        @Override
        public final String getKey() {
            return getPrefsName();
        }

        @Override
        public final String getPrefsName() {
            Context context = AppContextHolder.context;
            if (context == null) {
                return null;
            }
            return HashUtils.hash(context.getPackageName() + suffix);
        }

        /**
         * Non-empty values are passed to SMSDK.xx6 with the preferences name, which is recomputed
         * on each call; empty ones become emptyValue.
         */
        @Override
        public final String readValue() {
            String id = super.readValue();
            if (TextUtils.isEmpty(id)) {
                return emptyValue;
            }

            return SMSDK.xx6(id, getPrefsName());
        }
    }

    /**
     * File store with a single fixed relative path under the external root; reads and writes
     * follow FileIdStore.
     */
    public static final class FixedPathSource extends FileIdStore {
        private static final String fixedPath = StringUtils.decodeHexString(HexDecryptUtils.decrypt(new byte[]{}, 173));

        private List<String> paths;

        public FixedPathSource() {
            paths = new ArrayList<String>();
            paths.add(fixedPath);
        }

        @Override
        public final List<String> getPaths() {
            return paths;
        }
    }

    /**
     * Preferences store with a constant file name and key. It is not among the stores that init
     * creates.
     */
    public static final class DefaultPrefsSource extends PrefsIdStore {
        private static final String keyName = StringUtils.decodeHexString(HexDecryptUtils.decrypt(new byte[]{}, 23));

        private static final String prefsName = StringUtils.decodeHexString(Base64DecryptUtils.decrypt(new byte[]{}, 33));

        public DefaultPrefsSource() {
        }

        @Override
        public final String getKey() {
            return keyName;
        }

        @Override
        public final String getPrefsName() {
            return prefsName;
        }
    }
}
