package com.velriria;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import app.config.loader.ConfigLoader2;
import standin.server.publisher.PublisherServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * The start: runs GameActivity under Robolectric with the Unity stand-in in the engine's place, and plays the
 * part of the game's scripts. Each line of standard input is one call, a GameActivity method name and its
 * arguments separated by spaces (e.g. {@code getPkgName}); it is invoked on the running activity by reflection
 * on the main thread, as Unity does. What the method returns and every UnitySendMessage are printed. The publisher
 * backend's stand-in runs on 127.0.0.1 meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    public static void main(String[] args) {
        // JUnit runs play() so that Robolectric's runner sets up the Android environment. The exit
        // code is 0 only if play() passes.
        Result result = new JUnitCore().run(GameStart.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        PublisherServer backend = new PublisherServer(Paths.get("stubs/standin/server/publisher/paths")).start();
        ConfigLoader2.setServerUrl(backend.baseUrl());
        UnityPlayer.setMessageListener((gameObject, method, message) ->
                System.out.println("UnitySendMessage " + gameObject + " " + method + " " + message));
        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Reading ends at end of input, and only then is the backend stopped.
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+");
            // A blank line splits to a single empty word and is skipped.
            if (words[0].isEmpty()) {
                continue;
            }
            String[] args = Arrays.copyOfRange(words, 1, words.length);
            try {
                // A void method prints "null".
                System.out.println(call(activity, words[0], args));
            } catch (Exception e) {
                // invoke wraps a method's exception in InvocationTargetException, so the cause is
                // what gets printed.
                System.out.println(words[0] + " failed: " + (e.getCause() != null ? e.getCause() : e));
            }
            // After each call, about 300 ms pass on both the looper clock and the real clock.
            for (int i = 0; i < 10; i++) { // the main looper's clock keeps up; the stand-in servers' replies come in
                ShadowLooper.idleMainLooper(30, TimeUnit.MILLISECONDS);
                Thread.sleep(30);
            }
        }
        backend.stop();
    }

    private static Object call(Activity activity, String name, String[] args) throws Exception {
        // getMethods lists only public methods, inherited ones included, in no fixed order. If two
        // overloads of the same arity both convert, either may run.
        for (Method method : activity.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                Class<?>[] types = method.getParameterTypes();
                Object[] values = new Object[args.length];
                try {
                    for (int i = 0; i < args.length; i++) {
                        values[i] = convert(types[i], args[i]);
                    }
                } catch (IllegalArgumentException e) {
                    // NumberFormatException is an IllegalArgumentException, so "abc" given for an
                    // int also moves on to the next overload.
                    continue; // an overload whose parameters don't take these words
                }
                return method.invoke(activity, values);
            }
        }
        throw new NoSuchMethodException(name + " with " + args.length + " arguments");
    }

    private static Object convert(Class<?> type, String value) {
        if (type == int.class || type == Integer.class) {
            return Integer.parseInt(value);
        } else if (type == long.class || type == Long.class) {
            return Long.parseLong(value);
        } else if (type == float.class || type == Float.class) {
            return Float.parseFloat(value);
        } else if (type == double.class || type == Double.class) {
            return Double.parseDouble(value);
        } else if (type == boolean.class || type == Boolean.class) {
            // Any word other than "true" (in any case) gives false. This never throws.
            return Boolean.parseBoolean(value);
        } else if (type == String.class) {
            return value;
        }
        // Parameters of other types, such as maps or arrays, cannot be given from a line.
        throw new IllegalArgumentException(type + " is not read from a line");
    }
}
