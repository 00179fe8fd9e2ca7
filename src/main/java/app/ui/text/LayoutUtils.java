/*
 * Adds text to a LinearLayout as rows of JustifyTextView and reports the screen size in pixels
 * through the API that suits the running Android version. appendText may first replace part of the
 * text. It then either splits the text and adds each part through addLine, or logs a tag and
 * message and adds the whole text as one row. createLogView styles every row.
 */
package app.ui.text;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.util.Size;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.widget.JustifyTextView;

import app.config.loader.AppLog2;

public class LayoutUtils {
  public static int dipToPx(Context context, float dpValue) {
    float density = context.getResources().getDisplayMetrics().density;
    // Adding 0.5 before the cast rounds positive values to the nearest whole number: 10 dp at
    // density 2.75 is 27.5, plus 0.5 gives 28.
    return (int) (dpValue * density + 0.5F);
  }

  public static JustifyTextView createLogView(Context context) {
    JustifyTextView tv = new JustifyTextView(context);
    int padding = dipToPx(context, 10.0f);
    tv.setLineSpacing(padding, 1.0f);
    tv.setTextColor(Color.BLACK);
    tv.setTextSize(16.0f);
    // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; the 4 px top margin is not
    // converted from dp.
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
    params.setMargins(0, 4, 0, 0);
    tv.setLayoutParams(params);
    return tv;
  }

  public static void appendText(String text, View rootView) {
    if (rootView == null) return;
    if (!TextUtils.isEmpty(text) && text.contains(HexDecryptUtils.decrypt(new byte[]{}, 162))) {
      text = text.replace(Base64DecryptUtils.decrypt(new byte[]{}, 179),
          Base64DecryptUtils.decrypt(new byte[]{}, 253));
    }
    String tag;
    String msg;
    // text must be non-null, because the isEmpty check above guards only the replacement while
    // contains here dereferences it.
    if (text.contains(Base64DecryptUtils.decrypt(new byte[]{}, 26))) {
      // one view per split part
      String[] strArr = text.split(Base64DecryptUtils.decrypt(new byte[]{}, 43));
      // If the split yields no parts, control falls through to log and add the whole text as one
      // row; String.split treats its argument as a regular expression.
      if (strArr != null && strArr.length > 0) {
        for (int i = 0; i < strArr.length; i++) {
          addLine(strArr[i], rootView);
        }
        return;
      }
      tag = HexDecryptUtils.decrypt(new byte[]{}, 92);
      msg = HexDecryptUtils.decrypt(new byte[]{}, 88);
    } else {
      tag = Base64DecryptUtils.decrypt(new byte[]{}, 38);
      msg = Base64DecryptUtils.decrypt(new byte[]{}, 65);
    }
    AppLog2.debugWithStack(tag, msg);
    addLine(text, rootView);
  }

  public static void addLine(String line, View rootView) {
    // Any root that is not a LinearLayout is ignored without error, and each call adds a new view.
    if (rootView instanceof LinearLayout) {
      LinearLayout llRoot = (LinearLayout) rootView;
      JustifyTextView tvNext = createLogView(llRoot.getContext());
      tvNext.setText(line);
      llRoot.addView(tvNext);
    }
  }

  @RequiresApi(api = Build.VERSION_CODES.R)
  public static Size getWindowMetricsSize(Context context) {
    int width;
    int height;
    WindowManager windowManager = (WindowManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{
        }, 100));
    // A missing window manager gives a 0 by 0 size.
    if (windowManager == null) {
      width = 0;
      height = 0;
    } else {
      Rect bounds = windowManager.getCurrentWindowMetrics().getBounds();
      width = bounds.width();
      height = bounds.height();
    }
    return new Size(width, height);
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public static Size getRealDisplaySize(Context context) {
    int width;
    int height;
    WindowManager windowManager = (WindowManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 20));
    if (windowManager == null) {
      width = 0;
      height = 0;
    } else {
      Point point = new Point();
      windowManager.getDefaultDisplay().getRealSize(point);
      width = point.x;
      height = point.y;
    }
    return new Size(width, height);
  }

  public static Pair<Integer, Integer> getScreenSize(Context context) {
    int width;
    int height;
    // API 30 and up read the current window bounds, API 21 to 29 read the real display size, and
    // older versions mark the size as -1.
    if (Build.VERSION.SDK_INT >= 30) {
      Size size = getWindowMetricsSize(context);
      width = size.getWidth();
      height = size.getHeight();
    } else if (Build.VERSION.SDK_INT < 21) {
      width = -1;
      height = -1;
    } else {
      Size size2 = getRealDisplaySize(context);
      width = size2.getWidth();
      height = size2.getHeight();
    }
    // Only the pre-21 branch sets -1, so on those versions callers get (0, 0), the same result as
    // a missing window manager.
    if (width != -1 && height != -1) {
      return new Pair<>(width, height);
    }
    return new Pair<>(0 ,0);
  }
}
