/*
 * Holds a settings snapshot read from a string map. The constructor fills five text values and
 * three integers once, using defaults for any key the map lacks. The integers are parsed from
 * text. Two flags, logging and enabled, start false and change only through their setters.
 */
package app.core.base.ads.update.dialog;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;

public class AdOpenListener {

    /**
     * Neither flag is touched by the constructor, so both stay false until a setter runs.
     */
    public boolean enableLog;
    public boolean enabled;

    public String firstValue;
    public String secondValue;
    public String thirdValue;
    public String fourthValue;
    public String fifthValue;
    public int firstInt;
    public int secondInt;
    public int thirdInt;


    public AdOpenListener(HashMap<String, String> hashMap) {
        // A null map returns at once, leaving the five strings null and the three ints 0.
        if (hashMap == null) {
            return;
        }
        this.firstValue = lookup(hashMap, Base64DecryptUtils.decrypt(new byte[]{}, 142), "");
        this.secondValue = lookup(hashMap, Base64DecryptUtils.decrypt(new byte[]{}, 125), "");
        this.thirdValue = lookup(hashMap, HexDecryptUtils.decrypt(new byte[]{}, 107), "");
        this.fourthValue = lookup(hashMap, Base64DecryptUtils.decrypt(new byte[]{}, 15), "");
        this.fifthValue = lookup(hashMap, HexDecryptUtils.decrypt(new byte[]{}, 5), "");
        // Integer.parseInt throws NumberFormatException when the stored or default text is not a
        // decimal integer, so construction fails rather than yielding a partial object.
        this.firstInt = Integer.parseInt(lookup(hashMap, HexDecryptUtils.decrypt(new byte[]{}, 56),
                HexDecryptUtils.decrypt(new byte[]{}, 190)));
        this.secondInt = Integer.parseInt(lookup(hashMap, Base64DecryptUtils.decrypt(new byte[]{}, 202),
                Base64DecryptUtils.decrypt(new byte[]{}, 251)));
        this.thirdInt = Integer.parseInt(lookup(hashMap, Base64DecryptUtils.decrypt(new byte[]{}, 157),
                HexDecryptUtils.decrypt(new byte[]{}, 161)));
    }

    // Returns the value stored under the key, or the given default when the key is absent.
    public final String lookup(HashMap<String, String> hashMap, String key, String string) {
        // Checking containsKey before get means a key present with a null value returns null
        // instead of the default; for example, {k=null} yields null.
        if (hashMap.containsKey(key)) {
            return hashMap.get(key);
        } else {
            return string;
        }
    }

    public void setLogging(boolean enableLog) {
        this.enableLog = enableLog;
    }

    public boolean isLogging() {
        return enableLog;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setInterval(long interval) {

    }

    public String getFirstValue() {
        return firstValue;
    }

    public String getSecondValue() {
        return secondValue;
    }

    public String getThirdValue() {
        return thirdValue;
    }

    public String getFourthValue() {
        return fourthValue;
    }

    public String getFifthValue() {
        return fifthValue;
    }

    /**
     * Returns 0 when the object was built from a null map.
     */
    public int getFirstInt() {
        return firstInt;
    }

    public int getSecondInt() {
        return secondInt;
    }

    public int getThirdInt() {
        return thirdInt;
    }
}
