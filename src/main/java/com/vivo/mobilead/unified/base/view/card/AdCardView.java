/*
 * Builds a vertical card of icon, one-line title and action button, fills it from an AdModel, and
 * forwards every click to one shared AdWidgetClickListener. Touches on the card itself record the
 * coordinates of the up event, and the card's own click handler turns them into a ClickInfo tagged
 * with the card's position. The icon and button hand over their own ClickInfo and only get the
 * position stamped on. bindAd shows either a cached or bundled bitmap at once, or starts an
 * asynchronous load whose result is posted back to the view.
 */
package com.vivo.mobilead.unified.base.view.card;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.appcard.AdBackgroundUtils;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.cache.DiskCache;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.clickable.ClickAdButton;
import com.vivo.mobilead.unified.base.view.clickable.NativeClickIndexedView;
import com.vivo.mobilead.util.AdDisplayUtils;
import com.vivo.mobilead.util.AssetBitmapUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.image.cache.LoadTaskManager;
import com.vivo.mobilead.util.image.cache.callback.ImageLoadCallback;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.io.File;

public class AdCardView extends LinearLayout implements S8View {
    private NativeClickIndexedView imageView;//图标
    private TextView titleView;//标题
    private ClickAdButton actionButton;//按钮
    private float touchX;//x坐标
    private float touchY;//y坐标

    /**
     * Screen-relative coordinates of the last ACTION_UP, read together with touchX/touchY by the
     * card's click handler.
     */
    private float rawTouchX;
    private float rawTouchY;

    private int position;//该素材在该场景的位置
    private boolean isTablet;//是否为平板
    private AdWidgetClickListener clickListener;//素材点击回调

    private String defaultLabel = Base64DecryptUtils.decrypt(new byte[]{}, 202);
    private String defaultHint = HexDecryptUtils.decrypt(new byte[]{}, 180);
    private String defaultTag = HexDecryptUtils.decrypt(new byte[]{}, 105);

    /**
     * Delegates through the other constructors, so all child views exist before position is set;
     * the other constructors leave position at 0, and that 0 is then stamped on every ClickInfo.
     */
    public AdCardView(Context context, int position) {
        this(context, null);
        this.position = position;
    }

    public AdCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Children stack top to bottom in the order initViews adds them: icon, title, button.
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);//水平居中显示
        initViews(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP is recorded, and before super.onTouchEvent, because super handles the up
        // event by performing the click, so onClick reads the coordinates of the touch that caused
        // it.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            touchX = event.getX();//记录监听x坐标
            touchY = event.getY();//记录监听y坐标
            rawTouchX = event.getRawX();//记录实际触点位置
            rawTouchY = event.getRawY();//记录实际触点位置
        }
        return super.onTouchEvent(event);
    }

    /**
     * 设置点击事件
     */
    public void setOnADWidgetItemClickListener(AdWidgetClickListener listener) {
        // One listener serves the card, icon and button handlers; null makes all three drop their
        // clicks.
        clickListener = listener;
    }

    /**
     * @description 描述：初始化图标，标题，按钮
     */
    private void initViews(Context context) {
        //判断当前的设备方向
        isTablet = (DensityUtils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT);

        // 设置点击事件
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // Starts empty so that, if create or the NativeManager calls throw, the
                    // listener still gets the click, just without coordinates or area. The
                    // float-to-int casts truncate, e.g. 123.8 becomes 123.
                    ClickInfo clickInfo = new ClickInfo();
                    try {
                        clickInfo = ClickInfo.create((int) rawTouchX, (int) rawTouchY, (int) touchX,
                                (int) touchY, false, ApiUrls.AdListener.CLICK)
                                .setPosition(position).setHandlerJump(NativeManager.getInstance().handlerJump(v))
                                .setArea(NativeManager.getInstance().getArea(v));
                    } catch (Throwable ignore) {
                    }
                    clickListener.onWidgetClick(v, clickInfo);//传递点击事件
                }
            }
        });

        //图标
        imageView = new NativeClickIndexedView(context, DensityUtils.dpToPx(context, 13));
        // FIT_XY stretches the bitmap to the square box, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);//图片充满容器
        int imageWidthHeight;
        //判断是否平板
        if (isTablet) {
            imageWidthHeight = DensityUtils.dpToPx(context, 58.3f);
        } else {
            imageWidthHeight = DensityUtils.dpToPx(context, 48.6f);
        }
        LinearLayout.LayoutParams imageParams = new LayoutParams(imageWidthHeight, imageWidthHeight);//适应容器
        imageView.setOnADWidgetClickListener(new AdWidgetClickListener() {
            //图片点击事件
            @Override
            public void onWidgetClick(View view, ClickInfo clickInfo) {
                if (clickListener != null) {
                    // Stamps this card's position onto the ClickInfo the icon built, with no null
                    // check on it.
                    clickInfo.setPosition(position);
                    clickListener.onWidgetClick(view, clickInfo);
                }
            }
        });

        //标题
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);//字体大小
        // With one line and END ellipsizing, a title wider than five ems is cut and ends in an
        // ellipsis.
        titleView.setMaxEms(5);//最大5个字
        titleView.setMaxLines(1);//最多1行
        titleView.setEllipsize(TextUtils.TruncateAt.END);//末尾显示
        // Color.parseColor throws IllegalArgumentException on an unparseable string, which would
        // fail construction of the card.
        titleView.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 146)));
        LinearLayout.LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);//容器
        titleParams.topMargin = DensityUtils.dpToPx(context, 6);//上边距

        //按钮
        actionButton = new ClickAdButton(context);
        actionButton.setBackground(AdBackgroundUtils.getRoundedBackground(context, 12.0f,
                Base64DecryptUtils.decrypt(new byte[]{}, 53)));//背景色
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);//字体大小
        actionButton.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 186)));
        actionButton.setGravity(Gravity.CENTER);//设置垂直和水平居中
        actionButton.setIncludeFontPadding(false);//设置去除底边距
        // Fixed 67dp by 24dp, so a long button text is clipped rather than widening the button.
        LinearLayout.LayoutParams actionParams = new LayoutParams(DensityUtils.dpToPx(context, 67), DensityUtils.dpToPx(context, 24));//容器
        actionParams.topMargin = DensityUtils.dpToPx(context, 6);//顶边距
        if (isTablet) {
            actionParams.topMargin = DensityUtils.dpToPx(context, 8);
        } else {
            actionParams.topMargin = DensityUtils.dpToPx(context, 6);
        }
        //设置按钮点击事件
        actionButton.setOnADWidgetClickListener(new AdWidgetClickListener() {
            @Override
            public void onWidgetClick(View view, ClickInfo clickInfo) {
                // Unlike the icon handler, this one drops the click when the button passes a null
                // ClickInfo.
                if (clickListener != null && clickInfo != null) {
                    clickInfo.setPosition(position);
                    clickListener.onWidgetClick(view, clickInfo);
                }
            }
        });

        //添加到当前容器
        addView(imageView, imageParams);//添加图标
        addView(titleView, titleParams);//添加标题
        addView(actionButton, actionParams);//添加按钮
    }

    public void bindAd(AdModel materialData) {
        // A null model returns early and leaves whatever the card showed before.
        if (materialData == null) {
            return;
        }
        String url = AdDisplayUtils.getAppPackageName(materialData);//获取图标地址
        String title = AdDisplayUtils.getTargetUrl(materialData);//获取标题
        String downText = AdDisplayUtils.getButtonText(getContext(), materialData);//获取按钮文本

        // Takes the synchronous path when the url is empty or lacks the decrypted suffix;
        // otherwise it hands the url to the asynchronous loader.
        if (TextUtils.isEmpty(url) || !url.endsWith(HexDecryptUtils.decrypt(new byte[]{}, 139))) {
            Bitmap bitmap = DiskCache.getInstance().getBitmap(url);
            // A cache miss falls back to a bundled asset bitmap, so the icon is never left unset
            // on this path.
            if (bitmap == null) {
                imageView.setImageBitmap(AssetBitmapUtils.loadBitmap(getContext()
                        , Base64DecryptUtils.decrypt(new byte[]{}, 40)));
            } else {
                imageView.setImageBitmap(bitmap);
            }
        } else {
            // Until a callback runs, the icon keeps whatever it showed before this bind.
            LoadTaskManager.getInstance().load(url, new ImageLoadCallback() {
                @Override
                public void onGifLoaded(final String iconUrl, final byte[] data, final File cachedFile) {
                    //加载成功，设置图片
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            imageView.setGifData(data, cachedFile);
                        }
                    });
                }

                @Override
                public void onLoadFailed(VivoAdError error) {
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            //加载失败
                            imageView.setImageBitmap(AssetBitmapUtils.loadBitmap(getContext()
                                    , HexDecryptUtils.decrypt(new byte[]{}, 160)));
                        }
                    });
                }
            });
        }

        //设置标题与按钮文本
        titleView.setText(title);
        actionButton.setText(downText);
    }
}
