/*
 * Plays one promotional video: onCreate sets up a VideoView with a media controller, observes the
 * view model's detail data and requests the record named by the KEY_ID extra; the observer then
 * sets the title and starts playback.
 */
package com.zenlerel.fxh.ui.interaction;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.VideoView;

import com.biz.base.BaseLiveDataActivity;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.ui.noticeinform.InteractionViewModel;

/**
 * 宣传视频播放：按 KEY_ID 取互动记录（服务端同时记为已读），用 VideoView 播放其 videoUrl。
 */
public class VideoActivity extends BaseLiveDataActivity<InteractionViewModel> {

    private VideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_toolbar_layout);
        getLayoutInflater().inflate(R.layout.activity_video, findViewById(R.id.frame_holder));
        setTitle(R.string.text_my_vedio);
        mVideoView = findViewById(R.id.video_view);
        MediaController controller = new MediaController(this);
        controller.setAnchorView(mVideoView);
        mVideoView.setMediaController(controller);

        initViewModel(InteractionViewModel.class);
        mViewModel.getInteractionDetail().observe(this, r -> {
            dismissProgressView();
            // A null result only clears the progress view.
            if (r == null) return;
            if (!TextUtils.isEmpty(r.title)) {
                setTitle(r.title);
            }
            // Without a videoUrl only a toast is shown and the VideoView stays idle.
            if (TextUtils.isEmpty(r.videoUrl)) {
                showToast(R.string.text_video_url_empty);
            } else {
                mVideoView.setVideoURI(Uri.parse(r.videoUrl));
                mVideoView.start();
            }
        });
        showProgressView();
        mViewModel.getInterById(getIntent().getStringExtra("KEY_ID"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is not resumed on return; the user restarts it through the controller.
        mVideoView.pause();
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy so the player stops while the view still exists.
        mVideoView.stopPlayback();
        super.onDestroy();
    }
}
