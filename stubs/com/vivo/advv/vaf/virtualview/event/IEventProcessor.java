// Stand-in for the template-view engine's com.vivo.advv.vaf.virtualview.event.IEventProcessor (not served on Maven).
package com.vivo.advv.vaf.virtualview.event;

public interface IEventProcessor {
    boolean process(EventData data);
}
