/*
 * Builds a modal dialog that shows a percentage, a scrolling message and two choices, and picks
 * one of three layouts at runtime. initView looks up two layout resources by name, reads an
 * integer tag from PrefsHelper and hands off to initCustomLayout, initAltLayout or
 * initDefaultLayout. Each of these binds views into the public fields that the setters use later.
 * Callers then register handlers through setPrimaryListener and setSecondaryListener, which work
 * on the buttons bound during construction. In the custom layout the two buttons only move a
 * selection, and a confirm view passes the click to the listener for the selected side; in the
 * other layouts each button calls its own listener directly.
 */
package app.device.config;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ly.ttkpbl.vivo.R;

import java.text.DecimalFormat;

import app.util.toast.DensityUtils;
import app.config.loader.AppLog2;
import app.config.loader.PrefsHelper;

/**
 * Uses Dialog's default theme and does all layout work inside the constructor, so every view field
 * that the chosen path assigns is set before the constructor returns; fields that path does not
 * assign stay null.
 */
public class PromoDialog extends Dialog {

    /**
     * Chooses which listener the confirm view calls in the custom layout: true means
     * primaryListener, false means secondaryListener. It starts true and is then set from tag and
     * by the left and right buttons.
     */
    public boolean leftSelected = true;
    /**
     * Read from PrefsHelper with a default of 0. In the custom layout, 0 pre-selects the left
     * choice and 1 the right. In the alternative layout, 0 stacks bottomLayout under topLayout and
     * 1 reverses them. Other values trigger neither branch.
     */
    public int tag;

    /**
     * Handler for the left choice; null makes that choice do nothing. It is set through
     * setPrimaryListener, which also shows or hides leftButton.
     */
    public View.OnClickListener primaryListener = null;
    public LinearLayout contentLayout;
    public TextView messageText, percentText, progressText, titleText;
    public View leftButton, rightButton;
    public ImageView closeView;

    public ImageView confirmView, iconView, imageView;

    public LinearLayout topLayout, bottomLayout;
    /**
     * Kept as fields because the alternative layout uses these ids as RelativeLayout anchors when
     * it reorders the two blocks.
     */
    public int topLayoutId, bottomLayoutId;

    /**
     * Handler for the right choice, set through setSecondaryListener; null makes that choice do
     * nothing.
     */
    public View.OnClickListener secondaryListener = null;

    /**
     * i is a percentage in hundredths and str is the message. The alternative and default paths
     * call str.length(), so str must not be null there.
     */
    public PromoDialog(Context context, int i, String str) {
        super(context);
        initView(context, i, str);
    }

    /**
     * Static accessors that the anonymous click listeners below use to read and write dialog
     * state.
     */
    public static boolean isLeftSelected(PromoDialog dialog) {
        return dialog.leftSelected;
    }

    public static TextView getMessageText(PromoDialog dialog) {
        return dialog.messageText;
    }

    /**
     * Stores the choice and returns the same value it was given.
     */
    public static boolean setLeftSelected(PromoDialog dialog, boolean z) {
        dialog.leftSelected = z;
        return z;
    }

    public static View.OnClickListener getPrimaryListener(PromoDialog dialog) {
        return dialog.primaryListener;
    }

    public static View.OnClickListener getSecondaryListener(PromoDialog dialog) {
        return dialog.secondaryListener;
    }

    /**
     * percent is in hundredths: each layout path divides it by 100 before formatting, so 1250 is
     * formatted from 12.5. A value of zero or less leaves the percentage text from the XML.
     */
    public void initView(Context context, int percent, String title) {
        // getIdentifier returns 0 when no resource with that name and type exists in this package,
        // and the > 0 checks below rely on that to decide which layout exists.
        int i4 = getContext().getResources().getIdentifier(
                Base64DecryptUtils.decrypt(new byte[0], 196), Base64DecryptUtils.decrypt(new byte[0], 129)
                , getContext().getPackageName());
        int i5 = getContext().getResources().getIdentifier(
                HexDecryptUtils.decrypt(new byte[0], 73), HexDecryptUtils.decrypt(new byte[0], 2), getContext().getPackageName());
        // tag is read once here, before any layout method runs, because initAltLayout and
        // initCustomLayout branch on it.
        tag = PrefsHelper.getInt(Base64DecryptUtils.decrypt(new byte[0], 177), Base64DecryptUtils.decrypt(new byte[0], 90), 0);
        // Logs tag, percent and both resolved ids, which shows which of the three branches below
        // is taken.
        AppLog2.info(Base64DecryptUtils.decrypt(new byte[0], 150),
                Base64DecryptUtils.decrypt(new byte[0], 255)
                        + tag
                        + Base64DecryptUtils.decrypt(new byte[0], 116)
                        + percent
                        + HexDecryptUtils.decrypt(new byte[0], 234)
                        + i4
                        + HexDecryptUtils.decrypt(new byte[0], 229)
                        + i5
        );

        // Prefer the custom layout, then the alternative one, else fall back to the default layout
        if (i5 > 0) {
            initCustomLayout(context, percent, title, i5);
        } else if (i4 > 0) {
            initAltLayout(context, percent, title, i4);
        } else {
            initDefaultLayout(context, percent, title);
        }
    }

    /**
     * Binds views from the alternative layout, orders its two blocks by tag, sizes the content and
     * image for the screen orientation, and then installs the view. i5 is the non-zero layout id
     * that initView found.
     */
    public final void initAltLayout(Context context, int i, String str, int i5) {
        // Inflated with no parent, so the root's layout params come from the FrameLayout params
        // passed to setContentView at the end.
        RelativeLayout inflate = (RelativeLayout) LayoutInflater.from(getContext()).inflate(i5, null);
        // i6 and i7 stay as locals because the sizing rules below anchor imageView above
        // contentLayout (i6) and closeView to the right of imageView (i7).
        int i6 = getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[0], 80), Base64DecryptUtils.decrypt(new byte[0], 129), getContext().getPackageName());
        int i7 = getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[0], 54), Base64DecryptUtils.decrypt(new byte[0], 36), getContext().getPackageName());
        contentLayout = (LinearLayout) inflate.findViewById(i6);
        imageView = (ImageView) inflate.findViewById(i7);
        messageText = (TextView) inflate.findViewById(getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[0], 241), Base64DecryptUtils.decrypt(new byte[0], 110), getContext().getPackageName()));
        percentText = (TextView) inflate.findViewById(getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[0], 86), HexDecryptUtils.decrypt(new byte[0], 185), getContext().getPackageName()));
        leftButton = inflate.findViewById(getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[0], 224), Base64DecryptUtils.decrypt(new byte[0], 87), getContext().getPackageName()));
        rightButton = inflate.findViewById(getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[0], 31), HexDecryptUtils.decrypt(new byte[0], 225), getContext().getPackageName()));
        closeView = (ImageView) inflate.findViewById(getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[0], 219), Base64DecryptUtils.decrypt(new byte[0], 238), getContext().getPackageName()));
        topLayoutId = getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[0], 118), Base64DecryptUtils.decrypt(new byte[0], 13), getContext().getPackageName());
        bottomLayoutId = getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[0], 120), Base64DecryptUtils.decrypt(new byte[0], 34), getContext().getPackageName());
        topLayout = (LinearLayout) inflate.findViewById(topLayoutId);
        bottomLayout = (LinearLayout) inflate.findViewById(bottomLayoutId);
        // Rule 3 is RelativeLayout BELOW. Tag 0 puts bottomLayout under topLayout and tag 1 puts
        // topLayout under bottomLayout, each at full width (-1), wrap height (-2) and a 10dp gap.
        // The new params replace any rules that block had in the XML.
        if (tag == 0) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
            layoutParams.addRule(3, topLayoutId);
            layoutParams.topMargin = DensityUtils.dipToPx(context, 10.0f);
            bottomLayout.setLayoutParams(layoutParams);
        } else if (tag == 1) {
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-1, -2);
            layoutParams2.addRule(3, bottomLayoutId);
            layoutParams2.topMargin = DensityUtils.dipToPx(context, 10.0f);
            topLayout.setLayoutParams(layoutParams2);
        }

        // Example: 875 becomes 8.75, the pattern formats it, and a suffix string is appended. A
        // missing percentText is skipped.
        if (i > 0) {
            DecimalFormat decimalFormat = new DecimalFormat(HexDecryptUtils.decrypt(new byte[0], 197));
            if (percentText != null) {
                String format = decimalFormat.format(((double) i) / 100.0d);
                TextView textView = percentText;
                textView.setText(format + Base64DecryptUtils.decrypt(new byte[0], 17));
            }
        }

        // A marquee repeat limit of -1 repeats without end, and a TextView marquee only runs while
        // the view has focus. That is why the view is made clickable and focusable in touch mode,
        // and then asked for focus.
        if (str.length() > 0 && messageText != null) {
            messageText.setText(str);
            messageText.setHorizontallyScrolling(true);
            messageText.setMarqueeRepeatLimit(-1);
            messageText.setClickable(true);
            messageText.setFocusableInTouchMode(true);
            messageText.requestFocus();
            // Clicking the message requests focus again, so the marquee resumes after another view
            // has taken focus.
            messageText.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    PromoDialog.getMessageText(PromoDialog.this).setClickable(true);
                    PromoDialog.getMessageText(PromoDialog.this).setFocusableInTouchMode(true);
                    PromoDialog.getMessageText(PromoDialog.this).requestFocus();
                }
            });
        }

        // closeView, leftButton and rightButton are used without null checks, so the alternative
        // layout must contain all three ids.
        closeView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                PromoDialog.this.dismiss();
            }
        });

        // On this path each button calls its own listener directly; a null listener turns the
        // click into a no-op.
        leftButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                if (PromoDialog.getPrimaryListener(PromoDialog.this) != null) {
                    PromoDialog.getPrimaryListener(PromoDialog.this).onClick(view);
                }
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                if (PromoDialog.getSecondaryListener(PromoDialog.this) != null) {
                    PromoDialog.getSecondaryListener(PromoDialog.this).onClick(view);
                }
            }
        });
        // Screen size in pixels from the default display decides the branch: if the screen is
        // wider than it is high, it is treated as landscape.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int i8 = displayMetrics.widthPixels;
        int i9 = displayMetrics.heightPixels;
        int dipToPx = DensityUtils.dipToPx(getContext(), 60.0f);
        int dipToPx2 = DensityUtils.dipToPx(getContext(), 350.0f);
        AppLog2.info(HexDecryptUtils.decrypt(new byte[0], 72), Base64DecryptUtils.decrypt(new byte[0], 249) + dipToPx2 + Base64DecryptUtils.decrypt(new byte[0], 93) + i8 + HexDecryptUtils.decrypt(new byte[0], 195) + i9);
        if (i8 > i9) {
            // i10 is the smaller of 350dp and the screen height. Example: if 350dp is 700px, 60dp
            // is 120px and the height is 1080px, then i10 is 700 and the content is 580px wide and
            // 580px minus 10dp high.
            int i10 = dipToPx2 <= i9 ? dipToPx2 : i9;
            int contentWidth = i10 - dipToPx;
            RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(contentWidth, contentWidth - DensityUtils.dipToPx(getContext(), 10.0f));
            // The bottom margin is minus 60dp; rule 13 is CENTER_IN_PARENT.
            layoutParams3.bottomMargin = dipToPx * -1;
            layoutParams3.addRule(13);
            contentLayout.setLayoutParams(layoutParams3);
            AppLog2.info(Base64DecryptUtils.decrypt(new byte[0], 127), Base64DecryptUtils.decrypt(new byte[0], 12) + i10);
            AppLog2.info(HexDecryptUtils.decrypt(new byte[0], 21), Base64DecryptUtils.decrypt(new byte[0], 67) + dipToPx);
            int dipToPx3 = DensityUtils.dipToPx(getContext(), 70.0f);
            // imageView is i10 minus 140dp wide and 60dp high. Rule 2 (ABOVE contentLayout's id
            // i6) with a -34dp bottom margin makes it overlap the top of the content, and rule 14
            // centres it horizontally.
            RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(i10 - (dipToPx3 * 2), dipToPx);
            layoutParams4.bottomMargin = DensityUtils.dipToPx(getContext(), -34.0f);
            layoutParams4.topMargin = DensityUtils.dipToPx(getContext(), 10.0f);
            layoutParams4.addRule(2, i6);
            layoutParams4.addRule(14);
            imageView.setLayoutParams(layoutParams4);
            int dipToPx4 = DensityUtils.dipToPx(getContext(), 40.0f);
            // closeView is a 40dp square. Rule 1 (RIGHT_OF imageView's id i7) places it beside the
            // image, 10dp to the right and 18dp down.
            RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(dipToPx4, dipToPx4);
            layoutParams5.addRule(1, i7);
            layoutParams5.leftMargin = DensityUtils.dipToPx(getContext(), 10.0f);
            layoutParams5.topMargin = DensityUtils.dipToPx(getContext(), 18.0f);
            closeView.setLayoutParams(layoutParams5);
        } else {
            // Portrait: the content spans the width less 30dp per side at a fixed 350dp height,
            // centred. The image spans the width less 70dp per side, is 60dp high, and sits above
            // the content overlapping it by 22dp.
            int dipToPx5 = DensityUtils.dipToPx(getContext(), 30.0f);
            RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(-1, dipToPx2);
            layoutParams6.rightMargin = dipToPx5;
            layoutParams6.leftMargin = dipToPx5;
            layoutParams6.addRule(13);
            contentLayout.setLayoutParams(layoutParams6);
            int dipToPx6 = DensityUtils.dipToPx(getContext(), 70.0f);
            RelativeLayout.LayoutParams layoutParams7 = new RelativeLayout.LayoutParams(-1, dipToPx);
            layoutParams7.rightMargin = dipToPx6;
            layoutParams7.leftMargin = dipToPx6;
            layoutParams7.bottomMargin = DensityUtils.dipToPx(getContext(), -22.0f);
            layoutParams7.addRule(2, i6);
            layoutParams7.addRule(14);
            imageView.setLayoutParams(layoutParams7);
        }

        // Feature 1 is FEATURE_NO_TITLE. requestWindowFeature must run before setContentView,
        // because requesting a feature after content is added throws.
        requestWindowFeature(1);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        // MATCH_PARENT FrameLayout params make the root fill the window, and applyWindowStyle then
        // stretches that window to the screen.
        setContentView(inflate, layoutParams);
        applyWindowStyle();
    }

    /**
     * Fallback when neither layout name resolves. Unlike the other two paths, it sizes the window
     * to wrap its content and does not call requestWindowFeature or applyWindowStyle. It is the
     * only path that binds titleText, progressText and iconView.
     */
    public final void initDefaultLayout(Context context, int i, String str) {
        String packageName = context.getPackageName();
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Centre gravity and wrap-content size (-2) are set on the window attributes, so the
        // dialog sits centred at its content's size.
        window.setGravity(Gravity.CENTER);
        attributes.width = -2;
        attributes.height = -2;
        window.setAttributes(attributes);
        int identifier = context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[0], 251), HexDecryptUtils.decrypt(new byte[0], 241), packageName);
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(identifier, null);
        ((TextView) viewGroup.findViewById(R.id.txt_kfdh)).setText(HexDecryptUtils.decrypt(new byte[0], 122));
        // Once setContentView has run, the dialog's own findViewById can find the ids below, so
        // the later lookups go through the dialog and not viewGroup.
        setContentView(viewGroup);
        getWindow().setBackgroundDrawableResource(context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[0], 171), HexDecryptUtils.decrypt(new byte[0], 245), packageName));
        // Same scaling as the other paths: 3000 becomes 30.0 before the pattern and suffix are
        // applied. A missing view is skipped.
        if (i > 0) {
            String format = new DecimalFormat(HexDecryptUtils.decrypt(new byte[0], 107)).format(((double) i) / 100.0d);
            TextView textView = (TextView) findViewById(context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[0], 48), HexDecryptUtils.decrypt(new byte[0], 86), packageName));
            if (textView != null) {
                textView.setText(format + Base64DecryptUtils.decrypt(new byte[0], 217));
            }
        }

        // An empty message leaves the XML text. Otherwise the marquee and focus setup runs before
        // the text is set, and only when the view exists.
        if (str.length() > 0) {
            TextView textView2 = (TextView) findViewById(context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[0], 132), Base64DecryptUtils.decrypt(new byte[0], 134), packageName));
            if (textView2 != null) {
                textView2.setHorizontallyScrolling(true);
                textView2.setMarqueeRepeatLimit(-1);
                textView2.setClickable(true);
                textView2.setFocusableInTouchMode(true);
                textView2.requestFocus();
                textView2.setText(str);
            }
        }
        progressText = (TextView) findViewById(context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[0], 104), Base64DecryptUtils.decrypt(new byte[0], 134), packageName));
        iconView = (ImageView) findViewById(context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[0], 68), Base64DecryptUtils.decrypt(new byte[0], 52), packageName));
        ImageView imageView2 = (ImageView) findViewById(context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[0], 182), Base64DecryptUtils.decrypt(new byte[0], 6), packageName));
        // The close view is optional here; when present, a tap dismisses the dialog.
        if (imageView2 != null) {
            imageView2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    PromoDialog.this.dismiss();
                }
            });
        }
        // Both buttons start hidden (GONE) on this path, and setPrimaryListener and
        // setSecondaryListener show them again when given a non-null listener. The visibility
        // calls run outside the null checks, so both button ids must resolve in this layout.
        leftButton = findViewById(context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[0], 97), Base64DecryptUtils.decrypt(new byte[0], 38), packageName));
        if (leftButton != null) {
            leftButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view2) {
                    if (PromoDialog.this.primaryListener != null) {
                        primaryListener.onClick(view2);
                    }
                }
            });
        }

        leftButton.setVisibility(View.GONE);
        rightButton = findViewById(context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[0], 54), Base64DecryptUtils.decrypt(new byte[0], 167), packageName));
        if (rightButton != null) {
            rightButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view3) {
                    if (PromoDialog.this.secondaryListener != null) {
                        secondaryListener.onClick(view3);
                    }
                }
            });
        }

        rightButton.setVisibility(View.GONE);
        titleText = (TextView) findViewById(context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[0], 85), HexDecryptUtils.decrypt(new byte[0], 145), packageName));
    }

    /**
     * Used by the custom and alternative paths after setContentView. Flags 1026 combine
     * FLAG_FULLSCREEN (1024) and FLAG_DIM_BEHIND (2). With no decor padding, a transparent
     * background and MATCH_PARENT in both directions, the inflated layout covers the screen over a
     * dim of 0.5.
     */
    public final void applyWindowStyle() {
        Window window = getWindow();
        if (window != null) {
            window.addFlags(1026);
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(-1, -1);
            window.setDimAmount(0.5f);
        }
    }

    /**
     * Binds a two-choice layout in which the left and right buttons only move the selection and
     * confirmView delivers the click to the chosen listener. layoutId is the non-zero id that
     * initView found.
     */
    public final void initCustomLayout(Context context, int percent, String title, int layoutId) {
        RelativeLayout inflate = (RelativeLayout) LayoutInflater.from(getContext()).inflate(layoutId, null);
        int i7 = getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[0], 163), HexDecryptUtils.decrypt(new byte[0], 0), getContext().getPackageName());
        contentLayout = (LinearLayout) inflate.findViewById(i7);
        messageText = (TextView) inflate.findViewById(getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[0], 48), Base64DecryptUtils.decrypt(new byte[0], 11), getContext().getPackageName()));
        percentText = (TextView) inflate.findViewById(getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[0], 86), Base64DecryptUtils.decrypt(new byte[0], 242), getContext().getPackageName()));
        leftButton = inflate.findViewById(getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[0], 28), Base64DecryptUtils.decrypt(new byte[0], 209), getContext().getPackageName()));
        rightButton = inflate.findViewById(getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[0], 68), Base64DecryptUtils.decrypt(new byte[0], 232), getContext().getPackageName()));
        closeView = (ImageView) inflate.findViewById(getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[0], 255), Base64DecryptUtils.decrypt(new byte[0], 40), getContext().getPackageName()));
        confirmView = (ImageView) inflate.findViewById(getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[0], 81), Base64DecryptUtils.decrypt(new byte[0], 120), getContext().getPackageName()));
        // identifier3 is the background for the selected choice and identifier4 the background for
        // the other. Both are final because the listeners below reuse them.
        final int identifier3 = getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[0], 77), Base64DecryptUtils.decrypt(new byte[0], 203), getContext().getPackageName());
        final int identifier4 = getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[0], 202), Base64DecryptUtils.decrypt(new byte[0], 234), getContext().getPackageName());
        int identifier5 = getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[0], 238), Base64DecryptUtils.decrypt(new byte[0], 148), getContext().getPackageName());
        int identifier6 = getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[0], 191), Base64DecryptUtils.decrypt(new byte[0], 241), getContext().getPackageName());
        final LinearLayout linearLayout = (LinearLayout) inflate.findViewById(identifier5);
        final LinearLayout linearLayout2 = (LinearLayout) inflate.findViewById(identifier6);
        // Any tag other than 0 or 1 keeps leftSelected at its current value and leaves the
        // backgrounds from the XML.
        if (tag == 0) {
            leftSelected = true;
            linearLayout.setBackgroundResource(identifier3);
            linearLayout2.setBackgroundResource(identifier4);
        } else if (tag == 1) {
            leftSelected = false;
            linearLayout2.setBackgroundResource(identifier3);
            linearLayout.setBackgroundResource(identifier4);
        }

        // Unlike the other paths, the extra string goes before the number: 5000 is formatted from
        // 50.0 and then prefixed.
        if (percent > 0) {
            String format = new DecimalFormat(HexDecryptUtils.decrypt(new byte[0], 183)).format(((double) percent) / 100.0d);
            if (percentText != null) {
                percentText.setText(HexDecryptUtils.decrypt(new byte[0], 155) + format);
            }
        }

        // TextUtils.isEmpty treats null like an empty string, so on this path a null title just
        // leaves the message unset.
        if (!TextUtils.isEmpty(title) && messageText != null) {
            messageText.setText(title);
            messageText.setHorizontallyScrolling(true);
            messageText.setMarqueeRepeatLimit(-1);
            messageText.setClickable(true);
            messageText.setFocusableInTouchMode(true);
            messageText.requestFocus();
            messageText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    PromoDialog.getMessageText(PromoDialog.this).setClickable(true);
                    PromoDialog.getMessageText(PromoDialog.this).setFocusableInTouchMode(true);
                    PromoDialog.getMessageText(PromoDialog.this).requestFocus();
                }
            });
        }

        closeView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PromoDialog.this.dismiss();
            }
        });
        // Tapping a side records the choice and swaps the two backgrounds. No listener runs until
        // confirmView is clicked.
        leftButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view2) {
                PromoDialog.setLeftSelected(PromoDialog.this, true);
                linearLayout.setBackgroundResource(identifier3);
                linearLayout2.setBackgroundResource(identifier4);
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PromoDialog.setLeftSelected(PromoDialog.this, false);
                linearLayout2.setBackgroundResource(identifier3);
                linearLayout.setBackgroundResource(identifier4);
            }
        });
        // Confirm forwards the click to the listener of the currently selected option
        confirmView.setOnClickListener(new View.OnClickListener() {
            // A null listener for the chosen side drops the click. Because
            // setPrimaryListener(null) also hides leftButton, a caller can leave only the right
            // choice visible.
            public void onClick(View view) {
                AppLog2.debugWithStack(
                        Base64DecryptUtils.decrypt(new byte[0], 225),
                        HexDecryptUtils.decrypt(new byte[0], 239) + PromoDialog.isLeftSelected(PromoDialog.this)
                );
                if (PromoDialog.isLeftSelected(PromoDialog.this)) {
                    if (PromoDialog.getPrimaryListener(PromoDialog.this) == null) {
                        return;
                    }
                    PromoDialog.getPrimaryListener(PromoDialog.this).onClick(view);
                    return;
                }
                if (PromoDialog.getSecondaryListener(PromoDialog.this) != null) {
                    PromoDialog.getSecondaryListener(PromoDialog.this).onClick(view);
                }
            }
        });

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int i8 = displayMetrics.widthPixels;
        int i9 = displayMetrics.heightPixels;
        int dipToPx = DensityUtils.dipToPx(getContext(), 60.0f);
        int dipToPx2 = DensityUtils.dipToPx(getContext(), 350.0f);
        AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[0], 42), HexDecryptUtils.decrypt(new byte[0], 82) + dipToPx2 + Base64DecryptUtils.decrypt(new byte[0], 93) + i9 + HexDecryptUtils.decrypt(new byte[0], 53) + i8 + HexDecryptUtils.decrypt(new byte[0], 80) + dipToPx);
        // Landscape only: when both labels exist they shrink to 12sp, and contentLayout is fixed
        // at 320dp wide, wrapping its height and centred. Portrait keeps the sizes from the XML.
        if (i8 > i9) {
            TextView textView = (TextView) inflate.findViewById(getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[0], 34), Base64DecryptUtils.decrypt(new byte[0], 251), getContext().getPackageName()));
            TextView textView2 = (TextView) inflate.findViewById(getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[0], 149), HexDecryptUtils.decrypt(new byte[0], 202), getContext().getPackageName()));
            if (!(textView == null || textView2 == null)) {
                textView.setTextSize(12.0f);
                textView2.setTextSize(12.0f);
                AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[0], 245), Base64DecryptUtils.decrypt(new byte[0], 120));
            }

            int i10 = (int) (((double) i9) * 0.7d);
            int dipToPx3 = DensityUtils.dipToPx(getContext(), 280.0f);
            if (i10 < dipToPx3) {
                i10 = dipToPx3;
            }

            int dipToPx4 = DensityUtils.dipToPx(getContext(), 320.0f);
            AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[0], 140), HexDecryptUtils.decrypt(new byte[0], 27) + dipToPx4 + HexDecryptUtils.decrypt(new byte[0], 122) + i10);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dipToPx4, -2);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentLayout.setLayoutParams(layoutParams);
        }
        // Same order as the alternative path: the title feature is requested before
        // setContentView, and the window style is applied after it.
        requestWindowFeature(1);
        setContentView(inflate, new FrameLayout.LayoutParams(-1, -1));
        applyWindowStyle();
    }

    /**
     * Works on the leftButton bound during construction. A non-null listener shows the button and
     * null hides it with GONE. In the custom layout this button is the left choice itself.
     */
    public void setPrimaryListener(View.OnClickListener onClickListener) {
        leftButton.setVisibility(onClickListener != null ? View.VISIBLE : View.GONE);
        primaryListener = onClickListener;
    }

    /**
     * Only the default layout binds progressText and iconView, so on the other paths this call
     * changes nothing. f is a fraction: 0.42 becomes 42 after multiplying by 100 and truncating to
     * int, and is then wrapped in the two strings. An f of zero or less leaves both views
     * unchanged.
     */
    public void setProgress(float f) {
        if (f > 0.0f && progressText != null && iconView != null) {
            progressText.setText(Base64DecryptUtils.decrypt(new byte[0], 180) + ((int) (f * 100.0f)) + HexDecryptUtils.decrypt(new byte[0], 155));
            progressText.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same as setPrimaryListener, applied to rightButton and secondaryListener.
     */
    public void setSecondaryListener(View.OnClickListener onClickListener) {
        rightButton.setVisibility(onClickListener != null ? View.VISIBLE : View.GONE);
        secondaryListener = onClickListener;
    }

    /**
     * Does not call super, so the window title is never set. The text goes to titleText, which
     * only the default layout binds, and an empty title is ignored.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (title.length() > 0) {
            TextView textView = titleText;
            if (textView != null) {
                textView.setText(title);
            }
        }
    }
}
