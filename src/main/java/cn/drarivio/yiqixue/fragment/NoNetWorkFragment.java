/*
 * A retry screen. When attached, it uses the host activity as its OnRetryListener if the activity
 * implements that interface; otherwise the retry button does nothing. A click passes the
 * fragment's tag, so the host can tell which screen asked. MyListFragment adds it with the tag
 * "1", while RefreshExpandListFragment adds it without a tag, so its retries pass null.
 */
package cn.drarivio.yiqixue.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.drarivio.yiqixue.R;

public class NoNetWorkFragment extends Fragment implements View.OnClickListener {
	
	private OnRetryListener retryListener;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			this.retryListener = (OnRetryListener) activity;
		} catch (ClassCastException e) {
			this.retryListener = null;
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.no_network, container,
				false);
		view.findViewById(R.id.RetryBtn).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		if (this.retryListener != null) {
			this.retryListener.onRetry(getTag());
		}
	}

	public interface OnRetryListener {
		/**
		 * tag is this fragment's tag and may be null.
		 */
		public void onRetry(String tag);
	}

}
