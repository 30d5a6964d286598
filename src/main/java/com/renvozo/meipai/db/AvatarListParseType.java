package com.renvozo.meipai.db;

import com.google.gson.reflect.TypeToken;
import com.renvozo.meipai.bean.user.AvatarBean;

import java.util.ArrayList;

/** JSON转换工具 */
final class AvatarListParseType extends TypeToken<ArrayList<AvatarBean>> {
}
