/*
 * An expandable list that measures with a very large AT_MOST height, so it reports the full height
 * of its visible rows instead of scrolling within a limited height.
 */
package cn.drarivio.yiqixue.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class MyExpandListView extends ExpandableListView {

	public MyExpandListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, 
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
