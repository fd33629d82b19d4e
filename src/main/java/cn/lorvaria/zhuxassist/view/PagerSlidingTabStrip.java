/*
 * Draws a scrollable tab row tied to a ViewPager. setViewPager builds one TextView per page and
 * installs a page listener, which replaces any listener the pager had. That listener stores the
 * scroll position, scrolls the strip and asks for a redraw. onDraw paints the indicator, underline
 * and dividers from the stored position, and updateTabStyles reapplies layout, size and colours to
 * every tab. Setters may be called before setViewPager; while there are no tabs they only store
 * the value.
 */
package cn.lorvaria.zhuxassist.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of text tabs, one per page of a ViewPager, with an indicator under the current tab, an
 * underline along the bottom and dividers between tabs.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private final LinearLayout tabsContainer;
	private final Paint paint = new Paint();
	private ViewPager pager;

	/**
	 * The page at the left of the visible pair, and how far (0 to 1) the pager has moved toward
	 * the next page; onDraw slides the indicator by them.
	 */
	private int currentPosition = 0;
	private float currentPositionOffset = 0f;

	/**
	 * When true, tabs share the width equally; otherwise each tab wraps its text.
	 */
	private boolean shouldExpand = false;
	private int indicatorColor = 0xFF666666;
	private int underlineColor = 0x1A000000;
	private int dividerColor = 0x1A000000;
	/**
	 * The indicator is 8 dp tall by default, and the 2 dp underline is painted after it over its
	 * bottom edge.
	 */
	private int indicatorHeight;
	private final int underlineHeight;
	private final int dividerWidth;
	private final int dividerPadding;
	private final int tabPadding;
	private final int scrollOffset;
	private int textSize;
	private int textColor = 0xFF666666;
	private int selectedTextColor = 0xFF666666;
	private int tabBackgroundResId = 0;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Filling the viewport lets expanded tabs stretch to the strip's width when their text is
		// narrower.
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicatorHeight = dip(8);
		underlineHeight = dip(2);
		dividerWidth = dip(1);
		dividerPadding = dip(12);
		tabPadding = dip(24);
		scrollOffset = dip(52);
		// 12 sp in pixels, applied later with COMPLEX_UNIT_PX so it is not scaled twice.
		textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
	}

	private int dip(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	/** Builds one tab per page of the pager's adapter and follows the pager from then on. */
	public void setViewPager(ViewPager viewPager) {
		pager = viewPager;
		pager.setOnPageChangeListener(new PageListener());
		// Rebuilding from scratch lets this method be called again after the adapter's page count
		// changes.
		tabsContainer.removeAllViews();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			// Copied into a final local, so each click listener keeps its own page index.
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			tabsContainer.addView(tab);
		}
		// Starts the indicator on the pager's current page, with no slide.
		currentPosition = pager.getCurrentItem();
		currentPositionOffset = 0f;
		updateTabStyles();
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			tab.setLayoutParams(shouldExpand
					? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			tab.setBackgroundResource(tabBackgroundResId);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			// Only the pager's current tab gets selectedTextColor. Both colours start at the same
			// value, so no difference shows until one of them is set.
			tab.setTextColor(i == pager.getCurrentItem() ? selectedTextColor : textColor);
		}
		// Asks for a redraw, so the indicator is painted with the current settings.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int tabCount = tabsContainer.getChildCount();
		if (tabCount == 0) {
			return;
		}
		int height = getHeight();
		paint.setStyle(Paint.Style.FILL);

		// Indicator under the current tab, sliding towards the next one while the pager moves.
		View currentTab = tabsContainer.getChildAt(currentPosition);
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		// Between pages, each edge of the indicator moves toward the next tab's edge. At offset
		// 0.25, going from a tab spanning 0..100 toward one spanning 100..180, the indicator spans
		// 25..120.
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			lineLeft += currentPositionOffset * (nextTab.getLeft() - lineLeft);
			lineRight += currentPositionOffset * (nextTab.getRight() - lineRight);
		}
		paint.setColor(indicatorColor);
		canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, paint);

		paint.setColor(underlineColor);
		// The underline spans the whole tab row, not only the visible part.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);

		paint.setColor(dividerColor);
		// One divider follows each tab except the last, inset by dividerPadding at top and bottom.
		for (int i = 0; i < tabCount - 1; i++) {
			View tab = tabsContainer.getChildAt(i);
			canvas.drawRect(tab.getRight(), dividerPadding, tab.getRight() + dividerWidth, height - dividerPadding, paint);
		}
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// position is the leftmost page in view, so while swiping back the offset counts down
			// from near 1 toward 0.
			currentPosition = position;
			currentPositionOffset = positionOffset;
			View tab = tabsContainer.getChildAt(position);
			// Null when the pager has more pages than there are tabs, for example if the adapter
			// grew after setViewPager.
			if (tab != null) {
				// Keeps the current tab in view, a little in from the left edge.
				scrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - scrollOffset, 0);
			}
			invalidate();
		}

		@Override
		public void onPageSelected(int position) {
			// Recolours the tabs as soon as a page is selected, which can be before the scroll
			// settles.
			updateTabStyles();
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		updateTabStyles();
	}

	public void setDividerColor(int dividerColor) {
		this.dividerColor = dividerColor;
		invalidate();
	}

	/**
	 * Takes pixels, not dp.
	 */
	public void setIndicatorHeight(int indicatorHeightPx) {
		this.indicatorHeight = indicatorHeightPx;
		invalidate();
	}

	public void setIndicatorColor(int indicatorColor) {
		this.indicatorColor = indicatorColor;
		invalidate();
	}

	public void setUnderlineColor(int underlineColor) {
		this.underlineColor = underlineColor;
		invalidate();
	}

	public void setTextSize(int textSizePx) {
		this.textSize = textSizePx;
		updateTabStyles();
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
		updateTabStyles();
	}

	public void setSelectedTextColor(int selectedTextColor) {
		this.selectedTextColor = selectedTextColor;
		updateTabStyles();
	}

	/** Background resource of every tab; 0 for none. */
	public void setTabBackground(int resId) {
		this.tabBackgroundResId = resId;
		updateTabStyles();
	}
}
