/*
 * Builds a PackageData for the calling app by reflectively parsing its own installed archive at
 * appInfo.sourceDir. scanPackage picks a parser constructor and parse method by API level (below
 * 21 versus 21 and above), invokes it, then reads five fields from the returned object: two
 * component lists, a service list, a list of name strings and a meta-data Bundle. Each value goes
 * through a helper that turns elements into ActivityEntry or NamedComponent objects and adds them
 * to PackageData as normal or background components. Any reflective failure is logged and yields
 * null instead of a partly filled result.
 */
package com.vivo.unionsdk.manifest;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.PackageData;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class PackageScanner {

    /**
     * Returns null when the app's ApplicationInfo can't be found or when any later step throws, so
     * callers get either a complete PackageData or null.
     */
    public static PackageData scanPackage(Context context) {
        ApplicationInfo appInfo = null;
        // NameNotFoundException is swallowed; appInfo then stays null and the check below returns
        // null.
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (appInfo == null) {
            return null;
        }
        try {
            PackageData packageData = new PackageData();

            // Below API 21 the parser is built with the archive path and a four-argument parse
            // method is used; from 21 on, the no-argument constructor and a (File, int) method are
            // used.
            boolean legacyApi = Build.VERSION.SDK_INT < 21;

            Class<?>[] cParamTypes = {String.class};
            Object[] cParamValues = {appInfo.sourceDir};

            // Nulling both arrays makes newInstance take the declared no-argument constructor and
            // call it without arguments.
            if (!legacyApi) {
                cParamTypes = null;
                cParamValues = null;
            }

            Object packageParser = newInstance(Base64DecryptUtils.decrypt(new byte[]{}, 149), cParamTypes, cParamValues);
            String methodName = HexDecryptUtils.decrypt(new byte[]{}, 91);
            Class<?>[] methodParamTypes = {File.class, int.class};
            if (legacyApi) {
                methodName = Base64DecryptUtils.decrypt(new byte[]{}, 66);
                methodParamTypes = new Class[]{File.class, String.class, DisplayMetrics.class, int.class};
            }

            // getDeclaredMethod searches only the parser's own runtime class, so a method declared
            // only on a superclass throws NoSuchMethodException, which the outer catch turns into
            // null.
            Method methodParseArchive = findMethod(packageParser, methodName, methodParamTypes);

            Object packageParserPackage = null;
            if (legacyApi) {
                // The legacy signature needs a DisplayMetrics, so one set to defaults is passed;
                // flags are 0 in both branches.
                DisplayMetrics metrics = new DisplayMetrics();
                metrics.setToDefaults();
                packageParserPackage = methodParseArchive.invoke(packageParser, new File(appInfo.sourceDir), appInfo.sourceDir, metrics, 0);
            } else {
                packageParserPackage = methodParseArchive.invoke(packageParser, new File(appInfo.sourceDir), 0);
            }

            // The first list read goes in as normal components; the second is passed with
            // isReceiver true and goes in as background components.
            Object activitiesWrapper = findDeclaredField(packageParserPackage, HexDecryptUtils.decrypt(new byte[]{}, 34)).get(packageParserPackage);
            addActivities(packageData, activitiesWrapper, false);

            activitiesWrapper = findDeclaredField(packageParserPackage, HexDecryptUtils.decrypt(new byte[]{}, 20)).get(packageParserPackage);
            addActivities(packageData, activitiesWrapper, true);

            Object services = findDeclaredField(packageParserPackage, HexDecryptUtils.decrypt(new byte[]{}, 255)).get(packageParserPackage);
            addServices(packageData, services);

            // The cast is unchecked; a non-String element only fails inside addComponentNames,
            // with a ClassCastException that the outer catch handles.
            ArrayList<String> requests = (ArrayList<String>) findDeclaredField(packageParserPackage, HexDecryptUtils.decrypt(new byte[]{}, 183)).get(packageParserPackage);
            addComponentNames(packageData, requests);

            Bundle appMetaData = (Bundle) findDeclaredField(packageParserPackage, Base64DecryptUtils.decrypt(new byte[]{}, 165)).get(packageParserPackage);
            addBundle(packageData, appMetaData);

            return packageData;

        } catch (Exception e) {
            // Reached on any reflection, cast or invocation failure, including
            // InvocationTargetException wrapping an exception thrown by the parse method itself.
            LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 161), HexDecryptUtils.decrypt(new byte[]{}, 82), e);
            return null;
        }
    }

    /**
     * Unlike findDeclaredField, getField finds only public fields, but does include ones inherited
     * from superclasses.
     */
    private static Field findPublicField(Object target, String fieldName) throws NoSuchFieldException {
        Field f = target.getClass().getField(fieldName);
        f.setAccessible(true);

        return f;
    }

    /**
     * @param packageData      PackageData
     * @param activitiesWrapper activity
     * @param isReceiver        是否是广播
     */
    private static void addActivities(PackageData packageData, Object activitiesWrapper, Boolean isReceiver) throws IllegalAccessException, NoSuchFieldException {
        ArrayList<Object> activities = (ArrayList<Object>) activitiesWrapper;

        // A null list adds nothing and is not treated as an error.
        if (activities == null) {
            return;
        }

        // Each element yields one ActivityEntry named after its ActivityInfo, with the theme
        // copied and each non-null intent filter added in list order; isReceiver only picks which
        // PackageData list receives it.
        for (Object activityObject : activities) {
            ActivityInfo activityInfo = (ActivityInfo) findDeclaredField(activityObject, HexDecryptUtils.decrypt(new byte[]{}, 131)).get(activityObject);
            ActivityEntry activityEntry = new ActivityEntry(activityInfo.name);
            activityEntry.setTheme(activityInfo.theme);
            ArrayList<IntentFilter> intentFilters = (ArrayList<IntentFilter>) findPublicField(activityObject, HexDecryptUtils.decrypt(new byte[]{}, 234)).get(activityObject);
            if (intentFilters != null) {
                for (IntentFilter intentFilter : intentFilters) {
                    activityEntry.addIntentFilter(intentFilter);
                }
            }
            if (isReceiver) {
                packageData.addBackgroundComponent(activityEntry);
            } else {
                packageData.addComponent(activityEntry);
            }
        }
    }

    /**
     * Despite the parameter name, elements here are service objects; each becomes a plain
     * NamedComponent with no theme or filters, added as a background component.
     */
    private static void addServices(PackageData packageData, Object activitiesWrapper) throws IllegalAccessException, NoSuchFieldException {
        ArrayList<Object> activities = (ArrayList<Object>) activitiesWrapper;

        if (activities == null) {
            return;
        }

        for (Object activityObject : activities) {
            ServiceInfo activityInfo = (ServiceInfo) findDeclaredField(activityObject, Base64DecryptUtils.decrypt(new byte[]{}, 217)).get(activityObject);
            NamedComponent activityEntry = new NamedComponent(activityInfo.name);
            packageData.addBackgroundComponent(activityEntry);
        }
    }

    /**
     * Each name becomes a NamedComponent added as a normal component, like activities; a null list
     * adds nothing.
     */
    private static void addComponentNames(PackageData packageData, ArrayList<String> requests) {
        if (requests == null) {
            return;
        }

        for (String activityName : requests) {
            NamedComponent activity = new NamedComponent(activityName);
            packageData.addComponent(activity);
        }
    }

    /**
     * A null Bundle leaves the PackageData meta-data as it was instead of setting it to null.
     */
    private static void addBundle(PackageData packageData, Bundle bundle) {
        if (bundle == null) {
            return;
        }

        packageData.setMetaData(bundle);
    }

    /**
     * Class.forName loads the class by name, and getDeclaredConstructor must match the given types
     * exactly, e.g. {String.class} on the legacy path, or it throws NoSuchMethodException.
     */
    private static Object newInstance(String clsInner, Class<?>[] cParamTypes, Object[] cParamValues) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        Class<?> cls = Class.forName(clsInner);
        Constructor<?> constructor;
        if (cParamTypes == null) {
            constructor = cls.getDeclaredConstructor();
        } else {
            constructor = cls.getDeclaredConstructor(cParamTypes);
        }
        if (cParamValues == null) {
            return constructor.newInstance();
        } else {
            return constructor.newInstance(cParamValues);
        }
    }

    private static Method findMethod(Object target, String methodName, Class<?>... parameterTypes) throws NoSuchMethodException {
        Class<?> c = target.getClass();
        Method m = c.getDeclaredMethod(methodName, parameterTypes);
        // Made accessible so a non-public parse method can be invoked.
        m.setAccessible(true);

        return m;
    }

    /**
     * Looks only at fields declared on the target's own runtime class, and makes the field
     * accessible so private fields can be read.
     */
    private static Field findDeclaredField(Object target, String fieldName) throws NoSuchFieldException {
        Field f = target.getClass().getDeclaredField(fieldName);
        if (f == null) {
            f = target.getClass().getField(fieldName);
        }
        f.setAccessible(true);

        return f;
    }
}
