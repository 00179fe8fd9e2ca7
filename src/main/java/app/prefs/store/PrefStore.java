/*
 * Maps a few fixed integer ids to MMKVStore keys and stores ints under them, or byte arrays turned
 * into strings with Utils.encodeBytes; loading reverses this with Utils.decodeBytes. Each method
 * builds its key string on its own, so a load reads what a save wrote only when both produce the
 * same string for that id. Ids outside a method's switch are ignored on save and give 0 or a
 * zero-length array on load.
 */
package app.prefs.store;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.sztz.agh.xxy.wqe.xxx.Utils;

import app.config.loader.MMKVStore;

public final class PrefStore {

    /**
     * Empty body, so nothing has to be set up before calling the other methods.
     */
    public static void initialize(Context context){
    }

    public static void saveInt(int key, int value){
        String exact_key = "";
        // Only ids 12 and 23 are written; any other id returns without touching the store.
        switch (key){
            case 12:
                exact_key = Base64DecryptUtils.decrypt(new byte[]{}, 112);
                break;
            case 23:
                exact_key = HexDecryptUtils.decrypt(new byte[]{}, 72);
                break;
            default:
                return;
        }
        MMKVStore.putInt(exact_key, value);
    }

    public static int loadInt(int key) {
        String exact_key = "";
        // Any exception from building the key or from MMKVStore.getInt is printed and turned into
        // 0, so 0 stands for an unknown id, a missing entry and a failure alike.
        try {
            switch (key) {
                case 12:
                    exact_key = HexDecryptUtils.decrypt(new byte[]{}, 15);
                    break;
                case 23:
                    exact_key = Base64DecryptUtils.decrypt(new byte[]{}, 159);
                    break;
                default:
                    return 0;
            }
            return MMKVStore.getInt(exact_key, 0);
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    public static void saveBytes(int key, byte[] value) {
        String exact_key = "";
        // Accepts ids 19 to 22, 24 and 25, none of which saveInt accepts; any other id returns
        // without writing.
        switch (key){
            case 19:
                exact_key = Base64DecryptUtils.decrypt(new byte[]{}, 179);
                break;
            case 20:
                exact_key = Base64DecryptUtils.decrypt(new byte[]{}, 15);
                break;
            case 21:
                exact_key = Base64DecryptUtils.decrypt(new byte[]{}, 218);
                break;
            case 22:
                exact_key = HexDecryptUtils.decrypt(new byte[]{}, 2);
                break;
            case 24:
                exact_key = HexDecryptUtils.decrypt(new byte[]{}, 78);
                break;
            case 25:
                exact_key = HexDecryptUtils.decrypt(new byte[]{}, 52);
                break;
            default:
                return;
        }

        MMKVStore.putString(exact_key, Utils.encodeBytes(value));
    }

    public static byte[] loadBytes(int key) {
        String exact_key = "";
        java.lang.String v = "";
        switch (key){
            case 19:
                exact_key = HexDecryptUtils.decrypt(new byte[]{}, 103);
                break;
            case 20:
                exact_key = Base64DecryptUtils.decrypt(new byte[]{}, 162);
                break;
            case 21:
                exact_key = HexDecryptUtils.decrypt(new byte[]{}, 186);
                break;
            case 22:
                exact_key = Base64DecryptUtils.decrypt(new byte[]{}, 185);
                break;
            case 24:
                exact_key = HexDecryptUtils.decrypt(new byte[]{}, 39);
                break;
            case 25:
                exact_key = HexDecryptUtils.decrypt(new byte[]{}, 78);
                break;
            default:
                // An unknown id gives a zero-length array rather than null.
                return "".getBytes();
        }
        // Unlike loadInt there is no try here, so an exception from the store or from
        // Utils.decodeBytes reaches the caller.
        v = MMKVStore.getString(exact_key, "");
        return Utils.decodeBytes(v);
    }
}
