/*
 * Abstract FrameLayout base for a native ad view that subclasses fill, bind and show. The
 * constructor keeps the given NativeAdData and, when that data carries an AdRequest, stores the
 * request and calls the subclass initView. onAdAttached hands filling to the subclass fillAd only
 * while the view has no parent. closeAd(1), reached directly or through readAdCount, tears down
 * the view, notifies the listener and the request, then destroys the data. onClick asks
 * NativeAdManager to close the ad by id after a 500 ms delay.
 */
package ad.view.feed;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.ArrayList;
import java.util.List;

import app.config.loader.AppLog2;
import app.config.loader.MainHandler;
import app.util.toast.AdSessionTracker;
import ad.display.manager.AdHost;
import ad.display.manager.AdRequest;
import ad.nativeview.NativeAdManager;
import ads.nativead.view.NativeAdData;
import ads.nativead.view.ViewBinder;

public abstract class AdContainerView extends FrameLayout implements AdEventListener {

    public boolean expanded;
    public Bitmap bitmap;
    public Bitmap iconBitmap;
    public boolean hasMedia;
    public boolean canShow = true;
    public AnimatorSet animatorSet;
    /**
     * Emptied by closeAd together with the removal of all child views.
     */
    public List<View> childViews = new ArrayList<>();
    /**
     * Taken from adData.getADParam() in the constructor and set to null by closeAd(1), after which
     * onClick and onAdAttached find no request.
     */
    public AdRequest adRequest;
    public List<AdRequest> adItems;
    public NativeAdData adData;
    public List<NativeAdData> adParams;
    public ViewBinder.Builder viewBinderBuilder;
    /**
     * Called once by closeAd(1), then set to null so a second full close does not call it again.
     */
    public CloseListener listener;

    public abstract void initView();

    public abstract void setBitmap(Bitmap bitmap);

    public abstract void refreshAd(AdHost host);

    @Override
    public void readAdCount() {
        // A read-count event triggers the full close, type 1.
        closeAd(1);
    }

    @Override
    public void setCloseListener(CloseListener listener) {
        this.listener = listener;
    }

    public AdContainerView(@NonNull Context context, NativeAdData adData) {
        this(context, null, adData);
    }

    public AdContainerView(@NonNull Context context, @Nullable AttributeSet attrs, NativeAdData adData) {
        this(context, attrs, 0, adData);
    }

    public AdContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, NativeAdData adData) {
        super(context, attrs, defStyleAttr);
        // adData is kept even when it has no request, but then initView is not called and
        // adRequest stays null.
        this.adData = adData;
        if(adData != null && adData.getADParam() != null) {
            this.adData = adData;
            adRequest = adData.getADParam();
            // Runs inside the base constructor, so subclass field initializers have not run yet
            // when initView executes.
            initView();
        }
    }

    public abstract void requestAd(AdHost adHost, String from);

    public abstract String getAdType();

    public abstract void fillAd(AdHost adHost);

    public abstract void addAdView(View adUnitView);

    public abstract void attachAdView(ViewBinder viewBinderBuilder);

    public abstract boolean isReady();

    public String getIconUrl() {
        return adData != null ? adData.getIconUrl() : null;
    }

    /** whether the view has its ad data and request, so that its media can be loaded */
    public boolean shouldLoadMedia() {
        return adData != null && adRequest != null;
    }

    /**
     * when close
     */
    public void closeAd(int type) {
        // The animator is cancelled and then set to null, so a repeated close skips this step.
        if(animatorSet != null) {
            try {
                animatorSet.cancel();
                animatorSet = null;
            }catch (Exception e){
                AppLog2.error(Base64DecryptUtils.decrypt(new byte[] { }, 19),HexDecryptUtils.decrypt(new byte[]{},240),e);
            }
        }
        //remove all view
        try {
            // These three steps share one try, so if removeAllViews throws, the tracker unregister
            // and the list clear are skipped.
            removeAllViews();
            AdSessionTracker.unregister(this);
            childViews.clear();
        }catch (Exception e){
            AppLog2.error(Base64DecryptUtils.decrypt(new byte[] { },115),HexDecryptUtils.decrypt(new byte[]{},18),e);
        }

        // Only the reference is dropped; the bitmap is not recycled here, and iconBitmap is left
        // unchanged.
        if(bitmap != null && !bitmap.isRecycled()) {
            bitmap = null;
        }
        // Only type 1 goes on to notify and release; any other type leaves the listener, request
        // and data in place.
        if(type == 1) {
            try {
                if (listener != null) {
                    listener.onClose();
                }
                if (adRequest != null) {
                    // A request whose id is not -1 is told it closed. A request with id -1 sends
                    // three reports instead, at LOW, NORMAL and HIGH levels. Release follows in
                    // both cases.
                    if (adRequest.getAdId() != -1) {
                        adRequest.notifyClosed();
                    } else {
                        AdRequest.report(adRequest.getReportData(Base64DecryptUtils.decrypt(new byte[] { }, 97)), AdRequest.LogLevel.LOW, adRequest.getReportExtra());
                        AdRequest.report(adRequest.getReportData(HexDecryptUtils.decrypt(new byte[]{},103)), AdRequest.LogLevel.NORMAL, adRequest.getReportExtra());
                        AdRequest.report(adRequest.getReportData(HexDecryptUtils.decrypt(new byte[]{},189)), AdRequest.LogLevel.HIGH, adRequest.getReportExtra());
                    }
                    adRequest.release();
                }
            }catch (Exception e){
                AppLog2.error(HexDecryptUtils.decrypt(new byte[]{},153),Base64DecryptUtils.decrypt(new byte[] { },118),e);
            }
            // This is a separate try, so the data is still destroyed and the fields cleared even
            // if the notification block threw.
            try {
                if (adData != null) {
                    adData.destory();
                    adData = null;
                }
                listener = null;
                viewBinderBuilder = null;
                adRequest = null;
            }catch (Exception e){
                AppLog2.error(HexDecryptUtils.decrypt(new byte[]{},102),HexDecryptUtils.decrypt(new byte[]{},122),e);
            }
        }
    }

    @Override
    public void onClick(){
        // adRequest is read when the runnable runs, not when the click happens, so a closeAd(1)
        // within the 500 ms leaves it null and nothing is closed.
        MainHandler.postDelayed3(new Runnable() {
            @Override
            public void run() {
                try{
                    if(adRequest != null){
                        NativeAdManager.getInstance().closeNativeAdById(adRequest.getAdId());
                    }
                }catch (final Throwable e) {
                    e.printStackTrace();
                    AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[] { }, 248), Base64DecryptUtils.decrypt(new byte[] { }, 146) + e);
                }
            }
        },500L);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onAdAttached(final AdHost adHost) {
        // Without a request there is nothing to fill, so this only logs.
        if(adRequest == null) {
            AppLog2.info(Base64DecryptUtils.decrypt(new byte[] { }, 38), HexDecryptUtils.decrypt(new byte[]{},53));
        }else {
            // A view that already has a parent is not filled again; the request reports an error
            // instead.
            if(getParent() != null) {
                AppLog2.info(HexDecryptUtils.decrypt(new byte[]{},8), Base64DecryptUtils.decrypt(new byte[] { }, 23) + this);
                adRequest.reportError(HexDecryptUtils.decrypt(new byte[]{},31), Base64DecryptUtils.decrypt(new byte[] { },6), "", "");
            }else {
                fillAd(adHost);
            }
        }
    }
}
