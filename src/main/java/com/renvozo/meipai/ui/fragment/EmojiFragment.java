/*
 * Builds a paged emoji picker. onCreate fills emojiGroups with the four code arrays and records
 * the package name, and onCreateView inflates one grid page per group, each with its own
 * EmojiGridAdapter, plus one indicator dot per page. EmojiPagerAdapter serves the pageViews list
 * to the ViewPager, and EmojiPageChangeListener recolours the dots when the page changes. Taps
 * reach the host through the listener given to setInputListener, and both it and the size from
 * setEmojiSize are read at tap time, not when the view is built.
 */
package com.renvozo.meipai.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renvozo.meipai.R;
import com.renvozo.meipai.ui.fragment.base.ToastFragment;
import com.renvozo.meipai.widgets.BanSlipGridView;

import java.util.ArrayList;

/**
 * 表情选择器
 */
public class EmojiFragment extends ToastFragment
{
	public static final String TAG = EmojiFragment.class.getName();
	
	/**
	 * Receives the page dots created in onCreateView.
	 */
	ViewGroup dotGroup;
	/**
	 * Holds one dot per page, with the index matching the page index. It stays null until
	 * onCreateView runs and is read by EmojiPageChangeListener.
	 */
	ImageView[] dots = null;

	/**
	 * Holds the page views in emojiGroups order. EmojiPagerAdapter attaches and removes these same
	 * instances instead of building new ones.
	 */
	ArrayList<View> pageViews;
	private ViewPager viewPager;

	/**
	 * Created with the instance, but it reads pageViews only when the ViewPager asks for pages,
	 * which happens after onCreateView has filled the list.
	 */
	PagerAdapter pagerAdapter = new EmojiPagerAdapter(this);
	private ArrayList<EmojiGridAdapter> gridAdapters;

	// 图标显示大小
	float emojiSize;

	// 当前使用的包名
	String packageName;

	// 表情输入输出
	EmojiInputListener inputListener;
	
	/**
	 * One entry per picker page, filled in onCreate in the order smiley, emotion, object, misc.
	 * The capacity of 4 matches that count.
	 */
	ArrayList<String[]> emojiGroups = new ArrayList<String[]>(4);

	/**
	 * Each string serves both as the grid cell's tag and as the suffix of an emoji_ drawable
	 * resource name.
	 */
	String[] smileyCodes = { "263a", "1f603", "1f60a", "1f609", "1f60d", "1f618", "1f61a",

	"1f633", "1f614", "1f601", "1f61c", "1f61d", "1f612",

	"1f60f", "1f613", "1f60c", "1f61e", "1f616", "1f625",

	"1f630", "1f628", "1f623", "1f622", "1f62d", "1f602",

	"1f632", "1f631", "1f620" };

	String[] emotionCodes = { "1f621", "1f62a", "1f637", "1f47f",

	"1f47d", "2764", "1f494",

	"1f498", "1f4a2", "1f4a4", "1f4a8",

	"1f4a6", "1f525", "274c",

	"2b55", "1f44c", "1f44d", "1f44e",

	"270c", "1f44f", "1f64f",

	"1f48f", "1f491", "1f487",

	"1f486", "1f485", "1f484", "1f444" };

	String[] objectCodes = { "1f463", "26a1", "1f436", "1f42d", "1f437", "1f480",

	"1f47b", "1f385", "1f384", "1f4b0", "1f460",

	"1f6bd", "1f695", "1f3a7", "1f37b", "1f6ac",

	"1f48a", "1f339", "1f366", "1f48d", "1f382",

	"1f3c0", "1f3b1", "1f374", "2702", "1f302", "1f6be", "1f4a3" };

	String[] miscCodes = { "1f389", "1f457", "1f459", "1f3ca", "1f381", "1f52b",

	"1f35e", "1f35a", "1f35c", "1f349" };

	/**
	 * Returns a new instance with no listener set and a size of zero, so taps do nothing until
	 * setInputListener is called.
	 */
	public static EmojiFragment onCallback()
	{
		EmojiFragment emojiFtagment = new EmojiFragment();
		return emojiFtagment;
	}

	/**
	 * 设置表情图标显示大小
	 * 
	 * @param emojiSize
	 */
	public void setEmojiSize(float emojiSize)
	{
		// Stores 1.25 times the given size, so 16 gives 20. EmojiClickListener uses the result as
		// pixel bounds only when it is above zero.
		this.emojiSize = emojiSize * 1.25f;
	}

	/**
	 * 设置表情输入监听
	 * 
	 * @param inputListener
	 */
	public void setInputListener(EmojiInputListener inputListener)
	{
		this.inputListener = inputListener;
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The order of these adds fixes the order of the pages and of the dot row.
		emojiGroups.add(smileyCodes);
		emojiGroups.add(emotionCodes);
		emojiGroups.add(objectCodes);
		emojiGroups.add(miscCodes);

		// Needed because every emoji drawable is resolved by name with getIdentifier in this
		// package.
		packageName = getBaseActivity().getPackageName();
	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.face_fragment, container, false);
		viewPager = (ViewPager) v.findViewById(R.id.viewpager);
		dotGroup = (ViewGroup) v.findViewById(R.id.vg_dot_group);

		LayoutInflater infalter = getBaseActivity().getLayoutInflater();
		infalter = LayoutInflater.from(getBaseActivity());


		pageViews = new ArrayList<View>();
		gridAdapters = new ArrayList<EmojiGridAdapter>();

		// Builds one page per group, so the four groups give four pages and, below, four dots.
		for (int i = 0; i < emojiGroups.size(); i++)
		{
			// Inflated with no parent because EmojiPagerAdapter attaches the page to the ViewPager
			// later.
			View viewItem = infalter.inflate(R.layout.faces_board, null);
			BanSlipGridView gridView = (BanSlipGridView) viewItem
					.findViewById(R.id.gridview_faces);

			EmojiGridAdapter gridAdapter = new EmojiGridAdapter(this,
					emojiGroups.get(i));
			
			gridAdapters.add(gridAdapter);

			gridView.setAdapter(gridAdapter);

			pageViews.add(viewItem);
		}
		
		// Sized from pageViews so that dots and pages stay one-to-one.
		dots = new ImageView[pageViews.size()];
		LinearLayout.LayoutParams params;
		for (int i = 0; i != dots.length; i++)
		{
			ImageView dot = new ImageView(getBaseActivity());
			int dotLength = getResources().getDimensionPixelOffset(
					R.dimen.interest_pager_dot_length);
			params = new LinearLayout.LayoutParams(dotLength, dotLength);
			int dotSpacing = getResources().getDimensionPixelOffset(
					R.dimen.interest_pager_dot_spacing);
			params.setMargins(dotSpacing, 0, dotSpacing, 0);
			dot.setLayoutParams(params);
			dots[i] = dot;

			// The first dot starts red because the pager opens on page 0. Later changes are
			// handled by EmojiPageChangeListener.
			if (i == 0)
			{
				dots[i].setBackgroundResource(R.color.dot_red);
			}
			else
			{
				dots[i].setBackgroundResource(R.color.dot_gray);
			}
			dotGroup.addView(dot);
		}

		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new EmojiPageChangeListener(this));

		return v;
	}

	@Override
	public void onPause()
	{
		super.onPause();

	}

}
