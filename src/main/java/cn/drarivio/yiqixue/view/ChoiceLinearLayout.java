/*
 * A popup window with two lists side by side for picking courses. The left list shows the
 * categories passed to setData, and tapping a category rebinds the right list to that category's
 * children. Picks on the right list go into a shared selectedItems list, which each course adapter
 * also receives. In multiple-choice mode taps add or remove entries; in single-choice mode a tap
 * replaces the selection, slides the window out, dismisses it and reports the pick to the
 * OnSelectListener. The choice mode is read when the right list is bound, so set it before setData
 * or before a category tap.
 */
package cn.drarivio.yiqixue.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.adapter.CheckListAdapter;
import cn.drarivio.yiqixue.adapter.LeftCheckListAdapter;
import cn.drarivio.yiqixue.medol.IDValueObject;

import java.util.ArrayList;

// 自定义弹出窗口, 该窗口包含了两个ListView, 可用于课程分类选择
public class ChoiceLinearLayout extends PopupWindow implements Animation.AnimationListener, AdapterView.OnItemClickListener {
	private Context context;
	private LinearLayout contentView;
	private ListView categoryList;
	private ListView courseList;
	private LeftCheckListAdapter categoryAdapter;
	private OnSelectListener listener;
	/**
	 * Category row that setData binds first. It defaults to 0, so set it before setData to open on
	 * another category.
	 */
	private int selectedPosition;
	/**
	 * Applied to the course list on each bind. Multiple mode keeps the popup open and edits
	 * selectedItems; single mode closes the popup on the first pick.
	 */
	private int choiceMode = ListView.CHOICE_MODE_MULTIPLE;
	/**
	 * Handed to each CheckListAdapter created in bindCourses, so the adapter receives the same
	 * list this class edits on clicks.
	 */
	private ArrayList selectedItems;
	
	public int getChoiceMode() {
		return this.choiceMode;
	}
	public void setChoiceMode(int newValue) {
		choiceMode = newValue;
	}

	public ChoiceLinearLayout(Context context) {
		super(context);
		selectedItems = new ArrayList();
		this.context = context;
		initView();
	}
	
	public ChoiceLinearLayout(Context context, AttributeSet set) {
		super(context, set);
		this.context = context;
		selectedItems = new ArrayList();
		initView();
	}

	public void setOnSelectListener(OnSelectListener listener) {
		this.listener = listener;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	public ArrayList getSelectedItems() {
		// Recreates the list when a caller has set it to null, so the click handling never sees
		// null.
		if (selectedItems == null) {
			selectedItems = new ArrayList();
		}
		return selectedItems;
	}

	/**
	 * A list set after the course list is bound reaches the adapter only on the next bind. Later
	 * picks are added to the list given here.
	 */
	public void setSelectedItems(ArrayList selectedItems) {
		this.selectedItems = selectedItems;
	}

	private void initView() {
		contentView = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.activity_check_course, null);

		contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		// onItemClick switches on the ids CourseType1 and CourseType2 to tell the two lists apart.
		categoryList = (ListView) contentView.findViewById(R.id.CourseType1);
		courseList = (ListView) contentView.findViewById(R.id.CourseType2);
		// bindCourses replaces this single mode with getChoiceMode on every bind.
		courseList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		categoryAdapter = new LeftCheckListAdapter(context);
		categoryList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		categoryList.setAdapter(categoryAdapter);
		categoryList.setOnItemClickListener(this);

		int width = context.getResources().getDisplayMetrics().widthPixels;
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);

		// The height is eight sevenths of the screen width in pixels, using integer division. A
		// 1080-pixel-wide screen gives 8640 / 7 = 1234 pixels.
		this.setHeight(width * 8 / 7);

		this.setBackgroundDrawable(new BitmapDrawable());
		// A focusable popup takes key events, such as back, while it is shown.
		this.setFocusable(true);

		this.setContentView(contentView);
	}

	/**
	 * 执行选择窗收缩动画
	 */
	public void slideOut() {
		// 这里RELATIVE_TO_SELF表示移动的动画是相对本身而言的
		TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
		// The content moves from its place up by its own full height over 300 ms, and
		// onAnimationEnd then dismisses the window. The single-choice path also calls dismiss
		// right after starting this animation.
		ta.setDuration(300);
		ta.setFillAfter(false); /* 不保持动画结束时的状态 */
		ta.setAnimationListener(this);
		contentView.startAnimation(ta);
	}

	/**
	 * Null leaves both lists unchanged. With at least one category, the course list is bound to
	 * the category at getSelectedPosition, and that row is checked on the left.
	 */
	public void setData(ArrayList categories) {
		if (categories != null) {
			categoryAdapter.setItems(categories);
			categoryAdapter.notifyDataSetChanged();
			// 设置好列表后, 如果选项列表中有数据, 则要将对应位置上的数据显示出来
			if (categoryAdapter.getCount() > 0) {
				bindCourses(courseList, getSelectedPosition());
			}
		}
	}

	/**
	 * Checks the category row, then gives the course list that category's children, the current
	 * choice mode and a new CheckListAdapter that receives the shared selection list. The index
	 * must be within the category adapter's range.
	 */
	private void bindCourses(ListView coursesView, int index) {
		categoryList.setItemChecked(index, true);
		ArrayList items = categoryAdapter.getEntry(index).getChildren();
		coursesView.setOnItemClickListener(this);
		coursesView.setChoiceMode(getChoiceMode());
		coursesView.setAdapter(new CheckListAdapter(context, items, getSelectedItems()));
	}
	
	@Override
	public void onItemClick(AdapterView adapterView, View v, int index, long id) {
		switch (adapterView.getId()) {
			case R.id.CourseType1  :  // 如果是点击分类列表, 则将课程列表的点击都设置对应类型的课程列表
				if (categoryAdapter.getCount() > 0) {  // show the courses of the entry
					bindCourses(courseList, index);
				}
				break;
			case R.id.CourseType2  :  // 如果是点击课程列表, 则将该列表选中项返回
				// 某个课程被去选中
				if (getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE) {
					// ListView toggles the row's check state before calling this listener. An
					// unchecked row therefore means the course was just deselected, and every
					// selected entry whose name matches the course's name is removed.
					if (!courseList.isItemChecked(index)) {
						for (int i = 0; i < getSelectedItems().size(); i++){
							if (((IDValueObject) getSelectedItems().get(i)).getName()
									.equals(((IDValueObject) courseList.getItemAtPosition(index)).getName())) {
								// Stepping i back after a removal checks the element that slides into
								// slot i, so every match is removed.
								getSelectedItems().remove(i);
								i--;
							}
						}
					// 某个课程被选中
					} else {
						// A checked row appends the course without looking for an entry with the
						// same name.
						getSelectedItems().add((IDValueObject) courseList.getItemAtPosition(index));
					}
				}
				// 单选课程
				if (getChoiceMode() == ListView.CHOICE_MODE_SINGLE) {
					// Single mode keeps exactly one entry: the list is cleared and then the tapped
					// course is added.
					getSelectedItems().clear();
					IDValueObject course = (IDValueObject) courseList.getItemAtPosition(index);
					getSelectedItems().add(course);
					
					slideOut();
					this.dismiss();
					// The listener gets the checked category row, the course row within that
					// category and the course object. It is skipped when no listener is set.
					if (listener != null) {
						listener.onSelected(categoryList.getCheckedItemPosition(), index,
								course);
					}
				}
				break;
			default : break;
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		this.dismiss();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	/**
	 * Receives single-choice picks only. The multiple-choice path never calls it.
	 */
	public interface OnSelectListener {
		public void onSelected(int category, int index, IDValueObject course);
	}
}
