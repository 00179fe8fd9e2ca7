package ad.interstitial;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ratiolayout.AspectRatioFrameLayout;
import com.ly.ttkpbl.vivo.R;
import com.sztz.agh.xxy.wqe.DeviceUtil;

import java.util.Random;

import ad.display.AdScreenUtils;
import ad.display.manager.AdManager;
import ads.nativead.view.NativeAdData;
import ads.nativead.view.ViewBinder;
import ad.view.feed.NativeAdView;
import app.xml.config.SplashConfig;
import app.launcher.core.LaunchManager;
import app.config.loader.AppLog2;
import app.config.loader.IntPair;
import app.registry.ServiceLocator;
import app.sdk.base.util.registry.check.AdChecker;
import app.util.toast.AdSessionTracker;
import app.util.toast.DensityUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 原生广告视图，根据配置计算广告的尺寸与位置
 */
public class WeightedBannerView extends NativeAdView {
    public ViewGroup rootView;
    public ImageView closeView;
    public ImageView closeView2;

    public ImageView closeView3;
    public ImageView closeView4;
    public ImageView closeView5;

    public RelativeLayout containerLayout;

    public AspectRatioFrameLayout contentView;
    public String layoutMode;


    public WeightedBannerView(@NonNull Context context, NativeAdData nativeAdData) {
        super(context, nativeAdData);
    }

    @Override
    public void readAdCount() {
        super.readAdCount();
    }

    /**
     * 按权重随机从位置列表中选择一个
     */
    public Pair<Integer, Integer> pickWeightedSize(String config) {
        try {

            AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 215), HexDecryptUtils.decrypt(new byte[]{}, 242) + config);
            // 解析JSON字符串
            JSONObject jsonObject = new JSONObject(config);
            AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 107), HexDecryptUtils.decrypt(new byte[]{}, 168) + jsonObject);
            JSONArray preArray = jsonObject.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 210));
            JSONArray weightArray = jsonObject.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 25));
            if (weightArray.length() != preArray.length()) {
                throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 66));
            }

            if (preArray.length() == 0) {
                // 没有可选项时使用默认值
                return new Pair<>(-1, -1);
            } else if (preArray.length() == 1) {
                // 只有一个可选项
                JSONObject item = preArray.getJSONObject(0);
                int vCenter = item.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 103), -1);
                int hCenter = item.optInt(HexDecryptUtils.decrypt(new byte[]{}, 167), -1);
                return new Pair<>(vCenter, hCenter);
            } else {
                // 计算总权重
                int totalWeight = 0;
                for (int i = 0; i < weightArray.length(); i++) {
                    totalWeight += weightArray.getInt(i);
                }

                // 生成随机数，确定选择哪一项
                Random random = new Random();
                int randomValue = random.nextInt(totalWeight);
                AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 209), Base64DecryptUtils.decrypt(new byte[]{}, 69) + totalWeight);
                AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 195), HexDecryptUtils.decrypt(new byte[]{}, 32) + randomValue);
                // 根据权重选择
                int currentWeight = 0;
                for (int i = 0; i < weightArray.length(); i++) {
                    currentWeight += weightArray.getInt(i);
                    if (randomValue < currentWeight) {
                        // 选择了这一项
                        JSONObject item = preArray.getJSONObject(i);
                        int vCenter = item.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 34), -1);
                        int hCenter = item.optInt(HexDecryptUtils.decrypt(new byte[]{}, 49), -1);
                        AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 66), HexDecryptUtils.decrypt(new byte[]{}, 37) + vCenter);
                        AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 148), Base64DecryptUtils.decrypt(new byte[]{}, 75) + hCenter);
                        AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 251), Base64DecryptUtils.decrypt(new byte[]{}, 109) + i);
                        AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 252), HexDecryptUtils.decrypt(new byte[]{}, 24) + weightArray.getInt(i));
                        return new Pair<>(vCenter, hCenter);
                    }
                }
            }
        } catch (Exception e) {
            // 解析出错，返回默认值
            AppLog2.error(HexDecryptUtils.decrypt(new byte[]{}, 98), HexDecryptUtils.decrypt(new byte[]{}, 126) + e.getMessage(), e);
        }

        // 默认值
        return new Pair<>(-1, -1);
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        contentView.addView(imageView, layoutParams);
    }

    @Override
    public void onClick() {
        super.onClick();
        String config = "";
        if (!TextUtils.isEmpty(adRequest.getNetType())) {
            config = adRequest.getNetType().toLowerCase();
        }
        if (TextUtils.equals(config, Base64DecryptUtils.decrypt(new byte[]{}, 71)) && HexDecryptUtils.decrypt(new byte[]{}, 98).equals(layoutMode)) {
            AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 28), HexDecryptUtils.decrypt(new byte[]{}, 253));
            applySizeDp(20);
        }

    }

    public final void applySizeDp(float dp) {
        if (dp <= 10) {

            // 自己用layoutParams设置一下margin值
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(closeView5.getLayoutParams());

            layoutParams.setMargins(22, 22, 0, 0);
            closeView5.setLayoutParams(layoutParams);
        }
        closeView5.getLayoutParams().width = DensityUtils.dpToPx(LaunchManager.obtainInstance().getApplication(), dp);
        closeView5.getLayoutParams().height = DensityUtils.dpToPx(LaunchManager.obtainInstance().getApplication(), dp);
        closeView5.requestLayout();
    }

    @Override
    public boolean isReady() {
        setEnabled(false);
        setClickable(false);
        IntPair intPair = DeviceUtil.getScreenSize(AdManager.getManager().getCurrentActivity());
        int adWidth = Integer.parseInt(adRequest.getConfig(HexDecryptUtils.decrypt(new byte[]{}, 35)));
        int adHeight = Integer.parseInt(adRequest.getConfig(HexDecryptUtils.decrypt(new byte[]{}, 3)));
        int widthPixels = intPair.getFirst();
        int heightPixels = intPair.getSecond();

        if (adHeight == 0 || adWidth == 0) {
            if (AdSessionTracker.isActive(LaunchManager.obtainInstance().getActiveContext())) {
                adHeight = -2;

                adWidth = widthPixels;

            } else {
                adWidth = heightPixels;
                adHeight = adWidth;
            }
        }

        String config = adRequest.getConfig(Base64DecryptUtils.decrypt(new byte[]{}, 26));
        Pair<Integer, Integer> pair = pickWeightedSize(config);
        int centerV = pair.first;
        int centerH = pair.second;
        float vPercent = widthPixels / 100f;
        float hPercent = heightPixels / 100f;
        int leftMargin = Integer.parseInt(adRequest.getConfig(HexDecryptUtils.decrypt(new byte[]{}, 189)));
        int topMargin = Integer.parseInt(adRequest.getConfig(Base64DecryptUtils.decrypt(new byte[]{}, 214)));

        FrameLayout.LayoutParams layoutParams;
        if (adRequest.getPlacement().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 237)) || adRequest.getPlacement().equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 86))) {
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        AppLog2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 248), Base64DecryptUtils.decrypt(new byte[]{}, 89) + adRequest.getAppVersion());
        AppLog2.debug(HexDecryptUtils.decrypt(new byte[]{}, 52), Base64DecryptUtils.decrypt(new byte[]{}, 16) + widthPixels);
        AppLog2.debug(HexDecryptUtils.decrypt(new byte[]{}, 27), Base64DecryptUtils.decrypt(new byte[]{}, 31) + heightPixels);
        AppLog2.debug(HexDecryptUtils.decrypt(new byte[]{}, 233), HexDecryptUtils.decrypt(new byte[]{}, 170) + adWidth);
        AppLog2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 200), HexDecryptUtils.decrypt(new byte[]{}, 221) + adHeight);
        AppLog2.debug(HexDecryptUtils.decrypt(new byte[]{}, 139), HexDecryptUtils.decrypt(new byte[]{}, 19) + centerV);
        AppLog2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 74), Base64DecryptUtils.decrypt(new byte[]{}, 20) + centerH);

        try {
            String netType2 = "";

            if (!TextUtils.isEmpty(adRequest.getNetType())) {
                netType2 = adRequest.getNetType().toLowerCase();

            }

            if (layoutMode.equals(Base64DecryptUtils.decrypt(new byte[]{}, 13))) {
                int padding3 = DensityUtils.dpToPx(getContext(), 10);
                AppLog2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 227), HexDecryptUtils.decrypt(new byte[]{}, 178) + adRequest.getPlacement());
                if (adRequest.getPlacement().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 76)) || adRequest.getPlacement().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 36))) {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.gravity = Gravity.CENTER;
                } else {
                    setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 225)));
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                if (TextUtils.equals(netType2, HexDecryptUtils.decrypt(new byte[]{}, 78))) {
                    // 正方形广告尺寸（宽高一样）
                    ViewGroup.LayoutParams layoutParams1 = containerLayout.getLayoutParams();
                    layoutParams1.height = layoutParams1.width = intPair.getFirst();
                    containerLayout.setLayoutParams(layoutParams1);
                }
                String screeInfo = adRequest.getScreenInfo();
                int orientation = LaunchManager.obtainInstance().getCurrentActivity().getResources().getConfiguration().orientation;
                if (TextUtils.equals(netType2, Base64DecryptUtils.decrypt(new byte[]{}, 164)) && screeInfo.contains(Base64DecryptUtils.decrypt(new byte[]{}, 119)) && orientation == Configuration.ORIENTATION_LANDSCAPE/*当前为横屏*/) {
                    ViewGroup.LayoutParams layoutParams1 = containerLayout.getLayoutParams();
                    layoutParams1.height = layoutParams1.width = intPair.getFirst() * 3 / 4;
                    layoutParams1.height = layoutParams1.width * 3 / 4;
                    containerLayout.setLayoutParams(layoutParams1);
                }
                if (TextUtils.equals(netType2, HexDecryptUtils.decrypt(new byte[]{}, 219)) ||
                        TextUtils.equals(netType2, HexDecryptUtils.decrypt(new byte[]{}, 40)) ||
                        TextUtils.equals(netType2, Base64DecryptUtils.decrypt(new byte[]{}, 237))
                ) {
                    containerLayout.setPadding(padding3, padding3, padding3, padding3);
                    containerLayout.setBackgroundResource(R.drawable.itb);
                    if (SplashConfig.getInstance().getDisplayMode() == 0) {
                        closeView2.setVisibility(VISIBLE);
                    } else {
                        rootView.findViewById(R.id.s86).setVisibility(View.VISIBLE);
                        closeView.setVisibility(View.VISIBLE);
                    }
                }

                if (TextUtils.equals(netType2, HexDecryptUtils.decrypt(new byte[]{}, 37))) {
                    int closeSize = adRequest.getIntConfig(Base64DecryptUtils.decrypt(new byte[]{}, 10));
                    // 按配置的尺寸显示关闭按钮，尺寸限制在10到20之间
                    AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 64), Base64DecryptUtils.decrypt(new byte[]{}, 17) + closeSize);
                    if (closeSize > 0) {
                        closeView3.setVisibility(VISIBLE);
                        closeView4.setVisibility(VISIBLE);
                        closeView5.setVisibility(VISIBLE);
                        if (closeSize >= 20) {
                            closeSize = 20;
                        }
                        if (closeSize < 10) {
                            closeSize = 10;
                        }
                        applySizeDp(closeSize);
                    }

                }

            } else if (layoutMode.equals(Base64DecryptUtils.decrypt(new byte[]{}, 43))) {
                layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200);
                layoutParams.gravity = Gravity.CENTER;
            } else {
                layoutMode = HexDecryptUtils.decrypt(new byte[]{}, 94);
                if (!(adRequest.getPlacement().contains(HexDecryptUtils.decrypt(new byte[]{}, 68)))) {
                    if (TextUtils.equals(netType2, Base64DecryptUtils.decrypt(new byte[]{}, 9)) && adWidth < DensityUtils.dpToPx(LaunchManager.obtainInstance().getActiveContext(), 240)) {
                        // 最小宽度240dp
                        adWidth = DensityUtils.dpToPx(LaunchManager.obtainInstance().getActiveContext(), 240);
                        adHeight = adWidth;
                    }
                }


                if (adRequest.getPlacement().contains(Base64DecryptUtils.decrypt(new byte[]{}, 251))) {
                    AdChecker adChecker = ServiceLocator.factoryStore;
                    if (adChecker != null && !adChecker.isAllowed(adRequest.getPlacement(), adRequest.getSlotType(), true, true, false)) {
                        AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 81), HexDecryptUtils.decrypt(new byte[]{}, 158));
                        adWidth = adHeight = intPair.getFirst() / 3;
                    }
                }
                if (adHeight == 0) {
                    adHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                if (adWidth == 0) {
                    adWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                layoutParams.width = adWidth;
                layoutParams.height = adHeight;
                if (leftMargin != 0) {
                    layoutParams.leftMargin = leftMargin;
                }
                if (topMargin != 0) {
                    layoutParams.topMargin = topMargin;
                }
                if (TextUtils.equals(netType2, HexDecryptUtils.decrypt(new byte[]{}, 233))) {
                    FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                    layoutParams1.height = (int) (layoutParams.width * 0.9);
                    layoutParams.height = layoutParams1.height;
                    rootView.setLayoutParams(layoutParams1);
                }
                adRequest.logValue(HexDecryptUtils.decrypt(new byte[]{}, 125), adWidth + "");
                adRequest.logValue(HexDecryptUtils.decrypt(new byte[]{}, 153), adHeight + "");
                adRequest.logValue(Base64DecryptUtils.decrypt(new byte[]{}, 166), leftMargin + "");
                adRequest.logValue(Base64DecryptUtils.decrypt(new byte[]{}, 127), topMargin + "");
                if (TextUtils.equals(netType2, HexDecryptUtils.decrypt(new byte[]{}, 90)) || TextUtils.equals(netType2, Base64DecryptUtils.decrypt(new byte[]{}, 37))) {
                    int padding = DensityUtils.dpToPx(getContext(), 5);
                    containerLayout.setPadding(padding, padding, padding, padding);
                    containerLayout.setBackgroundResource(R.drawable.itb);
                    closeView2.setVisibility(VISIBLE);
                }
                ViewGroup.LayoutParams layoutParams1 = contentView.getLayoutParams();

                if (!AdSessionTracker.isActive(LaunchManager.obtainInstance().getCurrentActivity())) {
                    layoutParams1.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    contentView.setAspectRatio(1f);
                    contentView.setOrientation(0);
                } else {

                    layoutParams1.width = -1;
                }
                contentView.setLayoutParams(layoutParams1);

                // 尺寸变化时按百分比位置重新计算边距
                getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public int lastHeight = 0;
                    public int lastWidth = 0;
                    public int marginTop;
                    public int marginLeft;

                    @Override
                    public void onGlobalLayout() {
                        if (lastHeight != getHeight() || lastWidth != getWidth()) {
                            int v = centerV;
                            int h = centerH;
                            lastHeight = getHeight();
                            lastWidth = getWidth();

                            AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 64), HexDecryptUtils.decrypt(new byte[]{}, 161) + adRequest.getPlacement() + this);
                            AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 91), Base64DecryptUtils.decrypt(new byte[]{}, 135) + widthPixels);
                            AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 246), Base64DecryptUtils.decrypt(new byte[]{}, 107) + heightPixels);
                            AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 124), HexDecryptUtils.decrypt(new byte[]{}, 33) + v);
                            AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 48), Base64DecryptUtils.decrypt(new byte[]{}, 153) + h);
                            AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 72), Base64DecryptUtils.decrypt(new byte[]{}, 130) + lastWidth);
                            AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 119), HexDecryptUtils.decrypt(new byte[]{}, 243) + lastHeight);
                            if (v == -1 && h == -1) {
                                if (HexDecryptUtils.decrypt(new byte[]{}, 239).equals(adRequest.getPlacement())) {
                                    if (heightPixels > widthPixels) {
                                        h = 20;
                                        v = 50;
                                    } else {
                                        h = 50;
                                        v = 20;
                                    }
                                    marginTop = (int) (h * hPercent) - lastHeight / 2;
                                    marginLeft = (int) (v * vPercent) - lastWidth / 2;
                                } else if (HexDecryptUtils.decrypt(new byte[]{}, 191).equals(adRequest.getPlacement())) {
                                    if (heightPixels > widthPixels) {
                                        h = 80;
                                        v = 50;
                                    } else {
                                        h = 50;
                                        v = 80;
                                    }
                                    marginTop = (int) (h * hPercent) - lastHeight / 2;
                                    marginLeft = (int) (v * vPercent) - lastWidth / 2;

                                } else if (adRequest.getPlacement().equals(Base64DecryptUtils.decrypt(new byte[]{}, 5))) {
                                    h = 50;
                                    v = 50;
                                    marginTop = (int) (h * hPercent) - lastHeight / 2;
                                    marginLeft = (int) (v * vPercent) - lastWidth / 2;
                                } else {
                                    marginTop = topMargin;
                                    marginLeft = leftMargin;
                                }

                            } else {
                                if (h == -1) h = 50;
                                h = 100 - h;
                                marginTop = (int) (h * hPercent) - lastHeight / 2;
                                if (v == -1) v = 50;
                                marginLeft = (int) (v * vPercent) - lastWidth / 2;

                            }
                            ViewGroup.LayoutParams layoutParams1 = getLayoutParams();
                            if (layoutParams1 instanceof FrameLayout.LayoutParams) {
                                ((FrameLayout.LayoutParams) layoutParams1).topMargin = marginTop;
                                ((FrameLayout.LayoutParams) layoutParams1).leftMargin = marginLeft;
                            }
                            AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 44), Base64DecryptUtils.decrypt(new byte[]{}, 83) + v);
                            AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 224), HexDecryptUtils.decrypt(new byte[]{}, 19) + h);
                            AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 180), HexDecryptUtils.decrypt(new byte[]{}, 148) + marginLeft);
                            AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 23), Base64DecryptUtils.decrypt(new byte[]{}, 0) + marginTop);
                            AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 183), HexDecryptUtils.decrypt(new byte[]{}, 85) + layoutParams1.width);
                            AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 210), Base64DecryptUtils.decrypt(new byte[]{}, 217) + layoutParams1.height);
                            AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 241), Base64DecryptUtils.decrypt(new byte[]{}, 174) + lastWidth);
                            AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 250), HexDecryptUtils.decrypt(new byte[]{}, 127) + lastHeight);
                            setLayoutParams(layoutParams1);
                        }
                    }
                });
            }


            setLayoutParams(layoutParams);
            return true;

        } catch (Exception e) {

            adRequest.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 62), HexDecryptUtils.decrypt(new byte[]{}, 182), "", "");
            AppLog2.error(HexDecryptUtils.decrypt(new byte[]{}, 200), Base64DecryptUtils.decrypt(new byte[]{}, 52) + adRequest.getAppVersion() + HexDecryptUtils.decrypt(new byte[]{}, 232), e);
        }
        return false;

    }

    @Override
    public void initView() {
        FrameLayout.LayoutParams layoutParams;
        layoutMode = adRequest.getSlotType();
        if (TextUtils.equals(layoutMode, HexDecryptUtils.decrypt(new byte[]{}, 156))) {
            rootView = new FrameLayout(getContext());
            rootView.setBackgroundColor(-1);
            contentView = new AspectRatioFrameLayout(getContext());
            rootView.addView(contentView);
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        } else {
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.p6m, null);
            containerLayout = rootView.findViewById(R.id.asv);
            contentView = rootView.findViewById(R.id.yht);
            closeView = rootView.findViewById(R.id.close_view);
            closeView2 = rootView.findViewById(R.id.close_view2);

            closeView3 = rootView.findViewById(R.id.close_view3);
            closeView4 = rootView.findViewById(R.id.close_view4);

            closeView5 = rootView.findViewById(R.id.close_view5);

            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        }
        ViewBinder.Builder binder = new ViewBinder.Builder(rootView);
        binder.setMainViewId(R.id.yht);
        viewBinderBuilder = binder;
        setupClickListeners();
        childViews.add(containerLayout);
        childViews.add(contentView);
        layoutParams.gravity = Gravity.CENTER;
        addView(rootView, layoutParams);

    }

    @Override
    public String getAdType() {
        return adRequest.getSlotType();
    }

    @Override
    public void addAdView(View adView) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        contentView.addView(adView, layoutParams);
        AdScreenUtils.listenLayoutWidth(adView);
    }

    public final void setupClickListeners() {
        if (closeView != null) {
            closeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    readAdCount();

                }
            });
        }

        if (closeView2 != null) {
            closeView2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    readAdCount();
                }

            });
        }

        if (closeView3 != null) {
            // 触摸时只记录日志并消费事件
            closeView3.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 168), Base64DecryptUtils.decrypt(new byte[]{}, 164));
                    return true;
                }
            });
        }

        if (closeView5 != null) {
            closeView5.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 131), Base64DecryptUtils.decrypt(new byte[]{}, 105));
                    readAdCount();
                }
            });
        }

        // 拦截自身的点击
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

}
