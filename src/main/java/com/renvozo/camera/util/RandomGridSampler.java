/*
 * Hands out random points, each in a different cell of a 5-column, 4-row grid over a
 * width-by-height area. Only rows 0 to 3 and columns 1 to 3 are used, which gives 12 cells. A
 * shared used-cell array keeps cells from repeating until all are taken.
 */
package com.renvozo.camera.util;

import java.util.Arrays;
import java.util.Random;

public class RandomGridSampler {

	private int width;
	private int height;
	private int gridCols = 5; // 划分为5列
	private int gridRows = 4;// 划分为4行；

	private int rowStart = 0, rowEnd = 4;

	private int colStart = 1, colEnd = 4;

	private int cellCount; // 划分后的网格总个数
	private boolean[] used; // 格子选取记录
	private Random random;
	private int callCount = 0; // 调用次数

	private int cellWidth = 0; // 每个大格子的宽度
	private int cellHeight = 0; // 每个大格子的高度

	public RandomGridSampler(int width, int height) {
		this.width = width;
		this.height = height;

		cellCount = (this.rowEnd - this.rowStart) * (this.colEnd - this.colStart);

		// 初始化随机格子列表
		used = new boolean[cellCount];
		Arrays.fill(used, false);

		// Width must be at least 5 and height at least 4; otherwise a cell size is 0 and
		// nextRandomRect throws in nextInt.
		cellWidth = this.width / this.gridCols; // 算出每个大格子的宽度
		cellHeight = this.height / this.gridRows;

		random = new Random();
	}

	// 返回一个没用过的随机格子序号，没有可用的格子时返回-1
	public int nextCellIndex() {
		int randomCellIndex;
		// This guard trips only from the 14th call on; the 13th call already finds every cell used
		// and returns -1 below.
		if (callCount++ > cellCount)
			return -1;

		// 1 3 5 8 第一个数随机产生，后面的数在已经把用过的排除
		randomCellIndex = random.nextInt(cellCount);
		if (used[randomCellIndex] == true) { // 如果这个数用过的话
			// On a collision, the search steps forward cyclically to the next unused cell.
			for (int i = 0; i < cellCount; i++) {
				// 在set中寻找一个没用过的格子
				randomCellIndex++;
				randomCellIndex = randomCellIndex % cellCount; // 可以保证随机数在0 ～ x-1之间，达到处理循环的目的
				if (used[randomCellIndex] == true) // 如果用过的话就找下一个
					continue;

				used[randomCellIndex] = true;
				return randomCellIndex;// 如果通过随机找到就直接返回这个数，一开始可能非常快，
										// 但如果集合中的数都用过了，则需要寻找。
										// 如果找不到后面空余的，就从头开始找
			}

			return -1;
		} else {
			// 如果随机产生的大格子位置可用，则将其设置为true，然后返回这个数
			used[randomCellIndex] = true;
			return randomCellIndex;
		}
	}

	// 随机返回一个在范围内的点坐标，返回的是xy，所以写代码的时候需要处理
	public int[] nextRandomRect() {
		int interIndex = nextCellIndex(); // row , col 0-n
		if (interIndex == -1) {
			return null;
		}

		int[] point = new int[2];
		// Example: index 7 maps to column 1 + 7 % 3 = 2 and row 7 / 3 = 2, so x falls in
		// [2*cellWidth, 3*cellWidth).
		int x = colStart + (interIndex % (colEnd - colStart));

		int y = rowStart + (interIndex / (colEnd - colStart));

		// 获得一个随机的偏移坐标
		int xi = random.nextInt(cellWidth);
		point[0] = x * cellWidth + xi;

		int yi = random.nextInt(cellHeight);
		point[1] = y * cellHeight + yi;

		return point;
	}
}
