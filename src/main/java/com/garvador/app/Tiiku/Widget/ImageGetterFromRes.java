/*
 * Resolves an Html image source that is a numeric resource id into a drawable sized to the
 * TextView's text height; non-numeric sources go to the base getter.
 */
package com.garvador.app.Tiiku.Widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

public class ImageGetterFromRes extends BaseImageGetter{
	private TextView textView;
	public ImageGetterFromRes(Context context,TextView textView){
		super(context);
		this.textView=textView;
	}
	@Override
	public Drawable getDrawable(String source) {
		try{
			int id =Integer.valueOf(source);
			Drawable drawable = context.getResources().getDrawable(id);
			int w = drawable.getIntrinsicWidth();
			int h = drawable.getIntrinsicHeight();
	
			textView.measure(0,0);
			int textHeight=(int)this.textView.getTextSize();
			// Keeps the aspect ratio at text height, truncated to int: a 60x30 drawable with 20px
			// text gets bounds 40x20.
			int textwidth =(int)((w*1.0/h)*textHeight) ;
			drawable.setBounds(0, 0, textwidth,textHeight);
			return drawable;
		}catch(NumberFormatException e){
			return super.getDrawable(source);
		}

	}
}
