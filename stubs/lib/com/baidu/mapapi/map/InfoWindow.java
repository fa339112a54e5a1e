package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

// Stand-in for Baidu's InfoWindow: a view shown over a map position; a tap on it calls the listener.
public class InfoWindow
{
	final View view;

	/**
	 * Position and yOffset are ignored here.
	 */
	public InfoWindow(View view, LatLng position, int yOffset, final OnInfoWindowClickListener listener)
	{
		this.view = view;
		if (listener != null)
		{
			view.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					listener.onInfoWindowClick();
				}
			});
		}
	}

	public interface OnInfoWindowClickListener
	{
		void onInfoWindowClick();
	}
}
