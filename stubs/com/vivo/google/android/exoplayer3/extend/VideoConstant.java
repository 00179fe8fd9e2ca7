// Stand-in for the video player library's com.vivo.google.android.exoplayer3.extend.VideoConstant (an ExoPlayer
// fork bundled with the vivo ad SDK, not served on Maven): the kinds of player the library offers.
package com.vivo.google.android.exoplayer3.extend;

public class VideoConstant {
    public enum PlayerType {
        EXO
    }
}
