/*
 * Only hosts a BindThirdFragment in the FrameLayout container of the framelayout layout; the
 * screen's behaviour lives in that fragment.
 */
package cn.drarivio.yiqixue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.drarivio.yiqixue.fragment.BindThirdFragment;

public class BindThirdActivity extends FragmentActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.framelayout);
		getSupportFragmentManager()
		.beginTransaction()
		.replace(R.id.FrameLayout, new BindThirdFragment())
		.commit();
	}
}
