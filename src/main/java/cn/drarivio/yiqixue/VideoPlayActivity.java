/*
 * Plays a video by passing the "videopath" extra to CourseVideoFragment.newInstance and placing
 * that fragment in the frame container; a missing extra passes null.
 */
package cn.drarivio.yiqixue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.drarivio.yiqixue.fragment.CourseVideoFragment;

public class VideoPlayActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.framelayout);
		String videopath = getIntent().getStringExtra("videopath");

		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.FrameLayout,
						CourseVideoFragment.newInstance(videopath)).commit();
	}
}
