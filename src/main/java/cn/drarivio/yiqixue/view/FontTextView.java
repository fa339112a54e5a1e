/*
 * A text view that reads a fontName attribute from XML and, when it equals one of four string
 * resources, sets the matching rounded typeface from the app's font assets. Only the two-argument
 * constructor, which XML inflation uses, reads the attribute. The three-argument constructor
 * applies no font and leaves context unset.
 */
package cn.drarivio.yiqixue.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.drarivio.yiqixue.R;

public class FontTextView extends TextView{
	private Context context;
	private String fontName;
	
	public FontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
	}
	
	public FontTextView(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.context=context;
		applyFont(context, attrs);
	}
	
	private void applyFont(Context context,AttributeSet attrs){
		int indexCount;
		TypedArray array=context.obtainStyledAttributes(attrs, R.styleable.TextViewFont);
		indexCount=array.getIndexCount();
		
		// Walks only the attributes actually present, so a view without fontName keeps the default
		// typeface.
		for(int i=0;i<indexCount;i++){
			int attr=array.getIndex(i);
			switch (attr) {
			case R.styleable.TextViewFont_fontName:
				fontName = array.getString(i);
				// The XML value must match one of the four string resources exactly; any other
				// name leaves the typeface unchanged.
				if(fontName.equals(this.context.getResources().getString(R.string.boundedbold))){
					// Every matching view loads its font file from assets again through
					// createFromAsset.
					this.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/DINNextRoundedLTPro-Bold.otf"));
				}else if(fontName.equals(this.context.getResources().getString(R.string.boundedlight))){
					this.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/DINNextRoundedLTPro-Light.otf"));
				}else if(fontName.equals(this.context.getResources().getString(R.string.boundedmedium))){
					this.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/DINNextRoundedLTPro-Medium.otf"));
				}else if(fontName.equals(this.context.getResources().getString(R.string.boundedregular))){
					this.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/DINNextRoundedLTPro-Regular.otf"));
				}
				break;
			default:
				break;
			}
		}
		// Recycling returns the TypedArray to the system, so it must not be read after this line.
		array.recycle();
	}
	
	
}
