/*
 * Adds pull-down refresh and pull-up loading to a ListView, using a hidden header and footer
 * driven by one shared state value. init inflates both views, measures them and hides each with
 * negative padding equal to its measured height; the scroll callbacks track whether the top row or
 * the last row is showing. onTouchEvent records the start y on touch down, moves the header or
 * footer and changes state on each move, and on release either hides it again or starts loading
 * and calls the listener. The caller ends loading with onRefreshComplete.
 */
package cn.drarivio.yiqixue.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.drarivio.yiqixue.R;

/**
 * 下拉刷新上拉加载listview
 */
public class MyListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Both start false; canPullUp only opens the upward-drag branch inside onTouchEvent.
	 */
	private boolean canPullUp, canPullDown;

	public boolean canPullUp() {
		return canPullUp;
	}

	public void setCanPullUp(boolean canPullUp) {
		this.canPullUp = canPullUp;
	}

	public boolean canPullDown() {
		return canPullDown;
	}

	public void setCanPullDown(boolean canPullDown) {
		this.canPullDown = canPullDown;
	}

	private LayoutInflater inflater;// inflater头部
	private LinearLayout headView;// 头部view
	private TextView headTipsTextView;// 头部提示信息
	private TextView headLastUpdatedTextView;// 头部更新时间
	private ImageView headArrowImageView;// 头部向上箭头
	private ProgressBar headProgressBar;// 头部刷新进度条
	private RotateAnimation rotateUpAnimation;// 旋转向上动画
	private RotateAnimation rotateDownAnimation;// 旋转向下动画
	/**
	 * Measured once in initHeadView; it is both the hidden offset and the scaled drag, distance
	 * divided by 5, needed to reach release state.
	 */
	private int headContentHeight;// 头部的高度
	private Context context;// 外部传进来的上下文
	/**
	 * Finger y at touch down, set once per gesture while pulling is false; every move measures its
	 * drag from here.
	 */
	private int startY;
	/**
	 * Set on entering state 0, so that falling back to state 1 plays the arrow's downward turn
	 * once; the update methods clear it.
	 */
	private boolean bouncing;
	/**
	 * Latest first visible position from onScroll; pull-down is ignored unless it is 0.
	 */
	private int firstVisibleItem;
	private boolean pulling;// 是否下拉中
	private boolean pulledUp = false, pulledDown = false;// 是否上拉中，是否下拉中

	/**
	 * One value serves header and footer alike, so a load started from either side blocks pulls on
	 * both until onRefreshComplete.
	 */
	private int state = 3;// 【0：释放加载；1：下拉刷新；2：刷新中；3：静止】

	// 尾部
	private LinearLayout footView;// 尾部view
	private TextView footTipsTextView;// 尾部提示
	private TextView footLastUpdatedTextView;// 尾部更新时间
	private ImageView footArrowImageView;// 尾部向上箭头
	private ProgressBar footProgressBar;// 尾部加载进度条
	private int footContentHeight;// 尾部高度

	/**
	 * Set when a scroll state change finds the last row visible and cleared when onScroll reports
	 * the first row at the top. The footer reaches release state and follows the finger only while
	 * this is true.
	 */
	private boolean atBottom = false;// listview是否在底部

	public MyListView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		setCacheColorHint(Color.TRANSPARENT);// 设置cache color hint
		inflater = LayoutInflater.from(context);
		// Inflated without a parent, so these views have no layout params yet; measureView
		// supplies defaults for that case.
		headView = (LinearLayout) inflater.inflate(R.layout.headview, null);
		footView = (LinearLayout) inflater.inflate(R.layout.footview, null);

		initHeadView();
		initFootView();
		initAnimation();
		setOnScrollListener(this);// 设置滚动事件监听
	}

	/**
	 * 初始化头部
	 */
	private void initHeadView() {
		headArrowImageView = (ImageView) headView
				.findViewById(R.id.head_arrowImageView);
		headArrowImageView.setMinimumWidth(70);
		headArrowImageView.setMinimumHeight(50);
		headProgressBar = (ProgressBar) headView
				.findViewById(R.id.head_progressBar);
		headTipsTextView = (TextView) headView
				.findViewById(R.id.head_tipsTextView);
		headLastUpdatedTextView = (TextView) headView
				.findViewById(R.id.head_lastUpdatedTextView);
		measureView(headView);
		headContentHeight = headView.getMeasuredHeight();
		// Top padding of minus the full height pushes the header out of view; a 60 px header gets
		// padding -60.
		headView.setPadding(0, -1 * headContentHeight, 0, 0);
		headView.invalidate();
		addHeaderView(headView, null, false);
	}

	/**
	 * 初始化尾部
	 */
	private void initFootView() {
		footArrowImageView = (ImageView) footView
				.findViewById(R.id.foot_arrowImageView);
		footArrowImageView.setMinimumWidth(70);
		footArrowImageView.setMinimumHeight(50);
		footProgressBar = (ProgressBar) footView
				.findViewById(R.id.foot_progressBar);
		footTipsTextView = (TextView) footView
				.findViewById(R.id.foot_tipsTextView);
		footLastUpdatedTextView = (TextView) footView
				.findViewById(R.id.foot_lastUpdatedTextView);
		measureView(footView);
		footContentHeight = footView.getMeasuredHeight();
		// 改这里的int值既可改变尾部高度。。。
		footView.setPadding(0, 0, 0, -1 * footContentHeight);
		footView.invalidate();
		addFooterView(footView, null, false);
	}

	/**
	 * 初始化箭头动画
	 */
	private void initAnimation() {
		rotateUpAnimation = new RotateAnimation(0.0f, -180.0f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);// 从自己身长的中间，0度转到向上180度
		rotateUpAnimation.setInterpolator(new LinearInterpolator());// 匀速的动画
		rotateUpAnimation.setDuration(250);// 动画250毫秒完成
		rotateUpAnimation.setFillAfter(true);// 动画停在结束的地方

		rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);// 从自己身长的中间，从-180度转到向下0度
		rotateDownAnimation.setInterpolator(new LinearInterpolator());// 匀速的动画
		rotateDownAnimation.setDuration(200);
		rotateDownAnimation.setFillAfter(true);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		this.firstVisibleItem = firstVisibleItem;
		// Reaching the top is the only place atBottom is cleared.
		if (this.firstVisibleItem == 0) {
			atBottom = false;
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 当整个listview在底部的时候
		if (view.getLastVisiblePosition() == view.getCount() - 1) {
			// getCount includes the header and footer rows, so this holds only when the footer row
			// itself is visible.
			atBottom = true;
		}
	}

	/**
	 * Pulling only works when canPullDown is true; it is false until setCanPullDown(true).
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 当listview可以下拉的时候才接收touch事件
		if (canPullDown()) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Only the first down of a gesture fixes startY; pulling stays true until
				// ACTION_UP.
				if (!pulling) {
					pulling = true;
					startY = (int) event.getY();
				}
				break;
			case MotionEvent.ACTION_UP:
				// While loading (state 2), lifting the finger leaves the header or footer open.
				// The caller brings it back to idle with onRefreshComplete().
				if (state == 2 || state == 4) {

				} else {
					// Released before the threshold: hide the view again without calling the
					// listener.
					if (state == 1) {
						state = 3;
						// pulledUp and pulledDown are set during this gesture's moves and cleared
						// below, so only the side pulled now is updated.
						if (pulledUp) {
							updateFootView();
						}
						if (pulledDown) {
							updateHeadView();
						}
					}
					// Released past the threshold: enter loading, which pins the view open with
					// zero padding, and notify the listener.
					if (state == 0) {
						state = 2;
						if (pulledUp) {
							updateFootView();
							onLoadMore();

						}
						if (pulledDown) {
							updateHeadView();
							onRefresh();
						}
					}
				}
				// Clearing these ends the gesture, so the next touch down records a fresh startY
				// and side.
				pulling = false;
				bouncing = false;
				pulledUp = false;
				pulledDown = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// An upward drag with canPullUp goes to the footer; every other move, including
				// upward drags with canPullUp false, goes to the header branch. Drags are scaled
				// by 1/5, so the finger travels five times the view's height to reach release
				// state.
				int tempY = (int) event.getY();
				// 上拉
				if (tempY - startY < 0 && canPullUp()) {
					pulledUp = true;// 上拉状态
					if (state == 2 || !pulling || state == 4) {
						break;
					}
					// With footContentHeight 50, a 150 px drag gives 30 < 50, state 1 and bottom
					// padding -20. At 250 px, 50 >= 50 gives state 0 and padding 0, and sliding
					// back under 250 returns to state 1.
					if (state == 0) {
						if ((startY - tempY) / 5 < footContentHeight
								&& startY - tempY > 0) {
							state = 1;
							updateFootView();
						} else if (startY - tempY <= 0) {
							state = 3;
							updateFootView();
						}
					}
					if (state == 1) {
						if (atBottom == true) {
							if ((startY - tempY) / 5 >= footContentHeight) {
								state = 0;
								bouncing = true;
								updateFootView();
							} else if (startY - tempY <= 0) {
								state = 3;
								updateFootView();
							}
						}

					}
					if (state == 3) {
						if (startY - tempY > 0) {
							state = 1;
							updateFootView();
						}
					}
					// 可以是if-else 也可以是 if if
					if (atBottom == true) {
						// States 1 and 0 use the same formula, drag/5 minus the height, so the
						// footer follows the finger; it moves only while atBottom is true.
						if (state == 1) {
							footView.setPadding(
									0,
									0,
									0,
									-1 * footContentHeight + (startY - tempY)
											/ 5);
						}
						if (state == 0) {
							footView.setPadding(0, 0, 0,
									(startY - tempY) / 5 - footContentHeight);
						}
					}
					// 下拉
				} else {
					// Pull-down needs the header row at the top of the list; otherwise the move is
					// left to normal scrolling.
					if (this.firstVisibleItem != 0) {
						break;
					}
					pulledDown = true;// 下拉状态
					if (state == 2 || !pulling || state == 4) {
						break;
					}
					if (state == 0) {
						// With headContentHeight 60, a 200 px drag gives 40, state 1 and top
						// padding -20. At 300 px it gives state 0 and padding 0, and at 400 px
						// padding 20, a gap above the header.
						if ((tempY - startY) / 5 < headContentHeight
								&& tempY - startY > 0) {
							state = 1;
							updateHeadView();
						} else if (tempY - startY <= 0) {
							state = 3;
							updateHeadView();
						}
					}
					if (state == 1) {
						if ((tempY - startY) / 5 >= headContentHeight) {
							state = 0;
							bouncing = true;
							updateHeadView();
						} else if (tempY - startY <= 0) {
							state = 3;
							updateHeadView();
						}
					}
					if (state == 3) {
						if (tempY - startY > 0) {
							state = 1;
							updateHeadView();
						}
					}
					// 可以是if-else 也可以是 if if
					if (state == 1) {
						headView.setPadding(0, -1 * headContentHeight
								+ (tempY - startY) / 5, 0, 0);
					}
					if (state == 0) {
						headView.setPadding(0,
								(tempY - startY) / 5 - headContentHeight, 0, 0);
					}
				}
				break;
			}
		}
		// The event is always passed on, so the list still scrolls normally during and after a
		// pull.
		return super.onTouchEvent(event);
	}

	// 更新头部
	private void updateHeadView() {

		// Applies the current state to the arrow, progress bar and text; only states 2 and 3 set
		// padding, and the pull states leave padding to onTouchEvent.
		switch (state) {
		case 0:
			headArrowImageView.setVisibility(View.VISIBLE);
			headProgressBar.setVisibility(View.GONE);
			headTipsTextView.setVisibility(View.VISIBLE);
			headLastUpdatedTextView.setVisibility(View.VISIBLE);

			headArrowImageView.clearAnimation();
			headArrowImageView.startAnimation(rotateUpAnimation);

			headTipsTextView.setText(context.getString(R.string.release_refresh));

			break;
		case 1:
			headProgressBar.setVisibility(View.GONE);
			headTipsTextView.setVisibility(View.VISIBLE);
			headLastUpdatedTextView.setVisibility(View.VISIBLE);
			headArrowImageView.clearAnimation();
			headArrowImageView.setVisibility(View.VISIBLE);
			// 是由由释放刷新状态转变来的
			if (bouncing) {
				bouncing = false;
				headArrowImageView.clearAnimation();
				headArrowImageView.startAnimation(rotateDownAnimation);
				headTipsTextView.setText(context
						.getString(R.string.pulldown_refresh));
			} else {
				headTipsTextView.setText(context
						.getString(R.string.pulldown_refresh));
			}
			break;
		case 2:
			// Zero padding shows the whole header for as long as loading lasts.
			headView.setPadding(0, 0, 0, 0);
			headProgressBar.setVisibility(View.VISIBLE);
			headArrowImageView.clearAnimation();
			headArrowImageView.setVisibility(View.GONE);
			headTipsTextView.setText(context.getString(R.string.refreshing));
			headLastUpdatedTextView.setVisibility(View.VISIBLE);
			break;
		case 3:
			headView.setPadding(0, -1 * headContentHeight, 0, 0);
			headProgressBar.setVisibility(View.GONE);
			headArrowImageView.clearAnimation();
			headArrowImageView
					.setImageResource(R.drawable.ic_pulltorefresh_arrow);
			headTipsTextView.setText(context.getString(R.string.pulldown_refresh));
			headLastUpdatedTextView.setVisibility(View.VISIBLE);
			break;
		}
	}

	// 更新尾部
	private void updateFootView() {

		// Same state handling as updateHeadView, applied to the footer and its bottom padding.
		switch (state) {
		case 0:
			footArrowImageView.setVisibility(View.VISIBLE);
			footProgressBar.setVisibility(View.GONE);
			footTipsTextView.setVisibility(View.VISIBLE);
			footLastUpdatedTextView.setVisibility(View.VISIBLE);

			footArrowImageView.clearAnimation();
			footArrowImageView.startAnimation(rotateUpAnimation);

			footTipsTextView.setText(context.getString(R.string.release_refresh));

			break;
		case 1:
			footProgressBar.setVisibility(View.GONE);
			footTipsTextView.setVisibility(View.VISIBLE);
			footLastUpdatedTextView.setVisibility(View.VISIBLE);
			footArrowImageView.clearAnimation();
			footArrowImageView.setVisibility(View.VISIBLE);
			// 是由由释放刷新状态转变来的
			if (bouncing) {
				bouncing = false;
				footArrowImageView.clearAnimation();
				footArrowImageView.startAnimation(rotateDownAnimation);
				footTipsTextView.setText(context.getString(R.string.pullup_refresh));
			} else {
				footTipsTextView.setText(context.getString(R.string.pullup_refresh));
			}
			break;
		case 2:
			footView.setPadding(0, 0, 0, 0);
			footProgressBar.setVisibility(View.VISIBLE);
			footArrowImageView.clearAnimation();
			footArrowImageView.setVisibility(View.GONE);
			footTipsTextView.setText(context.getString(R.string.refreshing));
			footLastUpdatedTextView.setVisibility(View.VISIBLE);
			break;
		case 3:
			footView.setPadding(0, 0, 0, -1 * footContentHeight);
			footProgressBar.setVisibility(View.GONE);
			footArrowImageView.clearAnimation();
			footArrowImageView
					.setImageResource(R.drawable.ic_pulltorefresh_arrow);
			footTipsTextView.setText(context.getString(R.string.pullup_refresh));
			footLastUpdatedTextView.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * 正在刷新...
	 */
	private void onRefresh() {
		// With no listener this does nothing, but the view still stays in state 2 until
		// onRefreshComplete.
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	/**
	 * 正在加载更多...
	 */
	private void onLoadMore() {
		if (refreshListener != null) {
			refreshListener.onLoadMore();
		}
	}

	/**
	 * 上拉、下拉刷新监听器
	 */
	public interface OnRefreshListener {
		public void onRefresh();

		public void onLoadMore();
	}

	/**
	 * 下拉刷新，上拉加载的监听器
	 */
	private OnRefreshListener refreshListener;

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * 刷新、加载完成: back to idle, the header and footer hidden again, so the next pull works.
	 */
	public void onRefreshComplete() {
		state = 3;
		// Both views are updated whichever side was pulled, so each is hidden again and its arrow
		// reset.
		updateHeadView();
		updateFootView();
	}

	/**
	 * 测量控件的宽高,量自己本身。本身宽高恒定，所以可以这么直接装。若是不恒定，还要加上layout_width和layout_height
	 * 来作为唯一值来封装
	 * 
	 * @param view
	 */
	private void measureView(View view) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		}
		// A zero parent spec is UNSPECIFIED, so the width is measured without a limit.
		int width = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
		int height = lp.height;
		int measureSpecHeight;
		if (height > 0) {// 固定值，就是说是dp 不管怎么说 都小于手机尺寸 所以可以这么用
			measureSpecHeight = MeasureSpec.makeMeasureSpec(height,
					MeasureSpec.EXACTLY);
		} else {
			// 如果给的值是负值
			measureSpecHeight = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		// Measuring before the view is attached is what makes getMeasuredHeight usable in init.
		view.measure(width, measureSpecHeight);
	}
}
