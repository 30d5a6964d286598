/*
 * An ImageView that shows a thumbnail fitted to its layout size and draws it rotated, animating
 * toward a target angle at 270 degrees per second along the shorter direction. setOrientation
 * normalizes the angle, records start time and direction, and computes the end time. onDraw then
 * derives the current angle from elapsed time and keeps invalidating until the end time passes.
 * setBitmap crossfades from the previous thumbnail over 500 ms once one exists, or hides the view
 * when given null.
 */
package com.renvozo.camera.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.ThumbnailUtils;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.renvozo.camera.util.ResourcesUtils;

public class RotatingThumbnailView extends AlphaImageView
{

  private Bitmap thumbnail;
  private Drawable[] drawables;
  private TransitionDrawable transition;

  /**
   * Angle drawn now, kept in the range 0 to 359.
   */
  private int currentDegree = 0;
  private int startDegree = 0;
  private int targetDegree = 0;
  /**
   * Direction of the running animation; true means the angle increases.
   */
  private boolean clockwise = false;
  private boolean animate = true;

  /**
   * Animation window in AnimationUtils time; endTime follows from the size of the angle change.
   */
  private long startTime = 0;
  private long endTime = 0;

  public RotatingThumbnailView(Context context)
  {
    super(context);
  }

  /**
   * Returns the target angle, not the angle currently drawn mid-animation.
   */
  protected int getDegree()
  {
    return this.targetDegree;
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    Drawable d = getDrawable();
    if (d == null)
      return;

    Rect r = d.getBounds();
    int w = r.right - r.left;
    int h = r.bottom - r.top;
    // Drawables with zero-size bounds are skipped entirely.
    if (w == 0 || h == 0)
    {
      return; // nothing to draw
    }

    if (this.currentDegree != this.targetDegree)
    {
      long time = AnimationUtils.currentAnimationTimeMillis();
      if(time < endTime)
      {
        int deltaTime = (int)(time - startTime);
        // At 270 degrees per second, 500 ms after a clockwise start from 90 this gives 90 +
        // 500*270/1000 = 225.
        int degree = startDegree + (clockwise ? deltaTime : -deltaTime) * 270 / 1000;
        // Wraps into 0 to 359: in Java -45 % 360 is -45, and adding 360 gives 315.
        this.currentDegree = degree >= 0 ? degree % 360 : degree % 360 + 360;
        // Requests another frame so the animation continues until endTime.
        invalidate();
      }
      else
      {
        // Once time reaches endTime the angle snaps to the target, absorbing any rounding.
        this.currentDegree = this.targetDegree;
      }
    }

    int paddingLeft = getPaddingLeft();
    int paddingTop = getPaddingTop();
    int paddingRight = getPaddingRight();
    int paddingBottom = getPaddingBottom();

    int cw = getWidth() - paddingLeft - paddingRight;
    int ch = getHeight() - paddingTop - paddingBottom;

    int saveCount = canvas.getSaveCount();

    // Shrinks the drawable only under FIT_CENTER when it exceeds the content box; for example, a
    // 200x100 drawable in 100x100 space scales by min(0.5, 1.0) = 0.5.
    if(getScaleType() == ImageView.ScaleType.FIT_CENTER && (cw < w || ch < h))
    {
      float scale = Math.min((float)cw/(float)w, (float)ch/(float)h);
      canvas.scale(scale, scale, cw/2.0F, ch/2.0F);
    }

    // Moves the origin to the content center, rotates opposite to currentDegree, then shifts back
    // by half the drawable so it turns about its own center.
    canvas.translate(paddingLeft + cw / 2, paddingTop + ch / 2);

    canvas.rotate(-this.currentDegree);
    canvas.translate(-w / 2, -h / 2);

    d.draw(canvas);
    
    canvas.restoreToCount(saveCount);
  }

  /**
   * Null clears the thumbnail and drawables and hides the view, so the next bitmap appears without
   * a crossfade.
   */
  public void setBitmap(Bitmap bitmap)
  {
    if (bitmap == null)
    {
      this.thumbnail = null;
      this.drawables = null;
      setImageDrawable(null);
      setVisibility(GONE);
    }
    else
    {
      ViewGroup.LayoutParams params = getLayoutParams();
      // Target size is the layout params size minus padding; for example, 120x120 with 10 px
      // padding on each side gives 100x100.
      this.thumbnail = ThumbnailUtils.extractThumbnail(bitmap,
          params.width - getPaddingLeft() - getPaddingRight(),
          params.height - getPaddingTop() - getPaddingBottom());
      if (drawables != null && animate)
      {
        // The previous thumbnail becomes the start of the fade and the new thumbnail its end.
        drawables[0] = drawables[1];
        drawables[1] = new BitmapDrawable(ResourcesUtils.getResources2(), this.thumbnail);
        this.transition = new TransitionDrawable(drawables);
        setImageDrawable(this.transition);
        transition.startTransition(500);
      }
      else
      {
        drawables = new Drawable[2];
        drawables[1] = new BitmapDrawable(ResourcesUtils.getResources2(), this.thumbnail);
        setImageDrawable(drawables[1]);
      }
      setVisibility(VISIBLE);
    }
  }

  public void setOrientation(int degree)
  {
    // Normalizes into 0 to 359 first, so -90 becomes 270 and 450 becomes 90, and equal angles
    // written differently do not restart the animation.
    degree = (degree >= 0 ? degree % 360 : degree % 360 + 360);
    if(degree != this.targetDegree)
    {
      this.targetDegree = degree;
      this.startDegree = this.currentDegree;
      this.startTime = AnimationUtils.currentAnimationTimeMillis();
      // Takes the shorter way. From 350 to 10, the difference -340 becomes 20, clockwise; from 10
      // to 350, 340 becomes -20, counter-clockwise; exactly 180 goes clockwise.
      int deltaDegree = this.targetDegree - this.currentDegree;
      if(deltaDegree < 0)
      {
        deltaDegree += 360;
      }
      if(deltaDegree > 180)
      {
        deltaDegree -= 360;
      }
      this.clockwise = deltaDegree >= 0;
      // Duration at 270 degrees per second: a 90 degree turn takes 90*1000/270 = 333 ms.
      this.endTime = this.startTime + Math.abs(deltaDegree) * 1000 / 270;
      invalidate();
    }
  }

}
