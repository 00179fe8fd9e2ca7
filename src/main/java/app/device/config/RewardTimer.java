/*
 * Tracks an accumulated amount in SharedPreferences and in the field time, and decides whether a
 * new amount must be blocked with a dialog. init must run first, because p stays null until it
 * loads the preferences and every other method reads or writes through p. recordTaskResult adds a
 * successful result's amount and stamps the current time. resetIfNewMonth later compares that
 * stamp's month to clear the total. checkAndShowLimitDialog compares time plus a requested amount
 * against ceilings chosen by level, and on refusal hands a message to showLimitDialog on the UI
 * thread.
 */
package app.device.config;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.config.ConfigHelper;
import com.ly.ttkpbl.vivo.R;
import com.sztz.agh.xxy.wqe.DeviceUtil;

import java.text.DecimalFormat;
import java.util.Calendar;

import app.config.loader.AppLog2;
import app.config.loader.MMKVStore;
import app.config.loader.ThreadUtils2;
import app.registry.ServiceLocator;
import app.launcher.core.LaunchManager;

/**
 * 负责奖励时间相关计算
 */
public class RewardTimer {
    /**
     * Set only by init; null before that, so any other call made first throws
     * NullPointerException.
     */
    public SharedPreferences p = null;
    /**
     * -1 means not loaded yet; checkAndShowLimitDialog reads it lazily on first use.
     */
    public int level = -1;
    /**
     * In-memory total; when fragmentStore is present, its total overwrites this value.
     */
    public int time = 0;

    /**
     * 跨月时重置奖励时间
     */
    public void resetIfNewMonth(){
        // 当前月份与上次记录的月份不同则清零
        Calendar calendar=Calendar.getInstance();
        long now=System.currentTimeMillis();
        calendar.setTimeInMillis(now);
        int currentMonth=calendar.get(Calendar.MONTH);
        // The stored timestamp defaults to now, so with no timestamp saved the months match and
        // nothing is cleared.
        calendar.setTimeInMillis(  p.getLong(Base64DecryptUtils.decrypt(new byte[]{},249), now ));
        if(currentMonth!=calendar.get(Calendar.MONTH)){
            int mms = 0;
            p.edit().putInt(HexDecryptUtils.decrypt(new byte[]{},124), mms).apply();
            time = mms;
        }
    }
    /**
     * 获取累计奖励时间
     * @return 已存储的累计奖励时间
     */
    public int readStoredTotal() {
        return p.getInt(HexDecryptUtils.decrypt(new byte[]{},94), 0 );
    }
    /**
     * 添加奖励时间
     * @param minute 增加的奖励时间
     */
    public void addMinutes(int minute)
    {
        time += minute;
        SharedPreferences.Editor e = p.edit();
        // getTotalMinutes reads time, which was already increased on the line above.
        int mms = getTotalMinutes() + minute;
        e.putInt(HexDecryptUtils.decrypt(new byte[]{},105), mms).apply();
        SharedPreferences.Editor e1 = p.edit();
        // Adds to the value read by readStoredTotal, independently of the in-memory time.
        int dt = readStoredTotal() + minute;
        e1.putInt(HexDecryptUtils.decrypt(new byte[]{},87), dt).apply();
    }

    /**
     * 返回是否被限制
     * @return true 表示已经超出限制并弹出提示,false 表示未被限制
     */
    public boolean checkAndShowLimitDialog( int mins ) {
        // 仅当配置值存在且不等于指定值,或启动管理器要求校验时,才进行时间的验证
        String configValue = ConfigHelper.getConfig(HexDecryptUtils.decrypt(new byte[]{},201));
        // Skips every check when the config is missing or equals the given string, unless
        // LaunchManager asks for the check.
        if( (configValue == null || configValue.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{},226)))
                && !LaunchManager.getInstance().isLimitCheckEnabled() ) return false;

        try {
            // Any failure here is swallowed, so time keeps its last value.
            if (ServiceLocator.fragmentStore != null) {
                int dt = ServiceLocator.fragmentStore.getTotalTime();
                time = dt;
            }
        } catch (Throwable e){}
        if ( level == -1 ) {
            // Which map and key hold level depends on whether this stored string is empty; a
            // non-numeric stored value makes parseInt throw out of this method.
            boolean useDefaultKey = TextUtils.isEmpty(MMKVStore.getString(HexDecryptUtils.decrypt(new byte[]{},147), ""));
            String mapName = useDefaultKey
                    ? Base64DecryptUtils.decrypt(new byte[]{},53) : HexDecryptUtils.decrypt(new byte[]{},223);
            String keyName = useDefaultKey
                    ? Base64DecryptUtils.decrypt(new byte[]{},126) : Base64DecryptUtils.decrypt(new byte[]{},189);
            level = Integer.parseInt(MMKVStore.getString(mapName, keyName));
        }
        String msg = Base64DecryptUtils.decrypt(new byte[]{},26) + time + HexDecryptUtils.decrypt(new byte[]{},172) + level +
                HexDecryptUtils.decrypt(new byte[]{},150) + (time + mins );
        AppLog2.info(HexDecryptUtils.decrypt(new byte[]{},163), msg);
        String limitMsg = null;
        // Any negative level, and levels 0 through 7, always refuse and show a message.
        if (level < 0) {
            limitMsg = Base64DecryptUtils.decrypt(new byte[]{},140);
        } else if (level < 8) {
            limitMsg = Base64DecryptUtils.decrypt(new byte[]{},15);
        } else if (level < 16) {
            // Example: time 18000 and mins 3000 give 21000, which is over 20000, so it falls
            // through. The dialog then shows the remaining 2000 formatted as 2000/100 = 20.
            if (mins <= 5000 && time + mins <= 20000) {
                return false;
            }
            // Negative when time is already past the ceiling, hence the clamp below.
            int result = 20000 - time;
            if (result < 0) {//不允许负数
                result = 0;
            }
            String s = new DecimalFormat(HexDecryptUtils.decrypt(new byte[]{},231))
                    .format(((float) result) / 100);//格式化剩余额度
            limitMsg = Base64DecryptUtils.decrypt(new byte[]{},185) + s + Base64DecryptUtils.decrypt(new byte[]{},106);
        } else if (level < 18) {

            // Same scheme as the branch above with doubled bounds: at most 10000 per request and
            // 40000 in total.
            if (mins <= 10000 && time + mins <= 40000) {
                return false;
            }
            int result = 40000 - time;
            if (result < 0) {//不允许负数
                result = 0;
            }
            String s = new DecimalFormat(Base64DecryptUtils.decrypt(new byte[]{},35))
                    .format(((float) result) / 100);//格式化剩余额度
            limitMsg = HexDecryptUtils.decrypt(new byte[]{},186) + s + HexDecryptUtils.decrypt(new byte[]{},24);
        } else {
            // Level 18 and above is never limited.
            return false;
        }

        showLimitDialog(limitMsg);
        return true;
    }

    /**
     * 获取时间数
     * @return 当前奖励时间
     */
    public int getTotalMinutes() {
        return time;
    }

    public void recordTaskResult(PayParams res) {
        // Runs first, so a month change clears the total before the new amount is added.
        resetIfNewMonth();
        // Only result code 0 is counted; other codes change nothing.
        if (res.getResultCode() == 0) {
            // add time to this
            addMinutes(res.getRetryTimes());
            //进行了下存储
            SharedPreferences.Editor e = p.edit();
            // This timestamp is what a later month comparison will read.
            e.putLong(HexDecryptUtils.decrypt(new byte[]{},39), System.currentTimeMillis()).apply();


            try {
                if( ServiceLocator.fragmentStore != null ) {
                    ServiceLocator.fragmentStore.addTime(res.getRetryTimes());
                    // Takes fragmentStore's total rather than the local sum, keeping both in step.
                    time = ServiceLocator.fragmentStore.getTotalTime();
                }
            }catch (Throwable e1){}
        }
    }

    public void init(String preferenceName) {
        // Mode 0 opens the preferences private to the application.
        this.p = OrderTaskQueue.getInstance().getApplication().getApplicationContext( ).getSharedPreferences(preferenceName, 0);
        // Loads the saved total before the month check so a reset can clear it.
        time = p.getInt(Base64DecryptUtils.decrypt(new byte[]{},94), 0);
        this.resetIfNewMonth();
    }

    public final void showLimitDialog(String text) {
        // Posted to the UI thread because dialogs must be built and shown there.
        ThreadUtils2.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                Dialog dialog;
                LinearLayout view;
                View.OnClickListener listener;
                dialog = new Dialog(LaunchManager.obtainInstance().getCurrentActivity(), R.style.limit_dialog_theme);

                dialog.setCancelable(true); //允许返回键取消
                // Back key closes the dialog, but a touch outside it does not.
                dialog.setCanceledOnTouchOutside(false);  //点击外部不取消Dialog显示

                Window dialogWindow = dialog.getWindow();
                if( dialogWindow != null ) {
                    dialogWindow.setBackgroundDrawable(null);
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
                    if (lp != null) {
                        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; //高度设置为wrap_content
                        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;    //宽度设置
                        lp.gravity = Gravity.CENTER;            //居中显示
                    }
                    // Applied only when a window exists; with no window the default layout is
                    // kept.
                    dialogWindow.setAttributes(lp);
                }

                view = (LinearLayout) LayoutInflater.from(LaunchManager.obtainInstance().getCurrentActivity()).inflate(R.layout.dialog_limit, null);
                TextView content = (TextView) view.findViewById(R.id.tv_content);
                TextView ok = (TextView) view.findViewById(R.id.tv_OK);
                int screenWidth = DeviceUtil.getInstance(LaunchManager.obtainInstance().getCurrentActivity()).getScreenWidth();
                // Example: a 1080-pixel-wide screen gives a content width of 864.
                dialog.setContentView(view, new LinearLayout.LayoutParams(screenWidth * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT));   //设置dialog宽度为屏幕的4/5
                listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The OK button just cancels; the caller already got true when the dialog
                        // was queued.
                        dialog.cancel();
                    }
                };
                ok.setOnClickListener(listener);
                content.setText(text);
                dialog.show();
            }
        });
    }
}
