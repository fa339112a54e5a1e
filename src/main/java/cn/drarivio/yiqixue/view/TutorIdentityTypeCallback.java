/*
 * Fills the identity-type spinner from the response body. A non-empty body is parsed into a new
 * adapter that uses the platform spinner layouts, and the list is also kept as the spinner's tag.
 * A null parse result exits without changes, while an empty body shows a short netwrongnodata
 * toast instead.
 */
package cn.drarivio.yiqixue.view;

import android.text.TextUtils;
import android.widget.Toast;

import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.medol.ListParser;
import cn.drarivio.yiqixue.request.RequestTask;

import java.util.ArrayList;

class TutorIdentityTypeCallback implements RequestTask.ResultCallback{

	TutorIdentityTypeCallback(SpinnerTutorIdentityType spinnerTutorIdentityType) {
		super();
		this.spinner = spinnerTutorIdentityType;
	}

	final SpinnerTutorIdentityType spinner;
	@Override
	public void onResult(int code, String data) {
		if(!TextUtils.isEmpty(data)){
			ArrayList items = new ListParser().parseList(data);
			if(items == null)
				return;
			spinner.adapter = spinner.new TutorIdentityTypeAdapter(spinner.context, android.R.layout.simple_spinner_item);
			spinner.adapter.setItems(items);
			spinner.adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(spinner.adapter);
			spinner.setTag(items);
			// When pendingSelection is set, the stored type is reapplied through
			// selectIdentityType now that items exist.
			if(spinner.pendingSelection)
				spinner.selectIdentityType(spinner.getSelectedType());
		}else{
			Toast.makeText(spinner.context, spinner.context.getResources().getString(R.string.netwrongnodata), Toast.LENGTH_SHORT).show();
		}
		
	}
}
