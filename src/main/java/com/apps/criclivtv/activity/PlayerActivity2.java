/*
 * Sets the window title from the "channel_name" extra and plays the "youtube_id" extra as a stream
 * in the layout's VideoView; PlayerActivity3 and PlayerActivity4 inherit this unchanged.
 */
package com.apps.criclivtv.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.apps.criclivtv.R;

/**
 * Plays the stream URL of the "youtube_id" extra, titled by "channel_name".
 */
public class PlayerActivity2 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        setTitle(getIntent().getStringExtra("channel_name"));

        VideoView videoView = findViewById(R.id.video_view);
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("youtube_id")));
        // start is called right after the URI is set, and VideoView begins playback once the
        // stream has prepared.
        videoView.start();
    }
}
