/*
 * Chooses one entry from a JSON configuration that pairs a positions array with a weights array of
 * the same length, and returns two integers read from the chosen entry. A single entry is returned
 * directly. With several, a random draw below the weight total selects an entry by cumulative sum,
 * and every failure path ends in the pair (-1, -1).
 */
package app.ad.base;

import android.util.Pair;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Random;

import app.config.loader.AppLog2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 抽取
 */
public class WeightedPicker {

    /**
     * Returns (-1, -1) for empty arrays, and also when the arrays differ in length, either array
     * is missing, a weight is not an integer, or the total is not positive, because each of those
     * throws and is caught below. A field missing from the chosen entry comes back as -1.
     */
    public static Pair<Integer, Integer> pickWeighted(String base) {

        try {

            AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 40),
                    Base64DecryptUtils.decrypt(new byte[]{}, 22) + base);
            JSONObject confJson = new JSONObject(base);
            AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 226),
                    HexDecryptUtils.decrypt(new byte[]{}, 217) + confJson);
            JSONArray configuredPositions = confJson.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 59));
            JSONArray configuredWeights = confJson.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 166));
            if (configuredWeights.length() != configuredPositions.length()) {
                throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 166));
            } else if (configuredPositions.length() == 0) {
                return new Pair<>(-1, -1);
            } else if (configuredPositions.length() == 1) {
                // With a single entry its weight is never read.
                JSONObject cp = configuredPositions.getJSONObject(0);
                int height = cp.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 110), -1);
                int width = cp.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 107), -1);
                return new Pair<>(height, width);
            } else {
                int totalWeights = 0;
                int randomNumbers;
                for (randomNumbers = 0; randomNumbers < configuredWeights.length(); ++randomNumbers) {
                    totalWeights += configuredWeights.getInt(randomNumbers);
                }

                // Each entry is chosen with a probability proportional to its weight
                randomNumbers = (new Random()).nextInt(totalWeights);
                AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 185),
                        HexDecryptUtils.decrypt(new byte[]{}, 44) + totalWeights);
                AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 30),
                        HexDecryptUtils.decrypt(new byte[]{}, 34) + randomNumbers);
                int sum = 0;

                // Example: weights [1, 3] give a total of 4 and a draw from 0 to 3. A draw of 0
                // stops at index 0, where the running sum is 1, while 1, 2 or 3 stop at index 1,
                // where the sum is 4, so the odds are 1 in 4 and 3 in 4. An entry with weight 0 is
                // never picked.
                for (int i = 0; i < configuredWeights.length(); ++i) {
                    sum += configuredWeights.getInt(i);
                    if (randomNumbers < sum) {
                        JSONObject cp = configuredPositions.getJSONObject(i);
                        int height = cp.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 182), -1);
                        int width = cp.optInt(HexDecryptUtils.decrypt(new byte[]{}, 92), -1);
                        AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 71),
                                HexDecryptUtils.decrypt(new byte[]{}, 233) + height);
                        AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 45),
                                Base64DecryptUtils.decrypt(new byte[]{}, 212) + width);
                        AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 248),
                                HexDecryptUtils.decrypt(new byte[]{}, 86) + i);
                        AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 201),
                                HexDecryptUtils.decrypt(new byte[]{}, 119) + configuredWeights.getInt(i));
                        return new Pair<>(height, width);
                    }
                }
            }
        } catch (Exception e) {
            AppLog2.error(HexDecryptUtils.decrypt(new byte[]{}, 82),
                    Base64DecryptUtils.decrypt(new byte[]{}, 237) + e.getMessage(), e);
        }

        // The loop always matches by the last entry, since the running sum then equals the total
        // and the draw is below it, so this line is reached only after a caught exception.
        return new Pair<>(-1, -1);
    }

}
