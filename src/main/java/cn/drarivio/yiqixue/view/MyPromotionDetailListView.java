/*
 * Lets a ListView grow to fit all its rows rather than being bounded by its parent.
 */
package cn.drarivio.yiqixue.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyPromotionDetailListView extends ListView {
	public MyPromotionDetailListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyPromotionDetailListView(Context context) {
		super(context);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's height spec is replaced by a practically unbounded AT_MOST one.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
