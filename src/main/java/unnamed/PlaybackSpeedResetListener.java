package unnamed;

import com.belrotro.vinabox.VideoViewBuffer;

import io.vov.vitamio.MediaPlayer;

/**
 * Every time media is prepared, playback speed is set back to 1.0.
 */
public final class PlaybackSpeedResetListener implements MediaPlayer.OnPreparedListener {
    final VideoViewBuffer videoView;

    public PlaybackSpeedResetListener(VideoViewBuffer videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.setPlaybackSpeed(1.0F);
    }
}
