/*
 * Final public class with no members declared.
 */
package com.renvozo.meipai;

public final class StaticHelper {
}
