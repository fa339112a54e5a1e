/*
 * Sizes a ListView to the total height of its rows, so it does not scroll on its own inside a
 * taller parent.
 */
package cn.drarivio.yiqixue.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MysimpleListview extends ListView {

	public MysimpleListview(Context context) {
		super(context);
	}

	public MysimpleListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MysimpleListview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width is measured as given; only the height limit is lifted.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
