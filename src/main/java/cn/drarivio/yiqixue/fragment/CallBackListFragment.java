/*
 * Declares a ListFragment subclass that adds no behaviour of its own.
 */
package cn.drarivio.yiqixue.fragment;

import android.support.v4.app.ListFragment;

public class CallBackListFragment extends ListFragment {
}
