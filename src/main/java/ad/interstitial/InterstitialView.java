/*
 * Builds a full-screen interstitial ad on top of NativeAdView. initView inflates one of two
 * layouts, chosen by the SplashConfig layout style. It fills the title, description and
 * call-to-action from the ad data, registers view ids with a ViewBinder builder, and attaches the
 * inflated tree to this view. The media area is then filled either by addAdView, which places a
 * supplied view over an icon background at 4:3, or by setBitmap, which shows a loaded image; both
 * end by pinning buttonLayout to the bottom-right corner. requestAd starts a four-second countdown
 * that reveals and labels the close view, and both the countdown's end and a tap on the close view
 * call readAdCount.
 */
package ad.interstitial;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.actionbutton.ActionButtonView;
import com.ratiolayout.AspectRatioFrameLayout;
import com.ly.ttkpbl.vivo.R;

import ad.display.manager.AdHost;
import ad.display.manager.AdRequest;
import ad.view.feed.NativeAdView;
import ads.nativead.view.NativeAdData;
import ads.nativead.view.ViewBinder;
import app.config.loader.AppLog2;
import app.xml.config.SplashConfig;
import image.loader.ImageLoader;

public class InterstitialView extends NativeAdView{
    /**
     * Inflated layout tree, set in initView; loadAppInfo and bindListeners look views up in it, so
     * they need initView to have run first.
     */
    public ViewGroup rootView;
    public TextView closeView;
    public AspectRatioFrameLayout contentLayout;
    /**
     * Built in code rather than inflated, so it has no parent until addAdView or setBitmap adds it
     * to contentLayout. A view can have only one parent, so only one of those two methods may run
     * per instance.
     */
    public LinearLayout buttonLayout;
    /**
     * Created in initView and started in requestAd; stays null if requestAd runs before initView,
     * which is why requestAd checks it.
     */
    public CountDownTimer countDownTimer;

    public InterstitialView(Context context, NativeAdData nad) {
        super(context, nad);
    }

    @Override
    public void readAdCount() {
        // Cancelling first means that when the close view is tapped mid-countdown, the timer's
        // onFinish cannot later call readAdCount a second time.
        if (countDownTimer!=null){
            countDownTimer.cancel();
        }
        super.readAdCount();
    }


    /**
     * With a ready bitmap, the image is added at once. Otherwise the icon URL is fetched and a
     * blank image view is added now, to be filled on success. If there is no bitmap and the URL is
     * empty, nothing is added.
     */
    public final void  setupBackground(AspectRatioFrameLayout container, Bitmap icon) {
        if (icon != null) {
            ImageView imageView = createImageView(getContext(),icon);
            container.addView(imageView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));
            // Added after the image, so FrameLayout draws this mask on top of it, stretched over
            // the full container by FIT_XY.
            ImageView view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setImageResource(R.drawable.ad_image_mask);
            container.addView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));

        }else {
            // need to load icon by url.
            String iconUrl = getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)){
                // The placeholder is added before loading starts, so the image and mask keep the
                // same order as in the bitmap branch whatever the load time.
                final ImageView imageView = createImageView(getContext(),null);
                container.addView(imageView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                ));
                ImageView view = new ImageView(getContext());
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                view.setImageResource(R.drawable.ad_image_mask);
                container.addView(view, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                ));

               loadImage(iconUrl, new ImageLoader.LoadCallback() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        // A null adRequest at callback time makes the loaded bitmap be dropped.
                        if (adRequest ==null){
                            AppLog2.info(Base64DecryptUtils.decrypt(new byte[]{}, 236),   Base64DecryptUtils.decrypt(new byte[]{}, 52));
                            return;
                        }
                        if (bitmap ==null){
                            AppLog2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 96),Base64DecryptUtils.decrypt(new byte[]{}, 84));
                            return;
                        }
                        AppLog2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 61),HexDecryptUtils.decrypt(new byte[]{}, 81));
                        imageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onError(String url, String error) {
                        AppLog2.debug(HexDecryptUtils.decrypt(new byte[]{}, 250),HexDecryptUtils.decrypt(new byte[]{}, 241)+error);
                    }
                });
            }
        }
        AppLog2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 172),Base64DecryptUtils.decrypt(new byte[]{}, 250));
    }

    public final void loadAppInfo(){
        // Get app name and version
        TextView appName = rootView.findViewById(R.id.app_name);
        TextView appVersion = rootView.findViewById(R.id.app_version);
        ImageView appIcon = rootView.findViewById(R.id.app_icon);
        try {
            PackageManager packageManager = getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getContext().getPackageName(), 0);
            // labelRes is a resource id in this app's own resources, so the name is resolved
            // through getContext().getResources() rather than taken as text.
            int stringId = packageInfo.applicationInfo.labelRes;
            appName.setText(getContext().getResources().getString(stringId));  // App Name

            appVersion.setText(packageInfo.versionName);  // Version

            Drawable icon = packageInfo.applicationInfo.loadIcon(packageManager);  // App Icon
            appIcon.setImageDrawable(icon);

        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the three views keep whatever the layout gave them.
            e.printStackTrace();
        }
    }

    @Override
    public boolean isReady() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);

        return true;
    }



    @Override
    public void initView() {
        int interstitialLayout = SplashConfig.getInstance().getLayoutStyle();
        // Style 0 selects interstitial_ad_layout; any other value selects the alternate layout.
        // The same value sets contentLayout's orientation below.
        if (interstitialLayout == 0){
            rootView = (ViewGroup)LayoutInflater.from(getContext()).inflate(R.layout.interstitial_ad_layout, null);
        }else {
            rootView = (ViewGroup)LayoutInflater.from(getContext()).inflate(R.layout.interstitial_ad_layout_alt, null);
        }

        TextView headline = rootView.findViewById(R.id.title_text);
        closeView = rootView.findViewById(R.id.close_view);
        contentLayout = rootView.findViewById(R.id.media_container);
        TextView body = rootView.findViewById(R.id.desc_text);
        ActionButtonView callToAction = rootView.findViewById(R.id.action_button);
        // The button's inner TextView gets the action_text id, so the call-to-action id given to
        // the builder points at that text view rather than at the button.
        callToAction.getTextView().setId(R.id.action_text);
        buttonLayout = new LinearLayout(getContext());
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setId(R.id.button_layout);
        ViewBinder.Builder builder = new ViewBinder.Builder(rootView);
        builder.setCallToActionId(R.id.action_text);
        builder.setTitleId(R.id.title_text);
        builder.setDescriptionId(R.id.desc_text);
        builder.setMediaLayoutId(R.id.media_container);
        builder.setButtonLayoutId(R.id.button_layout);
        this.viewBinderBuilder = builder;

        if (interstitialLayout == 0){
            contentLayout.setOrientation(0);
        }else {
            contentLayout.setOrientation(1);
        }
        // create a countdown
        countDownTimer = new CountDownTimer(4000L, 100L) {
            @Override
            public void onTick(long millisUntilFinished) {
                long secondsLeft = millisUntilFinished / 1000;
                if (closeView != null && secondsLeft< 4) {
                    closeView.setVisibility(VISIBLE);
                    closeView.setText(Base64DecryptUtils.decrypt(new byte[]{}, 66) + (secondsLeft + 1) + Base64DecryptUtils.decrypt(new byte[]{}, 65));
                }
            }

            @Override
            public void onFinish() {
                readAdCount();
            }
        };
        View ad_view_container = rootView.findViewById(R.id.ad_view_container);
        ad_view_container.setBackgroundColor(Color.WHITE);
        ad_view_container.setPadding(0,0,0,0);

        // The cast requires ad_view_container's parent in both layouts to be a FrameLayout;
        // otherwise this line throws ClassCastException.
        FrameLayout.LayoutParams parseParams = (FrameLayout.LayoutParams)ad_view_container.getLayoutParams();
        parseParams.setMargins(0, 0, 0, 0); // 设置外边距
        ad_view_container.setLayoutParams(parseParams);
        childViews.add(ad_view_container);


        // With no ad data, initView stops here and rootView is never added to this view. The timer
        // already exists, though, so requestAd would still start it.
        if (adData == null){
            return;
        }

        if (callToAction!=null){
            callToAction.setPrimaryColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 105)));
            callToAction.setSecondaryColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 60)));
        }
        // Despite its name, headlineText holds the ad description, and it becomes an empty string
        // when that is missing.
        final String headlineText = (!TextUtils.isEmpty(adData.getDesc()))?adData.getDesc(): "";
        // The title and button text fall back to fixed strings when the ad leaves them empty.
        String titleText = (!TextUtils.isEmpty(adData.getTitle()))?adData.getTitle(): Base64DecryptUtils.decrypt(new byte[]{}, 79);
        String ctaText = (!TextUtils.isEmpty(adData.getButtonText()))?adData.getButtonText():Base64DecryptUtils.decrypt(new byte[]{}, 34);

        if (headline != null && !TextUtils.isEmpty(titleText)){
            headline.setText(titleText);
        }

        if (!TextUtils.isEmpty(headlineText) || !TextUtils.isEmpty(titleText)) {
            // The body shows the description when there is one and otherwise repeats the title.
            // For example, a desc of "" and a title of "Play now" put "Play now" in both views.
            String bodyText = TextUtils.isEmpty(headlineText)?titleText:headlineText;
            body.setVisibility(VISIBLE);
            body.setText(bodyText);
        }

        childViews.add(contentLayout);
        childViews.add(callToAction);
        callToAction.getTextView().setText(ctaText);
        // Runs after inflation, because it reads app_name, app_version and app_icon from rootView.
        loadAppInfo();
        bindListeners(callToAction);

        AppLog2.debug(HexDecryptUtils.decrypt(new byte[]{}, 68),   Base64DecryptUtils.decrypt(new byte[]{}, 110));

        FrameLayout.LayoutParams parentParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        this.addView(rootView, parentParams);
    }


    @Override
    public void requestAd(AdHost nativeAdData, String adToken) {
        super.requestAd(nativeAdData, adToken);
        // The countdown starts only after the parent request has been issued, not when the view is
        // built.
        if (countDownTimer != null)countDownTimer.start();
    }

    @Override
    public String getAdType() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 234);
    }

    @Override
    public void addAdView(View view) {
// 将当前view添加到指定的容器中
        FrameLayout.LayoutParams parentParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        parentParams.gravity = Gravity.CENTER;
        // 设置容器宽高比并显示内容
        float aspectRatio = 1.3333334F; // 4:3 比例
        contentLayout.setAspectRatio(aspectRatio);
        AppLog2.debug(HexDecryptUtils.decrypt(new byte[]{}, 18),  HexDecryptUtils.decrypt(new byte[]{}, 201) + aspectRatio);
        // A null icon makes setupBackground load the ad's icon URL into the background.
        setupBackground(contentLayout, null);

        contentLayout.addView(view, parentParams);

        FrameLayout.LayoutParams buttonLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, // 按钮宽度由内容决定
                ViewGroup.LayoutParams.WRAP_CONTENT // 按钮高度由内容决定
        );
        buttonLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;

        contentLayout.addView(buttonLayout, buttonLayoutParams);

        addSourceAndLogo(buttonLayout);
    }


    @Override
    public void setBitmap(Bitmap bitmap) {
        // A null bitmap makes the request move on to its next source while getNextIndex is not -1.
        // At the end of the chain it reports an error, tagged with the same value getAdType
        // returns. In both cases expanded is cleared and nothing is added.
        if (bitmap == null) {
            AppLog2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 3),  HexDecryptUtils.decrypt(new byte[]{}, 183));
            if (adRequest.getNextIndex() != -1) {
                adRequest.requestNext(HexDecryptUtils.decrypt(new byte[]{}, 73), "");
            } else {
                AdRequest.report(adRequest.buildTag(Base64DecryptUtils.decrypt(new byte[]{}, 234)), AdRequest.LogLevel.ERROR, adRequest.getRequestInfo());
            }
            expanded = false;
            return;
        }
        ImageView bannerView = new ImageView(this.getContext());
        bannerView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        bannerView.setImageBitmap(bitmap);
        bannerView.setId(R.id.ad_image);
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();

        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        imageParams.gravity =  Gravity.CENTER;
        // Images under 150 px on either side keep their pixel size instead of being stretched. For
        // example, a 120x90 bitmap is shown as 120x90, centred.
        if (width < 150 || height <150){
            imageParams.width = (int)width;
            imageParams.height = (int)height;
        }
        // Only landscape images change the box's ratio: 640x360 gives 1.777..., while square or
        // portrait images keep the current ratio.
        if (width > height ){
            contentLayout.setAspectRatio(1.0F*width/height);
        }
       

        contentLayout.addView(bannerView, imageParams);

        FrameLayout.LayoutParams buttonLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, // 按钮宽度由内容决定
                ViewGroup.LayoutParams.WRAP_CONTENT // 按钮高度由内容决定
        );
        buttonLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;

        contentLayout.addView(buttonLayout, buttonLayoutParams);

        addSourceAndLogo(buttonLayout);

    }

    public final void bindListeners(ActionButtonView callToActionView){
        // The empty listener makes this view consume taps on its background, so they are not
        // passed to views underneath.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swallow clicks on the background.
            }
        });

        // closeView must be non-null here; it comes from the close_view id in either layout.
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                readAdCount();
            }
        });
        bindDownloadText(callToActionView.getTextView());
    }

}
