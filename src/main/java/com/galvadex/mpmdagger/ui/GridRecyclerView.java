package com.galvadex.mpmdagger.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridRecyclerView extends RecyclerView {

	/** Column width from the attribute "columnWidth"; the column count
	 * is derived from it and the measured width
	 */
	private int columnWidth = 0;
	
	/** Grid layout manager whose span count is set on measure
	 */
	private GridLayoutManager layoutManager;
	
	/**
	 * Without attributes columnWidth stays 0, so this grid always keeps a single column.
	 */
	public GridRecyclerView(Context context) {
		super(context);
		init();
	}

	public GridRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttr(attrs);
	}

	public GridRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttr(attrs);
	}
	
	private void init() {
		layoutManager = new GridLayoutManager(getContext(), 1);
		setLayoutManager(layoutManager);
		setHasFixedSize(true);
		setNestedScrollingEnabled(false);
        setFocusable(false);
	}
	
	private void initAttr(AttributeSet attrs) {
		
		// Read the column width from the attributes
		if (attrs != null) {
			final int[] attrsArray = new int[] {
		        android.R.attr.columnWidth
		    };
			
			TypedArray a = getContext().obtainStyledAttributes(attrs, attrsArray);
			// This is -1 when the attribute is absent; onMeasure ignores any value not above 0 and
			// leaves the span count unchanged.
			columnWidth = a.getDimensionPixelSize(0, -1);
			a.recycle();
		}
		
		init();
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		super.onMeasure(widthSpec, heightSpec);
		
		if (columnWidth > 0) {
			// For example, 1080 px wide with 300 px columns gives 3; a view narrower than one
			// column still gets 1.
			int spanCount = Math.max(1, getMeasuredWidth() / columnWidth);
			layoutManager.setSpanCount(spanCount);
		}
	}
}
