/*
 * newInstance stores the title and url as arguments. onBindView reads them back, puts the title in
 * the top bar, hands the url to the VideoView as a Uri and calls start at once, without waiting
 * for the video to be prepared.
 */
package com.minotra.violet.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import com.minotra.violet.R;
import com.minotra.violet.base.RainBowDelagate;

/**
 * 课程详情：标题栏和播放课程地址的视频
 */
public class VideoCourseDetailFragment extends RainBowDelagate {

    public static VideoCourseDetailFragment newInstance(String title, String url) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("url", url);
        VideoCourseDetailFragment fragment = new VideoCourseDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_video_course_detail;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        setTopbar(rootView, getArguments().getString("title"));
        VideoView videoView = rootView.findViewById(R.id.video_view);
        videoView.setVideoURI(Uri.parse(getArguments().getString("url")));
        videoView.start();
    }
}
