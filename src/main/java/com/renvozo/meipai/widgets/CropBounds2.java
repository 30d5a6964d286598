/*
 * Holds left, top, right and bottom float edges for a CropImageView.
 */
package com.renvozo.meipai.widgets;

class CropBounds2 {
    final CropImageView cropView;
    float left, top, right, bottom;

    CropBounds2(CropImageView cropView) {
        this.cropView = cropView;
    }
}
