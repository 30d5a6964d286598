package com.renvozo.render;

import android.content.Context;

import com.renvozo.filter.FilterChain;
import com.renvozo.filter.HuiYiFilter;
import com.renvozo.filter.JiaoPianFilter;
import com.renvozo.filter.KuAiFilter;
import com.renvozo.filter.LaBiFilter;
import com.renvozo.filter.LaoDianYingFilter;
import com.renvozo.filter.LiuNianFilter;
import com.renvozo.filter.LomoFilter;
import com.renvozo.filter.LouGuangFilter;
import com.renvozo.filter.ManHua2Filter;
import com.renvozo.filter.MoRanFilter;
import com.renvozo.filter.NingXiaFilter;
import com.renvozo.filter.NuanYangYangPhoneFilter;
import com.renvozo.filter.QingLiangFilter;
import com.renvozo.filter.RiXiPhoneFilter;
import com.renvozo.filter.WeiMeiFilter;
import com.renvozo.filter.YouGeFilter;
import com.renvozo.filter.YouHuaFilter;
import com.renvozo.filter.YunDuanFilter;
import com.renvozo.helper.Logger;

import java.util.LinkedList;
import java.util.List;

/**
 * 滤镜工厂类，根据滤镜ID创建对应的滤镜链
 * */
public class FilterFactory {

	/**
	 * getFilter 获取指定id类型的滤镜
	 * 
	 * @param id
	 *            滤镜ID，0为原图
	 * 
	 */
	public static GPUFilter createFilter(int id, Context context) {
		// Every chain starts with a plain GPUFilter pass, followed by at most one effect filter.
		// Id 0 gives the pass alone. An id without a case here throws IllegalStateException, so
		// new filters need a case. Ids 155 and 230 both build ManHua2Filter, and 143's LaBiFilter
		// takes no context. No code kept the ids of the other named filters: 101-127 were given
		// to them in the order they appear in res/xml/effects_meiyan.xml and effects_texiao.xml.
		Logger.logWarn("devuser", "EffectTools--->getFilter id="+id);
		List<GPUFilter> filters = new LinkedList<GPUFilter>();
		// The base pass draws its input texture unchanged before any effect.
		filters.add(new GPUFilter());
		switch (id) {
		case 0:
			break;
		case 101:
			filters.add(new WeiMeiFilter(context));
			break;
		case 102:
			filters.add(new RiXiPhoneFilter(context));
			break;
		case 103:
			filters.add(new NuanYangYangPhoneFilter(context));
			break;
		case 104:
			filters.add(new QingLiangFilter(context));
			break;
		case 105:
			filters.add(new JiaoPianFilter(context));
			break;
		case 108:
			filters.add(new LomoFilter(context));
			break;
		case 110:
			filters.add(new HuiYiFilter(context));
			break;
		case 111:
			filters.add(new LiuNianFilter(context));
			break;
		case 112:
			filters.add(new YunDuanFilter(context));
			break;
		case 113:
			filters.add(new NingXiaFilter(context));
			break;
		case 118:
			filters.add(new YouGeFilter(context));
			break;
		case 119:
			filters.add(new KuAiFilter(context));
			break;
		case 120:
			filters.add(new LaoDianYingFilter(context));
			break;
		case 125:
			filters.add(new LouGuangFilter(context));
			break;
		case 126:
			filters.add(new MoRanFilter(context));
			break;
		case 127:
			filters.add(new YouHuaFilter(context));
			break;
		case 143:
			filters.add(new LaBiFilter());
			break;
		case 155:
			filters.add(new ManHua2Filter(context));
			break;
		case 230:
			filters.add(new ManHua2Filter(context));
			break;
		default:
			throw new IllegalStateException("No filter of that type!");
		}
		return new FilterChain(filters);
	}
	
}
