package com.vivo.mobilead.unified.base.view.feedback;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.InteractionView;

/**
 * Finds the view id of an ad's interaction area, giving the area a generated id first when it
 * has none; the host then looks the area up under that id.
 */
public class ViewIdHelper {
    public static int getViewId(AdLoader loader, int defaultId, AdModel adModel, Context context, ViewGroup host, InteractionView interactionView) {
        View view = interactionView == null ? null : interactionView.getView();
        // With no interaction view, or one without a view, the caller's default id is returned.
        if (view == null) {
            return defaultId;
        }
        // An id is generated only when none is set, so repeat calls return the same id.
        if (view.getId() == View.NO_ID) {
            view.setId(View.generateViewId());
        }
        return view.getId();
    }
}
