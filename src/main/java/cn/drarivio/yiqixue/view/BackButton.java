/*
 * An image button that closes the screen it sits on. Both constructors give it the same fixed
 * size, back-arrow image and empty background, and register the button as its own click listener.
 */
package cn.drarivio.yiqixue.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import cn.drarivio.yiqixue.R;

public class BackButton extends ImageButton implements View.OnClickListener{
	/**
	 * onClick casts this to Activity, so the button only works when created or inflated with an
	 * Activity context.
	 */
	private Context context;

	public BackButton(Context context) {
		super(context);
		this.context = context;
		// The 60 by 40 size is in raw pixels, not dp.
		this.setLayoutParams(new ViewGroup.LayoutParams(60, 40));
		this.setImageResource(R.drawable.backreturn);
		this.setBackgroundResource(0);
		this.setOnClickListener(this);
	}
	
	public BackButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.setLayoutParams(new ViewGroup.LayoutParams(60, 40));
		this.setImageResource(R.drawable.backreturn);
		this.setBackgroundResource(0);
		this.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		((Activity) context).finish();
	}

}
