/*
 * Keeps one process-wide result listener and declares a set of native entry points whose bodies
 * come from a JNI library loaded at runtime. Callers report results through the two static notify
 * methods, which forward to whichever listener was set last. A notification sent while no listener
 * is set, or after it was cleared with null, is silently dropped. Calling any native method before
 * its library is loaded throws UnsatisfiedLinkError.
 */
package com.lanvafen;

public final class pmekeb {
    /**
     * The private constructor blocks instantiation, so the class is used only through its static
     * members.
     */
    private pmekeb() {
    }

    /**
     * The nine codes cover the values 0 through 8, one each, though they are not declared in
     * numeric order.
     */
    public static final int CODE_1 = 1;
    public static final int CODE_0 = 0;
    public static final int CODE_2 = 2;
    public static final int CODE_8 = 8;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_5 = 5;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;

    /**
     * A single static slot with no synchronization: each setListener call replaces the previous
     * listener, and only the latest one receives callbacks.
     */
    private static ResultListener listener;

    /**
     * Callback target: onResult receives one of the integer codes, and onLoaded carries no data.
     */
    public interface ResultListener {
        void onResult(int code);
        void onLoaded();
    }

    /**
     * Passing null turns notification off, because both notify methods check for null first.
     */
    public static void setListener(ResultListener l) {
        listener = l;
    }

    // 通知已设置的监听器
    public static void wpBrQAJch(int code) {
        // The null check turns the call into a no-op when no listener has been registered yet.
        if (listener != null) {
            listener.onResult(code);
        }
    }

    public static void QgGBedq() {
        // Same null guard as the result path, so a loaded signal sent before setListener is lost
        // rather than queued.
        if (listener != null) {
            listener.onLoaded();
        }
    }

    /**
     * Native declarations only; the argument names are generic, so their meaning is defined
     * entirely by the native implementation.
     */
    public static native void AcqOJb(String text, int first, int second);
    public static native String AimFLebVRP(String text);
    public static native void AqRodORwKcxfMGsOb();
    public static native boolean BXbssMdRocNFlCg(String text);
    public static native String CAWNIHHnHUPMCuXPSnZ(String text);
    public static native void ClCkbUjvAlmID(String text);
    public static native void CoZQMqKHMySWbiifJ(String text);
    public static native boolean EhbXVxLpBTudERPovMo(String text);
    public static native void GKhbIP(String text);
    public static native void ILIHENmJSpbxTZPvhGg(int first, int second);
    public static native int IQvtSZc(String text);
    public static native boolean KWUeJDWJuNjCtdJIc(String text);
    public static native void MxPNFG(int first, int second);
    public static native void NkDDSGDndoz(int value);
    public static native boolean OUXQIkAhzWgVBM();
    public static native String OzjDvx();
    public static native String QUvxInTTEFIi(String text);
    public static native boolean QehJTtqzrTlHbHR();
    public static native void RnUXxZDsdAAKlgR(int first, int second, int third, String text, int fourth);
    public static native int SEPQBbgZNTABOvO();
    public static native int TbJNfe();
    public static native boolean URQqnuJz(String text);
    public static native void VveFmXPiWqFDWWfs();
    public static native void YKhVCZXIWBYo(String text);
    public static native boolean YkpEihOYqcVtEAe(String text);
    public static native void YnlJEN(int first, int second, int third);
    public static native void cAshkqpMfIL(int value);
    public static native boolean cCsI();
    public static native void cswmxKpTenN(String text);
    public static native boolean donlzN(String first, String second);
    public static native String hLsXruLnusHIynf(String text);
    public static native boolean iZVHfkgd(String text, int value);
    public static native void iwCPKeHOfIZw(int value);
    public static native void izKwAO();
    public static native String ktRuVVTSvgUcLrge(String first, String second);
    public static native void lotFHYCmxkk(boolean flag);
    public static native void nBbFLbL(String text);
    public static native void nZLVFHPXDIkXAAFPeTc(String text);
    public static native void ppUkfS(String text);
    public static native void rEjfLIRvECopjKlQ(int first, int second, int third);
    public static native void rFil(int first, int second);
    public static native int sNqVQEtIWAOrMMnuW();
    public static native int tEFiqlhDOpkMQjAhK(String text);
    public static native boolean umMRwDOvtrwt(String text);
    public static native void vrIMgxjGtNrOFc(int first, int second);
    public static native String wQOBWTrEsPoMqNORFrUu(String text);
    public static native void wTTOYi();
    public static native int wUNgOMkMxDuCYdqRy();
    public static native void wrqhEm(String text);
    public static native String wunwQbyiBS(String text, int first, int second, int third, int fourth, int fifth);
    public static native void xDubeEBG(String text, int first, int second, int third, int fourth);
    public static native boolean xLHK(String text);
    public static native String xqXoSDg(String text);
    public static native void xrRQRpoFrYfkxKmehl(int first, int second, int third, String text);
    public static native int yLIr(String text, int first, int second);
    public static native void yWRPxlfSbprAVKUKQZ(int value, String text);
    public static native void zFofhoYnXnKbftcRQQD();
}
