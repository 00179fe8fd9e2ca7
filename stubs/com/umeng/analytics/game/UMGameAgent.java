// Stand-in for umeng's game analytics com.umeng.analytics.game.UMGameAgent (umeng's SDK is not served on Maven
// Central): umeng's servers are not reached; each payment, reward, item and level event is written to the log
// (tag "UMGameAgent").
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

public class UMGameAgent {

    private static final String TAG = "UMGameAgent";

    public static void init(Context context) {
        Log.i(TAG, "init " + context.getPackageName());
    }

    public static void pay(double money, double coin, int source) {
        Log.i(TAG, "pay " + money + " coin " + coin + " source " + source);
    }

    public static void pay(double money, String item, int number, double price, int source) {
        Log.i(TAG, "pay " + money + " item " + item + " x" + number + " price " + price + " source " + source);
    }

    public static void bonus(double coin, int trigger) {
        Log.i(TAG, "bonus " + coin + " trigger " + trigger);
    }

    public static void bonus(String item, int number, double price, int trigger) {
        Log.i(TAG, "bonus " + item + " x" + number + " price " + price + " trigger " + trigger);
    }

    public static void use(String item, int number, double price) {
        Log.i(TAG, "use " + item + " x" + number + " price " + price);
    }

    public static void buy(String item, int number, double price) {
        Log.i(TAG, "buy " + item + " x" + number + " price " + price);
    }

    public static void setPlayerLevel(int level) {
        Log.i(TAG, "setPlayerLevel " + level);
    }

    public static void startLevel(String level) {
        Log.i(TAG, "startLevel " + level);
    }

    public static void finishLevel(String level) {
        Log.i(TAG, "finishLevel " + level);
    }

    public static void failLevel(String level) {
        Log.i(TAG, "failLevel " + level);
    }
}
