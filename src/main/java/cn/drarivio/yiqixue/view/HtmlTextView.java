/*
 * Keeps the raw text given to setText and returns it from getText. The view displays the result of
 * parsing that text as HTML, with images loaded by an HtmlImageGetter. getText therefore gives
 * back the markup rather than the displayed spans, and a null or empty text shows nothing and
 * reads back as an empty string.
 */
package cn.drarivio.yiqixue.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 将设置的文本作为HTML解析后显示的TextView
 */
public class HtmlTextView extends TextView {

	private CharSequence text;
	
	public HtmlTextView(Context context, AttributeSet attrs, int defStyle){
      super(context, attrs, defStyle);
	}

	public HtmlTextView(Context context) {
      super(context);
	}

	public HtmlTextView(Context context, AttributeSet attrs){
      super(context, attrs);
	}

	@Override
	public CharSequence getText() {
		return text == null ? "" : text;
	}

     @Override
     public void setText(CharSequence text, BufferType type) {

    	 isInEditMode();
         this.text = text;

         String html = text == null ? "" : text.toString();
         if (html.length() > 0) {
             // Html.fromHtml turns tags into spans, and the image getter is given this view so it
             // can load the images named in img tags.
             text = Html.fromHtml(html, new HtmlImageGetter(this), null);
         } else {
             text = null;
         }

         super.setText(text, type);
     }
}
