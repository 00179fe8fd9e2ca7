/*
 * A FrameLayout that implements S8View with no extra behaviour. It exists so the container can be
 * made from code or inflated from XML through the usual three constructor forms.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class FrameContainerView extends FrameLayout implements S8View {

    private String labelText = HexDecryptUtils.decrypt(new byte[]{54}, 7);
    private String subText = HexDecryptUtils.decrypt(new byte[]{-13}, 192);
    private String actionText = HexDecryptUtils.decrypt(new byte[]{-22}, 223);

    /**
     * The one- and two-argument constructors pass null attributes and a default style of 0 down to
     * the three-argument form. Because of this, only one constructor calls super and runs the
     * field initializers.
     */
    public FrameContainerView(@NonNull Context context) {
        this(context, null);
    }

    public FrameContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
