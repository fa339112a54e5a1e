package cn.drarivio.yiqixue.fragment;

import android.support.v4.app.Fragment;

/**
 * Has no behaviour of its own beyond Fragment.
 */
public class EnrollmentDetialInfoFragment extends Fragment {
}
