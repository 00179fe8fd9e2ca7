/*
 * A TextView that resizes its text so that one line fits the width it was measured at. onMeasure
 * stores that width minus a margin. onDraw measures the text at its current size, scales the size
 * down in proportion when it overflows, clamps it between a minimum and a maximum, and applies it
 * in pixels before drawing. The bounds and margin start from dp defaults, and the tMargin,
 * maxTextSize and minTextSize layout attributes can override them.
 */
package app.ui.text;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ly.ttkpbl.vivo.R;

import app.config.loader.AppLog2;
import app.util.toast.DensityUtils;

@SuppressLint("AppCompatCustomView")
public class AutoSizeTextView extends TextView {

    /**
     * Chains through the two- and three-argument constructors, so initAttributes runs three times;
     * each run resets to the dp defaults before reading attrs, so the result matches a single run.
     */
    public AutoSizeTextView(Context context){
        this(context, null);
        initAttributes(context, null);
    }
    public AutoSizeTextView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
        initAttributes(context, attrs);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private float mMinTextSize = 4, mMaxTextSize = 10;
    private float mMargin = 6;
    private void initAttributes(Context context, AttributeSet attrs){
        mMinTextSize = DensityUtils.dp2px(context, 8);
        mMaxTextSize = DensityUtils.dp2px(context, 14);
        mMargin = DensityUtils.dp2px(context, 6);
        if (attrs != null) {
            // index 0: margin, 1: max text size, 2: min text size
            TypedArray attributes =
                    context.obtainStyledAttributes(attrs, new int[]{R.attr.tMargin, R.attr.maxTextSize, R.attr.minTextSize});
            // An absent attribute keeps the dp default just set, because that default is passed as
            // the fallback.
            mMinTextSize = attributes.getDimension(2, mMinTextSize);
            mMaxTextSize = attributes.getDimension(1, mMaxTextSize);
            mMargin = attributes.getDimension(0, mMargin);

            attributes.recycle();
        }
    }

    private int availableWidth;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Taken from the measure spec, not the final measured width; it stays 0 until the first
        // measure pass, so non-empty text is then drawn at the minimum size.
        availableWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) - mMargin);
    }

    /**
     * 计算字符串在TextView中所占像素值
     * */
    public int measureTextWidth(Paint paint, String string){

        int len = 0;

        if (string != null && string.length() > 0){

            len = string.length();

            float [] widths = new float[len];

            paint.getTextWidths(string, widths);

            len = 0;
            // 计算该字符串占用长度
            for (float i : widths){
                // Each character width is rounded up before summing, so the total can exceed the
                // real width: widths 3.2, 4.0 and 5.1 give 4 + 4 + 6 = 14.
                len += (int) Math.ceil(i);  // 向上取整
            }
        }

        return len;
    }

    @Override
    public void onDraw(Canvas canvas) {
        String text = getText().toString();
        float textSize = getTextSize();
        //字符串像素值
        float length = measureTextWidth(getPaint(), text);
        float scale;
        if (length > availableWidth) {
            // length / textSize is the width per pixel of text size, so the new size makes the
            // text about as wide as availableWidth: 400 px of text at size 40 with 300 px
            // available gives 300 / (400 / 40) = 30.
            scale = (availableWidth / (length / textSize));
        } else {
            // Text that already fits keeps its size and is never enlarged here, except up to the
            // minimum below.
            scale = textSize;
        }
        if (scale < mMinTextSize) {
            scale = mMinTextSize;
        }
        // The maximum is checked last, so if the minimum exceeds the maximum, the maximum wins.
        if (scale > mMaxTextSize) {
            scale = mMaxTextSize;
        }
        // Logging of the chosen size and the maximum only; it does not affect the size applied.
        String format = HexDecryptUtils.decrypt(new byte[]{}, 247) + scale;
        AppLog2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 221), format);
        format = HexDecryptUtils.decrypt(new byte[]{}, 208) + getmMaxTextSize();
        AppLog2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 224), format);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, scale);

        super.onDraw(canvas);
    }

    public float getmMinTextSize() {
        return mMinTextSize;
    }

    public float getmMaxTextSize() {
        return mMaxTextSize;
    }

    public float getmMargin() {
        return mMargin;
    }

    /**
     * The setters request no layout or redraw, so new bounds apply at the next onDraw and a new
     * margin at the next onMeasure.
     */
    public void setmMinTextSize(float mMinTextSize) {
        this.mMinTextSize = mMinTextSize;
    }

    public void setmMaxTextSize(float mMaxTextSize) {
        this.mMaxTextSize = mMaxTextSize;
    }

    public void setmMargin(float mMargin) {
        this.mMargin = mMargin;
    }
}
