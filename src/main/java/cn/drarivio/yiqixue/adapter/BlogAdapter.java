/*
 * Lists blog entries, each with a logo, title, issue number and a play and stop button pair, and
 * can stream one entry's audio through a MediaPlayer. getView binds each row and hands button
 * clicks to ItemSelectClickListener and PauseClickListener, which both receive the adapter itself.
 * Only the row at playingPosition whose item reports playing shows its stop button instead of
 * play. play() builds a new player for an item and wires its prepared, completion and error
 * listeners back to the adapter. isNetworkAvailable tells callers whether a network is up and
 * shows a toast when it is not.
 */
package cn.drarivio.yiqixue.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.medol.Blog;
import cn.drarivio.yiqixue.tool.AppUtils;

import com.androidquery.AQuery;

import java.util.ArrayList;

public class BlogAdapter extends BaseAdapter {
	/**
	 * -1 matches no row, so no stop button appears until this is set to a real position.
	 */
	int playingPosition = -1;
	private Context context;
	AQuery aq;
	private ArrayList items;

	/**
	 * Created anew by play() and set to null when preparing fails; getPlayer returns whatever is
	 * held here.
	 */
	MediaPlayer player;

	public BlogAdapter(Context context, ArrayList items) {
		this.context = context;
		aq = new AQuery(context);
		this.items = items;
	}

	public MediaPlayer getPlayer() {
		return player;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public Blog getItemAt(int position) {
		return items == null?null:(Blog) items.get(position);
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
		BlogViewHolder holder = null;
		// A row is inflated only when there is no view to recycle; its child views are found once
		// and kept in the tag, so recycled rows skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.bokeitem, null);
			holder = new BlogViewHolder();
			holder.logoImage = (ImageView) convertView
					.findViewById(R.id.Bokelogo);
			holder.titleText = (TextView) convertView.findViewById(R.id.TvTitle);
			holder.qihaoText = (TextView) convertView.findViewById(R.id.TvQihao);
			holder.playButton = (TextView) convertView.findViewById(R.id.TvPlay);
			holder.stopButton = (TextView) convertView
					.findViewById(R.id.TvStop);
			convertView.setTag(holder);
		} else {
			holder = (BlogViewHolder) convertView.getTag();
		}
		final Blog item = getItemAt(position);
		// a cached logo is shown at once, else it is loaded
		if (aq.getCachedImage(item.getImageUrl()) != null) {
			aq.id(holder.logoImage).image(aq.getCachedImage(item.getImageUrl()));
		} else {
			aq.id(holder.logoImage).image(item.getImageUrl(), true, true, 0,
					R.drawable.sjlogo);
		}
		aq.id(holder.titleText).text(item.getTitle());
		aq.id(holder.qihaoText)
				.text(String.format(
						context.getResources().getString(
								R.string.bokeqihao), item.getIssueNumber()));
		aq.id(holder.playButton).clicked(new ItemSelectClickListener(this, item, position));
		aq.id(holder.stopButton).clicked(new PauseClickListener(this, item));
		// INVISIBLE rather than GONE keeps the hidden button's space, so swapping play and stop
		// does not shift the row's layout.
		if (position == playingPosition && item.isPlaying()) {
			aq.id(holder.playButton).visibility(View.INVISIBLE);
			aq.id(holder.stopButton).visible();
		} else {
			aq.id(holder.playButton).visible();
			aq.id(holder.stopButton).visibility(View.INVISIBLE);
		}
		return convertView;
	}

	void play(Blog item) {
		// An item without an audio URL is ignored, and the previous player reference is left as it
		// was.
		if (item.getAudioUrl() != null) {
			player = new MediaPlayer();
			try {
				player.setDataSource(item.getAudioUrl());
				// prepareAsync returns at once; readiness is reported later through the prepared
				// listener.
				player.prepareAsync();
			} catch (Exception e) {
				// When the source cannot be set or preparing cannot start, the half-built player
				// is released and dropped, so getPlayer returns null afterwards.
				player.release();
				player = null;
				e.printStackTrace();
				return;
			}
			player.setOnPreparedListener(new PreparedListener(this));
			player.setOnCompletionListener(new CompletionListener(this));
			player.setOnErrorListener(new ErrorListener(this));
		}
	}

	/**
	 * Returns true when an active network is available; otherwise it shows the network-error toast
	 * as a side effect and returns false.
	 */
	final boolean isNetworkAvailable() {
		ConnectivityManager cmgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cmgr.getActiveNetworkInfo();
		if (ni != null && ni.isAvailable()) {
			return true;
		} else {
			AppUtils.showCenterToast(
					context,
					context.getResources().getString(
							R.string.networt_error));
			return false;
		}
	}

	class BlogViewHolder {
		private ImageView logoImage;
		private TextView titleText;
		private TextView qihaoText;
		private TextView playButton;
		private TextView stopButton;
	}
}
