package com.vivo.unionsdk.net;

/** What a DataParser makes of a response: a result code and the parsed data. */
public class DataResult {
    /**
     * Both fields start unset: code 0 and data null until the parser sets them.
     */
    private int code;
    private Object data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
