/*
 * Gson type token for ArrayList<InterestBean>, used when interestsToJson serializes interest
 * lists.
 */
package com.renvozo.meipai.db;

import com.google.gson.reflect.TypeToken;
import com.renvozo.meipai.bean.user.InterestBean;

import java.util.ArrayList;

final class InterestListWriteType extends TypeToken<ArrayList<InterestBean>> {
}
