/*
 * Feeds a grid of eight share targets, each cell a TextView with an icon drawn above its label.
 */
package cn.drarivio.yiqixue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.drarivio.yiqixue.R;

/**
 * 用于显示 平台信息的对象适配器
 * 
 */
public class PlatformGridAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Labels and icons are parallel arrays matched by index; getCount uses the label count, so
	 * both must keep the same length and order.
	 */
	private String[] platformNames = { "微信好友", "微信朋友圈", "QQ空间", "新浪微博", "腾讯微博",
			"人人网", "发送短信", "QQ" };
	private int[] platformIcons = { R.drawable.btnweixinbig,
			R.drawable.btnpengyouquan, R.drawable.btnqzonebig,
			R.drawable.btnsina, R.drawable.btntengxunbig,
			R.drawable.btnrenrenbig, R.drawable.btnshortmessagebig,
			R.drawable.btnqqbig };

	public PlatformGridAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return platformNames.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.shareplateitem, null);
		}
		TextView tvPlate = (TextView) convertView.findViewById(R.id.tvplate);
		// Icon and text are set on every bind, since a recycled cell may still hold another
		// position's values.
		tvPlate.setCompoundDrawablesWithIntrinsicBounds(0,
				platformIcons[position], 0, 0);
		tvPlate.setText(platformNames[position]);
		return convertView;
	}
}
