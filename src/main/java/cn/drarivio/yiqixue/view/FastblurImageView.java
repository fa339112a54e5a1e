/*
 * An image view that draws a blurred copy of its bitmap at the top-left corner in place of the
 * normal image. The drawable must be a BitmapDrawable, and the blur is computed again on every
 * draw.
 */
package cn.drarivio.yiqixue.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.drarivio.yiqixue.tool.ImageUtils;

public class FastblurImageView extends ImageView{

	public FastblurImageView(Context context,AttributeSet attrs) {
		super(context,attrs);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if(this.getDrawable()!=null){
		    canvas.drawBitmap(ImageUtils.fastBlur(((BitmapDrawable)this.getDrawable()).getBitmap()),0,0,null);
		}
	}
	
	
	      
}
