/*
 * Shows one text view whose text and size come from the fragment arguments.
 */
package cn.drarivio.yiqixue.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.drarivio.yiqixue.R;

public class TextInfoFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (container == null) {
			return null;
		}
		return inflater.inflate(R.layout.textview_fill, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The text is the string resource whose id is in "resid", falling back to the no-result
		// string when the arguments or that key are missing.
		if(getArguments() != null && getArguments().containsKey("resid")){
			((TextView) getView().findViewById(R.id.text)).setText(getArguments().getInt("resid"));
		}else{
			((TextView) getView().findViewById(R.id.text)).setText(R.string.no_result);
		}
		// An optional "size" float sets the text size; without it the layout's size stays.
		if(getArguments() != null && getArguments().containsKey("size")){
			((TextView) getView().findViewById(R.id.text)).setTextSize(getArguments().getFloat("size"));
		}
	}
}
