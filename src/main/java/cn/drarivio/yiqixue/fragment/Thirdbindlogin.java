/*
 * Inflates the thirdbindlogin layout and gives its LoginBtn a ThirdBindClickListener that holds
 * this fragment.
 */
package cn.drarivio.yiqixue.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.drarivio.yiqixue.R;

public class Thirdbindlogin extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// No view is made when there is no parent container to attach it to.
		if (container == null) {
			return null;
		}

		return inflater.inflate(R.layout.thirdbindlogin, container, false);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getView().findViewById(R.id.LoginBtn).setOnClickListener(new ThirdBindClickListener(this));
		
	}
}
