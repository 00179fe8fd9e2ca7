/*
 * Plain mutable holder; its fields start as false, 0 and null until a caller sets them.
 */
package com.vivo.mobilead.util;

/**
 * 一次跳转（打开链接、拉起应用）的结果：是否成功、结果码与描述
 */
public class LaunchResult {
    public boolean success;
    public int code;
    public String message;
}
