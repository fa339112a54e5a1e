/*
 * Click listener that keeps a reference to a Thirdbindlogin fragment; clicking a view it is set on
 * has no effect.
 */
package cn.drarivio.yiqixue.fragment;

import android.view.View;

class ThirdBindClickListener implements View.OnClickListener {
	final cn.drarivio.yiqixue.fragment.Thirdbindlogin thirdBindFragment;

	ThirdBindClickListener(
			final cn.drarivio.yiqixue.fragment.Thirdbindlogin thirdBindFragment) {
		super();
		this.thirdBindFragment = thirdBindFragment;
	}

	@Override
	public void onClick(View v) {
	}
}
