/*
 * Base class for image views that clip their drawable to a shape. Subclasses supply createMask.
 * onDraw draws the drawable stretched to the view, then draws the mask over it with DST_IN, so
 * only pixels under opaque parts of the mask remain. The mask is created on the first draw and
 * again whenever it has been recycled, and the paint is created once and reused.
 */
package cn.drarivio.yiqixue.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public abstract class MaskedImage extends ImageView {

	private Bitmap maskBitmap;
    private Paint maskPaint;
    
    // 使用DST_IN像素合成模式设置蒙板的格式
    private static final Xfermode maskXfermode =
        new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    
	public MaskedImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public abstract Bitmap createMask();

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable;
		// With no drawable, nothing is drawn.
		if (null != (drawable = this.getDrawable())) {
			int saveCount = canvas.getSaveCount();
			try {
			if (null == this.maskPaint) {  // 如果绘画对象为空, 则创建新的绘画对象并且设置好蒙板的格式
				this.maskPaint = new Paint();
				this.maskPaint.setFilterBitmap(false);
				this.maskPaint.setXfermode(maskXfermode);
			}
			// The offscreen layer confines the mask to this view's pixels.
			saveCount = canvas.saveLayer(0.0F, 0.0F, (float) this.getWidth(),
					(float) this.getHeight(), null, Canvas.ALL_SAVE_FLAG);
			// Setting the bounds directly stretches the drawable to the full view size, bypassing
			// the scale type.
			drawable.setBounds(0, 0, this.getWidth(), this.getHeight());
			drawable.draw(canvas);
			if (null == this.maskBitmap || this.maskBitmap.isRecycled()) {
				// The mask is drawn unscaled at 0,0, so a subclass sizes it to the view.
				this.maskBitmap = this.createMask();
			}

			// DST_IN keeps the layer's pixels scaled by the mask's alpha, and restoreToCount then
			// composites the masked layer onto the canvas.
			canvas.drawBitmap(this.maskBitmap, 0.0F, 0.0F, this.maskPaint);
			canvas.restoreToCount(saveCount);
			} catch(Exception e) {
				String localStringBuilder =  "Attempting to draw with recycled bitmap. View ID = ";
				System.out.println("localStringBuilder=="+localStringBuilder);
				canvas.restoreToCount(saveCount);
			}
			
		}

	}
}
