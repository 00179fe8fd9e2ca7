/*
 * Response shape with a numeric code, a message, and headers supplied as a string-to-string map.
 */
package app.callback;

import java.util.HashMap;

public class Response2 {
    public int getCode() {
        throw null;
    }

    public String getMessage() {
            throw null;
        }

    public void setHeaders(HashMap<String, String> headers ) {

        throw null;


    }

}
