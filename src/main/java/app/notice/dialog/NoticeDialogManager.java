/*
 * Shows server-defined notice dialogs one at a time, highest notice id first. parseItems turns the
 * response JSON into NoticeItem objects in map_key and a descending id array in mData, once per
 * instance. handleResponse then takes the largest remaining id and removes it from both
 * structures. On the UI thread it decides from the item's type and saved preferences whether to
 * show it after a delay or skip to the next one. Each dialog's button either exits the app or
 * calls handleResponse again, so the chain continues until the notices run out.
 */
package app.notice.dialog;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ly.ttkpbl.vivo.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config.loader.MainHandler;
import app.config.loader.PrefsHelper;
import app.config.loader.AppLog2;
import app.config.loader.ThreadUtils2;
import app.launcher.core.LaunchManager;
import app.sdk.common.config.registry.delegate.AnalyticsDelegate;
import app.registry.ServiceLocator;
import app.xml.config.SplashConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据服务器数据依次弹出公告对话框
 */
public class NoticeDialogManager {
    /**
     * Used both as the log tag and as the first argument of every PrefsHelper read and write
     * below.
     */
    public static String TAG = HexDecryptUtils.decrypt(new byte[]{}, 43);
    public static NoticeDialogManager instance;
    /**
     * Notices still waiting to be shown; handleResponse removes each one as it is picked, which
     * lets hasNotices eventually return false.
     */
    public HashMap<String, NoticeItem> map_key = new HashMap<>();
    public NoticeItem currentItem;
    public Dialog dialog;
    public TextView titleView;
    public Button confirmButton;
    public TextView contentView;

    /**
     * Set after the first parseItems call whatever its outcome, so a response is parsed at most
     * once per instance.
     */
    public boolean loaded;
    /**
     * Ids of the remaining notices; mData holds the same ids as an array, sorted largest first
     * after parsing.
     */
    public List<Integer> data = new ArrayList<>();
    public Integer[] mData;
    public Object[] arr;

    /**
     * Created lazily on first use; every later call returns the same object, so its loaded flag
     * and queues last for the process.
     */
    public static NoticeDialogManager getInstance() {
        if (instance == null) {
            instance = new NoticeDialogManager();
        }
        return instance;
    }

    /**
     * Forwards the event map to the registered analytics delegate; does nothing when no delegate
     * is set in ServiceLocator.
     */
    public static void reportEvent(Context context, HashMap<String, String> event) {
        AnalyticsDelegate delegate = ServiceLocator.analyticsDelegate;
        if (delegate != null) {
            delegate.onEvent(context, HexDecryptUtils.decrypt(new byte[]{}, 215), event);
        }
    }

    /**
     * 由服务器数据解析出需要通知的元素, 并按 id 从大到小排序
     *
     * @param result 服务器返回的数据
     */
    public final void parseItems(String result) {
        // Parsing happens only on the first call; later calls fall through to set loaded again and
        // keep the existing queues.
        if (!loaded) {
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only responses whose serialized JSON contains a fixed marker text are
                    // parsed; others leave map_key empty.
                    if (jsonObject.toString().contains(Base64DecryptUtils.decrypt(new byte[]{121, 75, 102, 65, 113, 99, 101, 74, 53, 112, 76, 55, 109, 80, 48, 61, 10}, 164))) {
                        // Expects a nested object holding the notice array; optJSONObject and
                        // optJSONArray return null when these are missing.
                        JSONObject jo_noticeData = jsonObject.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 40));
                        JSONArray arrayMode = jo_noticeData.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 56));
                        AppLog2.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 176) + arrayMode.length());
                        for (int i = 0; i < arrayMode.length(); i++) {
                            NoticeItem item = new NoticeItem();
                            JSONObject itemObject = arrayMode.optJSONObject(i);
                            // 每个公告的 key的声明
                            item.setKey(itemObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 13), HexDecryptUtils.decrypt(new byte[]{}, 185)));
                            // 要显示的内容
                            item.setContent(itemObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 154), ""));
                            // 要显示的标题
                            item.setTitle(itemObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 252), Base64DecryptUtils.decrypt(new byte[]{}, 129)));
                            // id, 与本地队列匹配用的
                            item.setNoticeId(Integer.parseInt(itemObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 114), Base64DecryptUtils.decrypt(new byte[]{}, 32))));
                            // 具体的公告类型;
                            int type = Integer.parseInt(itemObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 103), HexDecryptUtils.decrypt(new byte[]{}, 246)));
                            item.setType(type);
                            // Only type 1003 reads a maximum show count; other items keep maxCount
                            // at 0.
                            if (type == 1003)// 登陆次数
                                item.setMaxCount(Integer.parseInt(itemObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 51), HexDecryptUtils.decrypt(new byte[]{}, 113))));
                            item.setAction(Integer.parseInt(itemObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 10), HexDecryptUtils.decrypt(new byte[]{}, 104))));
                            map_key.put(itemObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 243), HexDecryptUtils.decrypt(new byte[]{}, 43)), item);
                            // Each entry also appends a number to data; handleResponse matches
                            // these against getNoticeId to pick the next item.
                            data.add(Integer.parseInt(itemObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 179), HexDecryptUtils.decrypt(new byte[]{}, 94))));

                        }
                        arr = data.toArray();
                        // Every element of data was added as an Integer, so the casts in
                        // toIntegerArray succeed.
                        mData = toIntegerArray(arr);
                        AppLog2.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 81) + arr.length + HexDecryptUtils.decrypt(new byte[]{}, 15) + mData.length);
                        // Exchange sort into descending order, for example [3, 7, 5]: i=0 swaps 3
                        // and 7 to give [7, 3, 5]; i=1 swaps 3 and 5 to give [7, 5, 3].
                        for (int i = 0; i < mData.length; i++) { // 按 id 从大到小排序
                            for (int j = i + 1; j < mData.length; j++) {
                                if (mData[i] < mData[j]) {
                                    int temp = mData[i];
                                    mData[i] = mData[j];
                                    mData[j] = temp;
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Set even for an empty or failed response, so a later good response is not parsed.
        loaded = true;
    }

    /**
     * True only when the response is non-empty JSON containing the marker and at least one notice
     * remains in map_key; an empty response is logged with a stack trace.
     */
    public boolean hasNotices(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.toString().contains(Base64DecryptUtils.decrypt(new byte[]{}, 29))) {
                    return !map_key.isEmpty();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            AppLog2.debugWithStack(TAG, HexDecryptUtils.decrypt(new byte[]{}, 106));
        }
        return false;
    }

    /**
     * Closes the app: on API 21+ it finishes and removes every task returned by getAppTasks, then
     * finishes the last tracked activity if it is still alive, and finally ends the process with
     * System.exit(0).
     */
    public final void exitApp() {
        Activity activity = LaunchManager.obtainInstance().getLastActivity();
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 53));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> appTaskList = activityManager.getAppTasks();
            if (appTaskList != null)
                for (ActivityManager.AppTask appTask : appTaskList) {
                    AppLog2.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 188) + appTask.getTaskInfo());
                    appTask.finishAndRemoveTask();
                }
        }
        if (activity != null && !activity.isFinishing())
            activity.finish();
        System.exit(0);
    }

    /**
     * Casts each element to Integer; any non-Integer element would throw ClassCastException.
     */
    public Integer[] toIntegerArray(Object[] objects) {
        Integer[] result = new Integer[objects.length];
        for (int i = 0; i < objects.length; i++)
            result[i] = (Integer) objects[i];
        return result;
    }

    /**
     * Shows the next pending notice. Each call consumes exactly one id whether it is shown or
     * skipped, so the recursion ends when the queue is empty.
     */
    public void handleResponse(final String response) {
        // Dismissing first keeps only one notice dialog open when this method is called again from
        // a button click.
        if (dialog != null) {
            // 若上次未消失则强制取消
            dialog.dismiss();
        }
        parseItems(response);

        // hasNotices is checked first: if nothing was parsed, map_key is empty and mData, which
        // stays null in that case, is not read.
        if (hasNotices(response) && mData.length > 0) {
            data = new ArrayList<>(Arrays.asList(mData));
            // Finds the item whose id equals the head of the sorted list, which is the largest
            // remaining id.
            for (Map.Entry entry : map_key.entrySet()) {
                if (((NoticeItem) entry.getValue()).getNoticeId() == (Integer) data.get(0)) {
                    currentItem = ((NoticeItem) entry.getValue());
                }
            }
            AppLog2.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 9) + data);
            // Pops the chosen id and removes its item, for example mData [7, 5, 3] becomes [5, 3]
            // after id 7 is picked.
            data.remove(0);
            map_key.remove(currentItem.getKey());
            mData = toIntegerArray(data.toArray());
            AppLog2.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 115) + mData);

            if (currentItem != null) {
                AppLog2.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 52) + currentItem.getKey() + HexDecryptUtils.decrypt(new byte[]{}, 214) + currentItem.getType());
                // Runs the type check on the UI thread; a type other than 1001, 1002 or 1003
                // neither shows a dialog nor moves on, which ends the chain.
                ThreadUtils2.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        switch (currentItem.getType()) {
                            case 1001: // 每个 key 只显示一次
                                // The shown flag is saved before the dialog appears, so a notice
                                // counts as seen even if the app closes during the one-second
                                // delay.
                                if (!PrefsHelper.getBoolean(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 67) + currentItem.getKey(), false)) {
                                    PrefsHelper.putBoolean2(TAG, HexDecryptUtils.decrypt(new byte[]{}, 152) + currentItem.getKey(), true);
                                    MainHandler.postDelayed3(new Runnable() {
                                        @Override
                                        public void run() {
                                            showDialog(currentItem, response);
                                        }
                                    }, 1000);
                                } else {
                                    // Already shown, so move straight on to the next notice.
                                    handleResponse(response);
                                }
                                break;
                            case 1002: // 隔天提示;
                                int day = PrefsHelper.getInt(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 89) + currentItem.getKey(), -1);
                                // Compares day-of-year numbers, for example a stored 45 and today
                                // 46 shows the notice and stores 46; a stored 46 on day 46 skips
                                // it.
                                int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                                if (day == -1 || day != currentDay) { // 隔天通知执行
                                    PrefsHelper.putInt2(TAG, HexDecryptUtils.decrypt(new byte[]{}, 11) + currentItem.getKey(), currentDay); // 存当天天数
                                    AppLog2.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 170) + PrefsHelper.getInt(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 174), 0));
                                    MainHandler.postDelayed3(new Runnable() {
                                        @Override
                                        public void run() {
                                            showDialog(currentItem, response);
                                        }
                                    }, 1000);
                                } else {
                                    handleResponse(response);
                                }
                                break;
                            case 1003: // 登陆次数
                                int count = PrefsHelper.getInt(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 190) + currentItem.getKey(), 0);
                                // Counts how many times this key has been shown, for example
                                // maxCount 3 shows at stored counts 0, 1 and 2, then skips from 3
                                // on.
                                if (count < currentItem.getMaxCount()) {
                                    PrefsHelper.putInt2(TAG, HexDecryptUtils.decrypt(new byte[]{}, 165) + currentItem.getKey(), count + 1);
                                    AppLog2.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 246) + PrefsHelper.getInt(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 38) + currentItem.getKey(), 0));
                                    MainHandler.postDelayed3(new Runnable() {
                                        @Override
                                        public void run() {
                                            showDialog(currentItem, response);
                                        }
                                    }, 1000);

                                } else {
                                    handleResponse(response);
                                }
                                break;

                        }
                    }
                });
            }
        }
    }

    /**
     * Builds and shows the dialog for one item on the last tracked activity. It does nothing when
     * that activity is missing, finishing or destroyed, or below API 17, which isDestroyed needs.
     */
    public void showDialog(NoticeItem item, String response) {
        Activity activity = LaunchManager.obtainInstance().getLastActivity();
        if (Build.VERSION.SDK_INT >= 17 && activity != null && !activity.isFinishing() &&
                !activity.isDestroyed()) {
            HashMap<String, String> event = new HashMap<String, String>();
            event.put(Base64DecryptUtils.decrypt(new byte[]{}, 41), item.getKey());
            event.put(HexDecryptUtils.decrypt(new byte[]{}, 86), HexDecryptUtils.decrypt(new byte[]{}, 106));
            // Reports the display to analytics before building the views, keyed by the notice key.
            reportEvent(activity, event);
            SplashConfig.getInstance().adaptScreen(activity);
            // Display mode 0 selects the first layout and any other mode the second; both must
            // contain the notice title, tip, confirm button and ll_container ids.
            boolean isFrame = SplashConfig.getInstance().getDisplayMode() == 0;
            dialog = new Dialog(activity, R.style.eyx);
            // Not cancelable by back or outside touch, so the confirm button is the only way to
            // close the dialog.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            RelativeLayout ll_container;

            if (isFrame) {
                ll_container = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.i6j, null);
            } else {
                ll_container = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.u79, null);
            }

            contentView = (TextView) ll_container.findViewById(R.id.login_notice_tip);
            titleView = (TextView) ll_container.findViewById(R.id.login_notice_title);
            confirmButton = (Button) ll_container.findViewById(R.id.login_notice_confirm);
            contentView.setText(item.getContent());
            titleView.setText(item.getTitle());
            contentView.setMovementMethod(ScrollingMovementMethod.getInstance());// 可滚轮
            /**
             * 按钮文字由 action 决定
             */
            if (item.getAction() == 1) {
                // For action values other than 1 or 2 the button keeps the text set in the layout.
                confirmButton.setText(R.string.u98);
            } else if (item.getAction() == 2) {
                confirmButton.setText(R.string.r66);
            }
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getAction() == 1) { // 退出
                        exitApp();
                    } else if (item.getAction() == 2) { // 显示下一条公告
                        handleResponse(response);
                    }
                    // 关闭弹窗
                    dialog.cancel();
                }
            });
            // The -1 values are MATCH_PARENT; the inner container below gets full width, wrapped
            // height and is centred in the parent.
            dialog.setContentView(ll_container, new FrameLayout.LayoutParams(-1, -1));
            LinearLayout ll_view = (LinearLayout) ll_container.findViewById(R.id.ll_container);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
            layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            ll_view.setLayoutParams(layoutParams);
            dialog.show();
        }
    }

}
