/*
 * Sizes a ListView to the full combined height of its rows, so the whole list shows inside a
 * scrolling parent.
 */
package cn.drarivio.yiqixue.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

// listview显示全部所有条目，置于srollview中
public class MyListviewInScrollview extends ListView {

	public MyListviewInScrollview(Context context) {
		super(context);
	}

	public MyListviewInScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyListviewInScrollview(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with the largest size a measure spec can hold lifts the parent's height limit.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
