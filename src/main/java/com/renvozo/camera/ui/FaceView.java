/*
 * Draws a frame around each detected face over the camera preview and reports low light.
 * detectFaces runs native detection on a preview frame, reads the light level from the first
 * result value, and turns each following group of four values into a scaled Rect; setFaces can
 * supply rectangles directly. onDraw draws them either flipped vertically or mapped through the
 * camera face matrix, depending on the detection type. pauseDetection stops both inputs from
 * replacing the face list, and hideIndicator clears it.
 */
package com.renvozo.camera.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.renvozo.camera.util.CameraUtil;
import com.renvozo.camera.util.Debug;
import com.renvozo.camera.util.DeviceUtils;
import com.renvozo.camera.util.ResourceUtils;
import com.renvozo.camera.util.ResourcesUtils;
import com.renvozo.filter.FilterJNI;

import java.util.ArrayList;
import java.util.Arrays;

public class FaceView extends View implements FocusIndicator {

    // 1: draw faces flipped vertically, 0: map them through the face matrix
    private int mDetectionType = 1;

    private ArrayList<Rect> faces;
    private Matrix matrix = new Matrix();
    /**
     * Reused for every face; after a draw it holds the last face's padded rectangle, which
     * getFaceRect reads.
     */
    private RectF faceRect = new RectF();
    private boolean mirror;
    private int displayOrientation;
    private int orientation;
    private boolean paused;

    private Bitmap overlayBitmap = null;
    private Drawable faceDrawable;
    private int lightValue;

    private DismissCallback lightDectListener;

    public FaceView(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	
    	Resources msg = ResourcesUtils.getResources2();
    	int drawableLaveRes = ResourceUtils.getDrawableId("camera_face_rect");
    	faceDrawable = msg.getDrawable(drawableLaveRes);
    	// The same image decoded as a bitmap, used for faces smaller than the drawable.
    	overlayBitmap=BitmapFactory.decodeResource(this.getResources(), ResourceUtils.getDrawableId("camera_face_rect"));
    }

    @Override
    public void showFocusing() {
        invalidate();
    }

    @Override
    public void showSuccess() {
        invalidate();
    }

    @Override
    public void showFail() {
        invalidate();
    }

    @Override
    public void hideIndicator() {
        // A null list makes onDraw return early, so the frames disappear on the next draw.
        faces = null;
        invalidate();
    }

    public void pauseDetection() {
        paused = true;
    }

    public void resumeDetection() {
        paused = false;
    }

    public void setCurFaceDectionType(int value) {
        if (value == 1 || value == 0) {
            mDetectionType = value;
        }
    }

    public int getCurFaceDectionType() {
        return mDetectionType;
    }

    public void setDisplayOrientation(int orientation) {
        displayOrientation = orientation;
        Debug.error("FaceView","mDisplayOrientation="+orientation);
    }

    public void setFaces(ArrayList<Rect> faces) {
        // faces must be non-null, since its size is logged before the paused check.
        Debug.error("FaceView","Num of faces="+faces.size());
        if (!paused) {
            this.faces = faces;
            invalidate();
        }
    }
    
    /**
     * Synchronized on the view. Example: faceInfo [120, 10, 20, 110, 140] with scale 2 gives light
     * 120, so no callback, and one Rect (20, 40, 220, 280). Trailing values that do not fill a
     * group of four are dropped by the integer division.
     */
    public void detectFaces(byte[] data, int cameraWidth, int cameraHeight, boolean mirrored, int rotation, float mLastscale){
    	synchronized (this) {
    		if (paused) {
    			return;
    		}
        	int[] faceInfo = FilterJNI.faceDetectWithTracking(data, cameraWidth, cameraHeight, rotation, mirrored);

    		lightValue = faceInfo[0];
    		// The callback fires on every frame below 70, not only the first.
    		if (lightValue < 70 && lightDectListener != null) {
    			lightDectListener.onDismissed();
    		}
    		if (faceInfo.length > 1) {
    			ArrayList<Rect> mFaces = new ArrayList<Rect>();
    			for (int i = 1; i <= (faceInfo.length -1) / 4; i++) {
    				mFaces.add(new Rect((int) (faceInfo[(i - 1) * 4 + 1] * mLastscale),
    						(int) (faceInfo[(i - 1) * 4 + 2] * mLastscale),
    						(int) (faceInfo[(i - 1) * 4 + 3] * mLastscale), 
    						(int) (faceInfo[(i - 1) * 4 + 4] * mLastscale)));
    			}
    			faces = mFaces;
    		} else {
    			// Replacing the list with an empty one rather than nulling it still makes onDraw return early.
    			if (faces != null)
    				faces = new ArrayList<Rect>();
    		}
    		// postInvalidate, unlike invalidate, may be called from a thread other than the UI
    		// thread.
    		postInvalidate();
		}
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
        Debug.error("FaceView","mMirror="+mirror);
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (faces == null || faces.size() <= 0)
            return;

        // Type 1 draws flipped; the only other value setCurFaceDectionType accepts, 0, takes the
        // face matrix path.
        if (mDetectionType == 1) {
            drawFlipped(canvas);
        } else {
            drawRotated(canvas);
        }
    }

    public void drawFlipped(Canvas canvas) {

        canvas.save();
        // Scaling y by -1 and then shifting by the height mirrors top and bottom; on an 800 px
        // tall view a top of 100 is drawn at 700. setMatrix replaces the canvas matrix instead of
        // adding to it.
        matrix.setScale(1, -1);
        matrix.postTranslate(0, getHeight());
        canvas.setMatrix(matrix);
        ArrayList<Rect> list = faces;
        for (int i = 0; i < list.size(); i++) {
            faceRect.set(list.get(i));
            drawFaceRect(canvas, faceRect);
        }
        canvas.restore();
    }

    public void drawRotated(Canvas canvas) {
        // The face matrix is rebuilt on every draw from mirror, display orientation and view size;
        // the matrix is then rotated by orientation while the canvas is rotated back by the same
        // angle.
        CameraUtil.setFaceMatrix(matrix, mirror, displayOrientation, getWidth(), getHeight());

        canvas.save();
        matrix.postRotate(orientation);
        canvas.rotate(-orientation);
        ArrayList<Rect> list = faces;
        for(int i = 0; i < list.size(); i++) {
            faceRect.set(list.get(i));
            CameraUtil.logRect(faceRect, "Original rect");
            matrix.mapRect(faceRect);
            CameraUtil.logRect(faceRect, "Transformed rect");
            drawFaceRect(canvas, faceRect);
        }
        canvas.restore();
    }

    /**
     * Changes face in place. Faces larger than the drawable get 26 dp of padding on each side and
     * the stretched drawable. Smaller ones get padding scaled by face size over bitmap size: at
     * density 2, a face 100 px wide on a 200 px bitmap gets 26 * 2 * 100 / 200 = 26 px.
     */
    public void drawFaceRect(Canvas canvas, RectF face) {
        if (face.width() > faceDrawable.getIntrinsicWidth()
                && face.height() > faceDrawable.getIntrinsicHeight()) {
            face.inset(-26 * DeviceUtils.getDensity(), -26 * DeviceUtils.getDensity());
            faceDrawable.setBounds((int) face.left, (int) face.top, (int) face.right, (int) face.bottom);
            faceDrawable.draw(canvas);
        }else{
            int paddingHorizontal = (int) (26 * DeviceUtils.getDensity() * face.width()/ overlayBitmap.getWidth()),
            		paddingVertical = (int) (26 * DeviceUtils.getDensity() * face.height()/ overlayBitmap.getHeight());
            face.inset(-paddingHorizontal, -paddingVertical);
            canvas.drawBitmap(overlayBitmap, null, face, null);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    public void setLightDectListener(DismissCallback callback) {
		lightDectListener = callback;
	}

    /**
     * Returns null when there are no faces. Otherwise returns 10 values set to -1, with the first
     * four being the last drawn rectangle divided by the view size; a left of 270 on a 1080 px
     * width gives 0.25.
     */
    public float[] getFaceRect() {
        float[] out = null;
        if (faces != null && faces.size() > 0) {
            out = new float[10];
            Arrays.fill(out, -1);

            int w = getWidth();
            int h = getHeight();

            out[0] = faceRect.left / w;
            out[1] = faceRect.top / h;
            out[2] = faceRect.right / w;
            out[3] = faceRect.bottom / h;
        }

        return out;
    }
}
