/*
 * Reserves a strip at the bottom of an activity's screen for an ad. It walks the view tree under
 * the content view to pick one target container, gives that container a bottom margin, adds a
 * colored placeholder of the same height to the container's parent, and asks GameManager to open
 * an ad if the placeholder was added. initialize, called directly or through setBottomMarginDp,
 * stores the margin and picks the placement modes from whether three named classes load, then
 * moves the view work onto the main thread. The static flags are shared by every call: adPlaced
 * ends all scanning once a target is chosen, and initialized keeps setBottomMarginDp from running
 * again.
 */
package ads.overlay.placement;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ads.bridge.GameManager;
import app.config.loader.AppLog2;
import app.launcher.core.LaunchManager;
import app.xml.config.SplashConfig;

public class AdOverlayHelper {
    /**
     * Bound to the main looper, so initialize may be called from any thread while attachToActivity
     * still touches views on the UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The three mode flags are set only in initialize, from isClassAvailable, and are read by
     * scanViewRecursive to decide which nodes may match.
     */
    public static boolean useGroupPlacement = false;
    public static boolean useViewPlacement = false;
    public static boolean useParentPlacement = false;
    /**
     * Set to true just before the callback and never reset here, so at most one target is chosen
     * for the life of the process, even across activities.
     */
    public static boolean adPlaced = false;
    /**
     * Becomes true only after a usable activity is seen, so a failed initialize leaves
     * setBottomMarginDp free to try again.
     */
    public static boolean initialized = false;
    /**
     * Kept in dp and converted to pixels per activity in attachPlaceholder.
     */
    public static int bottomMarginDp = 0;

    static {
        HexDecryptUtils.decrypt(new byte[]{}, 129);
        Base64DecryptUtils.decrypt(new byte[]{}, 128);
        HexDecryptUtils.decrypt(new byte[]{}, 117);
        HexDecryptUtils.decrypt(new byte[]{}, 26);
        Base64DecryptUtils.decrypt(new byte[]{}, 89);
    }

    public static void initialize(final Activity activity, int bottomPaddingDp) {
        // Returning here leaves initialized false and no work posted.
        if (activity == null || activity.getResources() == null) {
            AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 154), HexDecryptUtils.decrypt(new byte[]{}, 21));
            return;
        }
        initialized = true;
        bottomMarginDp = bottomPaddingDp;
        // 检测各种类是否可用
        useGroupPlacement = isClassAvailable(HexDecryptUtils.decrypt(new byte[]{}, 160));
        useViewPlacement = isClassAvailable(HexDecryptUtils.decrypt(new byte[]{}, 240));
        useParentPlacement = isClassAvailable(HexDecryptUtils.decrypt(new byte[]{}, 95));
        
        AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 67), 
                               Base64DecryptUtils.decrypt(new byte[]{}, 138) + useGroupPlacement + 
                               HexDecryptUtils.decrypt(new byte[]{}, 148) + useViewPlacement + 
                               Base64DecryptUtils.decrypt(new byte[]{}, 69) + useParentPlacement);
        // The activity is captured by the Runnable and used once the main thread runs it.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                attachToActivity(activity);
            }
        });
    }

    public static void attachToActivity(Activity activity) {
        placeAdWhenReady(activity);
    }

    public static void placeAdWhenReady(final Activity activity) {
        // This is null when the activity has no content view yet; the method then logs and gives
        // up without retrying.
        final View contentView = activity.findViewById(android.R.id.content);
        if (contentView == null) {
            AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 108), Base64DecryptUtils.decrypt(new byte[]{}, 141));
            return;
        }
        
        AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 191), 
                               Base64DecryptUtils.decrypt(new byte[]{}, 217) + contentView.getClass());
        
        // Posting to the content view runs the scan on the UI thread behind work already queued
        // there.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                scanViewTree(contentView, new ViewGroupCallback() {
                    @Override
                    public void onViewGroupFound(ViewGroup contentGroup, boolean alreadyInGroup) {
                        if (contentGroup == null) {
                            return;
                        }
                        
                        AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 187), 
                                               HexDecryptUtils.decrypt(new byte[]{}, 222) + contentGroup.getClass());
                        
                        // True only when a placeholder was actually added to a ViewGroup, so
                        // openAd is not called for a failed placement.
                        boolean result = tryPlaceAd(contentGroup, activity);
                        AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 34), 
                                               Base64DecryptUtils.decrypt(new byte[]{}, 208) + result);
                        if (result) {
                            GameManager.getInstance().openAd(Base64DecryptUtils.decrypt(new byte[]{}, 15));
                        }
                    }
                });
            }
        });
    }
    
    /**
     * alreadyInGroup is true when the matched node is itself the group, false when the group is
     * the parent of a matched leaf view; the callback in placeAdWhenReady ignores it.
     */
    public interface ViewGroupCallback {
        void onViewGroupFound(ViewGroup contentGroup, boolean alreadyInGroup);
    }
    
    public static void scanViewTree(View rootView, ViewGroupCallback callback) {
        scanViewRecursive(rootView, callback);
    }
    
    /**
     * 递归扫描视图树
     */
    public static void scanViewRecursive(View view, ViewGroupCallback callback) {
        // Depth-first, pre-order walk; a null child only logs and ends that branch.
        if (view == null) {
            AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 173), Base64DecryptUtils.decrypt(new byte[]{}, 49));
            return;
        }
        
        // 如果已经放置了广告，就不再扫描了
        if (adPlaced) {
            return;
        }
        
        AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 213), 
                Base64DecryptUtils.decrypt(new byte[]{}, 93) + adPlaced);
        
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int childCount = group.getChildCount();
            String className = group.getClass().getName();
            
            AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 66), 
                    Base64DecryptUtils.decrypt(new byte[]{}, 1) + className+ Base64DecryptUtils.decrypt(new byte[]{}, 168) + childCount);
            
            // getName is compared exactly, so a subclass of the wanted group does not match; a
            // matching group is used as is and its children are not scanned.
            if (useGroupPlacement && Base64DecryptUtils.decrypt(new byte[]{}, 197).equals(className)) {
                AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 140), 
                        Base64DecryptUtils.decrypt(new byte[]{}, 73));
                // Setting the flag before the callback makes every later recursive call return at
                // the adPlaced check.
                adPlaced = true;
                
                callback.onViewGroupFound(group, true);
                return;
            }
            
            // 递归遍历子元素
            for (int i = 0; i < childCount; i++) {
                // The loop still runs after a match deeper down, but each remaining call returns
                // at once, so the callback fires at most one time.
                scanViewRecursive(group.getChildAt(i), callback);
            }
        } else {
            String className = view.getClass().getName();
            AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 73), 
                                  HexDecryptUtils.decrypt(new byte[]{}, 44) + className);
            
            // The view and parent modes exclude each other: when useViewPlacement is true, the
            // parent-mode name is never checked, even if useParentPlacement is also true.
            if (useViewPlacement) {
                if (Base64DecryptUtils.decrypt(new byte[]{}, 248).equals(className)) {
                    AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{},4), 
                                          HexDecryptUtils.decrypt(new byte[]{}, 109));
                    adPlaced = true;
                    
                    // A leaf reached through getChildAt has the iterated group as parent, so the
                    // cast gets that group.
                    callback.onViewGroupFound((ViewGroup) view.getParent(), false);
                }
            } else if (useParentPlacement) {
                if (HexDecryptUtils.decrypt(new byte[]{}, 237).equals(className)) {
                    AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 64), 
                                          HexDecryptUtils.decrypt(new byte[]{}, 242));
                    adPlaced = true;
                    
                    callback.onViewGroupFound((ViewGroup) view.getParent(), false);
                }
            }
        }
    }

    public static boolean tryPlaceAd(View contentGroup, Activity activity) {
        return attachPlaceholder(contentGroup, activity);
    }

    /**
     * Order matters: the margin is applied to contentGroup first, then the placeholder of the same
     * height goes into contentGroup's parent to fill the freed strip.
     */
    public static boolean attachPlaceholder(View contentGroup, Activity activity) {
        if (contentGroup == null) {
            AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 162), 
                                  HexDecryptUtils.decrypt(new byte[]{}, 31));
            return false;
        }
        // Example: 50 dp at density 2.75 gives 50 * 2.75 + 0.5 = 138.0, so 138 px.
        int bottomPx = dpToPx(activity, bottomMarginDp);
        AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 53), 
                              Base64DecryptUtils.decrypt(new byte[]{}, 50) + bottomPx);
        // The cast requires the group's layout params to be MarginLayoutParams; setLayoutParams
        // then asks for a new layout with the margin.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) contentGroup.getLayoutParams();
        mlp.bottomMargin = bottomPx;
        contentGroup.setLayoutParams(mlp);
        contentGroup.invalidate();
        // getWidth is the last laid-out width, so it is 0 if the group has not been laid out yet.
        TextView placeholder = createPlaceholderView(activity, contentGroup.getWidth(), bottomPx);
        // If this returns false, the margin set above stays applied with no placeholder in the
        // strip.
        return addViewToParent(contentGroup.getParent(), placeholder);
    }

    /**
     * 创建占位视图
     */
    @NonNull
    public static TextView createPlaceholderView(Activity activity, int width, int height) {
        // Fallback ARGB color, used when the config value is empty or fails to parse.
        int color = -1645340;

        String jsColor = SplashConfig.getInstance().getString(HexDecryptUtils.decrypt(new byte[]{}, 64));
        if (!TextUtils.isEmpty(jsColor)) {
            // A missing prefix is added before parsing; Color.parseColor throws
            // IllegalArgumentException on text it cannot read, which is caught below.
            if (!jsColor.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 164))) {
                jsColor = Base64DecryptUtils.decrypt(new byte[]{}, 51) + jsColor;
            }
            try {
                color = Color.parseColor(jsColor);
            } catch (Exception e) {
                AppLog2.error(HexDecryptUtils.decrypt(new byte[]{}, 5),
                        HexDecryptUtils.decrypt(new byte[]{}, 16) + e, e);
                color = -1645340;
            }
        }

        // The TextView serves only as a colored block; setWidth and setHeight fix its size in
        // pixels.
        TextView placeholder = new TextView(activity);
        placeholder.setBackgroundColor(color);
        placeholder.setWidth(width);
        placeholder.setHeight(height);
        return placeholder;
    }
    
    public static boolean isClassAvailable(String className) {
        try {
            // Class.forName also runs the class's static initializer; only ClassNotFoundException
            // is caught, so other loading errors reach the caller.
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 9), 
                                   Base64DecryptUtils.decrypt(new byte[]{}, 190) + e);
            return false;
        }
    }

    public static boolean addViewToParent(ViewParent parentViewParent, TextView placeholder) {
        if (parentViewParent == null) {
            AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 31), 
                                  Base64DecryptUtils.decrypt(new byte[]{}, 133));
            return false;
        }
        String parentCls = Base64DecryptUtils.decrypt(new byte[]{}, 46);
        parentCls = parentViewParent.getClass().getName();
        ViewGroup.MarginLayoutParams params = null;
        // The exact class-name check comes first, then the instanceof checks in order, so any
        // FrameLayout subclass that is not the named class takes the second branch.
        if (HexDecryptUtils.decrypt(new byte[]{}, 229).equals(parentCls)) {
            AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 219), 
                                  Base64DecryptUtils.decrypt(new byte[]{}, 202));
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            ((FrameLayout.LayoutParams) params).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        } else if (parentViewParent instanceof FrameLayout) {
            AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 217), 
                                  HexDecryptUtils.decrypt(new byte[]{}, 123));
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            ((FrameLayout.LayoutParams) params).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        } else if (parentViewParent instanceof ConstraintLayout) {
            AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 199), 
                                  Base64DecryptUtils.decrypt(new byte[]{}, 124));
            // Only the bottom edge is constrained to the parent, which keeps the placeholder at
            // the bottom.
            params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            ((ConstraintLayout.LayoutParams) params).bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        } else if (parentViewParent instanceof LinearLayout) {
            AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 172), 
                                  Base64DecryptUtils.decrypt(new byte[]{}, 207));
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            ((LinearLayout.LayoutParams) params).gravity = Gravity.BOTTOM;
        } else {
            AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 88), 
                                  HexDecryptUtils.decrypt(new byte[]{}, 201));
        }

        // Params stay null for any other parent type, and the method then returns false.
        if (params != null) {
            if (parentViewParent instanceof ViewGroup) {
                AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 176),
                        HexDecryptUtils.decrypt(new byte[]{}, 166));
                ViewGroup parent = (ViewGroup) parentViewParent;
                parent.addView(placeholder, params);
                return true;
            } else {
                AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 180),
                        HexDecryptUtils.decrypt(new byte[]{}, 78));
            }
        } else {
            AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 83), 
                                  Base64DecryptUtils.decrypt(new byte[]{}, 122));
        }
        return false;
    }

    /**
     * After one successful initialize, every later call is ignored, including a different dp
     * value; the activity comes from LaunchManager's current activity.
     */
    public static void setBottomMarginDp(int dp) {
        if (initialized) {
            return;
        }
        initialize(LaunchManager.obtainInstance().getCurrentActivity(), dp);
    }

    public static int dpToPx(Context ctx, float dp) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel, for example
        // 10 dp at density 1.5 gives 15.5, which becomes 15.
        return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }
}
