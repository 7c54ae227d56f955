package com.galvadex.mpmdagger.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ListRecyclerView extends RecyclerView {

    private final String TAG = ListRecyclerView.class.getSimpleName();

	/**
	 * The attribute is read by this namespace URI and its raw name, not through a styleable.
	 */
	private final String NAMESPACE = "http://www.mobilepeoplemeter.com/res-mm";

    /**
     * Item decorator type (from xml attributes)
     */
    private final int mItemDecoration;

    public ListRecyclerView(Context context) {
		
		super(context);
        mItemDecoration = -1;
		init();
	}
	
	public ListRecyclerView(Context context, AttributeSet attrs) {

		super(context, attrs);

        // This is assigned before init, which reads it; a missing attribute gives -1.
        mItemDecoration = attrs.getAttributeIntValue(NAMESPACE, "itemDecoration", -1);

		init();
	}

	public ListRecyclerView(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);

        mItemDecoration = attrs.getAttributeIntValue(NAMESPACE, "itemDecoration", -1);

		init();
	}
	
	private void init() {
		setLayoutManager(new LinearLayoutManager(getContext()));

        // The divider is added only for -1, meaning the attribute is absent or the one-argument
        // constructor was used; any other value leaves rows undivided.
        if (mItemDecoration == -1) {
            addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        }

		setHasFixedSize(true);
		setNestedScrollingEnabled(false);
        setFocusable(false);
	}
}
