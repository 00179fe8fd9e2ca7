// Stand-in for the template-view engine's com.vivo.advv.vaf.virtualview.loader.StringLoader (not served on Maven):
// the ids of attribute names. Compiled templates use the name's hash code as its id.
package com.vivo.advv.vaf.virtualview.loader;

public class StringLoader {

    public int getStringId(String name, boolean add) {
        return name == null || name.isEmpty() ? 0 : name.hashCode();
    }
}
