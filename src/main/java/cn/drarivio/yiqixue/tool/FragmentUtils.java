/*
 * Swaps the fragment shown in an activity's container in one transaction.
 */
package cn.drarivio.yiqixue.tool;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

public class FragmentUtils
{
	/**
	 * Shows the fragment in the container, fading it in.
	 */
	public static void replaceFragment(FragmentActivity activity, int containerId, Fragment fragment)
	{
		// commitAllowingStateLoss does not throw after the activity has saved its state; the swap
		// may then be lost on restore.
		activity.getSupportFragmentManager().beginTransaction().replace(containerId, fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commitAllowingStateLoss();
	}
}
