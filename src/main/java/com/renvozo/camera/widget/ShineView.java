/*
 * Plays a one-shot shine in which a drawable grows from its intrinsic size to twice that size over
 * 200 ms, centred in the view. onMeasure records the view size used for centring. While the
 * shining flag is set, onDraw asks the animation for the current scale, draws, and invalidates
 * until the animation reports it has finished.
 */
package com.renvozo.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;

import com.renvozo.camera.util.ResourceUtils;
import com.renvozo.camera.util.ResourcesUtils;

public class ShineView extends View {

   private ScaleAnimation shineAnimation = null;
   private boolean shining = false;
   private Drawable shineIcon = null;
   private Rect iconBounds = null;
   private int viewWidth = -1;
   private int viewHeight = -1;
   
   public ShineView(Context context) {
      super(context);
      initShine(context);
   }
   
   private void initShine(Context context) {
      shineAnimation = new ScaleAnimation (1.0f, 2.0f, 1.0f, 2.0f, 0.5f, 0.5f);
      shineAnimation.setDuration(200);   
      
      // The icon bounds start at the drawable's intrinsic size, and each frame scales a copy of
      // them.
      shineIcon = ResourcesUtils.getDrawable2(ResourceUtils.getDrawableId("camera_beauty_shine_icon"));
      iconBounds = new Rect(0, 0, shineIcon.getIntrinsicWidth(), shineIcon.getIntrinsicHeight());
   
   }
   
   @Override
   protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);
     
      if(shining && shineIcon != null) {
         long time = AnimationUtils.currentAnimationTimeMillis();
         Transformation transformation = new Transformation();
         Boolean result = shineAnimation.getTransformation(time, transformation);
         
         // getTransformation returns false once the animation is over; invalidate is then skipped,
         // which ends the redraw loop.
         if (result) {
            RectF bitmapRectF = new RectF(iconBounds);
            transformation.getMatrix().mapRect(bitmapRectF);
            
            // A 40 px icon at scale 1.5 is 60 px wide, so in a 100 px view left = (100 - 60) / 2 =
            // 20.
            int left = (int) ((viewWidth - bitmapRectF.width()) / 2.0f);
            int top = (int) ((viewHeight - bitmapRectF.height()) / 2.0f);
            
            shineIcon.setBounds(left, top, (int)bitmapRectF.width()+left, (int)bitmapRectF.height()+top);
            shineIcon.draw(canvas);
            
            invalidate();
         }
      }
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
      // The stored sizes stay -1 until the first measure pass.
      viewWidth = MeasureSpec.getSize(widthMeasureSpec);
      viewHeight = MeasureSpec.getSize(heightMeasureSpec);
   }
   
}
