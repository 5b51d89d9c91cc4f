package com.torrerel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager的标签导航栏
 * One text tab per page, titled with the adapter's getPageTitle. A tap on a tab shows its page;
 * paging moves the indicator under the tabs and scrolls the strip so the current tab stays in
 * view. The current tab uses the selected text colour (and size, when set).
 * Sizes given to the setters are pixels, except setSelectedTabTextSize, which takes sp.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private final LinearLayout tabsContainer;
	private ViewPager pager;
	private final PageListener pageListener = new PageListener();

	private int tabCount;
	/**
	 * Page the indicator starts from, and how far (0..1) it has moved toward the next one.
	 */
	private int currentPosition = 0;
	private float currentPositionOffset = 0f;
	/**
	 * Page whose tab is drawn as selected.
	 */
	private int selectedPosition = 0;

	private final Paint rectPaint;
	private final Paint dividerPaint;

	private int indicatorColor = 0xFF666666;
	private int underlineColor = 0x1A000000;
	private int dividerColor = 0x1A000000;

	private boolean shouldExpand = false;

	private int scrollOffset;
	private int indicatorHeight;
	private int underlineHeight;
	private int dividerPadding;
	private int tabPadding;
	private int dividerWidth;

	private int tabTextSize;
	/**
	 * In sp; 0 means the selected tab keeps tabTextSize.
	 */
	private int selectedTabTextSize = 0;
	private int tabTextColor = 0xFF666666;
	private int selectedTabTextColor = 0xFF666666;

	private int lastScrollX = 0;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);

		setFillViewport(true);
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabsContainer);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, dm);
		indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, dm);
		underlineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm);
		dividerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, dm);
		tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, dm);
		dividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm);
		tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, dm);

		rectPaint = new Paint();
		rectPaint.setAntiAlias(true);
		rectPaint.setStyle(Paint.Style.FILL);

		dividerPaint = new Paint();
		dividerPaint.setAntiAlias(true);
		dividerPaint.setStrokeWidth(dividerWidth);
	}

	/**
	 * 绑定ViewPager，按其页面标题生成标签
	 */
	public void setViewPager(ViewPager pager) {
		if (this.pager != null) {
			this.pager.removeOnPageChangeListener(pageListener);
		}
		this.pager = pager;
		pager.addOnPageChangeListener(pageListener);
		currentPosition = pager.getCurrentItem();
		currentPositionOffset = 0f;
		selectedPosition = currentPosition;
		buildTabs();
	}

	/**
	 * Makes one tab per page of the pager's adapter, then scrolls to the current one once the
	 * strip is laid out.
	 */
	private void buildTabs() {
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		tabCount = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < tabCount; i++) {
			CharSequence title = adapter.getPageTitle(i);
			addTextTab(i, title == null ? "" : title.toString());
		}
		updateTabStyles();
		post(new Runnable() {
			@Override
			public void run() {
				scrollToChild(currentPosition, 0);
			}
		});
	}

	private void addTextTab(final int position, String title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tab.setFocusable(true);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pager.setCurrentItem(position);
			}
		});
		tabsContainer.addView(tab);
	}

	/**
	 * Applies padding, width, text size and colour to every tab.
	 */
	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			// Expanded tabs share the strip's width equally; otherwise each is as wide as its text.
			if (shouldExpand) {
				tab.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
			} else {
				tab.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			}
			if (i == selectedPosition) {
				tab.setTextColor(selectedTabTextColor);
				if (selectedTabTextSize > 0) {
					tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, selectedTabTextSize);
				} else {
					tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
				}
			} else {
				tab.setTextColor(tabTextColor);
				tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
			}
		}
	}

	/**
	 * Scrolls so the tab at position, moved by offset pixels, sits scrollOffset from the left
	 * edge (the first tab sits at the edge).
	 */
	private void scrollToChild(int position, int offset) {
		if (tabCount == 0 || position >= tabsContainer.getChildCount()) {
			return;
		}
		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
		if (position > 0 || offset > 0) {
			newScrollX -= scrollOffset;
		}
		if (newScrollX != lastScrollX) {
			lastScrollX = newScrollX;
			scrollTo(newScrollX, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isInEditMode() || tabCount == 0) {
			return;
		}
		final int height = getHeight();

		// Indicator: under the current tab, sliding toward the next one as the page moves.
		rectPaint.setColor(indicatorColor);
		View currentTab = tabsContainer.getChildAt(currentPosition);
		if (currentTab != null) {
			float lineLeft = currentTab.getLeft();
			float lineRight = currentTab.getRight();
			if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
				View nextTab = tabsContainer.getChildAt(currentPosition + 1);
				lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
				lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
			}
			canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);
		}

		// Underline across the whole strip.
		rectPaint.setColor(underlineColor);
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

		// Dividers between tabs.
		dividerPaint.setColor(dividerColor);
		for (int i = 0; i < tabCount - 1; i++) {
			View tab = tabsContainer.getChildAt(i);
			canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
		}
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (position >= tabsContainer.getChildCount()) {
				return;
			}
			currentPosition = position;
			currentPositionOffset = positionOffset;
			scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
			invalidate();
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				scrollToChild(pager.getCurrentItem(), 0);
			}
		}

		@Override
		public void onPageSelected(int position) {
			selectedPosition = position;
			updateTabStyles();
		}
	}

	/**
	 * 指示条颜色
	 */
	public void setIndicatorColorResource(int resId) {
		this.indicatorColor = getResources().getColor(resId);
		invalidate();
	}

	/**
	 * 指示条高度(像素)，0为隐藏
	 */
	public void setIndicatorHeight(int indicatorLineHeightPx) {
		this.indicatorHeight = indicatorLineHeightPx;
		invalidate();
	}

	/**
	 * 底部横线颜色
	 */
	public void setUnderlineColorResource(int resId) {
		this.underlineColor = getResources().getColor(resId);
		invalidate();
	}

	/**
	 * 标签间分割线颜色
	 */
	public void setDividerColor(int dividerColor) {
		this.dividerColor = dividerColor;
		invalidate();
	}

	public void setDividerColorResource(int resId) {
		this.dividerColor = getResources().getColor(resId);
		invalidate();
	}

	/**
	 * true时标签平分整个宽度
	 */
	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		updateTabStyles();
		requestLayout();
	}

	/**
	 * 标签文字大小(像素)
	 */
	public void setTextSize(int textSizePx) {
		this.tabTextSize = textSizePx;
		updateTabStyles();
	}

	/**
	 * 选中标签的文字大小(sp)
	 */
	public void setSelectedTabTextSize(int textSizeSp) {
		this.selectedTabTextSize = textSizeSp;
		updateTabStyles();
	}

	/**
	 * 标签文字颜色
	 */
	public void setTextColorResource(int resId) {
		this.tabTextColor = getResources().getColor(resId);
		updateTabStyles();
	}

	/**
	 * 选中标签的文字颜色
	 */
	public void setSelectedTextColorResource(int resId) {
		this.selectedTabTextColor = getResources().getColor(resId);
		updateTabStyles();
	}

	/**
	 * 标签左右内边距(像素)
	 */
	public void setTabPaddingLeftRight(int paddingPx) {
		this.tabPadding = paddingPx;
		updateTabStyles();
	}
}
