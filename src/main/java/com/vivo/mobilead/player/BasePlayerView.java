package com.vivo.mobilead.player;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * The base of the SDK's player views: a subclass builds its views in initViews() and then calls
 * onViewsCreated(), which lays the cover over them; the cover hides the video until it plays.
 */
public abstract class BasePlayerView extends RelativeLayout implements VideoPlayer {
    protected View coverView;

    public BasePlayerView(Context context) {
        // initViews runs from this constructor, before a subclass's own field initializers, so it
        // must not rely on them.
        super(context);
        initViews();
    }

    public abstract void initViews();

    protected void onViewsCreated() {
        coverView = new View(getContext());
        coverView.setBackgroundColor(Color.BLACK);
        // Added last so it sits above the subclass's views.
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
