/*
 * Draws a row of dots in which one dot is drawn largest, another mid-sized and the rest small. On
 * each repeat of an endless animation, both enlarged positions move one step to the right and wrap
 * at the end of the row. The animation is built once when the view is attached to a window. It is
 * started when visibility becomes VISIBLE and no animation is set, and cleared on any other
 * visibility. Each animation frame only invalidates the view, and onDraw reads the two position
 * fields that the repeat listener advances. onMeasure sizes the view to fit every dot at the
 * largest radius.
 */
package com.galvadex.mpmpanel.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.galvadex.mpm.mediascope.mediameter.R;

public class HorizontalDottedProgress extends View
{

    private final String TAG = HorizontalDottedProgress.class.getSimpleName ();

    /**
     * Radii are in pixels: small dots 15, the largest 25 and the mid-sized 20. The largest radius
     * also sets the dot spacing and the view height.
     */
    private int mDotRadius = 15;
    private int mBounceDotRadius = 25;
    private int mSemiBounceDotRadius = 20;
    /**
     * The largest dot starts at index 0 and the mid-sized one at -1. Because -1 matches no index,
     * only one dot is enlarged until the first repeat, after which the positions are 1 and 0.
     */
    private int mBounceDotPosition = 0;
    private int mSemiBounceDotPosition = -1;
    private int mDotAmount = 5;
    private BounceAnimation mBounceAnimation = null;

    /**
     * Animates no property: each frame only requests a redraw, so the animation serves as a timer
     * whose 100 ms repeats drive the dot positions.
     */
    private class BounceAnimation extends Animation
    {

        @Override
        protected void applyTransformation (float interpolatedTime, Transformation t)
        {
            super.applyTransformation (interpolatedTime, t);
            invalidate ();
        }
    }


    public HorizontalDottedProgress (Context context)
    {
        super (context);
    }

    public HorizontalDottedProgress (Context context, AttributeSet attrs)
    {
        super (context, attrs);
    }

    public HorizontalDottedProgress (Context context, AttributeSet attrs, int defStyleAttr)
    {
        super (context, attrs, defStyleAttr);
    }

    /**
     * Helper to generate the actual animation.
     */
    private void createAnimation ()
    {
        // The null check keeps a single animation and listener even if the view is attached to a
        // window more than once.
        if (mBounceAnimation == null)
        {
            mBounceAnimation = new BounceAnimation ();
            mBounceAnimation.setDuration (100);
            mBounceAnimation.setRepeatCount (Animation.INFINITE);
            mBounceAnimation.setInterpolator (new LinearInterpolator ());
            mBounceAnimation.setAnimationListener (new Animation.AnimationListener ()
            {
                @Override
                public void onAnimationStart (Animation animation)
                {
                }


                @Override
                public void onAnimationEnd (Animation animation)
                {
                }


                @Override
                public void onAnimationRepeat (Animation animation)
                {
                    // Both positions advance and wrap to 0 on reaching mDotAmount. With 5 dots the
                    // largest goes 0,1,2,3,4,0, and the mid-sized one trails one index behind, so
                    // the two never coincide.
                    mBounceDotPosition ++;

                    if (mBounceDotPosition == mDotAmount)
                    {
                        mBounceDotPosition = 0;
                    }

                    mSemiBounceDotPosition ++;

                    if (mSemiBounceDotPosition == mDotAmount)
                    {
                        mSemiBounceDotPosition = 0;
                    }

                    // Stop anim if off-screen.
                    if (!isShown ())
                    {
                        // Once the view is no longer shown, cancel and reset stop the endless
                        // repeats so the hidden view stops redrawing.
                        mBounceAnimation.cancel ();
                        mBounceAnimation.reset ();
                    }
                }
            });
        }
    }

    @Override
    protected void onAttachedToWindow ()
    {
        super.onAttachedToWindow ();
        // Create the animations.
        createAnimation ();
    }

    @Override
    protected void onDraw (Canvas canvas)
    {
        super.onDraw (canvas);
        // Only render when visible.
        if (isShown ())
        {
            // Create our paint
            Paint paint = new Paint ();
            // A new Paint is made on every frame, with its colour taken from the colorPrimary
            // resource.
            paint.setColor (getResources ().getColor (R.color.colorPrimary));
            // Draw the dots to the canvas
            createDot (canvas, paint);
        }
    }

    /**
     * Draw static dots, one bouncing dot and one semi-bouncing dot to the canvas.
     *
     * @param canvas to draw the dots on
     * @param paint  to draw to the canvas
     */
    private void createDot (Canvas canvas, Paint paint)
    {
        // Each dot's centre is at x = R + (2R + R/4) * i, where R is the largest radius, whatever
        // size the dot is drawn at, so dots keep fixed places. With R = 25 the step is 56, the
        // centres are 25, 81, 137, 193 and 249, and all sit at y = 25.
        for (int i = 0; i < mDotAmount; i++)
        {
            // The largest-dot check comes first, then the mid-sized one; any other index is drawn
            // at the small radius.
            if (i == mBounceDotPosition)
            {
                // Bounce
                int oneDotWidth = mBounceDotRadius * 2 + (mBounceDotRadius / 4);
                canvas.drawCircle (mBounceDotRadius + oneDotWidth * i, mBounceDotRadius, mBounceDotRadius, paint);
            }
            else
            {
                if (i == mSemiBounceDotPosition)
                {
                    // SemiBounce
                    int oneDotWidth = mBounceDotRadius * 2 + (mBounceDotRadius / 4);
                    canvas.drawCircle (mBounceDotRadius + oneDotWidth * i, mBounceDotRadius, mSemiBounceDotRadius, paint);
                }
                else
                {
                    // Static
                    int oneDotWidth = mBounceDotRadius * 2 + (mBounceDotRadius / 4);
                    canvas.drawCircle (mBounceDotRadius + oneDotWidth * i, mBounceDotRadius, mDotRadius, paint);
                }
            }
        }
    }

    /**
     * Starts the bounce animation if it has been created.
     */
    private void startAnimation ()
    {
        // Does nothing when the animation has not been created yet, as is the case before
        // onAttachedToWindow.
        if (mBounceAnimation != null)
        {
            startAnimation (mBounceAnimation);
        }
    }

    @Override
    protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure (widthMeasureSpec, heightMeasureSpec);
        // Width is the dot count times (2R + R/4) using integer division: with R = 25 and 5 dots
        // that is 5*50 + 6*5 = 280 pixels, leaving room for the last dot's right edge at 274.
        // Height is 50. The sizes from the parent's measure specs are overridden by these values.
        int width = mBounceDotRadius * 2 * mDotAmount + mBounceDotRadius / 4 * mDotAmount;
        int height = mBounceDotRadius * 2;
        setMeasuredDimension (width, height);
    }

    @Override
    protected void onVisibilityChanged (View v, int vis)
    {
        super.onVisibilityChanged (v, vis);
        switch (vis)
        {
            case VISIBLE:
            {
                // Starts only when no animation is already set on the view, so repeated VISIBLE
                // events do not restart it from the beginning.
                if (getAnimation () == null)
                {
                    startAnimation ();
                }
                break;
            }
            default:
            {
                // Any other visibility, INVISIBLE or GONE, removes the animation from the view and
                // so stops the redraw loop.
                clearAnimation ();
                break;
            }
        }
    }
}
