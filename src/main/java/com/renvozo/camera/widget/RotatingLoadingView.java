/*
 * Draws a single drawable spinning about its centre while the spinning flag is set and the
 * animation clock is before endTime. Each frame derives the angle from elapsed time, applies the
 * enter scale or else the exit scale, recentres the icon and calls invalidate, so frames stop once
 * endTime passes.
 */
package com.renvozo.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;

import com.renvozo.camera.util.ResourcesUtils;

public class RotatingLoadingView extends View {
   
   private Context context;
   private boolean spinning = false;
   private int iconWidth;
   private int iconHeight;
   private Drawable icon = null;
   private Rect iconBounds = null;
   private RotateAnimation rotateAnimation = null;
   private ScaleAnimation enterAnimation = null;
   private ScaleAnimation exitAnimation = null;
   private long startTime = 0;
   private long endTime = 0;
   
   public RotatingLoadingView(Context context, int iconId) {
      super(context);
      this.context = context;
      icon = ResourcesUtils.getResources2().getDrawable(iconId);
      iconWidth = icon.getIntrinsicWidth();
      iconHeight = icon.getIntrinsicHeight();
      iconBounds = new Rect(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
      initAnimations();
   }

   public void initAnimations() {
      // Durations are in milliseconds; a repeat count of 5 plays the 200 ms turn six times in
      // total.
      rotateAnimation = new RotateAnimation(0f, 360f, 0.5f, 0.5f);
      rotateAnimation.setDuration(200);
      rotateAnimation.setRepeatCount(5);
      
      // These constructors take pivots in pixels; onDraw keeps only the scaled width and height
      // and recentres the icon itself.
      enterAnimation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, 0.5f, 0.5f);
      enterAnimation.setDuration(100);
      
      exitAnimation = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f, 0.5f, 0.5f);
      exitAnimation.setDuration(100);
   }
   
   @Override
   protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      
      if(spinning && icon != null) {
         long time = AnimationUtils.currentAnimationTimeMillis();
         if (time< endTime) {
            // Elapsed ms become degrees at 3.6 per ms: 250 ms gives 250*3600/1000 = 900, and 900 %
            // 360 = 180.
            int degree = (int)(time - startTime);
            int speed = degree*3600/1000;
            int deg = speed % 360;
            
            int saveCount = canvas.getSaveCount();
            // Translate, rotate, then translate back so the turn pivots on the icon centre rather
            // than the top-left corner.
            canvas.translate(iconWidth/2, iconHeight/2);
            canvas.rotate(deg);
            canvas.translate(-iconWidth/2, -iconHeight/2);
            
            // An untouched Transformation is the identity, so after both scales have ended the
            // icon draws at full size.
            Transformation transformation = new Transformation();
            if (!enterAnimation.hasEnded()) {
               enterAnimation.getTransformation(time, transformation);
            }
            else if (!exitAnimation.hasEnded()) {
               exitAnimation.getTransformation(time, transformation);
            }
            RectF bitmapRectF = new RectF(iconBounds);
            transformation.getMatrix().mapRect(bitmapRectF);
            
            // A 100 px icon at scale 0.8 is 80 px wide, so left = (100 - 80) / 2 = 10.
            int left = (int) ((iconWidth - bitmapRectF.width()) / 2.0f) ;
            int top = (int) ((iconHeight - bitmapRectF.height()) / 2.0f) ;
            
            icon.setBounds(left, top, (int)bitmapRectF.width()+left, (int)bitmapRectF.height()+top);
            icon.draw(canvas);
            
            canvas.restoreToCount(saveCount);
            
            invalidate();
         }
      }
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      // Reports the icon's intrinsic size whatever the parent asks for.
      setMeasuredDimension(iconWidth, iconHeight);
   }
   
}
