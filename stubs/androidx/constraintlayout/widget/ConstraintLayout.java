// Stand-in for androidx.constraintlayout.widget.ConstraintLayout (served only from Google's repository, as an
// Android archive): a FrameLayout whose children may be held to the parent's bottom edge.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class ConstraintLayout extends FrameLayout {

    public ConstraintLayout(Context context) {
        super(context);
    }

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only bottomToBottom set to PARENT_ID takes effect here, as added bottom gravity on a
     * FrameLayout; the real ConstraintLayout is its own ViewGroup that solves every constraint.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getLayoutParams() instanceof LayoutParams) {
                LayoutParams params = (LayoutParams) child.getLayoutParams();
                if (params.bottomToBottom == LayoutParams.PARENT_ID) {
                    params.gravity = (params.gravity == LayoutParams.UNSPECIFIED_GRAVITY ? 0 : params.gravity) | Gravity.BOTTOM;
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {
        public static final int PARENT_ID = 0;
        public static final int UNSET = -1;

        public int bottomToBottom = UNSET;

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
