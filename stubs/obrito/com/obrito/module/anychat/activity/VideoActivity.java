package com.obrito.module.anychat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.obrito.module.anychat.VideoManager;

/**
 * Stand-in for the AnyChat module's video screen: a full-screen layout for VideoManager, which
 * it starts with the extras appGuid, userId, empId, videoServer, videoPort and roomId and
 * drives through the screen's life; back ends the session (code 2).
 */
public class VideoActivity extends Activity {

    public RelativeLayout relativeLayout;
    public VideoManager videoManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        relativeLayout = new RelativeLayout(this);
        setContentView(relativeLayout);
        Intent intent = getIntent();
        videoManager = new VideoManager(this, this);
        videoManager.start(intent.getStringExtra("appGuid"), intent.getIntExtra("userId", 0),
                intent.getIntExtra("empId", 0), intent.getStringExtra("videoServer"),
                intent.getIntExtra("videoPort", 0), intent.getIntExtra("roomId", 0));
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoManager.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        videoManager.onRestart();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            videoManager.resultFinish("", 2);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        videoManager.resultFinish("", 2);
        videoManager.onDestroy();
        super.onDestroy();
    }
}
