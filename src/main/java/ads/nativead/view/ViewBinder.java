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
        mainView = builder.mainView;
    }
    public static final class Builder {
        final int unusedId = 0;
        private View mainView;
        private int titleId = unusedId;
        private int descId = unusedId;
        private int buttonId = unusedId;
        private int iconId = unusedId;
        private int mediaId = unusedId;
        private int adChoiceId = unusedId;
        private int logoId = unusedId;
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
        @NonNull
        public final ViewBinder build() {
            return new ViewBinder(this);
        }
    }

}
