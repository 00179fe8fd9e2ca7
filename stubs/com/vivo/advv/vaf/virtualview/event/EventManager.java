// Stand-in for the template-view engine's com.vivo.advv.vaf.virtualview.event.EventManager (not served on Maven):
// keeps the processors registered for each event type (0: click).
package com.vivo.advv.vaf.virtualview.event;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class EventManager {

    private final SparseArray<List<IEventProcessor>> processors = new SparseArray<>();

    public void register(int type, IEventProcessor processor) {
        List<IEventProcessor> list = processors.get(type);
        if (list == null) {
            list = new ArrayList<>();
            processors.put(type, list);
        }
        if (!list.contains(processor)) {
            list.add(processor);
        }
    }
}
