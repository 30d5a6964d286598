/*
 * Gson type token for ArrayList<AvatarBean>, used when avatarsToJson serializes avatar lists.
 */
package com.renvozo.meipai.db;

import com.google.gson.reflect.TypeToken;
import com.renvozo.meipai.bean.user.AvatarBean;

import java.util.ArrayList;

final class AvatarListWriteType extends TypeToken<ArrayList<AvatarBean>> {
}
