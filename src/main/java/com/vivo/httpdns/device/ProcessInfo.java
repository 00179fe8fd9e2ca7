/*
 * Resolves, for each instance, the current process's package name, process name and pid. From
 * these it works out whether this is the app's main process and which suffix marks a secondary
 * process. Each value is looked up on first use and kept in an instance field once a usable value
 * is found. The process name comes from the first source that gives a non-empty string:
 * Application.getProcessName on API 28 and later, then a reflective static call, then a scan of
 * ActivityManager's running processes by pid. Every lookup failure is caught, logged only when
 * internal logging is on, and turned into an empty string.
 */
package com.vivo.httpdns.device;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.log.DnsLogger;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public final class ProcessInfo {
        private static final String DEFAULT_NAME = null;
        /**
         * Held for the instance's lifetime. If it is null, getPackageName throws and the
         * ActivityManager lookup returns "".
         */
        private final Context context;
        /**
         * An empty string means not resolved yet. Empty results are never stored, so lookups
         * repeat until one succeeds.
         */
        private String packageName = "";
        private String processName = "";
        private int pid = 0;
        /**
         * Serialises the process-name lookups run by getCurrentProcessName.
         */
        private final Object lock = new Object();

        public ProcessInfo(Context context) {
            this.context = context;
        }

        /**
         * Returns "" for the main process, whose name equals the package name. Otherwise it
         * returns the text after the first occurrence of a fixed separator. If the separator is
         * absent, or is the first character, the whole process name is returned. If neither name
         * can be resolved, both are "" and the result is "" too.
         */
        public String getProcessSuffix() {
            String packageName = getPackageName();
            String currentProcessName = getCurrentProcessName();
            if (packageName.equals(currentProcessName)) {
                return "";
            } else {
                int index = currentProcessName.indexOf(HexDecryptUtils.decrypt(new byte[]{}, 77));
                return index > 0 ? currentProcessName.substring(index + 1) : currentProcessName;
            }
        }

        /**
         * Caches the context's package name only when it is non-empty. Until then, each call asks
         * the context again and may return "".
         */
        public String getPackageName() {
            if (TextUtils.isEmpty(this.packageName)) {
                String packageName = this.context.getPackageName();
                if (!TextUtils.isEmpty(packageName)) {
                    this.packageName = packageName;
                }
            }

            return this.packageName;
        }

        /**
         * Process.myPid() returns a positive id, so every call after the first returns the cached
         * value.
         */
        public int getPid() {
            if (this.pid <= 0) {
                this.pid = android.os.Process.myPid();
            }

            return this.pid;
        }

        /**
         * Tries the three sources in a fixed order and stops at the first non-empty name. The name
         * is stored only if it is non-empty, so a failed resolution returns "" now and is retried
         * on the next call.
         */
        public String getCurrentProcessName() {
            if (TextUtils.isEmpty(this.processName)) {
                synchronized (this.lock) {
                    String name = getProcessNameFromApplication();
                    if (TextUtils.isEmpty(name)) {
                        name = getProcessNameReflectively();
                    }

                    if (TextUtils.isEmpty(name)) {
                        name = getProcessNameFromActivityManager(this.context);
                    }

                    if (!TextUtils.isEmpty(name)) {
                        this.processName = name;
                    }
                }
            }

            return this.processName;
        }

        /**
         * True when the process name equals the package name. This is also true when both are
         * unresolved and therefore "".
         */
        public boolean isMainProcess() {
            String packageName = this.getPackageName();
            String processName = this.getCurrentProcessName();
            return packageName.equals(processName);
        }

        /**
         * In the main process, appends a fixed suffix to val. In any other process, appends the
         * process suffix wrapped between two fixed strings.
         */
        public String withProcessSuffix(String val) {
            String processSuffix = getProcessSuffix();
            return TextUtils.isEmpty(processSuffix)
                    ? val + HexDecryptUtils.decrypt(new byte[]{}, 198)
                    : val + HexDecryptUtils.decrypt(new byte[]{}, 158) + processSuffix
                            + HexDecryptUtils.decrypt(new byte[]{}, 15);
        }

        /**
         * Uses the public Application.getProcessName, available from API 28. On older versions, on
         * an empty result or on any Throwable, it returns "".
         */
        private static String getProcessNameFromApplication() {
            if (Build.VERSION.SDK_INT >= 28) {
                try {
                    String processName = Application.getProcessName();
                    if (!TextUtils.isEmpty(processName)) {
                        return processName;
                    }
                } catch (Throwable t) {
                    if (DnsLogger.internalLogEnabled) {
                        DnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 98),
                                Base64DecryptUtils.decrypt(new byte[]{}, 158), t);
                    }
                }
            }

            return "";
        }

        /**
         * Loads a fixed class by name without initialising it, then calls a fixed no-argument
         * static method on it with access checks turned off. Only a non-empty String result is
         * accepted; any other result, or any Throwable, gives "".
         */
        private static String getProcessNameReflectively() {
            String className = Base64DecryptUtils.decrypt(new byte[]{}, 194);
            String methodName = HexDecryptUtils.decrypt(new byte[]{}, 92);

            try {
                Class cls = Class.forName(className, false, Application.class.getClassLoader());
                Method method = cls.getDeclaredMethod(methodName);
                method.setAccessible(true);
                Object processName = method.invoke((Object)null);
                return processName instanceof String && !TextUtils.isEmpty((String)processName) ? (String)processName : "";
            } catch (Throwable t) {
                if (DnsLogger.internalLogEnabled) {
                    DnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 249),
                            Base64DecryptUtils.decrypt(new byte[]{}, 180), t);
                }

                return "";
            }
        }

        /**
         * Scans the running app processes for an entry whose pid matches this process's pid and
         * takes the first match's name. A null context, a missing ActivityManager, a null list, no
         * match, an empty name or any Throwable all give "".
         */
        private static String getProcessNameFromActivityManager(Context context) {
            if (context == null) {
                return "";
            } else {
                try {
                    int pid = android.os.Process.myPid();
                    ActivityManager activityManager = (ActivityManager)context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 236));
                    if (activityManager == null) {
                        return "";
                    } else {
                        List list = activityManager.getRunningAppProcesses();
                        if (list == null) {
                            return "";
                        } else {
                            String processNameByPid = "";
                            Iterator iterator = list.iterator();

                            while(iterator.hasNext()) {
                                ActivityManager.RunningAppProcessInfo appProcessInfo = (ActivityManager.RunningAppProcessInfo)iterator.next();
                                if (appProcessInfo.pid == pid) {
                                    processNameByPid = appProcessInfo.processName;
                                    break;
                                }
                            }

                            if (!TextUtils.isEmpty(processNameByPid)) {
                                return processNameByPid;
                            } else {
                                return "";
                            }
                        }
                    }
                } catch (Throwable t) {
                    if (DnsLogger.internalLogEnabled) {
                        DnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 86),
                                Base64DecryptUtils.decrypt(new byte[]{}, 23), t);
                    }

                    return "";
                }
            }
        }
    }
