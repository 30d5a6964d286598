/*
 * Gson type token for ExternalPlatforms, used when platformsToJson serializes it.
 */
package com.renvozo.meipai.db;

import com.google.gson.reflect.TypeToken;
import com.renvozo.meipai.bean.user.ExternalPlatforms;

final class PlatformsWriteType extends TypeToken<ExternalPlatforms> {
}
