/*
 * Music runs in two stages: initMusic builds one looping MediaPlayer from the asset, then onResume
 * and onPause start and pause it. The three share the static player under the class lock, so it is
 * built at most once, and until a build succeeds the resume and pause calls do nothing.
 */
package sdk.game.feature;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

import app.launcher.core.LaunchManager;

/**
 * The game's background music: the track shipped as the asset {@link #ASSET}, looping while the game's
 * activity is in front.
 */
public class MusicPlayer {

    public static final String ASSET = "bg_music.mp3";

    private static MediaPlayer player;

    // on when the app ships a background track
    public static boolean openBgMusic() {
        Context context = LaunchManager.obtainInstance().getApplication();
        if (context == null) {
            return false;
        }
        try (AssetFileDescriptor fd = context.getAssets().openFd(ASSET)) {
            // An asset of zero length counts as no track.
            return fd.getLength() > 0;
        } catch (IOException e) {
            return false;
        }
    }

    public static synchronized void initMusic() {
        if (player != null || !openBgMusic()) {
            return;
        }
        Context context = LaunchManager.obtainInstance().getApplication();
        try (AssetFileDescriptor fd = context.getAssets().openFd(ASSET)) {
            MediaPlayer mp = new MediaPlayer();
            mp.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            mp.setLooping(true);
            // prepare blocks until the track is ready; if it throws an IOException the player
            // stays null, so a later initMusic can try again.
            mp.prepare();
            player = mp;
        } catch (IOException e) {
            player = null;
        }
    }

    public static synchronized void onResume() {
        if (player != null && !player.isPlaying()) {
            player.start();
        }
    }

    public static synchronized void onPause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }
}
