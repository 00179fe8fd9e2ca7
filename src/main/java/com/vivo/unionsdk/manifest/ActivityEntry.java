/*
 * Holds one component read from the app's package: its name (kept by NamedComponent), a theme int
 * and an ordered list of intent filters that PackageScanner fills one at a time.
 */
package com.vivo.unionsdk.manifest;

import android.content.IntentFilter;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.ArrayList;

public class ActivityEntry extends NamedComponent {
    /**
     * Stays 0 until setTheme is called.
     */
    private int theme;
    private ArrayList<IntentFilter> intentFilters;

    public ActivityEntry(String name) {
        super(name);
        intentFilters = new ArrayList<>();
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public ArrayList<IntentFilter> getIntentFilters() {
        return intentFilters;
    }

    public int getTheme() {
        return theme;
    }

    @Override
    public String toString() {
        return HexDecryptUtils.decrypt(new byte[]{}, 59) + getName()
                + HexDecryptUtils.decrypt(new byte[]{}, 180) + intentFilters
                + Base64DecryptUtils.decrypt(new byte[]{}, 121);
    }

    /**
     * Null filters are dropped here, so this method never adds null, while duplicates are kept in
     * insertion order.
     */
    public void addIntentFilter(IntentFilter intentFilter) {
        if (intentFilter != null) {
            intentFilters.add(intentFilter);
        }
    }
}
