/*
 * Picks the view an ad is bound to. Builder holds a root view and ids for parts of an ad layout,
 * each starting at 0, which means not set. Several methods are aliases that forward to one setter,
 * so the last call for a field wins. build passes the builder to the private constructor, which
 * reads only the root and mainViewId; the other ids stay in the builder.
 */
package ads.nativead.view;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.Collections;

public class ViewBinder {
    private View mainView;
    public View getMainView() {
        return mainView;
    }
    private ViewBinder(@NonNull Builder builder) {
        // With mainViewId at 0 there is no lookup and the root is used. With an id set,
        // findViewById searches the root, and a miss returns null, which also falls back to the
        // root. A null root with a set id throws NullPointerException.
        View main = builder.mainViewId != builder.unusedId ? builder.mainView.findViewById(builder.mainViewId) : null;
        mainView = main != null ? main : builder.mainView;
    }
    public static final class Builder {
        /**
         * Every id field starts at this value, so comparing to it tells whether a setter was
         * called.
         */
        final int unusedId = 0;
        private View mainView;
        private int titleId = unusedId;
        private int descId = unusedId;
        private int buttonId = unusedId;
        private int iconId = unusedId;
        private int mediaId = unusedId;
        private int adChoiceId = unusedId;
        private int logoId = unusedId;
        private int mainViewId = unusedId;
        private int buttonLayoutId = unusedId;
        private int labelViewId = unusedId;
        private int contentFrameId = unusedId;
        private int actionRowId = unusedId;
        public Builder(View mainView) {
            Collections.emptyMap();
            this.mainView = mainView;
        }
        @NonNull
        public final Builder setTitleId(int viewId) {
            titleId = viewId;
            return this;
        }
        @NonNull
        public final Builder setDescId(int viewId) {
            descId = viewId;
            return this;
        }
        @NonNull
        public final Builder setButtonId(int viewId) {
            buttonId = viewId;
            return this;
        }
        @NonNull
        public final Builder setMediaId(int viewId) {
            mediaId = viewId;
            return this;
        }
        @NonNull
        public final Builder setAdChoiceId(int viewId) {
            adChoiceId = viewId;
            return this;
        }
        @NonNull
        public final Builder setLogoId(int viewId) {
            logoId = viewId;
            return this;
        }
        /** the view (inside the main view) that is registered with the ad source */
        @NonNull
        public final Builder setMainViewId(int viewId) {
            mainViewId = viewId;
            return this;
        }
        @NonNull
        public final Builder titleId(int viewId) {
            return setTitleId(viewId);
        }
        @NonNull
        public final Builder descId(int viewId) {
            // descId and setDescriptionId both forward to setDescId, so they write the same field.
            return setDescId(viewId);
        }
        @NonNull
        public final Builder setDescriptionId(int viewId) {
            return setDescId(viewId);
        }
        @NonNull
        public final Builder callToActionId(int viewId) {
            return setButtonId(viewId);
        }
        @NonNull
        public final Builder setCallToActionId(int viewId) {
            return setButtonId(viewId);
        }
        @NonNull
        public final Builder mediaViewId(int viewId) {
            return setMediaId(viewId);
        }
        @NonNull
        public final Builder setMediaLayoutId(int viewId) {
            return setMediaId(viewId);
        }
        /**
         * There is no setIconId; this method is the only one that writes iconId.
         */
        @NonNull
        public final Builder iconViewId(int viewId) {
            iconId = viewId;
            return this;
        }
        @NonNull
        public final Builder setButtonLayoutId(int viewId) {
            buttonLayoutId = viewId;
            return this;
        }
        @NonNull
        public final Builder bottomLayoutId(int viewId) {
            return setButtonLayoutId(viewId);
        }
        @NonNull
        public final Builder setUnusedId(int viewId) {
            // This writes buttonLayoutId; unusedId is final and keeps the value 0.
            return setButtonLayoutId(viewId);
        }
        @NonNull
        public final Builder setLabelViewId(int viewId) {
            labelViewId = viewId;
            return this;
        }
        @NonNull
        public final Builder setContentFrameId(int viewId) {
            contentFrameId = viewId;
            return this;
        }
        @NonNull
        public final Builder setActionRowId(int viewId) {
            actionRowId = viewId;
            return this;
        }
        @NonNull
        public final ViewBinder build() {
            // Each call makes a new ViewBinder from the builder's current state, so later setter
            // calls affect only later builds.
            return new ViewBinder(this);
        }
    }

}
