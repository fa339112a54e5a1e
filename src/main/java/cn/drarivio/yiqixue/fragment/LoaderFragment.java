package cn.drarivio.yiqixue.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.drarivio.yiqixue.R;

/**
 * The loading view put into a screen's container while a request runs: the spinner of the
 * loading layout, centred, with the message given to newInstance (none for new LoaderFragment()).
 */
public class LoaderFragment extends Fragment {

	public static LoaderFragment newInstance(String message) {
		LoaderFragment f = new LoaderFragment();
		Bundle args = new Bundle();
		args.putString("message", message);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		FrameLayout frame = new FrameLayout(getActivity());
		View view = inflater.inflate(R.layout.loading, frame, false);
		((FrameLayout.LayoutParams) view.getLayoutParams()).gravity = Gravity.CENTER;
		frame.addView(view);
		TextView messageView = (TextView) view.findViewById(R.id.textView1);
		if (getArguments() != null) {
			messageView.setText(getArguments().getString("message"));
		} else {
			messageView.setVisibility(View.GONE);
		}
		return frame;
	}
}
