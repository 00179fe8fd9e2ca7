/*
 * Pairs an int code with a varargs argument array; both fields are public and mutable.
 */
package app.ads.bridge;

public class CallEnvelope {

    public int code;
    public Object[] args;

    public CallEnvelope(int code, Object... args) {
        this.code = code;
        this.args = args;
    }

    public int getCode() {
        return code;
    }

    public Object[] getArgs() {
        return args;
    }
}
