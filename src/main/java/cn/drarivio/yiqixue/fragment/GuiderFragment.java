/*
 * Shows one of four guide images in R.id.ivguider, chosen by the position argument that
 * newInstance stores.
 */
package cn.drarivio.yiqixue.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.drarivio.yiqixue.R;

public class GuiderFragment extends Fragment {

	public static GuiderFragment newInstance(int position){
		GuiderFragment fragment=new GuiderFragment();
		Bundle args = new Bundle();
		args.putInt("position", position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The view is inflated even when container is null, unlike the recovery fragments.
		return inflater.inflate(R.layout.guiderxml, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ImageView iv=(ImageView)getView().findViewById(R.id.ivguider);
		// Positions 0 to 3 map to guide1 to guide4. Any other position leaves the image as the
		// layout defines it.
		switch(getArguments().getInt("position")){
		case 0:
		    iv.setImageResource(R.drawable.guide1);
		    break;
		case 1:
		    iv.setImageResource(R.drawable.guide2);
		        break;
		case 2:
		    iv.setImageResource(R.drawable.guide3);
		        break;
		case 3:
		    iv.setImageResource(R.drawable.guide4);
			break;
		}
	}

}
