/*
 * A TextView that renders question text as HTML with inline images. setText stores the raw text,
 * swaps a leading category title for that category's image markup and patches quote and extension
 * characters in img tags. It then builds the getter for the configured image source and passes
 * text and getter to Html.fromHtml. Source, clickability and max width apply at the next setText,
 * which reloadData triggers on the stored text.
 */
package com.garvador.app.Tiiku.Widget;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garvador.app.Ministudy.Tiiku.View.DataView.R;

public class TiikuDataView extends TextView {
	private IMAGE_SOURCE source = IMAGE_SOURCE.ASSERT;
	protected static final String TAG = "TiikuDataView";
	/**
	 * Passed to the getter as is, so -1 reaches it when never set.
	 */
	private int maxImageWidth = -1;
	/**
	 * Raw text before rewriting, kept so reloadData can rebuild the spans.
	 */
	private String content = null;
	private Spanned spanned;
	public static enum IMAGE_SOURCE {
		SDCARD, ASSERT, HTTP, RES;
	}
	private boolean imageClickable=false;

	public TiikuDataView(Context context) {
		super(context);

	}

	public TiikuDataView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public TiikuDataView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public void setImageSource(IMAGE_SOURCE source) {
		this.source = source;
	}

	public void setImageClickable(boolean clickable){
		this.imageClickable=clickable;
	}

	public void setMaxImageWidth(int maxWidth) {
		this.maxImageWidth = maxWidth;
	}

	public void reloadData() {

		// Does nothing when no text has been set or it was empty.
		if (content != null && !content.equals("")) {

			setText(content);
		}

	}

	/**
	 * This overloads rather than overrides TextView.setText, so only String arguments get the
	 * rewriting below.
	 */
	public void setText(String text) {
		this.content = text;

		String singleChoiceImage = getContext().getString(R.string.string_tiiku_category_single);// 单项选择题图标路径.
		String multipleChoiceImage = getContext().getString(R.string.string_tiiku_category_multiple);// 多项选择题图标路径.
		String judgeChoiceImage = getContext().getString(R.string.string_tiiku_category_judge);// 判断题图标路径.
		String comprehensiveChoiceImage = getContext().getString(R.string.string_tiiku_category_comprehensive);// 综合题图标路径.

		String singleChoiceTitle = getResources().getString(R.string.string_tiiku_category_single_title);// 单项选择题标题.
		String multipleChoiceTitle = getResources().getString(R.string.string_tiiku_category_multiple_title);// 多项选择题标题.
		String judgeChoiceTitle = getResources().getString(R.string.string_tiiku_category_judge_title);// 判断题标题.
		String comprehensiveTitle = getResources().getString(R.string.string_tiiku_category_comprehensive_title);// 综合题标题.
		
		// replaceFirst treats the title as a regex and the image string as a replacement, where $
		// and backslash are special.
		if(text.startsWith(singleChoiceTitle)){
			text = text.replaceFirst(singleChoiceTitle, singleChoiceImage);
		}
		if(text.startsWith(multipleChoiceTitle)){
			text = text.replaceFirst(multipleChoiceTitle, multipleChoiceImage);
		}
		if(text.startsWith(judgeChoiceTitle)){
			text = text.replaceFirst(judgeChoiceTitle, judgeChoiceImage);
		}
		if(text.startsWith(comprehensiveTitle)){
			text = text.replaceFirst(comprehensiveTitle, comprehensiveChoiceImage);
		}

		// Turns full-width quotes into ASCII ones, quotes an unquoted src starting with i, fixes a
		// full-width dot before png and closes the quote before a slash: src=image1.png/ becomes
		// src="image1.png"/.
		text = text.replaceAll("png”", "png\"").replaceAll("src=“", "src=\"")
				.replaceAll("src=i", "src=\"i").replace("．png", ".png")
				.replace(".png/", ".png\"/");
		System.out.print(text);
		BaseImageGetter getter = null;
		switch (source) {
		case SDCARD:
			getter = new ImageGetterFromSDCard(getContext());

			break;

		case ASSERT:
			// Moves asset paths under the images folder: src="image1.png" becomes
			// src="images/image1.png".
			text = text.replace("src=\"image", "src=\"images/image");
			getter = new ImageGetterFromAssets(getContext());

			break;
		case HTTP:
			getter = new ImageGetterFromHTTP(getContext(), this);

			break;
		case RES:
			getter = new ImageGetterFromRes(getContext(), this);

			break;
		default:
			break;

		}
		getter.setMaxImageWidth(maxImageWidth);

		// MyTagHandler is attached only when images are clickable; otherwise fromHtml gets no tag
		// handler.
		if(imageClickable){
			spanned = Html.fromHtml(text, getter,
					new MyTagHandler(getContext()));
		}else{
			spanned = Html.fromHtml(text, getter,
					null);
		}

		super.setText(spanned);
	}
	
}
