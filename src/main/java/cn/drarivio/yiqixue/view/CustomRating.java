/*
 * A five-step rating bar built from five text labels in an inflated layout. Pressing on a label
 * sets the level to that label's index. Dragging sideways more than 10 pixels from the press point
 * sets the level to the label under the finger, and lifting or cancelling ends the drag. Each
 * change paints the labels up to the level with left, middle or right segment backgrounds, clears
 * the rest and shows the level's name. getLevel returns -1 until the first touch.
 */
package cn.drarivio.yiqixue.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarivio.yiqixue.R;

import java.util.ArrayList;
import java.util.List;

public class CustomRating extends LinearLayout {
	/**
	 * The x of the press that started the drag. Moves are ignored until the finger is more than 10
	 * pixels from it horizontally.
	 */
	float downX;
	private LinearLayout ratingBar;

	// 星级的文本对象
	private TextView scoreLabel0;
	private TextView scoreLabel1;
	private TextView scoreLabel2;
	private TextView scoreLabel3;
	private TextView scoreLabel4;
	private TextView levelText;
	// 用于对星级文本对象进行管理
	private List ratingViews;
	// 评价等级的文本名称
	private String levelNames[] = { "差", "一般", "好", "很好", "非常好" };

	private int level = -1; // 当前评价的等级
	// 是否是拖动模式
	private boolean dragging = false;

	public CustomRating(Context context) {
		super(context);
		this.initViews(context);
	}

	public CustomRating(Context context, AttributeSet att) {
		super(context, att);
		this.initViews(context);
	}

	private void initViews(Context context) {
		View v = LayoutInflater.from(context).inflate(R.layout.customratingbar,
				this, true);

		// 初始化对象
		scoreLabel0 = (TextView) v.findViewById(R.id.tv0);
		scoreLabel1 = (TextView) v.findViewById(R.id.tv1);
		scoreLabel2 = (TextView) v.findViewById(R.id.tv2);
		scoreLabel3 = (TextView) v.findViewById(R.id.tv3);
		scoreLabel4 = (TextView) v.findViewById(R.id.tv4);

		levelText = (TextView) v.findViewById(R.id.tvshow);
		ratingBar = (LinearLayout) v.findViewById(R.id.customratingbar);

		ratingViews = new ArrayList();
		ratingViews.add(scoreLabel0);
		ratingViews.add(scoreLabel1);
		ratingViews.add(scoreLabel2);
		ratingViews.add(scoreLabel3);
		ratingViews.add(scoreLabel4);
	}

	/**
	 * The index must be between -1 and 4. -1 clears every label and the name text, and a higher
	 * index would be out of range for levelNames. For example, index 2 gives label 0 the left
	 * background, labels 1 and 2 the middle background, and labels 3 and 4 none; the right
	 * background appears only at index 4.
	 */
	private void setRating(int index) {
		// 设置等级数
		this.setLevel(index);

		// 设置了对应等级之后, 就要对每一个等级文本背景进行设置, 首先是对应背景的图片, 然后是未选择时的空白
		for (int i = 0; i < 5; i++) {
			if (i <= index) {
				if (i == 0) {
					((TextView) ratingViews.get(i))
					.setBackgroundResource(R.drawable.leftrating);
				} else if (i == 4) {
					((TextView) ratingViews.get(i))
					.setBackgroundResource(R.drawable.rightrating);
				} else {
					((TextView) ratingViews.get(i))
					.setBackgroundResource(R.drawable.middlerating);
				}
			} else {
				((TextView) ratingViews.get(i)).setBackgroundResource(0);
			}
		}

		// 设置完成后, 要对中间显示的文本内容要进行设置
		if (index < 0) {
			levelText.setText("");
		} else {
			levelText.setText(levelNames[index]);
		}
	}

	public int getLevel() {
		return level;
	}

	/**
	 * Only stores the value. The labels are repainted only through setRating from touch handling.
	 */
	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * 重写触摸处理, 获取滑动的情况
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Index of the label under the touch, or -1 when the point lies on no label.
		int index = getTouchedIndex(event);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN  : // 处理按下
				if (getTouchedIndex(event) == -1) {
					dragging = false;
				} else {
					// A press on a label starts a drag and sets the rating at once. A press
					// elsewhere leaves the rating unchanged and turns off drag handling for the
					// following moves.
					dragging = true;
					this.downX = event.getX();
					this.setRating(index);
				}
				break;
			case MotionEvent.ACTION_MOVE  :  // 处理移动
				if (dragging && Math.abs(this.downX - event.getX()) > 10) {
					// getIndexForX ignores y, so the rating keeps following the finger even after
					// it leaves the labels vertically.
					this.setRating(getIndexForX(event));
				}
				break;
			case MotionEvent.ACTION_UP  : // 处理松开
				dragging = false;
				break;
			case MotionEvent.ACTION_CANCEL  : // 处理退出
				dragging = false;
				break;
			default :
				break;
		}
		// Consuming every event keeps this view receiving the move and up events of the gesture.
		return true;
	}

	/**
	 * Maps x alone to a level. Left of the bar gives -1, which clears the rating; right of the bar
	 * gives 4. Inside the bar, it gives the label whose horizontal span holds x, and an x in a gap
	 * between labels also gives -1.
	 */
	private int getIndexForX(MotionEvent event) {
		int ret = -1;
		float x = event.getX();

		if (x < ratingBar.getLeft()) {
			return ret;
		} else if (x > ratingBar.getRight()) {
			return ratingViews.size() - 1;
		}

		for (int i = 0; i < ratingViews.size(); i++) {
			TextView label = (TextView) ratingViews.get(i);
			if (x >= label.getLeft() && x < label.getRight()) {
				return i;
			}
		}

		return ret;
	}

	/**
	 * Both x and y must lie inside a label. The right edge is excluded and the bottom edge is
	 * included.
	 */
	private int getTouchedIndex(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		for (int i = 0; i < ratingViews.size(); i++) {
			TextView label = (TextView) ratingViews.get(i);
			if (x >= label.getLeft() && x < label.getRight()
					&& y >= label.getTop() && y <= label.getBottom()) {
				return i;
			}
		}
		return -1;
	}
}
