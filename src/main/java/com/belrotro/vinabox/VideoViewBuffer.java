/*
 * Plays one video with the Vitamio VideoView, taking the source from the intent's "url" extra and
 * its kind from "ty". A "local" kind is passed as a file path, and anything else is parsed as a
 * URI. While the player reports buffering, playback is paused and a spinner is shown with the
 * download rate and the buffered percentage. Playback restarts when buffering ends. If either
 * extra is empty, a toast is shown and onCreate returns before the player is set up.
 */
package com.belrotro.vinabox;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import unnamed.PlaybackSpeedResetListener;
import unnamed.AppUtils;

public class VideoViewBuffer extends NattyActivity implements MediaPlayer.OnBufferingUpdateListener,MediaPlayer.OnInfoListener {

    private String videoUrl = "";

    private VideoView mVideoView;
    
    private String v_type;
    
    private TextView downloadRateView, loadRateView;
    
    private Uri videoUri;
    private ProgressBar pb;
    
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        Vitamio.isInitialized(getApplicationContext());

        setContentView(R.layout.videobuffer);
        
        // The action bar is hidden so the video has the whole screen.
        super.getSherlock().getActionBar().hide();
        
        videoUrl = getIntent().getStringExtra("url");
        v_type = getIntent().getStringExtra("ty");
        
        mVideoView = (VideoView) findViewById(R.id.buffer);
        pb = (ProgressBar) findViewById(R.id.probar);

        downloadRateView = (TextView) findViewById(R.id.download_rate);
        loadRateView = (TextView) findViewById(R.id.load_rate);
        
		if (AppUtils.isEmpty(videoUrl) || AppUtils.isEmpty(v_type)) {
			Toast.makeText(
					this,
					"Please edit VideoBuffer Activity, and set path"
							+ " variable to your media file URL/path", Toast.LENGTH_LONG)
					.show();
			return;
		}
                
        if(v_type.equals("local")){
        	mVideoView.setVideoPath(videoUrl);
        }else{
        	
            videoUri = Uri.parse(videoUrl);
            mVideoView.setVideoURI(videoUri);
        }
        
        mVideoView.setMediaController(new MediaController(this));
        mVideoView.requestFocus();

        mVideoView.setOnInfoListener(this);
        mVideoView.setOnBufferingUpdateListener(this);

        mVideoView.setOnPreparedListener(new PlaybackSpeedResetListener(this));
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
        case MediaPlayer.MEDIA_INFO_BUFFERING_START:
            // Playback is paused, and the spinner and rate views are shown, only if the video was
            // already playing; buffering before the first play shows nothing.
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
                pb.setVisibility(View.VISIBLE);
                downloadRateView.setText("");
                loadRateView.setText("");
                downloadRateView.setVisibility(View.VISIBLE);
                loadRateView.setVisibility(View.VISIBLE);
                
            }
            break;
        case MediaPlayer.MEDIA_INFO_BUFFERING_END:
            // Restarts playback and hides the buffering views whether or not the start branch had
            // paused it.
            mVideoView.start();
            pb.setVisibility(View.GONE);
            downloadRateView.setVisibility(View.GONE);
            loadRateView.setVisibility(View.GONE);
            
            break;
        case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
            // The player's extra value is shown as a rate in kb/s, for example 350 becomes
            // "350kb/s".
            downloadRateView.setText("" + extra + "kb/s" + "  ");
            break;
        }
        // Returning true marks every info event as handled by this listener.
        return true;
    }


    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Updates the percentage text even while the view is hidden, so it is current when
        // buffering starts again.
        loadRateView.setText(percent + "%");
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }

        

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
