/*
 * Shows a list of image URLs as fixed-size cells, each loading its picture through AQuery with a
 * default picture as the preset. The screen metrics are read once in the constructor, which casts
 * the context to Activity, so it must be given an Activity.
 */
package cn.drarivio.yiqixue.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.drarivio.yiqixue.R;

import com.androidquery.AQuery;

import java.util.ArrayList;

public class PicAdapter extends BaseAdapter {
	class ImageViewHolder {
		ImageView imageView;
	}

	private DisplayMetrics metrics;
	private Context context;
	private AQuery aq;
	private AQuery rowQuery;

	public ArrayList getUrls() {
		return urls;
	}

	public void setUrls(ArrayList urls) {
		this.urls = urls;
	}

	private ArrayList urls;

	public PicAdapter(Context context) {
		this.context = context;
		this.aq = new AQuery(context);
		Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
		metrics = new DisplayMetrics();
		d.getMetrics(metrics);
	}

	@Override
	public int getCount() {
		return getUrls() == null ? 0 : getUrls().size();
	}

	@Override
	public Object getItem(int position) {
		return getUrls() == null ? null
				: (String) getUrls().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageViewHolder holder = null;
		if (convertView == null) {
			holder = new ImageViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.pic, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.img);
			// 两列显示，宽高比16:9
			int width=(int) ((metrics.widthPixels-25*metrics.density)/2);
			convertView.setLayoutParams(new AbsListView.LayoutParams(width,9*width/16));
			convertView.setTag(holder);
		} else {
			holder = (ImageViewHolder) convertView.getTag();
		}
		// rowQuery is overwritten on every bind and points only at the row just bound.
		rowQuery = aq.recycle(convertView);
		rowQuery.id(holder.imageView).image((String) urls
				.get(position),
				true, false, 0, 0, BitmapFactory.decodeResource(context.getResources(), R.drawable.defaultpic), -1);
		return convertView;
	}
}
