/*
 * Full-screen first-run guide: it records in the user_info preferences that the first run has
 * happened, along with the current version name, then shows a ViewPager of guide pages with a
 * four-point indicator and an enter button.
 */
package cn.drarivio.yiqixue;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;

import cn.drarivio.yiqixue.adapter.MyFragmentpagerAdapter;
import cn.drarivio.yiqixue.view.BottomPoints;

/**
 * 首次启动界面
 */
public class FirstGuiderActivity extends FragmentActivity {

	private ViewPager pager;
	private String versionName;
	BottomPoints bottomPoints;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.firstguider);

		try {
			// If the package lookup fails, versionName stays null and null is stored as the
			// version.
			versionName = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		getSharedPreferences("user_info", MODE_PRIVATE).edit()
				.putBoolean("isfirst", false)
				.putString("version", versionName).commit();
		initViews();
		MyFragmentpagerAdapter adapter = new MyFragmentpagerAdapter(
				getSupportFragmentManager());
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new FirstGuiderPageChangeListener(this));
	}

	private void initViews() {
		pager = (ViewPager) findViewById(R.id.guiderviewpager);
		bottomPoints = (BottomPoints) findViewById(R.id.guiderbottom);
		bottomPoints.setNormalResId(R.drawable.bottombai);
		bottomPoints.setSelectedResId(R.drawable.bottomhong);
		// Four points, with the first one selected at start.
		bottomPoints.setPointCount(4);
		bottomPoints.setCurrentIndex(0);
		findViewById(R.id.btnenter).setOnClickListener(new FirstGuiderEnterListener(this));
	}
}
