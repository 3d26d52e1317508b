package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;

import io.vov.vitamio.MediaPlayer;

/**
 * Stand-in for Vitamio's VideoView (native, not served): the platform's VideoView, which plays a
 * file path or a URI, handing its prepared, info and buffering events to Vitamio's listener types.
 * The platform reports the download rate as info 703 (kbit/s); it reaches the listener as
 * MEDIA_INFO_DOWNLOAD_RATE_CHANGED.
 */
public class VideoView extends android.widget.VideoView implements android.media.MediaPlayer.OnPreparedListener {

    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnBufferingUpdateListener bufferingListener;
    private int bufferPercent;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnPreparedListener(this);
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
        bufferingListener = listener;
    }

    public void setOnInfoListener(final MediaPlayer.OnInfoListener listener) {
        super.setOnInfoListener(listener == null ? null : new android.media.MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
                return listener.onInfo(new MediaPlayer(mp), what == 703 ? MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED : what, extra);
            }
        });
    }

    @Override
    public void onPrepared(android.media.MediaPlayer mp) {
        // The platform view keeps its own buffering listener private; this one takes its place
        // and answers getBufferPercentage for the controller.
        mp.setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
                bufferPercent = percent;
                if (bufferingListener != null)
                    bufferingListener.onBufferingUpdate(new MediaPlayer(mp), percent);
            }
        });
        if (preparedListener != null)
            preparedListener.onPrepared(new MediaPlayer(mp));
    }

    @Override
    public int getBufferPercentage() {
        return bufferPercent;
    }
}
