/*
 * Draws a row of page-indicator dots for an image carousel. Callers set the dot count and the
 * current index. onDraw splits the view width into equal slots and draws one bitmap per slot: the
 * selected image at the current index and the normal image elsewhere. The setters do not request a
 * redraw, so a caller changes the count or index and then invalidates the view.
 */
package cn.drarivio.yiqixue.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import cn.drarivio.yiqixue.R;

public class BottomPoints extends View{
	
	Paint paint = new Paint();
	/**
	 * -1 means no count has been set, and onDraw then draws nothing.
	 */
	private int pointCount = -1;	//轮播图的数量
	/**
	 * -1 matches no slot, so every dot uses the normal image.
	 */
	private int currentIndex = -1;  //当前页的索引下标值
	
	private int normalResId = R.drawable.bai2x;
	private int selectedResId = R.drawable.dian;

	/**
	 *设置图片轮播的数量
	 * @param pointCount
	 */
	public void setPointCount(int pointCount){
		this.pointCount = pointCount;
	}
	
	public void setCurrentIndex(int currentIndex){
		this.currentIndex = currentIndex;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if(pointCount != -1){
			
			// Each dot starts at the left edge of its slot and 2 pixels down. With a 300-pixel
			// width and 3 dots, the dots sit at x = 0, 100 and 200. A count of zero makes this
			// integer division throw ArithmeticException.
			int w = getWidth()/pointCount;
			for(int i=0;i<pointCount;i++){
				paint.setColor(Color.WHITE);
				paint.setTypeface(Typeface.DEFAULT_BOLD);
				paint.setAntiAlias(true);
				// The normal bitmap is decoded for each dot on each draw, and for the current
				// index it is replaced by the selected bitmap.
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), getNormalResId());
				if (i==currentIndex) {
					bitmap = BitmapFactory.decodeResource(getResources(), getSelectedResId());
				}
				canvas.drawBitmap(bitmap,w*i,2,paint);
				// Resetting clears the paint, so the next slot sets colour, typeface and
				// antialiasing again.
				paint.reset();
			}
			
			
		}
	}
	
	public BottomPoints(Context context) {
		super(context);
	}
	public BottomPoints(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getNormalResId() {
		return normalResId;
	}

	public void setNormalResId(int normalResId) {
		this.normalResId = normalResId;
	}

	public int getSelectedResId() {
		return selectedResId;
	}

	public void setSelectedResId(int selectedResId) {
		this.selectedResId = selectedResId;
	}
	
}
