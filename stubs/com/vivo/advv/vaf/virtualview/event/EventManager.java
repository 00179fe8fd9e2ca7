// Stand-in for the template-view engine's com.vivo.advv.vaf.virtualview.event.EventManager (not served on Maven):
// hands each event of a type (0: click) to the processors registered for it, until one consumes it.
package com.vivo.advv.vaf.virtualview.event;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class EventManager {

    public static final int TYPE_CLICK = 0;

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

    public boolean emitEvent(int type, EventData data) {
        List<IEventProcessor> list = processors.get(type);
        if (list != null) {
            for (IEventProcessor processor : new ArrayList<>(list)) {
                if (processor.process(data)) {
                    return true;
                }
            }
        }
        return false;
    }
}
