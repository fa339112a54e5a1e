/*
 * Fills the cells of an AbsListView with picture thumbnails from a list of PicPathParser entries.
 * Each path is loaded through AQuery, with a bundled placeholder shown until the image arrives.
 * The screen metrics are read once in the constructor, so every new cell is sized to half the
 * screen width less 16dp, at 16:9. Tapping a cell runs PicClickListener, which asks this adapter
 * to flatten all paths into picUrls and then opens the viewer at that position.
 */
package cn.drarivio.yiqixue.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.medol.PicPathParser;

import com.androidquery.AQuery;

import java.util.ArrayList;

public class PicAdapter2 extends BaseAdapter {
	ArrayList<PicPathParser> items = null;
	ArrayList<String> picUrls = null;
	Context context = null;
	private AQuery itemQuery, query;
	private DisplayMetrics metrics;
	/**
	 * 每个item条目中的控件view，方便缓存
	 * 
	 */
	class PicViewHolder {
		ImageView image;
	}

	public PicAdapter2(Context context) {
		this.context = context;
		query = new AQuery(this.context);
		// The context must be an Activity, because the window manager is reached through that
		// cast.
		WindowManager wm = ((Activity)this.context).getWindowManager();
		Display display = wm.getDefaultDisplay();
		metrics = new DisplayMetrics();
		display.getMetrics(metrics);
	}

	public ArrayList getItems() {
		return items;
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, but getView reads items directly, so the list must be set
		// before any rows are drawn.
		return (items != null) ? items.size() : 0;
	}

	public PicPathParser getItemAt(int position) {
		return getItems() == null ? null : (PicPathParser) getItems().get(
				position);
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		itemQuery = new AQuery(context);
		PicViewHolder holder;
		if (convertView == null) {
			holder = new PicViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.pic,
					null);
			holder.image = (ImageView) convertView.findViewById(R.id.img);
			// two pictures per row with a 16:9 aspect ratio
			int width = (int)((metrics.widthPixels-16*metrics.density)/2);
			convertView.setLayoutParams(new AbsListView.LayoutParams(width,width*9/16));
			convertView.setTag(holder);
		} else {
			holder = (PicViewHolder) convertView.getTag();
		}

		// Points the shared query at this cell's view before the image request, so the request
		// binds to the reused view.
		itemQuery = query.recycle(convertView);
		
		PicPathParser info = items.get(position);
		Bitmap bm = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.defaultshowpic);
		// Memory cache is on, file cache is off, and there is no target width or fallback
		// resource; bm is the preset shown while the path loads.
		itemQuery.id(holder.image).image(info.getPath(), true, false, 0, 0, bm,
				-1);
		convertView.setOnClickListener(new PicClickListener(this, position));
		return convertView;
	}

	/**
	 * Rebuilt on each call, so picUrls follows the current items in order; if items is null,
	 * picUrls keeps its previous value.
	 */
	final void buildPicUrls() {
		if (items != null) {
			picUrls = new ArrayList<String>();
			for (int m = 0; m < items.size(); m++) {
				picUrls.add(items.get(m).getPath());
			}
		}
	}

}
