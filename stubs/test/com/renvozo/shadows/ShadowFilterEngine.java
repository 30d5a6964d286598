package com.renvozo.shadows;

import com.renvozo.render.FilterEngine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the vendor's native libraries faceppapi and mtmeipai-jni, which can't be had: a
 * Robolectric shadow of FilterEngine whose static initializer loads neither. FilterEngine's own
 * methods run unchanged and reach the FilterJNI stand-in (ShadowFilterJNI).
 */
@Implements(FilterEngine.class)
public class ShadowFilterEngine {

	@Implementation
	protected static void __staticInitializer__() {
	}
}
