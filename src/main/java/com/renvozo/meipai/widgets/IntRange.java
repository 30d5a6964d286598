/*
 * Holds a start and end index pair that setRange sets together and getters read.
 */
package com.renvozo.meipai.widgets;

/**
 * 表示起始和结束index范围
 * 
 */
class IntRange {
	private int start;
	private int end;

	public int getStart() {
		return start;
	}

	void setRange(int start, int end) {
		this.start = start;
		this.end = end;
	}

	public int getEnd() {
		return end;
	}

}
