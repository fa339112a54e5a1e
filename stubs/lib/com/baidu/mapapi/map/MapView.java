package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

// Stand-in for Baidu's MapView: a plain FrameLayout holding a BaiduMap; a tap on the map reports its
// centre to the map click listener.
public class MapView extends FrameLayout
{
	private final BaiduMap map = new BaiduMap(this);

	public MapView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if (map.mapClickListener != null)
				{
					// Gives the centre, not Baidu's tapped point.
					map.mapClickListener.onMapClick(map.center);
				}
			}
		});
	}

	public BaiduMap getMap()
	{
		return map;
	}

	public void onPause()
	{
	}

	public void onResume()
	{
	}

	public void onDestroy()
	{
	}
}
