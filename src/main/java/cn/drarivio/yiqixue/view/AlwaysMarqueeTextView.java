/*
 * A TextView that always reports itself as focused, so a marquee-ellipsized label keeps scrolling
 * even when another view holds the real focus.
 */
package cn.drarivio.yiqixue.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AlwaysMarqueeTextView extends TextView {

	public AlwaysMarqueeTextView(Context context) {
		super(context);
	}

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean isFocused() {
		// 始终视为已获得焦点, 使跑马灯持续滚动
		return true;
	}
}
