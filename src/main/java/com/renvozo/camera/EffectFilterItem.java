package com.renvozo.camera;

/**
 * One filter entry parsed from XML. The defaults (null name and label, type -1) also serve as the
 * blank padding entries that fill out the list.
 */
class EffectFilterItem
{
	public String label;
	public String name;
	public int type;
	public boolean isNew;
	String statisticsId;
	final EffectFragment owner;
	
	EffectFilterItem(EffectFragment effectfragment)
	{
		owner = effectfragment;
		name = null;
		label = null;
		type = -1;
		isNew = false;
		statisticsId = null;
	}
}
