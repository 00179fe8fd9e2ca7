// Stand-in for the template-view engine's com.vivo.advv.vaf.virtualview.core.ViewCache (not served on Maven):
// the attributes of a template's views whose values are expressions, kept until data is bound to them.
package com.vivo.advv.vaf.virtualview.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ViewCache {

    /** An attribute bound to an expression; type tells how the value is read (0 int, 1 float, 2 string, 3 colour, 8 flags). */
    public static class Item {
        public final int key;
        public final String expression;
        public final int type;

        Item(int key, String expression, int type) {
            this.key = key;
            this.expression = expression;
            this.type = type;
        }
    }

    private final Map<ViewBase, List<Item>> items = new LinkedHashMap<>();

    public void put(ViewBase view, int key, String value, int type) {
        List<Item> list = items.get(view);
        if (list == null) {
            list = new ArrayList<>();
            items.put(view, list);
        }
        list.add(new Item(key, value, type));
    }
}
