/*
 * Each run moves one page forward, wrapping from the last page back to 0, then calls initScroller.
 * With fewer than two pages it does not move.
 */
package cn.drarivio.yiqixue.view;

class AutoScrollTask implements Runnable{

	AutoScrollTask(TranslateListView translateListView) {
		super();
		view = translateListView;
	}

	final TranslateListView view;
	@Override
	public void run() {
		if(view.getAdapter().getCount() > 1)
            view.setCurrentItem((view.getCurrentItem() + 1) % view.getAdapter().getCount());
		view.initScroller();
	}

}
