/*
 * Checks that the host app's installed manifest and resources match a description bundled as an
 * asset. doTask reads that asset, parses it with ManifestParser into a ComponentRegistry of
 * expected, forbidden and required entries, and scans the live package with PackageScanner into
 * PackageData. A series of check methods then compare the two and append messages to the shared
 * problems list. reportProblems always runs last, from a finally block: it logs the collected
 * messages and throws IllegalArgumentException when at least one was recorded.
 */
package com.vivo.unionsdk.manifest;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.PackageData;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.MiitHelper;
import com.vivo.unionsdk.utils.SafetyTask;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigChecker extends SafetyTask {
    /**
     * Messages gathered by every check during one doTask run. reportProblems reads them at the
     * end, and a non-empty list makes it throw.
     */
    private ArrayList<String> problems = new ArrayList<>();
    private Context context;

    /**
     * The argument must be non-null, because getApplicationContext is called on it. Only the
     * application context is kept, so a passed Activity is not held by the checker.
     */
    public ConfigChecker(Context context){
        this.context = context.getApplicationContext();
    }

    private void reportProblems(){
        StringBuilder sb = new StringBuilder();
        Iterator<String> iterator = this.problems.iterator();
        while (iterator.hasNext()) {
            // Each message is followed by the same separator, so the joined text also ends with
            // one when there are problems.
            sb.append(iterator.next() + HexDecryptUtils.decrypt(new byte[]{}, 46));
        }
        // With no problems the builder would be empty, so fallback text is logged instead of a
        // blank list.
        if (TextUtils.isEmpty(sb.toString())) {
            sb.append(HexDecryptUtils.decrypt(new byte[]{}, 84));
        }
        String format = HexDecryptUtils.decrypt(new byte[]{}, 142) + sb.toString() + Base64DecryptUtils.decrypt(new byte[]{}, 100);
        LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 205), format);
        // The result is logged before this point, so it appears in the log even when this throws.
        // The exception repeats the joined messages.
        if (!this.problems.isEmpty()) {
            throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[]{}, 232) + sb.toString() + HexDecryptUtils.decrypt(new byte[]{}, 148));
        }
    }

    @Override
    public void doTask() {
        // The stream is declared outside the try so that the finally block can close it on every
        // exit path.
        InputStream stream = null;
        try {
            try {
                stream = this.context.getAssets().open(Base64DecryptUtils.decrypt(new byte[]{}, 175));
            } catch (IOException e) {
                LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 246), Base64DecryptUtils.decrypt(new byte[]{}, 100), e);
            }
            // A failed open leaves the stream null. This records a problem and returns, and the
            // finally block still reports it.
            if (stream == null) {
                this.problems.add(HexDecryptUtils.decrypt(new byte[]{}, 172));
                return;
            }
            byte[] data;
            try {
                data = readStream(stream);
            } catch (IOException e) {
                LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 129), Base64DecryptUtils.decrypt(new byte[]{}, 196), e);
                data = null;
            }
            // readStream returns an empty array rather than null for an empty asset, so data is
            // null only after an IOException. This path logs and records no problem.
            if (data == null) {
                LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 59), HexDecryptUtils.decrypt(new byte[]{}, 221));
                return;
            }
            ComponentRegistry componentRegistry = ManifestParser.parse(this.context, new ByteArrayInputStream(data));
            if (componentRegistry == null) {
                this.problems.add(Base64DecryptUtils.decrypt(new byte[]{}, 117));
                return;
            }
            PackageData packageData = PackageScanner.scanPackage(this.context);
            if (packageData == null) {
                this.problems.add(HexDecryptUtils.decrypt(new byte[]{}, 161));
                return;
            }
            // The checks run in this order and each only appends to problems. If one throws, the
            // rest are skipped. The finally block still reports what was gathered, and an
            // exception thrown by reportProblems there replaces the original one.
            checkComponents(componentRegistry, packageData);
            checkConflictingServices(componentRegistry, packageData);
            checkForbiddenComponents(componentRegistry, packageData);
            checkRequiredComponents(componentRegistry, packageData);
            checkMetaData(componentRegistry, packageData);
            checkOutwardConfig();
            checkResourceIds(componentRegistry);
        } finally {
            FileUtils.closeQuietly(stream);
            reportProblems();
        }
    }

    /**
     * Each expected activity must exist in the package under the same name and theme, and then
     * have matching intent filters. Only the first failing condition adds a message, so a missing
     * activity is never checked for theme or filters.
     */
    private void checkComponents(ComponentRegistry componentRegistry, PackageData packageData) {
        ArrayList<ActivityEntry> declaredActivities = componentRegistry.getActivities();
        ArrayList<ActivityEntry> forbiddenActivities = componentRegistry.getForbiddenActivities();
        Map<String, ActivityEntry> packageActivities = packageData.getActivities();
        Iterator<ActivityEntry> it = declaredActivities.iterator();
        while (it.hasNext()) {
            ActivityEntry next = it.next();
            String name = next.getName();
            ActivityEntry activityEntry = packageActivities.get(name);
            if (activityEntry == null) {
                this.problems.add(HexDecryptUtils.decrypt(new byte[]{}, 243) + name);
            } else if (next.getTheme() != activityEntry.getTheme()) {
                this.problems.add(HexDecryptUtils.decrypt(new byte[]{}, 63) + name);
            } else {
                compareIntentFilters(next.getIntentFilters(), activityEntry.getIntentFilters(), name);
            }
        }
        // A forbidden activity counts as a problem only when the scanned package declares it.
        Iterator<ActivityEntry> it2 = forbiddenActivities.iterator();
        while (it2.hasNext()) {
            String forbiddenName = it2.next().getName();
            if (packageActivities.get(forbiddenName) != null) {
                this.problems.add(HexDecryptUtils.decrypt(new byte[]{}, 14) + forbiddenName);
            }
        }
    }

    /**
     * Reports every receiver on the forbidden list that the package declares.
     */
    private void checkForbiddenComponents(ComponentRegistry componentRegistry, PackageData packageData) {
        Map<String, ActivityEntry> receivers = packageData.getReceivers();
        Iterator<ActivityEntry> it = componentRegistry.getForbiddenReceivers().iterator();
        while (it.hasNext()) {
            String name = it.next().getName();
            if (receivers.get(name) != null) {
                this.problems.add(HexDecryptUtils.decrypt(new byte[]{}, 180) + name);
            }
        }
    }

    /**
     * Unlike the forbidden-name checks, this reports names that are absent: every required
     * permission missing from the package's permission map.
     */
    private void checkRequiredComponents(ComponentRegistry componentRegistry, PackageData packageData) {
        Map<String, NamedComponent> permissions = packageData.getPermissions();
        Iterator<NamedComponent> it = componentRegistry.getRequiredPermissions().iterator();
        while (it.hasNext()) {
            String name = it.next().getName();
            if (permissions.get(name) == null) {
                this.problems.add(HexDecryptUtils.decrypt(new byte[]{}, 42) + name);
            }
        }
    }

    /**
     * If the package has no meta-data Bundle, every expected item is reported. Otherwise a missing
     * or empty value is reported, and a non-empty expected value must match exactly. An empty
     * expected value means presence alone is enough.
     */
    private void checkMetaData(ComponentRegistry componentRegistry, PackageData packageData) {
        ArrayList<MetaDataItem> metaDataItems = componentRegistry.getMetaData();
        Bundle metaData = packageData.getMetaData();
        if (!metaDataItems.isEmpty()) {
            if (metaData == null) {
                Iterator<MetaDataItem> it = metaDataItems.iterator();
                while (it.hasNext()) {
                    this.problems.add(Base64DecryptUtils.decrypt(new byte[]{}, 235) + it.next().getName());
                }
                return;
            }
            Iterator<MetaDataItem> it2 = metaDataItems.iterator();
            while (it2.hasNext()) {
                MetaDataItem next = it2.next();
                String name = next.getName();
                String expectedValue = next.getValue();
                // Bundle.getString returns null when the key holds a non-String value, so such an
                // entry is reported as missing here.
                String string = metaData.getString(name);
                if (TextUtils.isEmpty(string)) {
                    this.problems.add(HexDecryptUtils.decrypt(new byte[]{}, 111) + name);
                } else if (!TextUtils.isEmpty(expectedValue) && !expectedValue.equals(string)) {
                    this.problems.add(HexDecryptUtils.decrypt(new byte[]{}, 178) + name);
                }
            }
        }
    }

    /**
     * Runs only when MiitHelper.isOutward() is true and does nothing otherwise. It reads a JSON
     * asset and walks three nested keys, where each value found is parsed again as a JSON object.
     */
    private void checkOutwardConfig() {
        InputStream inputStream = null;
        if (MiitHelper.isOutward()) {
            try {
                inputStream = this.context.getAssets().open(HexDecryptUtils.decrypt(new byte[]{}, 53));
                if (inputStream == null) {
                    this.problems.add(Base64DecryptUtils.decrypt(new byte[]{}, 118));
                    return;
                }
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder sb = new StringBuilder();
                // Lines are joined without separators. That is enough for JSON text but drops line
                // breaks inside string values.
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    sb.append(readLine);
                }
                String string = JsonParser.getString(new JSONObject(sb.toString()), HexDecryptUtils.decrypt(new byte[]{}, 156));
                if (!TextUtils.isEmpty(string)) {
                    String string2 = JsonParser.getString(new JSONObject(string), Base64DecryptUtils.decrypt(new byte[]{}, 119));
                    if (!TextUtils.isEmpty(string2)) {
                        String string3 = JsonParser.getString(new JSONObject(string2), HexDecryptUtils.decrypt(new byte[]{}, 22));
                        // This is the only passing exit. The innermost value must be non-empty and
                        // differ from one specific string. An empty value at any of the three
                        // levels falls through to the problem below.
                        if (!TextUtils.isEmpty(string3) && !string3.equals(HexDecryptUtils.decrypt(new byte[]{}, 158))) {
                            return;
                        }
                    }
                }
                this.problems.add(HexDecryptUtils.decrypt(new byte[]{}, 20));
            } catch (IOException e) {
                LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 134), HexDecryptUtils.decrypt(new byte[]{}, 192), e);
                // The stream is still null only if open itself failed. An IOException while
                // reading an opened asset is logged but not recorded as a problem.
                if (inputStream == null) {
                    this.problems.add(HexDecryptUtils.decrypt(new byte[]{}, 10));
                }
            } catch (JSONException e2) {
                // Malformed JSON is only logged, so the check adds no problem in that case.
                LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 115), HexDecryptUtils.decrypt(new byte[]{}, 212), e2);
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    /**
     * A service on the conflicting list counts as a problem whenever the package declares it.
     */
    private void checkConflictingServices(ComponentRegistry componentRegistry, PackageData packageData) {
        Map<String, NamedComponent> services = packageData.getServices();
        Iterator<NamedComponent> it = componentRegistry.getConflictingServices().iterator();
        while (it.hasNext()) {
            String name = it.next().getName();
            if (services.get(name) != null) {
                this.problems.add(Base64DecryptUtils.decrypt(new byte[]{}, 144) + name);
            }
        }
    }

    /**
     * Two filters match only when all five parts match: actions, categories, schemes, authority
     * hosts and paths. Checking stops at the first part that differs.
     */
    private boolean filtersMatch(IntentFilter intentFilter, IntentFilter intentFilter2) {
        if (!filterPartMatches(intentFilter, intentFilter2, 0)) {
            return false;
        }
        if (!filterPartMatches(intentFilter, intentFilter2, 1)) {
            return false;
        }
        if (!filterPartMatches(intentFilter, intentFilter2, 2)) {
            return false;
        }
        if (!filterPartMatches(intentFilter, intentFilter2, 3)) {
            return false;
        }
        if (filterPartMatches(intentFilter, intentFilter2, 4)) {
            return true;
        }
        return false;
    }

    // part: 0 actions, 1 categories, 2 data schemes, 3 data authorities (hosts), 4 data paths
    private boolean filterPartMatches(IntentFilter intentFilter, IntentFilter intentFilter2, int part) {
        int countDataAuthorities;
        int countDataAuthorities2;
        if (part == 0) {
            countDataAuthorities = intentFilter.countActions();
            countDataAuthorities2 = intentFilter2.countActions();
        } else if (part == 1) {
            countDataAuthorities = intentFilter.countCategories();
            countDataAuthorities2 = intentFilter2.countCategories();
        } else if (part == 2) {
            countDataAuthorities = intentFilter.countDataSchemes();
            countDataAuthorities2 = intentFilter2.countDataSchemes();
        } else if (part == 3) {
            countDataAuthorities = intentFilter.countDataAuthorities();
            countDataAuthorities2 = intentFilter2.countDataAuthorities();
        } else if (part == 4) {
            countDataAuthorities = intentFilter.countDataPaths();
            countDataAuthorities2 = intentFilter2.countDataPaths();
        } else {
            countDataAuthorities = 0;
            countDataAuthorities2 = 0;
        }
        // Unequal counts fail at once, so one extra action or category makes the filters differ.
        if (countDataAuthorities != countDataAuthorities2) {
            return false;
        }
        for (int i2 = 0; i2 < countDataAuthorities; i2++) {
            boolean found = false;
            for (int i3 = 0; i3 < countDataAuthorities2; i3++) {
                String otherValue = null;
                String value = null;
                if (part == 0) {
                    value = intentFilter.getAction(i2);
                    otherValue = intentFilter2.getAction(i3);
                } else if (part == 1) {
                    value = intentFilter.getCategory(i2);
                    otherValue = intentFilter2.getCategory(i3);
                } else if (part == 2) {
                    value = intentFilter.getDataScheme(i2);
                    otherValue = intentFilter2.getDataScheme(i3);
                } else if (part == 3) {
                    // Authorities are compared by host only, so two filters whose ports differ can
                    // still match.
                    value = intentFilter.getDataAuthority(i2).getHost();
                    otherValue = intentFilter2.getDataAuthority(i3).getHost();
                } else if (part == 4) {
                    // Paths are compared by pattern string only. Their pattern types are not
                    // compared.
                    value = intentFilter.getDataPath(i2).getPath();
                    otherValue = intentFilter2.getDataPath(i3).getPath();
                }
                if (value.equals(otherValue)) {
                    found = true;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    /**
     * Records one problem for the component if any expected filter matches no actual filter, or
     * any actual filter matches no expected one. Both lists empty gives no problem. One list empty
     * makes every filter in the other unmatched.
     */
    private void compareIntentFilters(ArrayList<IntentFilter> expectedFilters, ArrayList<IntentFilter> actualFilters, String componentName) {
        ArrayList unmatchedActual = new ArrayList();
        ArrayList unmatchedExpected = new ArrayList();
        int size = expectedFilters.size();
        int size2 = actualFilters.size();
        if (size == 0) {
            unmatchedActual.addAll(actualFilters);
        } else if (size2 == 0) {
            unmatchedExpected.addAll(expectedFilters);
        } else {
            unmatchedExpected.addAll(expectedFilters);
            unmatchedActual.addAll(actualFilters);
            // Every pair is compared and the inner loop does not stop at the first hit, so one
            // expected filter can clear several actual ones. Example: expected [F], actual [G1,
            // G2] where only G1 matches F. F and G1 are removed, G2 remains, and a problem is
            // added.
            for (int i = 0; i < size; i++) {
                IntentFilter intentFilter = expectedFilters.get(i);
                boolean matched = false;
                for (int i2 = 0; i2 < size2; i2++) {
                    IntentFilter intentFilter2 = actualFilters.get(i2);
                    if (filtersMatch(intentFilter, intentFilter2)) {
                        matched = true;
                        unmatchedActual.remove(intentFilter2);
                    }
                }
                if (matched) {
                    unmatchedExpected.remove(intentFilter);
                }
            }
        }
        if (unmatchedActual.size() > 0 || unmatchedExpected.size() > 0) {
            this.problems.add(HexDecryptUtils.decrypt(new byte[]{}, 163) + componentName);
        }
    }

    private static byte[] readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Copies the stream in 4096-byte chunks until read returns -1. The stream is left open,
        // and doTask closes it.
        byte[] buffer = new byte[4096];
        while (true) {
            int read = inputStream.read(buffer);
            if (read == -1) {
                return byteArrayOutputStream.toByteArray();
            }
            byteArrayOutputStream.write(buffer, 0, read);
        }
    }

    /**
     * Resources.getIdentifier returns 0 when no resource of that name and type exists in the app
     * package. A positive id therefore means the listed resource is present, and each one found is
     * reported. Each of the three name lists is looked up with its own resource type.
     */
    private void checkResourceIds(ComponentRegistry componentRegistry) {
        ArrayList<String> primaryResourceNames = componentRegistry.getPrimaryResourceNames();
        ArrayList<String> secondaryResourceNames = componentRegistry.getSecondaryResourceNames();
        ArrayList<String> tertiaryResourceNames = componentRegistry.getTertiaryResourceNames();
        Iterator<String> it = primaryResourceNames.iterator();
        while (it.hasNext()) {
            String next = it.next();
            if (this.context.getResources().getIdentifier(next, HexDecryptUtils.decrypt(new byte[]{}, 15), this.context.getPackageName()) > 0) {
                this.problems.add(Base64DecryptUtils.decrypt(new byte[]{}, 178) + next);
            }
        }
        Iterator<String> it2 = secondaryResourceNames.iterator();
        while (it2.hasNext()) {
            String next2 = it2.next();
            if (this.context.getResources().getIdentifier(next2, HexDecryptUtils.decrypt(new byte[]{}, 207), this.context.getPackageName()) > 0) {
                this.problems.add(HexDecryptUtils.decrypt(new byte[]{}, 69) + next2);
            }
        }
        Iterator<String> it3 = tertiaryResourceNames.iterator();
        while (it3.hasNext()) {
            String next3 = it3.next();
            if (this.context.getResources().getIdentifier(next3, Base64DecryptUtils.decrypt(new byte[]{}, 104), this.context.getPackageName()) > 0) {
                this.problems.add(Base64DecryptUtils.decrypt(new byte[]{}, 240) + next3);
            }
        }
    }
}
