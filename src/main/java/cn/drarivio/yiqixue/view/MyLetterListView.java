/*
 * Draws a vertical strip of text labels, each centred in an equal slice of the view's height, and
 * turns the finger's vertical position into the label under it. On touch down or move, the slice
 * under the finger is found from its y coordinate. When that slice differs from the last one and
 * is in range, the listener gets its label, the index is stored and the strip is redrawn with that
 * label highlighted. Elements of items are cast to String, so the list must hold strings.
 */
package cn.drarivio.yiqixue.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class MyLetterListView extends View {

	// 含有全部的拼音首
	private ArrayList items;// 拼音首集合
	OnTouchingLetterChangedListener listener;// 手势滚动监听
	/**
	 * -1 means no label is highlighted; onDraw compares each index with this value, and it changes
	 * only when a listener is set.
	 */
	public int selectedIndex = -1;// 手指滚动时选中的拼音下标
	Paint paint = new Paint();// 画笔
	
	public ArrayList getItems() {
		return items;
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}

	public MyLetterListView(Context context) {
		super(context);
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public MyLetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getItems() == null || getItems().isEmpty()) {
			return;
		}

		int height = getHeight(); // 占整个控件的高度
		int width = getWidth();// 占整个控件的宽度
		// Integer division: with height 520 and 26 labels each slice is 20 px, and label i has its
		// baseline at the slice bottom, 20*(i+1), so the last sits at 520.
		int singleHeight = height / getItems().size();// 每个字母占的高度
		// 遍历所有字母
		for (int i = 0; i < getItems().size(); i++) {
			paint.setColor(Color.WHITE);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			// 当手处于第[i]个字母的时候.
			if (i == selectedIndex) {
				paint.setColor(Color.parseColor("#3399ff"));
				paint.setFakeBoldText(true);
			}
			paint.setTextSize(25);
			// 以下title放置的位置
			float xPos = width / 2 - paint.measureText((String) getItems().get(i))
					/ 2;
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText((String) getItems().get(i), xPos, yPos, paint);
			// Reset clears colour, typeface and bold so a highlight does not carry to the next
			// label, which is why every setting is applied again each pass.
			paint.reset();
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (getItems() == null) {
			return false;
		} else {
			final int action = event.getAction();
			final float y = event.getY();// 点击时y坐标
			final int oldSelectedIndex = selectedIndex;// 前被选中的字母下标
			final OnTouchingLetterChangedListener listener = this.listener;
			// Maps y to a slot: with height 500 and 25 labels, y=130 gives 130/500*25 = 6.5,
			// truncated to 6. A y past the bottom gives an index at or above the size, which the
			// checks below reject.
			final int newSelectedIndex = (int) (y / getHeight() * getItems()
					.size());// 最新被选中的字母下标

			switch (action) {
			// 手指按下屏幕时
			case MotionEvent.ACTION_DOWN:
				if (oldSelectedIndex != newSelectedIndex) {
					if (listener != null) {
						if (newSelectedIndex >= 0
								&& newSelectedIndex < getItems().size()) {
							listener.onTouchingLetterChanged((String) getItems().get(
									newSelectedIndex));
							selectedIndex = newSelectedIndex;
							invalidate();
						}
					}
				}
				break;
			// 正在触摸屏幕时
			case MotionEvent.ACTION_MOVE:
				if (oldSelectedIndex != newSelectedIndex) {
					if (listener != null) {
						if (newSelectedIndex >= 0
								&& newSelectedIndex < getItems().size()) {
							listener.onTouchingLetterChanged((String) getItems().get(
									newSelectedIndex));
							selectedIndex = newSelectedIndex;
							invalidate();
						}
					}
				}
				break;
			// 当离开屏幕时 恢复原来的颜色
			case MotionEvent.ACTION_UP:
				invalidate();
				break;
			default:
				break;
			}

			// Every event is consumed while items is set; super is not called, so View's usual
			// routing to onTouchEvent does not happen here.
			return true;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * 回调的监听接口
	 */
	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener ontouchingletterchangedlistener) {
		listener = ontouchingletterchangedlistener;
	}
}
