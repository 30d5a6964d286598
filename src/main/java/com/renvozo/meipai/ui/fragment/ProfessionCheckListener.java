/*
 * Keeps the ProfessionFragment's industryCode equal to the checked radio. It turns the radio id
 * back into a code with toIndustryCode, so id 2 becomes code 3.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.widgets.CustomLayoutRadioGroup;
import com.renvozo.meipai.widgets.RadioGroupCheckedListener;

class ProfessionCheckListener implements RadioGroupCheckedListener
{
    final ProfessionFragment owner;

    ProfessionCheckListener(ProfessionFragment myProfessionFragment)
    {
    	owner = myProfessionFragment;
    }

	@Override
	public void onCheckedChanged(CustomLayoutRadioGroup group, int checkedId)
	{
        // ProfessionFragment gives each radio the id toPosition(code), so this recovers the code
        // the radio stands for.
        owner.industryCode = owner.toIndustryCode(checkedId);
	}
}
