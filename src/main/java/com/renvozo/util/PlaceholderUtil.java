/*
 * A final class with no fields, constructors or methods declared.
 */
package com.renvozo.util;

public final class PlaceholderUtil {
}
