/*
 * A view group that stacks a full-size shine layer under twelve star icons and scatters the stars
 * at points drawn from a RandomGridSampler sized to the layout. The constructor adds the shine
 * layer first and the stars after it, and onLayout relies on that order: child 0 is pinned to the
 * top-left and each later child takes the next sampled point.
 */
package com.renvozo.camera.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.renvozo.camera.util.RandomGridSampler;
import com.renvozo.camera.util.ResourceUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

/*
 * @description: 使用一个ViewGroup摆放所有的图片、闪光动画
 */
public class BeautyStarLayout extends ViewGroup {
	private static final int STAR_NUM = 12;

	private SoftReference<Context> contextRef;
	private ShineView lightLayer;
	private ArrayList<RotatingLoadingView> starViews;

	private RandomGridSampler pointGenerator;
	private int layoutWidth;
	private int layoutHeight;

	public BeautyStarLayout(Context context) {
		super(context);
		contextRef = new SoftReference<Context>(context);
		initChildren();
	}

	/**
	 * @description: 初始化所有的星星图片
	 */
	private void initChildren() {
		lightLayer = new ShineView(contextRef.get());
		ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		addView(lightLayer, param);

		starViews = new ArrayList<RotatingLoadingView>(12);
		for (int i = 0; i < STAR_NUM; i++) {
			RotatingLoadingView imgView = new RotatingLoadingView(
					contextRef.get(), ResourceUtils.getDrawableId("camera_beauty_light_star_icon"));
			starViews.add(imgView);
			addView(imgView);
		}
	}

	/**
	 * @description: 摆放各个子View，因为layout会被调用很多次，所以对其加入判断，
	 * 即控制变量,确保星星和光都只出现一次。
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Placement happens only when the bounds change, so repeated layout passes leave the stars
		// where they are; a new size builds a new sampler and scatters them again.
		if (changed) {
			layoutWidth = r - l;
			layoutHeight = b - t;
			pointGenerator = new RandomGridSampler(layoutWidth, layoutHeight);

			int count = getChildCount();
			for (int i = 0; i < count; i++) {
				View child = getChildAt(i);
				int w = child.getMeasuredWidth();
				int h = child.getMeasuredHeight();

				if (i == 0) {
					child.layout(0, 0, w, h);
				} else {
					int[] p = pointGenerator.nextRandomRect();
					child.layout(p[0], p[1], w + p[0], h + p[1]);
				}
			}
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int wSpec = widthMeasureSpec;
		int hSpec = heightMeasureSpec;

		super.onMeasure(wSpec, hSpec);

		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// Every child gets the parent's unmodified specs, and the measured sizes they report
			// are what onLayout places.
			child.measure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
