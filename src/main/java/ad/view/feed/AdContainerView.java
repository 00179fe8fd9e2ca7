package ad.view.feed;

import android.animation.Animator;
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
import ad.sdk.display.manager.AdRequest;
import ad.display.manager.NativeAdDispatcher;
import ads.nativead.view.NativeAdData;
import ads.nativead.view.ViewBinder;

public abstract class AdContainerView extends FrameLayout implements AdEventListener {

    public boolean expanded;
    public Bitmap bitmap;
    public Animator animator;
    public List<View> childViews = new ArrayList<>();
    public AdRequest adTask;
    public List<AdRequest> adItems;
    public NativeAdData adSource;
    public List<NativeAdData> adParams;
    public ViewBinder.Builder adInfo;
    public CloseListener listener;

    public abstract void initView();

    public abstract void setBitmap(Bitmap bitmap);

    public abstract void refreshAd(AdHost host);

    @Override
    public void readAdCount() {
        closeAd(1);
    }

    @Override
    public void setCloseListener(CloseListener listener) {
        this.listener = listener;
    }

    public AdContainerView(@NonNull Context context, NativeAdData adSource) {
        this(context, null, adSource);
    }

    public AdContainerView(@NonNull Context context, @Nullable AttributeSet attrs, NativeAdData adSource) {
        this(context, attrs, 0, adSource);
    }

    public AdContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, NativeAdData adSource) {
        super(context, attrs, defStyleAttr);
        this.adSource = adSource;
        if(adSource != null && adSource.getADParam() != null) {
            this.adSource = adSource;
            adTask = adSource.getADParam();
            initView();
        }
    }

    public abstract void requestAd(AdHost adHost, String from);

    public abstract String getAdType();

    public abstract void fillAd(AdHost adHost);

    public abstract void addAdView(View adUnitView);

    public abstract void attachAdView(ViewBinder adInfo);

    public abstract boolean isReady();

    /**
     * when close
     */
    public void closeAd(int type) {
        if(animator != null) {
            try {
                animator.cancel();
                animator = null;
            }catch (Exception e){
                AppLog2.error(Base64DecryptUtils.decrypt(new byte[] { }, 19),HexDecryptUtils.decrypt(new byte[]{},240),e);
            }
        }
        //remove all view
        try {
            removeAllViews();
            AdSessionTracker.unregister(this);
            childViews.clear();
        }catch (Exception e){
            AppLog2.error(Base64DecryptUtils.decrypt(new byte[] { },115),HexDecryptUtils.decrypt(new byte[]{},18),e);
        }

        if(bitmap != null && !bitmap.isRecycled()) {
            bitmap = null;
        }
        if(type == 1) {
            try {
                if (listener != null) {
                    listener.onClose();
                }
                if (adTask != null) {
                    if (adTask.getAdId() != -1) {
                        adTask.notifyClosed();
                    } else {
                        AdRequest.report(adTask.getReportData(Base64DecryptUtils.decrypt(new byte[] { }, 97)), AdRequest.LogLevel.LOW, adTask.getReportExtra());
                        AdRequest.report(adTask.getReportData(HexDecryptUtils.decrypt(new byte[]{},103)), AdRequest.LogLevel.NORMAL, adTask.getReportExtra());
                        AdRequest.report(adTask.getReportData(HexDecryptUtils.decrypt(new byte[]{},189)), AdRequest.LogLevel.HIGH, adTask.getReportExtra());
                    }
                    adTask.release();
                }
            }catch (Exception e){
                AppLog2.error(HexDecryptUtils.decrypt(new byte[]{},153),Base64DecryptUtils.decrypt(new byte[] { },118),e);
            }
            try {
                if (adSource != null) {
                    adSource.destory();
                    adSource = null;
                }
                listener = null;
                adInfo = null;
                adTask = null;
            }catch (Exception e){
                AppLog2.error(HexDecryptUtils.decrypt(new byte[]{},102),HexDecryptUtils.decrypt(new byte[]{},122),e);
            }
        }
    }

    @Override
    public void onClick(){
        MainHandler.postDelayed3(new Runnable() {
            @Override
            public void run() {
                try{
                    if(adTask != null){
                        NativeAdDispatcher.getInstance().closeNativeAdById(adTask.getAdId());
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
        if(adTask == null) {
            AppLog2.info(Base64DecryptUtils.decrypt(new byte[] { }, 38), HexDecryptUtils.decrypt(new byte[]{},53));
        }else {
            if(getParent() != null) {
                AppLog2.info(HexDecryptUtils.decrypt(new byte[]{},8), Base64DecryptUtils.decrypt(new byte[] { }, 23) + this);
                adTask.reportError(HexDecryptUtils.decrypt(new byte[]{},31), Base64DecryptUtils.decrypt(new byte[] { },6), "", "");
            }else {
                fillAd(adHost);
            }
        }
    }
}
