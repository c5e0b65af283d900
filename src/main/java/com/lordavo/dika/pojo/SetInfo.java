/*
 * Immutable holder of one fence radius in meters, set once by the constructor.
 */
package com.lordavo.dika.pojo;

/**
 * 电子围栏半径设置项
 */
public class SetInfo {
	private int radius; // 半径，单位米

	public SetInfo(int radius) {
		this.radius = radius;
	}

	public int getRadius() {
		return radius;
	}
}
