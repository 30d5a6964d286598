package com.renvozo.render;

import android.content.Context;

import com.renvozo.filter.EffectFilter101;
import com.renvozo.filter.EffectFilter102;
import com.renvozo.filter.EffectFilter103;
import com.renvozo.filter.EffectFilter104;
import com.renvozo.filter.EffectFilter105;
import com.renvozo.filter.EffectFilter108;
import com.renvozo.filter.EffectFilter110;
import com.renvozo.filter.EffectFilter111;
import com.renvozo.filter.EffectFilter112;
import com.renvozo.filter.EffectFilter113;
import com.renvozo.filter.EffectFilter118;
import com.renvozo.filter.EffectFilter119;
import com.renvozo.filter.EffectFilter120;
import com.renvozo.filter.EffectFilter125;
import com.renvozo.filter.EffectFilter126;
import com.renvozo.filter.EffectFilter127;
import com.renvozo.filter.EffectFilter129;
import com.renvozo.filter.EffectFilter130;
import com.renvozo.filter.EffectFilter134;
import com.renvozo.filter.EffectFilter149;
import com.renvozo.filter.EffectFilter150;
import com.renvozo.filter.EffectFilter152;
import com.renvozo.filter.EffectFilter154;
import com.renvozo.filter.EffectFilter156;
import com.renvozo.filter.EffectFilter208;
import com.renvozo.filter.EffectFilter211;
import com.renvozo.filter.EffectFilter220;
import com.renvozo.filter.EffectFilter223;
import com.renvozo.filter.EffectFilter226;
import com.renvozo.filter.FilterChain;
import com.renvozo.filter.LaBiFilter;
import com.renvozo.filter.ManHua2Filter;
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
		// takes no context.
		Logger.logWarn("devuser", "EffectTools--->getFilter id="+id);
		List<GPUFilter> filters = new LinkedList<GPUFilter>();
		// The base pass draws its input texture unchanged before any effect.
		filters.add(new GPUFilter());
		switch (id) {
		case 0:
			break;
		case 101:
			filters.add(new EffectFilter101(context));
			break;
		case 102:
			filters.add(new EffectFilter102(context));
			break;
		case 103:
			filters.add(new EffectFilter103(context));
			break;
		case 104:
			filters.add(new EffectFilter104(context));
			break;
		case 105:
			filters.add(new EffectFilter105(context));
			break;
		case 108:
			filters.add(new EffectFilter108(context));
			break;
		case 110:
			filters.add(new EffectFilter110(context));
			break;
		case 111:
			filters.add(new EffectFilter111(context));
			break;
		case 112:
			filters.add(new EffectFilter112(context));
			break;
		case 113:
			filters.add(new EffectFilter113(context));
			break;
		case 118:
			filters.add(new EffectFilter118(context));
			break;
		case 119:
			filters.add(new EffectFilter119(context));
			break;
		case 120:
			filters.add(new EffectFilter120(context));
			break;
		case 125:
			filters.add(new EffectFilter125(context));
			break;
		case 126:
			filters.add(new EffectFilter126(context));
			break;
		case 127:
			filters.add(new EffectFilter127(context));
			break;
		case 129:
			filters.add(new EffectFilter129(context));
			break;
		case 130:
			filters.add(new EffectFilter130(context));
			break;
		case 134:
			filters.add(new EffectFilter134(context));
			break;
		case 143:
			filters.add(new LaBiFilter());
			break;
		case 149:
			filters.add(new EffectFilter149(context));
			break;
		case 150:
			filters.add(new EffectFilter150(context));
			break;
		case 152:
			filters.add(new EffectFilter152(context));
			break;
		case 154:
			filters.add(new EffectFilter154(context));
			break;
		case 155:
			filters.add(new ManHua2Filter(context));
			break;
		case 156:
			filters.add(new EffectFilter156(context));
			break;
		case 208:
			filters.add(new EffectFilter208(context));
			break;
		case 211:
			filters.add(new EffectFilter211(context));
			break;
		case 220:
			filters.add(new EffectFilter220(context));
			break;
		case 223:
			filters.add(new EffectFilter223(context));
			break;
		case 226:
			filters.add(new EffectFilter226(context));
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
