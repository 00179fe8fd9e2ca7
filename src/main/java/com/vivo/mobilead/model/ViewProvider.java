/*
 * Exposes a template-built root view and its engine context, plus a release hook for freeing them.
 */
package com.vivo.mobilead.model;

import android.view.View;

import com.vivo.advv.vaf.framework.VafContext;

/**
 * 广告页的模板视图：模板引擎建好的根 view（IContainer）及其引擎上下文，广告页关闭时释放
 */
public interface ViewProvider {
    View getView();

    VafContext getVafContext();

    void release();
}
