/*
 * ListView with a pull-down header that drives a refresh through a five-value state field. The
 * header is inflated and measured once, then hidden above the list by a negative top padding equal
 * to its height. onScroll keeps firstVisibleItem current, so onTouchEvent starts a pull only at
 * the top of the list. Moves then switch state between done, pull and release and grow the header
 * padding; lifting the finger either collapses the header or enters refreshing and calls the
 * OnRefreshListener. updateHeaderView is the one place that turns a state into arrow, spinner,
 * text and padding.
 */
package cn.drarivio.yiqixue.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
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
import cn.drarivio.yiqixue.tool.AppUtils;

/**
 * PageListView
 */
public class PageListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * 下拉刷新状态
	 */
	private static final int PULL_TO_REFRESH = 1;
	/**
	 * 松开即刷新状态
	 */
	private static final int RELEASE_TO_REFRESH = 0;
	/**
	 * 刷新状态
	 */
	private static final int REFRESHING = 2;
	/**
	 * 完成
	 */
	private static final int DONE = 3;
	/**
	 * 加载中
	 */
	private static final int LOADING = 4;
	/**
	 * Must be true, together with isHeaderReady, for onTouchEvent to track a pull.
	 */
	private boolean pullEnabled = true;

	// 刷新完成后是否提示刷新成功
	private boolean showRefreshSuccess;
	// 是否正在刷新
	private boolean isRefreshing = false;
	// 是否已记录起始位置
	private boolean isPulling;
	// 第一个可见项的位置
	private int firstVisibleItem;
	// 是否可以下拉刷新
	private boolean isHeaderReady;
	/**
	 * Called once per armed release through notifyRefresh; while it is null, a release only shows
	 * the refreshing header.
	 */
	private OnRefreshListener refreshListener;// 刷新监听器
	// 起始Y坐标
	private int startY;
	// 当前状态
	private int state;
	// 构造器内的形参
	private Context context;
	/**
	 * Turns the arrow from 0 to -180 degrees about its centre in 250 ms, and fill-after leaves it
	 * turned while in release state.
	 */
	private RotateAnimation flipAnimation;
	/**
	 * Turns the arrow back from -180 to 0 in 200 ms; played when a pull drops from release state
	 * back to pull state.
	 */
	private RotateAnimation reverseFlipAnimation;
	// 是否由松开刷新状态返回
	private boolean isReleased;

	// 以下定义刷新视图的格式

	// 向上或向下的箭头
	private ImageView arrowImageView;
	// 刷新视图
	private LinearLayout headerView;
	/**
	 * Measured once in initView. The hidden padding is its negative, and a drag must reach four
	 * times this value to arm a refresh.
	 */
	private int headerHeight;
	private ProgressBar progressBar;
	private TextView tipsTextView;
	// 用于获取 R.layout 指向
	private LayoutInflater inflater;
	/**
	 * Only logged after measuring.
	 */
	private int headerWidth;

	/**
	 * This is the only constructor, so the header is built whenever the view is inflated from XML.
	 */
	public PageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}

	/**
	 * 初始化视图
	 * 
	 * @param context
	 *            上下文
	 */
	private void initView(Context context) {
		// A transparent cache colour hint makes the list draw its own background while scrolling.
		setCacheColorHint(Color.TRANSPARENT);
		// 从移动端的XML布局文件中创建出一个View object
		inflater = LayoutInflater.from(context);
		// Inflated without a parent, so it has no layout params yet; measureView falls back to
		// fill-width, wrap-height params.
		headerView = (LinearLayout) inflater.inflate(
				R.layout.pull_to_refresh_header, null);
		arrowImageView = (ImageView) headerView
				.findViewById(R.id.head_arrowImageView);
		arrowImageView.setMinimumWidth(50);
		arrowImageView.setMinimumHeight(50);
		progressBar = (ProgressBar) headerView
				.findViewById(R.id.head_progressBar);
		tipsTextView = (TextView) headerView
				.findViewById(R.id.head_tipsTextView);

		// The header is measured before it is attached so that its height is known both for hiding
		// it and for the pull thresholds.
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();
		headerWidth = headerView.getMeasuredWidth();
		// A top padding of -headerHeight pushes the whole header above the list's top edge; a
		// padding of 0 shows it fully.
		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		headerView.invalidate();

		Log.v("size", "width:" + headerWidth + " height:" + headerHeight);
		
		// Added as a non-selectable header, it becomes list position 0, so firstVisibleItem 0
		// means the header row is at the top.
		addHeaderView(headerView, null, false);
		// The list listens to its own scrolling only to track firstVisibleItem.
		setOnScrollListener(this);
		// 下面是动画实现
		flipAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipAnimation.setInterpolator(new LinearInterpolator());
		flipAnimation.setDuration(250);
		flipAnimation.setFillAfter(true);

		reverseFlipAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseFlipAnimation.setInterpolator(new LinearInterpolator());
		reverseFlipAnimation.setDuration(200);
		reverseFlipAnimation.setFillAfter(true);
		// 记录显示刷新提示状态
		state = DONE;
		// Pull handling in onTouchEvent is skipped while this is false.
		isHeaderReady = false;
	}

	public boolean isPullEnabled() {
		return pullEnabled;
	}

	/**
	 * 实现OnScrollListener的抽象函数
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Cached for onTouchEvent, which starts a pull only when position 0 (the header) is the
		// first visible row.
		this.firstVisibleItem = firstVisibleItem;
	}

	/**
	 * 实现OnScrollListener的抽象函数 什么滑动都没有实现，不需要做操作
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Handles the pull gesture on top of normal list handling and always passes the event on to
	 * ListView, so scrolling and clicks keep working. A pull starts on DOWN, or on the first MOVE
	 * seen at the top. Its distance is (currentY - startY) / 4, compared with headerHeight.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isHeaderReady && isPullEnabled()) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				if (firstVisibleItem == 0 && !isPulling) {
					// 列表处于顶部时记录起始位置
					isPulling = true;
					startY = (int) event.getY();
					Log.v("listview", "在down时候记录当前位置‘");
				}

				break;
			}
			// A refresh in progress is left alone. Otherwise a short pull collapses the header,
			// and a pull past the threshold enters REFRESHING and notifies the listener.
			case MotionEvent.ACTION_UP: {
				if (state != REFRESHING && state != LOADING) {
					if (state == DONE) {
						// Reapplies the collapsed layout even when no pull happened.
						updateHeaderView();
					}
					if (state == PULL_TO_REFRESH) {
						state = DONE;
						updateHeaderView();
						Log.v("listview", "由下拉刷新状态，到done状态");
					}
					if (state == RELEASE_TO_REFRESH) {
						state = REFRESHING;
						updateHeaderView();
						notifyRefresh();
						Log.v("listview", "由松开刷新状态，到done状态");
					}
				}
				// Cleared on every lift so that the next gesture records a fresh startY.
				isPulling = false;
				isReleased = false;
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				int currentY = (int) event.getY();
				// Covers a gesture that began before the list reached the top: the start point is
				// taken where the top is first reached.
				if (!isPulling && firstVisibleItem == 0) {
					Log.v("listview", "在move时候记录下位置");
					isPulling = true;
					startY = currentY;

				}

				// The blocks below are separate ifs in a fixed order, so a state set in one block
				// is handled by the later ones in the same event; for example, DONE turning into
				// PULL_TO_REFRESH gets its padding at once.
				if (state != REFRESHING && isPulling && state != LOADING) {
					if (state == RELEASE_TO_REFRESH) {

						// Pins the list to its top while the header is being pulled.
						setSelection(0);

						// Example with headerHeight 60: a drag of 200 gives 50, which is below 60,
						// so release state falls back to pull state; a drag of 0 or less collapses
						// to done.
						if (((currentY - startY) / 4) < headerHeight
								&& (currentY - startY) > 0) {
							state = PULL_TO_REFRESH;
							updateHeaderView();
							Log.v("listview", "由松开刷新状态转变到下拉刷新状态");
						} else if (currentY - startY <= 0) {

							state = DONE;
							updateHeaderView();
							Log.v("listview", "由松开刷新状态转变到done状态");
						}
					}

					if (state == PULL_TO_REFRESH) {
						setSelection(0);

						// Example with headerHeight 60: a drag of 240 gives 60, which arms release
						// and sets isReleased so the reverse arrow turn plays if the finger comes
						// back.
						if (((currentY - startY) / 4) >= headerHeight) {
							state = RELEASE_TO_REFRESH;
							isReleased = true;
							updateHeaderView();
							Log.v("listview", "由done或者下拉刷新状态转变到松开刷新");
						} else if (currentY - startY <= 0) {
							state = DONE;
							updateHeaderView();
							Log.v("listview", "由DOne或者下拉刷新状态转变到done状态");
						}
					}

					if (state == DONE) {
						if (currentY - startY > 0) {
							state = PULL_TO_REFRESH;
							updateHeaderView();
						}
					}

					if (state == PULL_TO_REFRESH) {

						// The header follows a quarter of the drag: with headerHeight 60 and a
						// drag of 120, the padding is -30 and half the header shows.
						headerView.setPadding(0, -1 * headerHeight
								+ (currentY - startY) / 4, 0, 0);

					}
					// Past the threshold the padding turns positive; a drag of 300 with
					// headerHeight 60 gives 15 px of space above the header.
					if (state == RELEASE_TO_REFRESH) {
						// 这里是实现下拉后放大的效果
						headerView.setPadding(0,
								(currentY - startY) / 4 - headerHeight, 0, 0);

					}
				}

				break;
			}
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 更新当前刷新视图的状态
	 */
	private void updateHeaderView() {
		// Maps state to the header's look; any state other than the four handled here leaves the
		// header unchanged.
		switch (state) {
		case RELEASE_TO_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipsTextView.setVisibility(View.VISIBLE);

			arrowImageView.clearAnimation();
			arrowImageView.startAnimation(flipAnimation);
			tipsTextView.setText(R.string.pull_to_refresh_release_label);
			break;
		case PULL_TO_REFRESH:
			progressBar.setVisibility(View.GONE);
			tipsTextView.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.VISIBLE);

			// isReleased is consumed here, so the reverse turn plays once per return from release
			// state.
			if (isReleased) {
				isReleased = false;
				// 晃一下
				arrowImageView.clearAnimation();
				arrowImageView.startAnimation(reverseFlipAnimation);
				tipsTextView.setText(R.string.pull_to_refresh_pull_label);

			} else {
				tipsTextView.setText(R.string.pull_to_refresh_pull_label);

			}
			break;

		case REFRESHING:
			// Records that a refresh ran, so the later DONE update can show the success toast.
			isRefreshing = true;
			// Padding 0 holds the header fully open during the refresh, whatever the finger
			// distance was.
			headerView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.GONE);
			tipsTextView.setText(R.string.refreshing);

			break;

		case DONE:
			headerView.setPadding(0, -1 * headerHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			arrowImageView.clearAnimation();
			arrowImageView.setImageResource(R.drawable.refresh_arrow);
			tipsTextView.setText(R.string.pull_to_refresh_pull_label);
			// The toast appears only when DONE follows an actual refresh and showRefreshSuccess is
			// set.
			if (isRefreshing && showRefreshSuccess) {
				AppUtils.showImageToast(context, R.drawable.refresh_sucess,
						context.getString(R.string.refresh_success));
			}
			isRefreshing = false;
			break;
		}
	}

	public interface OnRefreshListener {
		public void onRefresh();
	}

	private void notifyRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	/**
	 * Measures a view that is not yet in a layout. The width comes from an unspecified, zero-size
	 * parent spec. The height is exact when the params give a positive height; otherwise it is
	 * unspecified, so the content sets it.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}
}
