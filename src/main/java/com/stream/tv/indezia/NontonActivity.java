/*
 * Reads the channel name and both stream addresses from the starting intent, then shows the name
 * in the tv_channel header. It plays the first address in the VideoView, with a MediaController
 * for playback controls. pilihan_channel_url2 is the only state that changes after onCreate.
 */
package com.stream.tv.indezia;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The player. It plays the channel's "channel_url", and switches to "channel_url2" when that
 * stream fails.
 */
public class NontonActivity extends AppCompatActivity {

    private VideoView videoView;
    /**
     * Cleared after its one use. It is also null when the intent carries no channel_url2 extra,
     * which sends the first error straight to VideoView.
     */
    private String pilihan_channel_url2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nonton);
        Intent intent = getIntent();
        TextView tvChannel = findViewById(R.id.tv_channel);
        tvChannel.setText(intent.getStringExtra("channel_name"));
        pilihan_channel_url2 = intent.getStringExtra("channel_url2");
        videoView = findViewById(R.id.videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setOnErrorListener((mediaPlayer, what, extra) -> {
            // The second address is tried once; if it fails too, VideoView reports the error.
            if (pilihan_channel_url2 == null) {
                return false;
            }
            play(pilihan_channel_url2);
            pilihan_channel_url2 = null;
            // Returning true marks the error as handled, so VideoView shows no error dialog of its
            // own.
            return true;
        });
        play(intent.getStringExtra("channel_url"));
    }

    private void play(String url) {
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }
}
