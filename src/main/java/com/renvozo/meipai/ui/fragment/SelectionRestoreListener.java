/*
 * Runs when the user confirms the too-long-input dialog in ProfessionFragment and puts the text
 * cursor at the end of the profession field. The clicked position is ignored.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.view.OnItemClickListener;

class SelectionRestoreListener implements OnItemClickListener
{
    final ProfessionFragment owner;

    SelectionRestoreListener(ProfessionFragment myProfessionFragment)
    {
    	owner = myProfessionFragment;
    }

	@Override
	public void onItemClick(int position)
	{
		owner.industryEdit.setSelection(owner.industryEdit.length());
	}
}
