/*
 * Pairs a text value with an integer count, both public and set by the constructor. Its toString
 * prints text, then count, each after a label.
 */
package app.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class Token {
    public String text;
    public int count ;

    public Token(String text, int count) {
        this.text = text;
        this.count = count;
    }

    @Override
    public String toString() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 23) + text + '\'' +
                HexDecryptUtils.decrypt(new byte[]{}, 19) + count +
                '}';
    }
}
