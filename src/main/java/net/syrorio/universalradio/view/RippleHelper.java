/*
 * Draws a pulsing ripple of concentric circles for a host view, clipped to the rectangle passed to
 * setBounds. While running, draw uses the position in a repeating two-second cycle to pick a
 * background color and a set of growing circles, then posts another frame. endAnimation starts a
 * one-second exit in which a transparent layer band widens from the center until the effect is
 * gone. When idle, only a center circle sized by setRadius is shown. All timing happens inside
 * draw, so the host must keep calling it and must set bounds first.
 */
package net.syrorio.universalradio.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import androidx.core.view.ViewCompat;

final class RippleHelper {
    /**
     * Shared easing curve that turns a linear fraction into the scale used for the circles and the
     * width of the exit band.
     */
    private static final Interpolator interpolator;

    static {
        interpolator = CurveInterpolator.getInstance();
    }

    private View view;

    /**
     * The four wave colors. By default they are black at falling opacity, with colorOne the most
     * opaque. setColors replaces them.
     */
    private int colorOne;
    private int colorTwo;
    private int colorThree;
    private int colorFour;


    private final Paint paint = new Paint();
    /**
     * Size of the center circle as a fraction of half the width. While idle it is drawn only when
     * it lies in (0, 1].
     */
    private float radius;
    private final RectF layerRect = new RectF();
    /**
     * Empty until setBounds is called. With zero width the centers and radii are 0 and the clip
     * hides everything.
     */
    private Rect clipBounds = new Rect();

    /**
     * startTime is the clock value the cycle phase is measured from. A positive exitTime means an
     * exit is in progress, and draw resets it to 0 when the exit ends.
     */
    private long startTime;
    private long exitTime;
    private boolean animating;

    public RippleHelper(View view){
        this.view = view;

        colorOne = 0xB3000000;
        colorTwo = 0x80000000;
        colorThree = 0x4D000000;
        colorFour = 0x1A000000;
    }

    /**
     * The circle's base radius is x, which is half the width. Scaling about the translated center
     * makes its drawn radius x times the interpolated fraction.
     */
    private void drawScaledCircle(Canvas canvas, float x, float y, int color, float fraction){
        paint.setColor(color);

        canvas.save();
        canvas.translate(x,y);
        float scale = interpolator.getInterpolation(fraction);
        canvas.scale(scale,scale);

        canvas.drawCircle(0,0,x,this.paint);

        canvas.restore();
    }

    private void drawCenterCircle(Canvas canvas,int x,int y){
        paint.setColor(colorOne);
        // The radius field is multiplied by half the width. For example, a width of 200 and a
        // radius of 0.5 give a 50 px circle.
        canvas.drawCircle(x,y,(float)x * radius,paint);
    }

    void draw(Canvas canvas){
        float percentScale = 100.0f;
        int width = clipBounds.width();
        int height = clipBounds.height();
        int centerX = width / 2;
        int centerY = height / 2;
        // Every path restores to this count, including the early return when the exit finishes.
        int saveCount = canvas.save();
        canvas.clipRect(clipBounds);

        if(!this.animating && this.exitTime <= 0){
            if(this.radius > 0.0f && radius <= 1.0f){
                drawCenterCircle(canvas,centerX,centerY);
            }
        } else {
            long now = AnimationUtils.currentAnimationTimeMillis();
            long referenceTime = this.startTime;
            // For example, 4500 ms after start there have been 2 full cycles, elapsed is 500 and
            // progress is 25.
            long elapsedInCycle = (now - referenceTime) % 2000L;
            long cycles = (now - referenceTime) / 2000L;
            // position within the current 2 second cycle, from 0 to 100
            float progress = (float)elapsedInCycle / 20.0f;
            int layerSaved;

            if(!this.animating) {
                referenceTime = this.exitTime;
                float exitElapsed = (float)(now - referenceTime);

                if(exitElapsed >= 1000.0f){
                    this.exitTime = 0;
                    canvas.restoreToCount(saveCount);
                    return;
                }

                // Tells the step after the waves that a transparent layer is open and must be
                // discarded before the center circle is drawn.
                layerSaved = 1;
                // Runs from 0 to 1 over the one-second exit, so 500 ms gives 0.5. The layer band
                // grows from the center to the full width and is drawn at alpha 0, so what is drawn
                // inside it does not show.
                float exitProgress = exitElapsed % 1000.0f / 10.0f / percentScale;
                float halfClearWidth = interpolator.getInterpolation(exitProgress) * (float)centerX;
                float center = (float)centerX;
                layerRect.set(center - halfClearWidth,0.0f,center + halfClearWidth,(float)height);
                canvas.saveLayerAlpha(layerRect,0,Canvas.ALL_SAVE_FLAG);
            } else {
                layerSaved = 0;
            }


            int backgroundColor;
            // The first cycle stays colorOne. Later cycles take the color of the wave that has
            // just finished growing, so the fill matches the largest circle. For example, progress
            // 30 gives colorOne, whose wave ended at 25.
            if(cycles != 0){
                if(progress >= 0.0F && progress < 25.0F){
                    backgroundColor = colorFour;
                }else if(progress >= 25.0F && progress < 50.0F) {
                    backgroundColor = colorOne;
                } else if(progress >= 50.0F && progress < 75.0F){
                    backgroundColor = colorTwo;
                } else {
                    backgroundColor = colorThree;
                }
            } else {
                backgroundColor = colorOne;
            }

            canvas.drawColor(backgroundColor);

            // Each wave grows over 50 progress units (one second) from fraction 0 to 1, and a new
            // wave starts every 25. The colorOne wave starts at 75 and ends at 25 of the next
            // cycle, so two blocks draw it. For example, progress 10 gives (10+25)*2/100 = 0.7.
            if(progress >= 0.0F && progress <= 25.0F) {
                drawScaledCircle(canvas,(float)centerX,(float)centerY,colorOne,(progress + 25.0F) * 2.0F / percentScale);
            }


            if(progress >= 0.0F && progress <= 50.0F) {
                drawScaledCircle(canvas,(float)centerX,(float)centerY,colorTwo,progress * 2.0F / percentScale);
            }


            if(progress >= 25.0F && progress <= 75.0F) {
                drawScaledCircle(canvas,(float)centerX,(float)centerY,colorThree,(progress - 25.0F) * 2.0F / percentScale);
            }


            if(progress >= 50.0F && progress <= 100.0F) {
                drawScaledCircle(canvas,(float)centerX,(float)centerY,colorFour,(progress - 50.0F) * 2.0F / percentScale);
            }



            if(progress >= 75.0F && progress <= 100.0F) {
                drawScaledCircle(canvas,(float)centerX,(float)centerY,colorOne,(progress - 75.0F) * 2.0F / percentScale);
            }


            // Restoring to saveCount drops the transparent layer and the clip together. The clip
            // is therefore set again, and the center circle is drawn on top, outside the layer.
            if(this.radius >  0.0F && layerSaved != 0){
                canvas.restoreToCount(saveCount);
                saveCount = canvas.save();
                canvas.clipRect(clipBounds);
                drawCenterCircle(canvas,centerX,centerY);
            }

                // Requests frames until the exit reaches the early return above, which stops the
                // loop.
                ViewCompat.postInvalidateOnAnimation(view);
        }

        canvas.restoreToCount(saveCount);
    }

    /**
     * Must be called before draw, because the centers, circle radii and clip all come from this
     * rectangle.
     */
    void setBounds(int left,int top,int right,int bottom){
        clipBounds.left = left;
        clipBounds.top = top;
        clipBounds.right = right;
        clipBounds.bottom = bottom;
    }


    void setColors(int colorOne,int colorTwo,int colorThree,int colorFour){
        this.colorOne = colorOne;
        this.colorTwo = colorTwo;
        this.colorThree = colorThree;
        this.colorFour = colorFour;
    }



    void setRadius(float radius){
        this.radius = radius;
        startTime = 0L;
        // Neither starts nor stops the ripple. When idle, the next frame shows the center circle
        // at this size.
        ViewCompat.postInvalidateOnAnimation(view);
    }

    void startAnimation() {
        // Ignored while already running, so the cycle phase is not restarted. Clearing radius
        // keeps the exit from drawing a center circle on top.
        if (!this.animating) {
            this.radius = 0.0f;
            this.startTime = AnimationUtils.currentAnimationTimeMillis();
            this.animating = true;
            this.view.postInvalidate();
        }
    }
    void endAnimation() {
        // Only acts while running. Recording exitTime starts the one-second exit, and draw ends it
        // by resetting exitTime.
        if (this.animating) {
            this.radius = 0.0f;
            this.exitTime = AnimationUtils.currentAnimationTimeMillis();
            this.animating = false;
            this.view.postInvalidate();
        }
    }

}
