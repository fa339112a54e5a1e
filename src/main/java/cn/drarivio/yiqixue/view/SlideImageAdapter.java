package cn.drarivio.yiqixue.view;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

public class SlideImageAdapter extends PagerAdapter{

	ArrayList items; 
	int wrapCount;

	@Override
	public int getCount() {

		// One page per image; the count stays fixed while pages are created.
		return items.size();
	}

	/**
	 * 是否由对象生成界面
	 */
	@Override
	public boolean isViewFromObject(View view, Object obj) {  
		return view == obj;  
	}

	@Override
	public int getItemPosition(Object object) {

		return super.getItemPosition(object);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		// A position past the list is mapped back with modulo. With 3 items, position 5 becomes 2.
		if (position >= items.size()) { 
			position = position % items.size();  
		}
		if (position < 0) {

			position = -position;
		}

	}

	/**
	 * 使用ViewPager.addView 向ViewPager 添加 图片视图
	 */
	@Override
	public Object instantiateItem(View container, int position) {
		// Each wrap increases wrapCount, which getCount() does not read. An empty items list would
		// throw ArithmeticException on the modulo.
		if (position >= items.size()) {  
			position = position % items.size();
			wrapCount++;
		}
		if (position < 0) { 
			position = -position;
			wrapCount--;

		}
		// Any exception from addView is ignored, for example when the view already has a parent;
		// the item is still returned.
		try {
			
			((ViewPager)container).addView((View) items.get(position),0);
		} catch (Exception e) {
			
		}

		return items.get(position);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	@Override
	public Parcelable saveState() {
		// With null saved state, the pager restores no page state for this adapter.
		return null;
	}

	@Override
	public void startUpdate(View container) {

	}

	@Override
	public void finishUpdate(View container) {

	}

}
