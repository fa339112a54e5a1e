/*
 * Lets a ListView over-scroll vertically up to a fixed 150 dp past either end.
 */
package cn.drarivio.yiqixue.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyListViewBounce extends ListView {

	private int bounceDistance;// 弹性距离
	private Context context;

	public MyListViewBounce(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initBounceDistance();
	}

	public MyListViewBounce(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initBounceDistance();
	}

	/**
	 * 初始化弹性距离
	 */
	private void initBounceDistance() {

		float density = context.getResources().getDisplayMetrics().density;
		// Converts 150 dp to pixels, e.g. 300 px at density 2.0, truncated to int.
		bounceDistance = (int) (150 * density);
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

		// Only the vertical over-scroll limit is replaced; the horizontal limit and the other
		// arguments pass through unchanged.
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
				scrollRangeX, scrollRangeY, maxOverScrollX, bounceDistance,
				isTouchEvent);
	}

}
