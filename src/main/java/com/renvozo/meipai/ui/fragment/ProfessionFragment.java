/*
 * Lets the user pick an industry from a radio list and type a free-text profession, then returns
 * both to the host activity. The starting values come from the "ARG_PROFESSION" and
 * "ARG_INDUSTRY_CODE" arguments. ProfessionCheckListener updates industryCode as radios change.
 * The action bar's done item (id 1) checks the input, hides the keyboard, pops this fragment and
 * passes a Bundle to the activity's ProfessionListener. Radio ids and industry codes differ by
 * one, and toIndustryCode and toPosition convert between them.
 */
package com.renvozo.meipai.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.renvozo.meipai.R;
import com.renvozo.meipai.bean.user.IndustryCodes;
import com.renvozo.meipai.ui.fragment.base.ToastFragment;
import com.renvozo.meipai.widgets.CheckableRadioLayout;
import com.renvozo.meipai.widgets.CustomLayoutRadioGroup;
import com.renvozo.meipai.widgets.actionbar.Menu2;
import com.renvozo.meipai.widgets.actionbar.MenuItem2;

public class ProfessionFragment extends ToastFragment
{
	public final static String TAG = ProfessionFragment.class.getName();
	/**
	 * 行业信息
	 */
	String profession;
	/**
	 * 行业代码
	 */
	int industryCode;
	/**
	 * 行业列表
	 */
	CustomLayoutRadioGroup professionGroup;
	
	/**
	 * SelectionRestoreListener also uses this field to move the cursor.
	 */
	EditText industryEdit;
	
	private ProfessionListener listener;
	
	private InputMethodManager imm;
	
	/*
	 * 单选按钮的id比行业代码少1
	 */
	final int toIndustryCode(int industryPosition)
	{
		// Example: radio id 4 maps to industry code 5.
		return industryPosition + 1;
	}

	/**
	 * Inverse of toIndustryCode, so code 5 maps back to id 4.
	 */
	private int toPosition(int i)
	{
		return i - 1;
	}
	
	String accountTag = "account";
	
	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		getMPActivity().getActionBarManager().setTitle(R.string.profession);
		getMPActivity().getActionBarManager().showHomeAsUp();

		View layout = inflater.inflate(R.layout.my_profession_fragment, container,
		        false);
		industryEdit = (EditText) layout.findViewById(R.id.edt_industry);
		if (!TextUtils.isEmpty(profession))
		{
			industryEdit.setText(profession);
		}
		
		imm = (InputMethodManager) industryEdit.getContext().getSystemService(
		        Context.INPUT_METHOD_SERVICE);
		
		
		
		professionGroup = (CustomLayoutRadioGroup) layout.findViewById(R.id.rg_profession);
		
		// One radio per industry name; each radio's id is toPosition of its one-based code, so
		// ProfessionCheckListener can recover the code.
		for (int i = 0; i < IndustryCodes.industryNames.size(); i++)
		{
			CheckableRadioLayout rb = new CheckableRadioLayout(getActivity(), toPosition(IndustryCodes.toOneBased(i)));
			rb.setText(IndustryCodes.industryNames.get(i));
			// Pre-checks the radio whose code matches the argument; a code of 0 checks nothing.
			if (IndustryCodes.toOneBased(i) == industryCode)
			{
				rb.setChecked(true);
			}
			professionGroup.addView(rb);
		}
		
		// Attached after the initial setChecked, so industryCode keeps its argument value until
		// the user changes the choice.
		professionGroup.setOnCheckedChangeListener(new ProfessionCheckListener(this));
		
		
        return layout;
	}
	
	
	 /**
	  * Hides the soft keyboard from the text field's window before the fragment is popped.
	  */
	 private void onCallback()
     {
     	if (imm.isActive())
     	{
     		imm.hideSoftInputFromWindow(industryEdit.getWindowToken(), 0);
     	}
     }
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setHasOptionsMenu(true);
		setCustomViewEnabled(true);
		
		// Arguments must be supplied through newInstance; a missing code reads as 0, which later
		// makes done ask the user to choose an industry.
		profession = getArguments().getString("ARG_PROFESSION");
		industryCode = getArguments().getInt("ARG_INDUSTRY_CODE");
	}
	
	public static ProfessionFragment newInstance(Bundle bundle)
	{
		ProfessionFragment fragment = new ProfessionFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void setTitleData(Menu2 menu)
	{
		super.setTitleData(menu);
		// Adds the done item with id 1, which setMessageData handles in case 1.
		menu.addItem(1).setTitleRes(R.string.common_done);
	}
	
	@Override
	public void setMessageData(MenuItem2 item)
	{
		super.setMessageData(item);
		switch (item.getId())
		{
		case 1:
			String inputText = industryEdit.getText().toString();
			// This works out to a length under 70: empty text passes, 69 characters pass, and 70
			// or more open the input_excess dialog.
			if (!TextUtils.isEmpty(inputText) && inputText.length() < 70
			        || TextUtils.isEmpty(inputText))
			{
				onCallback();
				// Codes start at 1, so 0 means no radio has been chosen yet.
				if (industryCode > 0)
				{
					// Pops this fragment first, then hands the code and the trimmed-length text to
					// the activity.
					getBaseActivity().popBackStack2(TAG);
					if (listener != null)
					{
						Bundle bundle = new Bundle();
						bundle.putInt("ARG_INDUSTRY_CODE", industryCode);
						bundle.putString("ARG_PROFESSION", inputText);
						listener.onProfessionSelected(bundle);
					}
				}
				else
				{
					showDialogRes(R.string.please_select_industry);
				}
			}
			else
			{
				// Confirming that dialog moves the cursor to the end of the text through
				// SelectionRestoreListener.
				showConfirmDialogRes(R.string.input_excess, new SelectionRestoreListener(this));
			}
			break;
		case R.id.mp_actionbar_home_as_up:
			// 处理返回键。关闭输入框
			onCallback();
			getBaseActivity().popBackStack2(TAG);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Fails fast with a ClassCastException naming the activity if the host does not implement
	 * ProfessionListener.
	 */
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		try
		{
			listener = (ProfessionListener) activity;
		}
		catch (ClassCastException e)
		{
			throw new ClassCastException(activity.toString()
			        + " must implement ProfessionListener");
		}
	}
}
