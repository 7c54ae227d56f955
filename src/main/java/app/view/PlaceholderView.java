/*
 * A view that reserves layout space but never draws. Both shorter constructors chain to the
 * three-argument one, which turns a visible view INVISIBLE. draw() is empty, and onMeasure sizes
 * the view from its suggested minimum width and height, limited by the parent's measure spec.
 */
package app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

@Deprecated
public class PlaceholderView extends View {
    @Deprecated
    public PlaceholderView(Context context) {
        this(context, null);
    }

    @Deprecated
    public PlaceholderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Deprecated
    public PlaceholderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // INVISIBLE, unlike GONE, still keeps the view's space in layout. A view already GONE is
        // left as it is.
        if (getVisibility() == View.VISIBLE) {
            setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Example: a suggested size of 100 with AT_MOST 80 gives 80, with EXACTLY 80 gives 80, and
     * with UNSPECIFIED keeps 100.
     */
    private static int resolveMeasuredSize(int suggestedSize, int measureSpec) {
        int ret = suggestedSize;
        final int specMode = MeasureSpec.getMode(measureSpec);
        final int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                break;
            case MeasureSpec.AT_MOST:
                ret = Math.min(suggestedSize, specSize);
                break;
            case MeasureSpec.EXACTLY:
                ret = specSize;
                break;
        }
        return ret;
    }

    // Only takes up space; nothing is drawn.
    @SuppressLint("MissingSuperCall")
    @Deprecated
    @Override
    public void draw(Canvas canvas) {
    }

    @Deprecated
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveMeasuredSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveMeasuredSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }
}
