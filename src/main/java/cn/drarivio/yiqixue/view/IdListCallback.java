/*
 * Handles the list request's response. A non-empty body is parsed and stored on the application
 * object as the city list before the list view shows it. An empty or null body leaves both
 * untouched.
 */
package cn.drarivio.yiqixue.view;

import android.text.TextUtils;

import cn.drarivio.yiqixue.medol.ListParser;
import cn.drarivio.yiqixue.medol.StudyApp;
import cn.drarivio.yiqixue.request.RequestTask;

import java.util.ArrayList;

class IdListCallback  implements RequestTask.ResultCallback{

	IdListCallback(IDListView listView) {
		super();
		this.listView = listView;
	}

	final IDListView listView;
	@Override
	public void onResult(int code, String data) {
		if(!TextUtils.isEmpty(data)){
			ArrayList items = new ListParser().parseList(data);
			((StudyApp)listView.activity.getApplication()).setCityList(items);
			listView.updateItems(items);
		}
		
	}

}
