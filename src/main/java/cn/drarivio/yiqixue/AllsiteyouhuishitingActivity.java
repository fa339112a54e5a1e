/*
 * Shows the list passed in the detailItems intent extra through SchoolPromotionAdapter2; when that
 * extra is absent no adapter is set and the list stays empty.
 */
package cn.drarivio.yiqixue;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import cn.drarivio.yiqixue.adapter.SchoolPromotionAdapter2;

import java.util.ArrayList;

public class AllsiteyouhuishitingActivity extends Activity{
	private ListView shiyongschool;
	private SchoolPromotionAdapter2 adapter;
	private ArrayList items =null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.allsiteyouhuishiting);
		shiyongschool = (ListView) findViewById(R.id.shiyongschool);
		// The extra is read as a raw Serializable ArrayList and handed to the adapter unchecked.
		items = (ArrayList) getIntent().getSerializableExtra("detailItems");
		if(items != null){
			adapter = new SchoolPromotionAdapter2(items,this);
			shiyongschool.setAdapter(adapter);
		}
	}
}
