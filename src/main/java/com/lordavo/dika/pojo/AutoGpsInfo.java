/*
 * Serializable GPS point for a vehicle: a creation time string, x and y coordinates, speed and
 * direction, read and written through plain getters and setters.
 */
package com.lordavo.dika.pojo;

import java.io.Serializable;

/**
 * 车辆GPS定位点
 */
@SuppressWarnings("serial")
public class AutoGpsInfo implements Serializable {
	/**
	 * Stored exactly as received; no date parsing happens here.
	 */
	private String createAt;
	private double x;
	private double y;
	private float speed;
	private float direction;

	public String getCreateAt() {
		return createAt;
	}

	public void setCreateAt(String createAt) {
		this.createAt = createAt;
	}

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public float getDirection() {
		return direction;
	}

	public void setDirection(float direction) {
		this.direction = direction;
	}
}
