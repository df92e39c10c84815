package com.astuetz.viewpager.extensions;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Stand-in for the app's modified copy of PagerSlidingTabStrip (the published artifact has another
 * package and lacks setTabs, setTabed and OnTabChangeListener). A row of text tabs with an
 * indicator under the selected one and an underline under the row. Tabs come either from a
 * ViewPager's page titles (following its pages) or from setTabs (reporting taps to the listener).
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	public interface OnTabChangeListener {
		void onTabSelected(int selectPage);
	}

	private final LinearLayout tabsContainer;
	private final Paint paint = new Paint();
	private ViewPager pager;
	private OnTabChangeListener onTabChangeListener;
	private int selected;
	private int indicatorColor = 0xFF666666;
	private int underlineColor = 0x1A000000;
	private int textColor = 0xFF666666;
	private int indicatorHeight = 8;
	private int underlineHeight = 2;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFillViewport(true);
		setWillNotDraw(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setTabed(position);
			}
		});
		PagerAdapter adapter = pager.getAdapter();
		tabsContainer.removeAllViews();
		// An adapter-less pager leaves the row empty here, while the library's strip throws
		// IllegalStateException when setViewPager gets a pager with no adapter.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			CharSequence title = adapter.getPageTitle(i);
			addTab(i, title == null ? "" : title.toString());
		}
		setTabed(pager.getCurrentItem());
	}

	public void setTabs(List<String> titles, int selected) {
		tabsContainer.removeAllViews();
		for (int i = 0; i < titles.size(); i++) {
			addTab(i, titles.get(i));
		}
		setTabed(selected);
	}

	private void addTab(final int position, String title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tab.setTextColor(textColor);
		tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tab.setPadding(24, 0, 24, 0);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pager != null) {
					pager.setCurrentItem(position);
				} else {
					setTabed(position);
					if (onTabChangeListener != null) {
						onTabChangeListener.onTabSelected(position);
					}
				}
			}
		});
		// Every tab takes an equal share of the width here, while the library's strip by default
		// lets each tab wrap its text unless told to expand.
		tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
	}

	public void setTabed(int position) {
		selected = position;
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			tabsContainer.getChildAt(i).setSelected(i == position);
		}
		invalidate();
	}

	public void setOnTabChangeListener(OnTabChangeListener listener) {
		onTabChangeListener = listener;
	}

	public void setIndicatorHeight(int height) {
		indicatorHeight = height;
		invalidate();
	}

	public void setIndicatorColor(int color) {
		indicatorColor = color;
		invalidate();
	}

	public void setUnderlineHeight(int height) {
		underlineHeight = height;
		invalidate();
	}

	public void setUnderlineColor(int color) {
		underlineColor = color;
		invalidate();
	}

	public void setTextColor(int color) {
		textColor = color;
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			((TextView) tabsContainer.getChildAt(i)).setTextColor(color);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		paint.setColor(underlineColor);
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
		View tab = tabsContainer.getChildAt(selected);
		if (tab != null) {
			paint.setColor(indicatorColor);
			// The indicator is drawn at most 8 px tall here, whatever setIndicatorHeight was
			// given, and the default heights are raw pixels; the library's strip draws the height
			// it was given and sizes its defaults in dp.
			canvas.drawRect(tab.getLeft(), height - Math.min(indicatorHeight, 8), tab.getRight(), height, paint);
		}
	}
}
