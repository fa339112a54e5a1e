package cn.drarivio.yiqixue.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller whose duration is fixed by a scale factor, not by the caller.
 */
public class DurationScroller extends Scroller{
	private double scaleFactor = 1;
	public DurationScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}
	/**
	 * A factor of 0.5 gives 500 ms scrolls, 2 gives 2000 ms.
	 */
	public void setScaleFactor(double factor) {
		this.scaleFactor = factor;
	}
	// the requested duration is ignored; every scroll lasts 1000 ms times the scale factor
	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, (int)(1000 * scaleFactor));
	}
}
