/*
 * Gson type token for ExternalPlatformUser, used when jsonToExternalUser parses stored JSON.
 */
package com.renvozo.meipai.db;

import com.google.gson.reflect.TypeToken;
import com.renvozo.meipai.bean.user.ExternalPlatformUser;

final class ExternalUserParseType extends TypeToken<ExternalPlatformUser> {
}
