package com.vivo.mobilead.nnative.viewcallback;

/**
 * Marks a clickable ad view as click area 4 of the ad (NativeManager.getArea).
 */
public interface S4View {
}
