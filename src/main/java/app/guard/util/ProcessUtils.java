package app.guard.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * Process helpers of the billing layer: main-process check, the virtual-device flag and the kill that
 * ends the game.
 */
public class ProcessUtils {

    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return false;
        }
        // Application.getProcessName needs API 28. A null name counts as the main process.
        String processName = Application.getProcessName();
        return processName == null || processName.equals(context.getPackageName());
    }

    // true on a virtual (emulated or cloud-hosted) device, which the kernel marks with ro.kernel.qemu=1
    public static boolean checkAltFlag() {
        return "1".equals(getSystemProperty("ro.kernel.qemu"));
    }

    // a system property's value, "" when it is not set or can't be read
    public static String getSystemProperty(String name) {
        try {
            // Reached by reflection because SystemProperties is not in the public SDK. Any failure
            // gives "".
            return (String) Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class).invoke(null, name);
        } catch (Exception e) {
            return "";
        }
    }

    public static void killAppProcesses(Activity activity) {
        if (activity != null) {
            ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    // Kills only this app's other processes (same uid). The current process is
                    // kept until the end so the loop finishes.
                    if (info.uid == Process.myUid() && info.pid != Process.myPid()) {
                        Process.killProcess(info.pid);
                    }
                }
            }
            // Closes the task's activities before the process goes down.
            activity.finishAffinity();
        }
        Process.killProcess(Process.myPid());
        System.exit(0);
    }
}
