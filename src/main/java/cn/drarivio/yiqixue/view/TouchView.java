/*
 * ImageView that is moved with one finger and resized by pinching, by setting its bounds inside
 * its parent directly. touchMode tracks the gesture: 0 is idle, 1 is dragging from ACTION_DOWN,
 * and 2 is pinching once a second finger lands more than 10 px away. On release the view is pushed
 * back inside the parent and enlarged to at least 200 px per side. A translate animation then
 * slides it in over the distance it was moved.
 */
package cn.drarivio.yiqixue.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

/**
 * ClassName: TouchView
 */
public class TouchView extends ImageView {

	private float startDistance;

	private float currentDistance;

	private int touchMode = 0;

	private int lastRawX;

	private int lastRawY;

	private int offsetX;

	private int offsetY;

	private int parentHeight;

	private int parentWidth;

	/**
	 * Fraction of the width and height added or removed on each side per scaling step.
	 */
	private float scaleStep = 0.04f;

	private TranslateAnimation bounceAnimation;

	public TouchView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setPadding(0, 0, 0, 0);
	}

	/**
	 * Euclidean distance between pointers 0 and 1.
	 */
	private float getPointerSpacing(MotionEvent e) {
		float x = e.getX(0) - e.getX(1);
		float y = e.getY(0) - e.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:

			touchMode = 1;
			lastRawX = (int) event.getRawX();
			lastRawY = (int) event.getRawY();

			// Offset of the finger from the view's left and top edges. Raw coordinates are
			// screen-based, so the parent's screen position is folded in and cancels out on each
			// move. Example: raw x 300 and left 100 give offsetX 200.
			offsetX = lastRawX - getLeft();
			offsetY = lastRawY - getTop();
			// The view's edges are relative to its parent, so the parent's size bounds it on release.
			parentWidth = ((View) getParent()).getWidth();
			parentHeight = ((View) getParent()).getHeight();

			if (event.getPointerCount() == 2) {
				startDistance = getPointerSpacing(event);
			}
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			// Pinching starts only when the fingers are more than 10 px apart; a closer second
			// touch leaves the drag going.
			if (getPointerSpacing(event) > 10f) {
				touchMode = 2;
				startDistance = getPointerSpacing(event);
			}
			break;

		case MotionEvent.ACTION_UP: {
			int paddingMoveX = 0;
			int paddingMoveY = 0;

			// A view no taller than the parent is kept fully inside it. Example: parent 800,
			// height 300 and top 600 make the bottom 900, so paddingMoveY is 100 and the view is
			// placed from 500 to 800.
			if (getHeight() <= parentHeight) {
				if (getTop() < 0) {
					paddingMoveY = getTop();
					layout(getLeft(), 0, getRight(), 0 + getHeight());
				} else if (getBottom() >= parentHeight) {
					paddingMoveY = getHeight() - parentHeight + getTop();
					layout(getLeft(), parentHeight - getHeight(), getRight(),
							parentHeight);
				}
			} else {
				// A view taller than the parent must cover it. A gap at the top snaps the top to
				// 0; a gap at the bottom (bottom above parentHeight) snaps the bottom to the
				// parent's bottom; otherwise nothing moves.
				paddingMoveY = getTop();

				int verMove = getHeight() - parentHeight + getTop();

				if (paddingMoveY > 0) {
					layout(getLeft(), 0, getRight(), 0 + getHeight());
				} else if (verMove < 0) {
					layout(getLeft(), parentHeight - getHeight(), getRight(),
							parentHeight);
					paddingMoveY = verMove;
				} else {
					paddingMoveY = 0;
				}
			}

			// Same rules across, using the top and bottom already fixed above.
			if (getWidth() <= parentWidth) {
				if (getLeft() < 0) {
					paddingMoveX = getLeft();
					layout(0, getTop(), 0 + getWidth(), getBottom());
				} else if (getRight() > parentWidth) {
					paddingMoveX = getWidth() - parentWidth + getLeft();
					layout(parentWidth - getWidth(), getTop(), parentWidth,
							getBottom());
				}
			} else {
				paddingMoveX = getLeft();

				int horMove = getWidth() - parentWidth + getLeft();

				if (paddingMoveX > 0) {
					layout(0, getTop(), 0 + getWidth(), getBottom());
				} else if (horMove < 0) {
					layout(parentWidth - getWidth(), getTop(), parentWidth,
							getBottom());
					paddingMoveX = horMove;
				} else {
					paddingMoveX = 0;
				}
			}

			// Grows the view until both sides reach at least 200 px. Each pass adds at least 1 px on
			// every side, so the loop ends however small the view is.
			while (getHeight() < 200 || getWidth() < 200) {
				scaleView(scaleStep, 3);
			}

			// 如果越界，有一个回弹的动画
			if (paddingMoveX != 0 || paddingMoveY != 0) {
				// Starts at the old position relative to the new one and slides to zero, so the
				// jump made by layout is shown as a 500 ms slide.
				bounceAnimation = new TranslateAnimation(paddingMoveX, 0,
						paddingMoveY, 0);
				bounceAnimation.setDuration(500);
				startAnimation(bounceAnimation);
			}
			touchMode = 0;
		}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting one of two fingers ends the gesture; the remaining finger does not drag
			// until a new ACTION_DOWN.
			touchMode = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchMode == 1) {
				// Places the view from the raw point recorded on the previous event, then records
				// the current point for the next one. Example: lastRawX 320 with offsetX 200 puts
				// the left edge at 120.
				moveTo(lastRawX - offsetX, lastRawY - offsetY, lastRawX
						+ getWidth() - offsetX, lastRawY + getHeight()
						- offsetY);

				lastRawX = (int) event.getRawX();
				lastRawY = (int) event.getRawY();
			} else if (touchMode == 2) {
				if (getPointerSpacing(event) > 10f) {
					currentDistance = getPointerSpacing(event);
					float offset = currentDistance - startDistance;
					// At most one scale step per event, only for a change of more than 5 px and
					// only while the view is wider than 70 px. startDistance then moves to the
					// current spacing, so each step needs a fresh 5 px change.
					if (offset != 0 && Math.abs(offset) > 5 && getWidth() > 70) {
						if (offset > 0) {
							scaleView(scaleStep, 3);
						} else {
							scaleView(scaleStep, 4);
						}
						startDistance = currentDistance;
					}
				}
			}
			break;
		}
		// Consuming every event keeps the rest of the gesture coming to this view.
		return true;
	}

	private void scaleView(float sc, int dir) {
		if (dir == 3) {
			// Grows the view by sc of its size on each side, at least 1 px. At width 200 and sc 0.04,
			// each edge moves 8 px, so the width becomes 216.
			setFrame(getLeft() - Math.max(1, (int) (getWidth() * sc)), getTop()
					- Math.max(1, (int) (getHeight() * sc)),
					getRight() + Math.max(1, (int) (getWidth() * sc)),
					getBottom() + Math.max(1, (int) (getHeight() * sc)));
		} else if (dir == 4) {
			// Shrinks by sc of the size on each side, truncated. Example: width 100 and sc 0.04
			// remove 4 px per side, leaving 92.
			int wid = getWidth();
			int hig = getHeight();
			setFrame(getLeft() + (int) (wid * sc), getTop()
					+ (int) (hig * sc),
					getRight() - (int) (wid * sc),
					getBottom() - (int) (hig * sc));
		}
	}

	private void moveTo(int left, int top, int right, int bottom) {
		layout(left, top, right, bottom);
	}
}
