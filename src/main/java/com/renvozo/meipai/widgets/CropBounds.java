/*
 * Holds four float edges (left, top, right, bottom) together with the CropImageView passed in at
 * construction.
 */
package com.renvozo.meipai.widgets;

class CropBounds{
	float right;
	float bottom;
	float top;
	float left;
	final CropImageView cropView;
    CropBounds(CropImageView view) {
    	cropView = view;
	}
}
