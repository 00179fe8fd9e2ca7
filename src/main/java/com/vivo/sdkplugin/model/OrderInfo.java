/*
 * Holds an order notice the server sent, filled field by field through the setters. toString
 * prints every field on one line. There are no getters here, so in this code the values are read
 * only through toString.
 */
package com.vivo.sdkplugin.model;

import com.vivo.unionsdk.net.DataResult;

/** An order notice from the server: status, message, and the notice to show (type, title, content, count, interval). */
public class OrderInfo extends DataResult {
    /**
     * Fields never set keep their defaults: 0 for numbers and null for text.
     */
    private int status;
    private String message;
    private int type;
    private String title;
    private String content;
    private int count;
    private int interval;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    @Override
    public String toString() {
        // Null text fields print as the word null.
        return "OrderInfo{status=" + status + ", message=" + message + ", type=" + type + ", title=" + title
                + ", content=" + content + ", count=" + count + ", interval=" + interval + "}";
    }
}
