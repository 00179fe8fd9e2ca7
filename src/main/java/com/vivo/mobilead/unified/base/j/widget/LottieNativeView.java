/*
 * Wraps an AdVideoView as a native widget in a virtual-view layout tree. It reads animation and
 * interaction settings from template attributes and turns taps and slides on the view into click
 * callbacks. The setAttribute overloads fill fields while the template is parsed, and values given
 * as expressions are put in the view cache instead. onParseValueFinished then packs those fields
 * into an AdItem with a DisplayConfig, starts a one-time background prefetch of the source, and
 * builds a ShakeManager when the click type allows it. bindAd comes after that: it loads the
 * cached file into the animation view, wires touch handling and a TouchHelper, and hides views
 * when setup throws.
 */
package com.vivo.mobilead.unified.base.j.widget;

import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdLayout;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.DisplayConfig;
import com.vivo.ad.view.AdVideoView;
import com.vivo.ad.view.ShakeHandler;
import com.vivo.ad.view.ShakeManager;
import com.vivo.advv.TextUtils;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.mobilead.cache.DiskCache;
import com.vivo.mobilead.lottie.TextDelegate;
import com.vivo.mobilead.request.CacheRequest;
import com.vivo.mobilead.request.HttpTask;
import com.vivo.mobilead.request.RequestException;
import com.vivo.mobilead.unified.base.template.ClickListener;
import com.vivo.mobilead.unified.base.template.TouchHelper;
import com.vivo.mobilead.unified.base.j.layout.LayoutUtils;
import com.vivo.mobilead.util.threading.ThreadUtils2;
import com.vivo.mobilead.util.threading.SafeRunnable;

/**
 * Native widget whose real view is an AdVideoView and whose behaviour is chosen by clickType.
 */
public class LottieNativeView extends NativeViewBase {
    /**
     * Animation address, used as the disk cache key for the prefetch and in bindAd, and copied
     * into the AdItem title.
     */
    private String source;
    /**
     * Each ...Attr field holds the string-loader id of one template attribute, resolved once in
     * the constructor and compared against the key in the setAttribute overloads.
     */
    private int sourceAttr;
    /**
     * Stays -1 until the int overload sets it, and drives isInteractive, isTouchable and
     * isCardType through the AdItem type checks.
     */
    private int clickType = -1;
    private int clickTypeAttr;

    /**
     * Passed on as the DisplayConfig interval and from there to the ShakeManager.
     */
    private long fadeInDuration = 500L;
    private int fadeInAttr;

    /**
     * Passed on as the DisplayConfig delay.
     */
    private long fadeOutDuration = 500L;
    private int fadeOutAttr;

    /**
     * Despite the name, it becomes the DisplayConfig base width.
     */
    private float cornerRadius = 10.0f;
    private int cornerRadiusAttr;

    /**
     * Despite the name, it becomes the DisplayConfig text size.
     */
    private float borderWidth = 15.0f;
    private int borderAttr;

    /**
     * Set from widthAttr in dp, px or rp form, always stored in pixels, and used as the
     * DisplayConfig base height, which bindAd turns into the TouchHelper offset.
     */
    private float cornerRadiusPx = 10.0f;
    private int widthAttr;

    /**
     * Rectangle parsed from the template, scaled in onParseValueFinished and used as the tap hit
     * region in the touch listener.
     */
    private AdLayout animConfig;
    private int animConfigAttr;

    /**
     * Becomes the DisplayConfig margin X; touchSlop below becomes margin Y.
     */
    private float shakeThreshold = 5.0f;
    private int shakeAttr;

    private float touchSlop = 5.0f;
    private int shakeScaleAttr;

    private AdVideoView lottieView;

    /**
     * Stays null unless isInteractive() was true during onParseValueFinished, so startShake and
     * stopShake do nothing then.
     */
    private ShakeManager shakeManager;

    /**
     * Makes sure the prefetch is queued at most once per instance, even if parsing finishes more
     * than once.
     */
    private boolean hasPosted;

    /**
     * Set only by bindAd when the view is touchable and a parent is given; before that the touch
     * listener skips all helper calls.
     */
    private TouchHelper touchHelper;

    private ClickListener clickListener;

    /**
     * Rebuilt on each onParseValueFinished and read by the background prefetch and bindAd.
     */
    private AdItem adModel;

    /**
     * Factory implementing ViewBase.IBuilder that creates a new instance for each node it is asked
     * to build.
     */
    public static class LottieNativeViewBuilder implements ViewBase.IBuilder {

        @Override
        public ViewBase build(VafContext vafContext, ViewCache root) {
            return new LottieNativeView(vafContext, root);
        }
    }

    public LottieNativeView(VafContext context, ViewCache cache) {
        super(context, cache);
        lottieView = new AdVideoView(context.forViewConstruction());
        // Handing the AdVideoView to the base class makes it the native view that gets measured,
        // laid out and shown.
        __mNative = lottieView;
        StringLoader strLoader = context.getStringLoader();
        clickTypeAttr = strLoader.getStringId(HexDecryptUtils.decrypt(new byte[]{}, 51), false);
        sourceAttr = strLoader.getStringId(Base64DecryptUtils.decrypt(new byte[]{}, 30), false);
        fadeInAttr = strLoader.getStringId(HexDecryptUtils.decrypt(new byte[]{}, 196), false);
        fadeOutAttr = strLoader.getStringId(Base64DecryptUtils.decrypt(new byte[]{}, 122), false);
        cornerRadiusAttr = strLoader.getStringId(HexDecryptUtils.decrypt(new byte[]{}, 249), false);
        borderAttr = strLoader.getStringId(HexDecryptUtils.decrypt(new byte[]{}, 188), false);
        widthAttr = strLoader.getStringId(Base64DecryptUtils.decrypt(new byte[]{}, 85), false);
        animConfigAttr = strLoader.getStringId(HexDecryptUtils.decrypt(new byte[]{}, 245), false);
        shakeAttr = strLoader.getStringId(HexDecryptUtils.decrypt(new byte[]{}, 10), false);
        shakeScaleAttr = strLoader.getStringId(Base64DecryptUtils.decrypt(new byte[]{}, 224), false);
    }

    /**
     * Runs after all attributes are set; super stores the scale factor in mScaleFactor before it
     * is used below.
     */
    @Override
    public void onParseValueFinished(float scaleFactor) {
        super.onParseValueFinished(scaleFactor);
        AdItem adItem = new AdItem();
        adItem.setType(clickType);
        adItem.setTitle(source);
        if (animConfig != null) {
            // Scaling the rectangle here means the tap hit test in bindAd compares touch points
            // against scaled positions.
            animConfig.setScale(mScaleFactor);
            adItem.setSubMaterial(animConfig);
        }
        DisplayConfig displayConfig = new DisplayConfig();
        displayConfig.setScale(mScaleFactor);
        displayConfig.setTextSize(borderWidth);
        displayConfig.setIntervalMs(fadeInDuration);
        displayConfig.setBaseWidth(cornerRadius);
        displayConfig.setDelayMs(fadeOutDuration);
        displayConfig.setBaseHeight(cornerRadiusPx);
        displayConfig.setMarginX(shakeThreshold);
        displayConfig.setMarginY(touchSlop);
        adItem.setDisplayConfig(displayConfig);
        adModel = adItem;
        if (!hasPosted) {
            // Set before the task is posted, so a second call cannot queue a second download.
            hasPosted = true;
            // Prefetch the animation source once if it is not cached yet
            ThreadUtils2.executeOnPool(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    // Reads the model when the task runs, not when it is posted, so it sees the
                    // latest AdItem.
                    AdItem model = getAdModel(LottieNativeView.this);
                    if (model == null) {
                        return;
                    }
                    String url = model.getTitle();
                    // Starts as true so that an empty source counts as cached and nothing is
                    // downloaded.
                    boolean cached = true;
                    if (model != null && !TextUtils.isEmpty(url)) {
                        cached = DiskCache.getInstance().containsData(url);
                    }
                    if (cached) {
                        return;
                    }
                    CacheRequest request = new CacheRequest(url, null);
                    HttpTask task = new HttpTask(request);
                    // A failed download is ignored; the task just ends.
                    try {
                        task.execute();
                    } catch (RequestException requestException) {
                    }
                }
            });
        }
        lottieView.setType(adItem.getType());
        // The shake manager gets the scaled width rather than the raw base width, so it follows
        // the template scale.
        if (isInteractive()) {
            shakeManager = new ShakeManager(mContext.forViewConstruction());
            shakeManager.setIntervalMs(displayConfig.getIntervalMs());
            shakeManager.setDelayMs(displayConfig.getDelayMs());
            shakeManager.setScaledWidth(displayConfig.getScaledWidth());
            shakeManager.setTextSize(displayConfig.getTextSize());
            shakeManager.setMarginX(displayConfig.getMarginX());
            shakeManager.setMarginY(displayConfig.getMarginY());
            lottieView.setShakeManager(shakeManager);
        }
    }

    /**
     * Static accessors let the anonymous listener and task read private state of the enclosing
     * instance.
     */
    public static AdItem getAdModel(LottieNativeView view) {
        return view.adModel;
    }

    public static int getClickTypeOf(LottieNativeView view) {
        return view.getClickType();
    }

    public static TouchHelper getTouchHelper(LottieNativeView view) {
        return view.touchHelper;
    }

    public static ClickListener getClickListener(LottieNativeView view) {
        return view.clickListener;
    }

    public static AdLayout getAnimConfig(LottieNativeView view) {
        return view.animConfig;
    }

    public String getSource() {
        return source;
    }

    public boolean isInteractive() {
        return AdItem.isFeedType(clickType);
    }

    public boolean isTouchable() {
        return AdItem.isVideoType(clickType);
    }

    public void pauseAnimation() {
        lottieView.pauseAnimation();
    }

    public void stopAnimation() {
        lottieView.stopAnimation();
    }

    public void resumeAnimation() {
        lottieView.resumeAnimation();
    }

    /**
     * Every overload tries the base class first and returns at once if it took the key. Expression
     * values are stored in the view cache with a code matching the typed overload that owns the
     * key: 0 for keys the int overload handles, 1 for float keys, 2 for the string source. Plain
     * string values for these keys, other than source, are marked handled without changing any
     * field.
     */
    @Override
    public boolean setAttribute(int key, String value) {
        boolean ret = super.setAttribute(key, value);
        if (ret) {
            return ret;
        }
        if (key == clickTypeAttr) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, clickTypeAttr, value, 0);
            }
            ret = true;
        } else if (key == sourceAttr) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, sourceAttr, value, 2);
            } else {
                source = value;
            }
            ret = true;
        } else if (key == fadeInAttr) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, fadeInAttr, value, 0);
            }
            ret = true;
        } else if (key == fadeOutAttr) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, fadeOutAttr, value, 0);
            }
            ret = true;
        } else if (key == cornerRadiusAttr) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, cornerRadiusAttr, value, 1);
            }
            ret = true;
        } else if (key == borderAttr) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, borderAttr, value, 1);
            }
            ret = true;
        } else if (key == animConfigAttr) {
            // Parsed here, but still reported as not consumed
            animConfig = loadAdModel(value);
        } else if (key == shakeAttr) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, shakeAttr, value, 1);
            }
            ret = true;
        } else if (key == shakeScaleAttr) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, shakeScaleAttr, value, 1);
            }
            ret = true;
        }

        return ret;
    }

    @Override
    public boolean setAttribute(int key, int value) {
        boolean ret = super.setAttribute(key, value);
        if (ret) {
            return ret;
        }
        if (key == clickTypeAttr) {
            clickType = value;
            ret = true;
        } else if (key == fadeInAttr) {
            fadeInDuration = value;
            ret = true;
        } else if (key == fadeOutAttr) {
            fadeOutDuration = value;
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean setAttribute(int key, float value) {
        boolean ret = super.setAttribute(key, value);
        if (ret) {
            return ret;
        }
        if (key == cornerRadiusAttr) {
            cornerRadius = value;
            ret = true;
        } else if (key == borderAttr) {
            borderWidth = value;
            ret = true;
        } else if (key == widthAttr) {
            cornerRadiusPx = Utils.dp2px(value);
            ret = true;
        } else if (key == shakeScaleAttr) {
            touchSlop = value;
            ret = true;
        } else if (key == shakeAttr) {
            shakeThreshold = value;
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean setPXAttribute(int key, int value) {
        boolean ret = super.setPXAttribute(key, value);
        if (ret) {
            return ret;
        }
        if (key == widthAttr) {
            cornerRadiusPx = value;
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean setRPAttribute(int key, int value) {
        boolean ret = super.setRPAttribute(key, value);
        if (ret) {
            return ret;
        }
        if (key == widthAttr) {
            cornerRadiusPx = rp2px(value);
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean setRPAttribute(int key, float value) {
        boolean ret = super.setRPAttribute(key, value);
        if (ret) {
            return ret;
        }
        if (key == widthAttr) {
            cornerRadiusPx = rp2px(value);
            ret = true;
        }
        return ret;
    }

    private int getClickType() {
        return clickType;
    }

    public boolean isCardType() {
        return AdItem.isNativeType(clickType);
    }

    /**
     * Always returns 0; it only has an effect when a shake manager was built during parsing.
     */
    public int startShake() {
        if (shakeManager != null) {
            shakeManager.start();
        }
        return 0;
    }

    /**
     * Returns 0 until bindAd has created a TouchHelper.
     */
    public double getTouchRatio() {
        if (touchHelper != null) {
            return touchHelper.getRatio();
        }
        return 0;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public int stopShake() {
        if (shakeManager != null) {
            shakeManager.stop();
        }
        return 0;
    }

    private AdLayout loadAdModel(String str) {
        return LayoutUtils.parseRect(mContext, str);
    }

    /**
     * Needs onParseValueFinished to have run first, since it reads adModel and shakeManager.
     * setClickListener must also be called first, because the listener is captured here by the
     * shake handler and the TouchHelper.
     */
    public void bindAd(AdModel model, final ViewBase parent) {
        if (model == null) {
            return;
        }
        try {
            // Looks up the local file for the source in the disk cache, which the background
            // prefetch fills.
            String filepath = DiskCache.getInstance()
                    .getTempFilePath(mContext.forViewConstruction(), source);
            lottieView.setAnimation(filepath, source);
            // An AdItem of type 7 plays the animation once; any other type, or no model, loops it.
            if (adModel != null && adModel.getType() == 7) {
                lottieView.loop(false);
            } else {
                lottieView.loop(true);
            }
            if (shakeManager != null) {
                shakeManager.setShakeHandler(new ShakeHandler(mContext.forViewConstruction()
                        , shakeManager, lottieView, null, this,
                        clickListener, false));
            }
            TextDelegate textDelegate = new TextDelegate(lottieView);
            lottieView.setTextDelegate(textDelegate);
            textDelegate.setCacheText(true);
            lottieView.setOnTouchListener(new View.OnTouchListener() {
                // Raw down position kept per listener and used on ACTION_UP to measure how far the
                // finger moved.
                private float mDownX;
                private float mDownY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Click type 5, or type 3 when the model style is not 2, returns false so the
                    // events pass on to other handlers.
                    if (getClickTypeOf(LottieNativeView.this) == 5
                            || (getClickTypeOf(LottieNativeView.this) == 3
                            && model.getStyleType() != 2)) {
                        return false;
                    }
                    // A new gesture resets the helper and seeds it with the first point, so later
                    // ratio checks cover only this gesture.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        mDownX = event.getRawX();
                        mDownY = event.getRawY();
                        if (getTouchHelper(LottieNativeView.this) != null) {
                            getTouchHelper(LottieNativeView.this).reset();
                            getTouchHelper(LottieNativeView.this).setPoint(new Pair<>(mDownX, mDownY));
                        }
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        float upX = event.getRawX();
                        float upY = event.getRawY();
                        if (getTouchHelper(LottieNativeView.this) != null) {
                            getTouchHelper(LottieNativeView.this).setPoint(new Pair<Float, Float>(upX, upY));
                        }
                        // A move longer than 24px is treated as a slide, otherwise as a tap
                        double distance = Math.sqrt(Math.pow((upX - mDownX), 2) + Math.pow((upY - mDownY), 2));
                        // Example: down at (100,100) and up at (115,120) gives sqrt(225+400) = 25,
                        // which is above 24, so it is handled as a slide.
                        if (distance > 24) {
                            // A slide on a view that is not touchable is consumed without any
                            // callback.
                            if (!isTouchable()) {
                                return true;
                            }
                            if (getTouchHelper(LottieNativeView.this) != null) {
                                double ratio = getTouchHelper(LottieNativeView.this).getRatio();
                                // If the ratio check fails, no callback fires and the event is
                                // still consumed by the final return.
                                if (getTouchHelper(LottieNativeView.this).checkRatio(ratio)) {
                                    int actionType = -1;
                                    // The action type is 1 for click types 1 and 2 and -1 for all
                                    // others.
                                    if (getClickTypeOf(LottieNativeView.this) == 1 || getClickTypeOf(LottieNativeView.this) == 2) {
                                        actionType = 1;
                                    }
                                    if (getClickListener(LottieNativeView.this) != null) {
                                        getClickListener(LottieNativeView.this).onClickWithPosition(
                                                LottieNativeView.this,
                                                isAutoDL(),
                                                LayoutUtils.getActionString(LottieNativeView.this),
                                                actionType,
                                                ratio,
                                                (int) event.getRawX(),
                                                (int) event.getRawY(),
                                                (int) event.getX(),
                                                (int) event.getY());
                                    }
                                    return true;
                                }
                            }
                        } else {
                            // A tap fires a click only for card-type views; other taps are
                            // consumed silently.
                            if (!isCardType()) {
                                return true;
                            }
                            // With a rectangle set, a tap must fall inside both the scaled
                            // rectangle and the measured size in view-local coordinates. Example:
                            // scaled posY 50 and height 100 reject y = 160 and accept y = 120.
                            if (getAnimConfig(LottieNativeView.this) != null) {
                                float x = event.getX();
                                float y = event.getY();
                                if (y < getAnimConfig(LottieNativeView.this).getScaledPosY()
                                        || y > getComMeasuredHeight() || y > getAnimConfig(LottieNativeView.this).getScaledPosY() + getAnimConfig(LottieNativeView.this).getScaledHeight()) {
                                    return true;
                                }
                                if (x < getAnimConfig(LottieNativeView.this).getScaledPosX()
                                        || x > getComMeasuredWidth() || x > getAnimConfig(LottieNativeView.this).getScaledPosX() + getAnimConfig(LottieNativeView.this).getScaledWidth()) {
                                    return true;
                                }
                            }
                            // Passes both screen and view-local coordinates of the release point.
                            if (getClickListener(LottieNativeView.this) != null) {
                                getClickListener(LottieNativeView.this).onClick(
                                        LottieNativeView.this,
                                        isAutoDL(),
                                        LayoutUtils.getActionString(LottieNativeView.this),
                                        (int) event.getRawX(),
                                        (int) event.getRawY(),
                                        (int) event.getX(),
                                        (int) event.getY());
                            }
                        }

                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        // Move points are fed to the helper so the ratio checked on release
                        // reflects the whole path.
                        float upX = event.getRawX();
                        float upY = event.getRawY();
                        if (getTouchHelper(LottieNativeView.this) != null) {
                            getTouchHelper(LottieNativeView.this).setPoint(new Pair<Float, Float>(upX, upY));
                        }
                    }
                    // All events that get this far are consumed, including releases that fired no
                    // callback.
                    return true;
                }
            });
            // For touchable views, the helper listens on the parent's native view, so gestures
            // over the whole parent are tracked. Its offset is the base height times mScaleFactor.
            if (isTouchable()) {
                if (parent != null) {
                    View nativeView = parent.getNativeView();
                    TouchHelper helper = new TouchHelper(this, nativeView, model);
                    helper.setAutoDL(isAutoDL());
                    helper.setActionString(LayoutUtils.getActionString(this));
                    helper.setClickType(clickType);
                    if (adModel != null) {
                        DisplayConfig displayConfig = adModel.getDisplayConfig();
                        if (displayConfig != null) {
                            helper.setOffset(displayConfig.getBaseHeight() * mScaleFactor);
                        }
                    }
                    if (nativeView != null) {
                        nativeView.setOnTouchListener(helper);
                    }
                    helper.setListener(clickListener);
                    touchHelper = helper;
                } else {
                    // 2 hides the view
                    setVisibility(2);
                }
            }
            // A parent of a view that is not touchable is hidden.
            if (!isTouchable() && parent != null) {
                parent.setVisibility(2);
            }
            // The model is marked preloaded only when every step above finished without an
            // exception.
            model.setPreloaded(true);
        } catch (Exception ex) {
            // Any exception during binding hides the parent if there is one, and this view too.
            if (parent != null) {
                parent.setVisibility(2);
            }
            setVisibility(2);
        }
    }
}
