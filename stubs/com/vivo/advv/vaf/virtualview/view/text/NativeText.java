// Stand-in for the template-view engine's text view com.vivo.advv.vaf.virtualview.view.text.NativeText (not served
// on Maven): shown by a plain TextView.
package com.vivo.advv.vaf.virtualview.view.text;

import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.LineHeightSpan;
import android.widget.TextView;

import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

public class NativeText extends NativeViewBase {

    private static final int STR_ID_text = "text".hashCode();

    private final TextView textView;
    private String text;

    public NativeText(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        textView = new TextView(context.forViewConstruction());
        __mNative = textView;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        textView.setText(text);
    }

    @Override
    public boolean setAttribute(int key, String value) {
        if (super.setAttribute(key, value)) {
            return true;
        }
        if (key != STR_ID_text) {
            return false;
        }
        if (Utils.isEL(value)) {
            mViewCache.put(this, key, value, 2);
        } else {
            setText(value);
        }
        return true;
    }

    /** Text whose lines are all of one height. */
    public static class VVLineHeightSpannableStringBuilder extends SpannableStringBuilder {

        public void setContent(CharSequence content, float lineHeight) {
            clear();
            clearSpans();
            append(content);
            setSpan(new LineHeightSpan.Standard(Math.max(1, Math.round(lineHeight))), 0, length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
    }
}
