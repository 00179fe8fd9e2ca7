/*
 * Reads text files from the app's assets, either each file in a folder or one named file. The last
 * loadConfigList call records whether its file was found and how it reads, for getLoadState.
 */
package app.config.loader;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.vivo.mobilead.request.AdReportHelper;

// Reads config entries shipped in the app's assets.
public final class ConfigLoader {
    /**
     * Values of loadState. loadState is shared by every caller and holds only the outcome of the
     * last loadConfigList call, stays STATE_NONE until that first call, and is volatile so other
     * threads see the latest value.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_MISSING = 1;
    public static final int STATE_ENCODED = 2;
    public static final int STATE_PLAIN = 3;
    private static volatile int loadState = STATE_NONE;

    // the text of every file in the asset folder (or of the one asset file) at path
    public static List<String> loadEntries(Context context, String path) {
        List<String> entries = new ArrayList<>();
        AssetManager assets = context.getAssets();
        try {
            String[] names = assets.list(path);
            // AssetManager.list gives no names for a plain file, so the path is then read as one
            // file.
            if (names == null || names.length == 0) {
                String text = read(assets, path);
                if (text != null) {
                    entries.add(text);
                }
                return entries;
            }
            for (String name : names) {
                // An empty path means the asset root, where names need no prefix; a subfolder
                // among the names fails to open and is skipped, so the search does not go deeper.
                String text = read(assets, path.isEmpty() ? name : path + "/" + name);
                if (text != null) {
                    entries.add(text);
                }
            }
        } catch (IOException e) {
            AppLog2.debug("ConfigLoader", "no entries at " + path + ": " + e);
        }
        return entries;
    }

    // the config file named key in the asset folder dir; the state tells whether it is plain or base64
    public static List<String> loadConfigList(Context context, String dir, String key) {
        List<String> list = new ArrayList<>();
        String text = read(context.getAssets(), dir.isEmpty() ? key : dir + "/" + key);
        if (text == null) {
            loadState = STATE_MISSING;
            return list;
        }
        // Example: "  <config>" trims to text that starts with '<' and gives STATE_PLAIN; any
        // other found text gives STATE_ENCODED.
        loadState = text.trim().startsWith("<") ? STATE_PLAIN : STATE_ENCODED;
        list.add(text);
        return list;
    }

    public static int getLoadState() {
        return loadState;
    }

    private static String read(AssetManager assets, String path) {
        // Null or empty paths give null, as a missing file does.
        if (path == null || path.isEmpty()) {
            return null;
        }
        // The stream closes even when the read fails, and an IOException counts as a missing file.
        try (InputStream in = assets.open(path)) {
            return new String(AdReportHelper.readAllBytes(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
