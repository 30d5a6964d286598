/*
 * Gson type token for ExternalPlatformUser, used when externalUserToJson serializes it.
 */
package com.renvozo.meipai.db;

import com.google.gson.reflect.TypeToken;
import com.renvozo.meipai.bean.user.ExternalPlatformUser;

final class ExternalUserWriteType extends TypeToken<ExternalPlatformUser> {
}
