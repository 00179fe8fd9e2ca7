// Stand-in for the template-view engine's com.vivo.advv.vaf.virtualview.core.IContainer (not served on Maven):
// the Android view that holds a template's root view.
package com.vivo.advv.vaf.virtualview.core;

public interface IContainer {
    ViewBase getVirtualView();
}
