/*
 * Shows the value passed in the hosting activity's "coin" intent extra, above a list of
 * explanatory lines read from a string array resource.
 */
package cn.drarivio.yiqixue.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.view.MyListviewInScrollview;

public class StudyCoinFragment extends Fragment{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(container==null)
			return null;
		final View contentView = inflater.inflate(R.layout.study_coin_xml, container,false);
		return contentView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		TextView tvHowmany = (TextView)getView().findViewById(R.id.TvHowmany);
		// The figure is shown exactly as the starting screen passed it. This fragment neither
		// loads nor changes it.
		tvHowmany.setText(getActivity().getIntent().getStringExtra("coin"));
		MyListviewInScrollview lvExplain = (MyListviewInScrollview)getView().findViewById(R.id.lvExplain);
		String[] contents = getResources().getStringArray(R.array.whatsstudycoin);
		ArrayAdapter adapter = new ArrayAdapter(getActivity(), R.layout.simletextviewitem,contents);
		lvExplain.setAdapter(adapter);
		// An empty BitmapDrawable used as the selector means pressed or selected rows show no
		// highlight.
		lvExplain.setSelector(new BitmapDrawable());
	}
}
