/*
 * Holds a fixed list of eighteen industry names, filled once by the static block, and maps
 * one-based industry keys onto it.
 */
package com.renvozo.meipai.bean.user;

import java.util.ArrayList;

/**
 * 
 * 行业枚举类。Key从1开始
 *
 */
public class IndustryCodes {

	/**
	 * Index 0 holds industry key 1, so every lookup subtracts one from the key.
	 */
	public static ArrayList<String> industryNames = new ArrayList<String>();
	
	static {
		industryNames.add("计算机/互联网/通信");
		industryNames.add("生产/工艺/制造");
		industryNames.add("能源/矿产/化工");
		industryNames.add("机械/水电/电气");
		industryNames.add("建筑/房地产/装修/物业");
		industryNames.add("零售/交通/仓储/物流");
		industryNames.add("公务员/事业单位");
		industryNames.add("商业/服务业/个体经营");
		industryNames.add("医疗/护理/制药");
		industryNames.add("金融/银行/投资/保险");
		industryNames.add("教育/培训/管理咨询");
		industryNames.add("法律/法务");
		industryNames.add("酒店/餐饮/旅游");
		industryNames.add("文化/广告/传媒");
		industryNames.add("娱乐/艺术/表演");
		industryNames.add("市场/公关");
		industryNames.add("学生");
		industryNames.add("其它");
	}
	
	public static String getIndustryName(int key) {
		// Key 1 gives the first name and key 18 the last one, while 0, negative keys and keys
		// above the list size give null.
		if (key - 1 >= 0 && key - 1 < industryNames.size()) {
			return industryNames.get(key - 1);
		} else {
			return null;
		}
	}
	
	public static int toOneBased(int zeroBased) {
		return zeroBased + 1;
	}
	
}
