/*
 * Shows one photo full screen; the user drags it with one finger, pinch-zooms it with two and
 * closes it with a tap. onCreate takes the PhotoBean from saved state or the intent, then starts a
 * BigImageLoadThread given this activity. Every touch event edits baseMatrix, then limitScale
 * clamps the zoom and recenters, and the result is pushed to the ImageView. The geometry methods
 * read bitmap, screenMetrics and minScale, so these must be set before touches arrive, with
 * initScale needing the first two.
 */
package com.renvozo.meipai.ui;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.renvozo.meipai.R;
import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.meipai.ui.base.MPCacheFragmentActivity;
import com.renvozo.util.bitmap.BitmapUtils;
import com.renvozo.util.bitmapfun.util.ImageWorker;
import com.renvozo.util.debug.Debug;

/**
 * 大图显示界面
 */
public class ShowBigImageActivity extends MPCacheFragmentActivity implements View.OnTouchListener {

    private static final String TAG = ShowBigImageActivity.class.getSimpleName();

    /**
     * 图片展示控件
     */
    ImageView imageView;

    /**
     * 当前Matrix
     */
    Matrix baseMatrix = new Matrix();

    /**
     * 螢幕寬高
     */
    DisplayMetrics screenMetrics;

    /**
     * 原圖
     */
    Bitmap bitmap;

    /**
     * 圖片最小縮放比例
     */
    float minScale;

    /**
     * 圖片Bean
     */
    PhotoBean photoBean;

    /**
     * 儲存Matrix
     */
    private Matrix savedMatrix = new Matrix();

    /**
     * 備份Matrix
     */
    private Matrix backupMatrix = new Matrix();

    /**
     * touch mode
     */
    private int touchMode = 0;

    /**
     * 觸摸點
     */
    private PointF startPoint = new PointF();

    /**
     * 中點
     */
    private PointF midPoint = new PointF();

    /**
     * distance between two points
     */
    private float oldDistance = 1f;

    /**
     * ImageCache
     */
    ImageWorker imageWorker;

    /**
     * 是否滑動
     */
    private boolean moved = false;

    /**
     * Reset to true at each finger down; while true, the next over-limit zoom in limitScale is
     * stored in backupMatrix, after which it stays false for the rest of the gesture.
     */
    private boolean needBackup = true;

    /**
     * 计算两指之间的距离
     *
     * @param event 触摸事件
     * @return 距离
     */
    private float spacing(MotionEvent event) {
        // 相减获取距离
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        // For fingers at (0,0) and (30,40) this gives sqrt(900 + 1600) = 50 pixels; the event must
        // hold at least two pointers.
        return FloatMath.sqrt(x * x + y * y);
    }

    /**
     * 计算两指的中点
     *
     * @param point PointF
     * @param event 移动触摸点
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        // The midpoint is written into the passed PointF instead of a new object; fingers at
        // (100,200) and (300,400) give (200,300).
        point.set(x / 2, y / 2);
    }

    Handler handler = new BigImageHandler(this);

    private void createFetcher() {
        // onCreate calls this only after imageView and imageWorker are assigned, so the thread can
        // find both on this activity.
        new BigImageLoadThread(this).start();
    }

    private void limitScale() {
        // tempMatrix is the same object as baseMatrix, so every change below edits the displayed
        // matrix directly.
        Matrix tempMatrix = baseMatrix;
        float[] p = new float[9];
        tempMatrix.getValues(p);
        if (touchMode == 2) {
            if (p[Matrix.MSCALE_X] < minScale) {
                // setScale replaces the whole matrix and drops any translation, so the image sits
                // at the origin until recenterImage moves it; this check applies only during a
                // pinch (touchMode 2).
                tempMatrix.setScale(minScale, minScale);
            }

            // Above 4x, the first over-limit matrix of a gesture is saved once and every later
            // over-limit frame is replaced by it, so the zoom stops growing at that frame.
            if (p[Matrix.MSCALE_X] > 4) {
                Debug.debug(TAG, TAG + "-p[0] > MAX_SCALE");
                if (needBackup) {
                    needBackup = false;
                    backupMatrix.set(tempMatrix);
                }

                tempMatrix.set(backupMatrix);
            }
        }

        // Runs for every touch event, drags included, so small images are pulled back to center
        // and gaps at the screen edges are closed.
        recenterImage();
    }

    /**
     * 調整圖片至螢幕中心
     */
    final void recenterImage() {
        translateToCenter(true, true);
    }

    /**
     * Finds the scale factor needed to display the image fully on the screen.
     */
    final void initScale() {
        // minScale is the smaller of the width and height ratios, so the whole image fits the
        // screen: a 2160x1920 bitmap on a 1080x1920 screen gives min(0.5, 1.0) = 0.5.
        minScale = Math.min((float) screenMetrics.widthPixels / bitmap.getWidth(),
                (float) screenMetrics.heightPixels / bitmap.getHeight());
        // Only shrinking is applied; a bitmap smaller than the screen keeps scale 1, yet minScale
        // stays above 1, and limitScale then holds pinches at or above that value.
        if (minScale < 1.0d) {
            baseMatrix.postScale(minScale, minScale);
        }
    }

    @Override
    protected FetcherType getFetcherType() {
        return FetcherType.NET_FETCHER;
    }

    /**
     * 圖片移動到螢幕中央
     *
     * @param horizontal
     * @param vertical
     */
    protected void translateToCenter(boolean horizontal, boolean vertical) {
        Matrix m = new Matrix();
        m.set(baseMatrix);
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The bitmap bounds are mapped through a copy of baseMatrix, which gives the image
        // rectangle as shown on screen without changing the matrix itself.
        m.mapRect(rect);

        // height = the image height, width = the image width
        float height = rect.height();
        float width = rect.width();

        /**
         * deltaX = the change in x deltaY = the change in y the imageView
         * coordinate system (0,0) is the top left corner of the image. We want
         * to translate it to screen coordinates.
         */
        float deltaX = 0, deltaY = 0;
        if (vertical) {
            int screenHeight = screenMetrics.heightPixels;
            if (height < screenHeight) {
                // Shorter than the screen means centered: with a screen height of 1920, an image
                // height of 960 and top at 100, deltaY = 480 - 100 = 380, which moves the top to
                // 480.
                deltaY = (screenHeight - height) / 2 - rect.top;
            } else if (rect.top > 0) {
                // Taller than the screen: a gap above is closed by moving the top up to 0, and a
                // gap below by moving the bottom down to the view's bottom edge.
                deltaY = -rect.top;
            } else if (rect.bottom < screenHeight) {
                deltaY = imageView.getHeight() - rect.bottom;
            }
        }

        if (horizontal) {
            int screenWidth = screenMetrics.widthPixels;
            if (width < screenWidth) {
                // The same rule runs across: narrower images are centered, and wider ones have any
                // gap at the left or right edge closed.
                deltaX = (screenWidth - width) / 2 - rect.left;
            } else if (rect.left > 0) {
                deltaX = -rect.left;
            } else if (rect.right < screenWidth) {
                deltaX = screenWidth - rect.right;
            }
        }
        // Both offsets are added after the existing transform, so they move the image in screen
        // pixels.
        baseMatrix.postTranslate(deltaX, deltaY);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // 全屏显示
        setTheme(R.style.Theme_MeiPai_Light_RedActionBar);
        // The fullscreen flag and the hidden action bar are set before super.onCreate and
        // setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();
        super.onCreate(bundle);

        // Saved state wins over the intent, so a recreated activity reads the bean stored by
        // onSaveInstanceState.
        if (bundle != null) {
            // 狀態回復
            photoBean = (PhotoBean) bundle
                    .getSerializable("KEY_BUNDLE_SHOW_BIG_PHOTO_BEAN");
        } else {
            final Bundle b = getIntent().getExtras();
            if (b == null) {
                throw new NullPointerException("bundle is null");
            }
            photoBean = (PhotoBean) b
                    .getSerializable("KEY_BUNDLE_SHOW_BIG_PHOTO_BEAN");
        }

        if (photoBean == null) {
            // Without a bean the activity closes, and no view or loader is created.
            finish();
        } else {
            setContentView(R.layout.activity_show_big_image);
            imageView = (ImageView) findViewById(R.id.iv_show_big_image);
            imageWorker = getImageFetcher();
            createFetcher();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("KEY_BUNDLE_SHOW_BIG_PHOTO_BEAN", photoBean);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bitmap is passed to BitmapUtils.recycle after the base teardown, and it is still
        // null if no image was ever assigned.
        BitmapUtils.recycle(bitmap);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes the activity yet returns false, so the event is reported as not
            // handled.
            finish();
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 放缩相对比例
        float tScale = 1;

        // ACTION_MASK strips the pointer index bits, so second-finger down and up events match the
        // pointer cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                Log.v(TAG, TAG + "-->ACTION_DOWN");

                // 储存主点击位置
                savedMatrix.set(baseMatrix);
                // 起始触摸点
                startPoint.set(event.getX(), event.getY());
                // touchMode 1 is drag, 2 is pinch and 0 is neither; moved records whether this
                // drag has passed the tap threshold.
                touchMode = 1;
                moved = false;
                needBackup = true;
                break;

            case MotionEvent.ACTION_UP:
                Log.v(TAG, TAG + "-->ACTION_UP");

                // 单指点击且未滑动时退出
                if (touchMode == 1 && !moved) {
                    // After a pinch, ACTION_POINTER_UP has already set touchMode to 0, so lifting
                    // the last finger does not count as a tap.
                    finish();
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                Log.v(TAG, TAG + "-->ACTION_CANCEL");
                break;
            case MotionEvent.ACTION_MOVE:
                Log.v(TAG, TAG + "-->ACTION_MOVE");

                if (touchMode == 1) {// 移动
                    // Each move starts again from the matrix saved at finger down and applies the
                    // total offset, so offsets do not pile up frame by frame.
                    baseMatrix.set(savedMatrix);

                    baseMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);

                    Debug.debug(TAG, TAG + "-x:" + (event.getX() - startPoint.x) + "-y:" + (event.getY() - startPoint.y));

                    // A move counts only when the finger is more than 4 pixels from the start on
                    // either axis; coming back within 4 pixels clears moved again, so a touch that
                    // wanders back still closes on release.
                    if ((event.getX() - startPoint.x > 4) || (event.getX() - startPoint.x < -4)
                            || (event.getY() - startPoint.y > 4)
                            || (event.getY() - startPoint.y < -4)) {
                        moved = true;
                    }else {
                        moved = false;
                    }
                } else if (touchMode == 2) { // 缩放
                    // 计算手指距离
                    float distance = spacing(event);

                    // 如果双指之间两点大于10
                    if (distance > 10f) {

                        // 还原矩阵
                        baseMatrix.set(savedMatrix);
                        // The scale is relative to the finger distance at pointer down: 100 pixels
                        // then and 150 now gives 1.5, applied to savedMatrix around the stored
                        // midpoint.
                        tScale = distance / oldDistance;
                        Debug.debug(TAG, TAG + "-tScale:" + tScale);

                        baseMatrix.postScale(tScale, tScale, midPoint.x, midPoint.y);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:// 多点按下
                Log.v(TAG, TAG + "-->ACTION_POINTER_DOWN");
                needBackup = true;
                // 更改距离
                oldDistance = spacing(event);
                // Pinch mode starts only when the fingers are more than 10 pixels apart, which
                // also keeps oldDistance away from zero in the later division.
                if (spacing(event) > 10f) {
                    savedMatrix.set(baseMatrix);
                    midPoint(midPoint, event);
                    touchMode = 2;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                Log.v(TAG, TAG + "-->ACTION_POINTER_UP");
                // Lifting any finger ends the pinch, and the finger left down does not resume
                // dragging until a new ACTION_DOWN.
                touchMode = 0;
                break;
        }
        // limitScale adjusts the matrix before the view gets it, so the adjusted matrix is shown
        // at once.
        limitScale();
        imageView.setImageMatrix(baseMatrix);

        // Returning true consumes every event, so the view keeps receiving the rest of the
        // gesture.
        return true;

    }

}
