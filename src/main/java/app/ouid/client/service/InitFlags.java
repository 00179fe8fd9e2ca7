/*
 * Process-wide flags set by OuidHelper.init and checked before every query.
 */
package app.ouid.client.service;

public class InitFlags {

    public static boolean initialized = false;
    public static boolean available = false;

}
