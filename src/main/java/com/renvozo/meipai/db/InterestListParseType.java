/*
 * Gson type token for ArrayList<InterestBean>, used when jsonToInterests parses stored interest
 * lists.
 */
package com.renvozo.meipai.db;

import com.google.gson.reflect.TypeToken;
import com.renvozo.meipai.bean.user.InterestBean;

import java.util.ArrayList;

final class InterestListParseType extends TypeToken<ArrayList<InterestBean>> {
}
