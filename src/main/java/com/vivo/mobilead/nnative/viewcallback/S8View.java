package com.vivo.mobilead.nnative.viewcallback;

/**
 * Marks a clickable ad view as click area 8 of the ad (NativeManager.getArea).
 */
public interface S8View {
}
