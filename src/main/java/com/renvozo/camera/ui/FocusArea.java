/*
 * Pairs a rectangle with a weight. equals treats two areas as equal when both rects are null or
 * equal and the weights match.
 */
package com.renvozo.camera.ui;

import android.graphics.Rect;

public class FocusArea {
	public Rect area;
	public int weight;
	
	public FocusArea(Rect rect,int weight){
		this.area = rect;
		this.weight = weight;
	}
	
	@Override
	  public boolean equals(Object object) {
	    if (object instanceof FocusArea) {
	      FocusArea region = (FocusArea) object;
	      return (area == null ? region.area == null : area.equals(region.area))
	          && weight == region.weight;
	    }
	    return false;
	  }
}
