/*
 * Shows a swipe guide with three image pages and a final page that holds a follow checkbox and a
 * start button, plus a row of dots marking the current page. onCreateView builds the page views,
 * decodes the bitmaps and wires GuidePagerAdapter and GuidePageChangeListener. onDestroyView
 * releases the bitmaps. dots, pageCount, followCheckBox and actionListener are package-visible
 * because the listener classes read them.
 */
package com.renvozo.meipai.ui.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renvozo.meipai.R;
import com.renvozo.meipai.ui.fragment.base.BaseNoAbsFragment;
import com.renvozo.util.bitmap.BitmapUtils;

import java.util.ArrayList;

public class GuideFragment extends BaseNoAbsFragment {

	ImageView[] dots = null;
	private ArrayList<View> pageViews = null;
    private ArrayList<Bitmap> bitmaps = null;
    /**
     * Sets the page list size, the end-page index (pageCount - 1) and the dot count. Image pages
     * number pageCount - 1, which is 3.
     */
    int pageCount = 4;
    CheckBox followCheckBox = null;
    
    /**
     * Preference key under which GuideFollowClickListener stores the checkbox state.
     */
    public static String FOLLOW_WEIBO_KEY= "SP_KEY_DO_FOLLOW_WEIBO_MEIPAI";

    GuideActionListener actionListener = null;

    private boolean initialized = false;
    /**
     * When true, the image loop skips page index pageCount - 2, which is 2.
     */
    private boolean skipEndImage = false;

    public void setActionListener(GuideActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_start_guide, container, false);

        this.pageViews = new ArrayList<View>(pageCount);
        this.bitmaps = new ArrayList<Bitmap>(pageCount);
        // Inflates the image pages from one layout and adds the end page last, so index pageCount
        // - 1 is always the end page.
        for (int i = 0; i < pageCount - 1; i++) {
            pageViews.add(inflater.inflate(R.layout.guide_page_1, null));
        }
        pageViews.add(inflater.inflate(R.layout.guide_page_end, null));
        
        // Bitmap i goes on page i. With a pageCount of 5 the loop would reach i = 3, and
        // bitmaps.get(3) would throw because only three bitmaps are added here.
        bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.guide_page_1));
        bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.guide_page_2));
        bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.guide_page_3));
        for (int i = 0; i < pageCount -1; i++) {
            if (skipEndImage && i == pageCount - 2) {
                continue;
            }
            ImageView imageView = (ImageView) pageViews.get(i).findViewById(R.id.guide_page_content);
            imageView.setImageBitmap(bitmaps.get(i));
        }
        
        // The start button and checkbox come from the end page. followCheckBox is assigned before
        // the view is returned, so it is set before any click can read it.
        pageViews.get(pageCount-1).findViewById(R.id.btn_start_app).setOnClickListener(new GuideFollowClickListener(this));

        followCheckBox = (CheckBox)pageViews.get(pageCount-1).findViewById(R.id.checkbox_whether_focus);
        // The box starts ticked, so following is the default.
        followCheckBox.setChecked(true);

        ViewGroup linearGroup = (ViewGroup) rootView.findViewById(R.id.linearlayout_dot_group);
        ViewPager mRoot = (ViewPager) rootView.findViewById(R.id.viewpager_start_guide);

        mRoot.setAdapter(new GuidePagerAdapter(this,pageViews));
        mRoot.setOnPageChangeListener(new GuidePageChangeListener(this));

        // One dot per page. Dot 0 starts white because the pager opens on page 0, and
        // GuidePageChangeListener recolors the dots afterwards.
        this.dots = new ImageView[pageCount];
        for (int i = 0; i != pageCount; i++) {
            ImageView iv = new ImageView(getActivity());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            int dimension = getResources().getDimensionPixelOffset(R.dimen.guid_dot_spacing);
            // The same spacing is applied on both sides of each dot.
            lp.setMargins(dimension, 0, dimension, 0);
            iv.setLayoutParams(lp);

            dots[i] = iv;

            if (i == 0) {
                dots[i].setBackgroundResource(R.drawable.guide_dot_white);
            } else {
                dots[i].setBackgroundResource(R.drawable.guide_dot_black);
            }

            linearGroup.addView(iv);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // pageViews is null if onCreateView never ran.
        if (this.pageViews != null) {
            // Runs over bitmaps.size(), which is 3, pairing bitmap i with image page i. The end
            // page holds no bitmap.
            for (int i = 0; i < bitmaps.size(); i++) {
                ImageView imageView = (ImageView) pageViews.get(i).findViewById(R.id.guide_page_content);
                // 解除imageView对drawable的持有
                imageView.setImageDrawable(null);
                // Recycling after the drawable is detached keeps any ImageView from drawing a
                // recycled bitmap.
                BitmapUtils.recycle(bitmaps.get(i));
            }
            pageViews.clear();
            bitmaps.clear();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
