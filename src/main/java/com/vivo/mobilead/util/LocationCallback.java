/*
 * Single-method callback; implementers must handle a null location.
 */
package com.vivo.mobilead.util;

import com.vivo.mobilead.model.VLocation;

/**
 * 定位结果回调；定位失败时 location 为空
 */
public interface LocationCallback {
    void onResult(VLocation location);
}
