/*
 * Plays a course video from the "videopath" argument in a VideoView with a MediaController, or
 * shows a notice instead when no path is given. When a video is set, a Timer runs
 * VideoProgressTask every second, and the percentage layout is made visible. VideoProgressTask,
 * VideoBufferingHandler and VideoPreparedListener are each given this fragment, so they can reach
 * its package-private fields. onDestroyView cancels the timer so the task stops with the view.
 */
package cn.drarivio.yiqixue.fragment;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.tool.AppUtils;

import java.util.Timer;
import java.util.TimerTask;

public class CourseVideoFragment extends Fragment {
    VideoView videoView;
    private MediaController mediaController;
    private TextView toastView;
    LinearLayout percentLayout;
    TextView percentView;

    PackageManager packageManager;
    /**
     * The task that is actually scheduled is created in onActivityCreated.
     */
    TimerTask timerTask = new VideoProgressTask(this);
    Handler handler = new VideoBufferingHandler(this);
    Timer timer;

    long startKilobytes;
    long lastKilobytes;
    int counter = 0;

    /**
     * The path may be null, which makes the fragment show its notice instead of a player.
     */
    public static CourseVideoFragment newInstance(String videoPath) {
        CourseVideoFragment fragment = new CourseVideoFragment();
        Bundle args = new Bundle();
        args.putString("videopath", videoPath);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragmentcoursevideo, container, false);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        toastView = (TextView) getView().findViewById(R.id.tvtoast);

        percentView = (TextView) getView().findViewById(R.id.tvpercentvideo);
        percentLayout = (LinearLayout) getView().findViewById(R.id.showpercentll);
        videoView = (VideoView) getView().findViewById(R.id.vvcourse);
        mediaController = new MediaController(getActivity());
        videoView.setOnPreparedListener(new VideoPreparedListener(this));


        // A missing path hides the video view and shows the notice. No timer is created in that
        // case, which is why onDestroyView checks for null.
        if (getArguments().getString("videopath") == null) {
            toastView.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
        } else {
            AppUtils.logDebug("video url", getArguments().getString("videopath"));
            toastView.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoPath(getArguments().getString("videopath"));
            // The controller and the view are linked both ways, so the controller's buttons drive
            // this VideoView.
            videoView.setMediaController(mediaController);
            mediaController.setMediaPlayer(videoView);
            videoView.requestFocus();

            //流量统计
            percentLayout.setVisibility(View.VISIBLE);
            timer = new Timer();
            packageManager = getActivity().getPackageManager();
            // startKilobytes is the baseline the timer task measures from; packageManager must be set
            // first because getRxKilobytes uses it.
            startKilobytes = getRxKilobytes();
            // A TimerTask runs on one timer only, so each view's new timer gets a new task.
            timerTask = new VideoProgressTask(this);
            // First runs after 1000 ms and then every 1000 ms until onDestroyView cancels the
            // timer.
            timer.schedule(timerTask, 1000, 1000);
        }
    }

    /**
     * Resolves the app's uid through packageManager. It returns 0 when TrafficStats has no per-uid
     * receive count; otherwise it returns the device-wide received total integer-divided by 1024,
     * so 5,000,000 bytes gives 4882.
     */
    public long getRxKilobytes() {

        ApplicationInfo applicationInfo = null;

        try {
            applicationInfo = packageManager.getApplicationInfo("cn.drarivio.yiqixue", PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        int uid = applicationInfo.uid;
        long uidRxBytes = TrafficStats.getUidRxBytes(uid);
        return (uidRxBytes == TrafficStats.UNSUPPORTED) ? 0 : (TrafficStats.getTotalRxBytes() / 1024);
    }

    @Override
    public void onDestroyView() {
        // timer stays null when no video path was given.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroyView();
    }
}
