/*
 * A ViewPager that takes every touch for itself and reports touch down, touch up and taps to a
 * TouchListener. It also swaps in a DurationScroller by reflection so page animations use a
 * scalable duration. Both constructors call initScroller, and setScrollDuration then adjusts that
 * scroller.
 */
package cn.drarivio.yiqixue.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

public class ViewPagerCustomDuration extends ViewPager {

	PointF downPoint = new PointF();
	PointF currentPoint = new PointF();
	public interface TouchListener
	{
		void onTap(ViewPagerCustomDuration pager);
		void onTouchUp(ViewPagerCustomDuration pager);
		void onTouchDown(ViewPagerCustomDuration pager);
	}
	private TouchListener listener;
	public TouchListener getListener() {
		return listener;
	}

	public void setListener(TouchListener listener) {
		this.listener = listener;
	}

	public ViewPagerCustomDuration(Context context) {
		super(context);
		initScroller();
	}

	public ViewPagerCustomDuration(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScroller();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Intercepting every event sends all touches, including those over child views, to
		// onTouchEvent here.
		return true;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		currentPoint.x = event.getX();
        currentPoint.y = event.getY();
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			downPoint.x = event.getX();
            downPoint.y = event.getY();
            // Stops the parent from taking over the gesture; this repeats on each move.
            getParent().requestDisallowInterceptTouchEvent(true);
            if(getListener() != null)
            	getListener().onTouchDown(this);
		}
		if(event.getAction() == MotionEvent.ACTION_MOVE)
        {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
		if(event.getAction() == MotionEvent.ACTION_UP)
		{
			if(getListener() != null)
            	getListener().onTouchUp(this);
			// A tap is a lift within 5 pixels of the down point on both axes. A down at (100,200)
			// with an up at (103,198) is a tap, but an up at (110,200) is not. onTouchUp always
			// fires before onTap.
			if(Math.abs(downPoint.x - currentPoint.x) < 5 && Math.abs(downPoint.y - currentPoint.y) < 5)
			{
				if(getListener() != null)
	            	getListener().onTap(this);
			}
		}
		// The superclass still handles every event, so swiping continues to change pages.
		return super.onTouchEvent(event);
	}
	/**
	 * Stays null until initScroller succeeds.
	 */
	private DurationScroller scroller = null;
    /**
     * 初始化Scroller
     */
    private void initScroller()
    {
        // Any exception is swallowed. The pager then keeps its own scroller, and this field stays
        // null.
        try{
            Field scrollerField;
            scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            // Reading the static sInterpolator with a null receiver keeps ViewPager's own
            // interpolator on the new scroller.
            scroller = new DurationScroller(getContext(), (Interpolator)interpolatorField.get(null));
            scrollerField.set(this, scroller);
        }catch(Exception e)
        {
        }
    }
    /**
     * 设置滚动时长倍数
     * @param scale
     */
    public void setScrollDuration(final double scale)
    {
        // For example, a scale of 2.5 gives 2500 ms page transitions.
        scroller.setScaleFactor(scale);
    }
}
