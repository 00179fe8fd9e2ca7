package com.vivo.unionsdk.open;

/** Handed in by the game through VivoConfigInfo and passed on to the SDK client at init. */
public interface InitCallback {
}
