/*
 * Builds a fresh adapter on the spinner from the category response and also stores the item list
 * as its tag. An empty body or a null parse result returns early and keeps the old adapter.
 */
package cn.drarivio.yiqixue.view;

import android.text.TextUtils;

import cn.drarivio.yiqixue.medol.RecordParser;
import cn.drarivio.yiqixue.request.RequestTask;

import java.util.ArrayList;

class SchoolCategoryCallback implements RequestTask.ResultCallback{

	SchoolCategoryCallback(SpinnerSchoolCategory categorySpinner) {
		super();
		spinner = categorySpinner;
	}

	final SpinnerSchoolCategory spinner;
	@Override
	public void onResult(int errCode, String body) {
		if(TextUtils.isEmpty(body))
			return;
		RecordParser parser = new RecordParser();
		ArrayList items = parser.parse(body);
		if(items == null)
			return;
		spinner.adapter = spinner.new SchoolCategoryAdapter(spinner.context);
		spinner.adapter.setItems(items);
		spinner.setAdapter(spinner.adapter);
		spinner.setTag(items);
		// When pendingSelection is set, the stored category is passed back to selectCategory now
		// that items exist.
		if(spinner.pendingSelection)
			spinner.selectCategory(spinner.getSelectedCategory());
	}

}
