/*
 * Gson type token for ExternalPlatforms, used when jsonToPlatforms parses stored JSON.
 */
package com.renvozo.meipai.db;

import com.google.gson.reflect.TypeToken;
import com.renvozo.meipai.bean.user.ExternalPlatforms;

final class PlatformsParseType extends TypeToken<ExternalPlatforms> {
}
