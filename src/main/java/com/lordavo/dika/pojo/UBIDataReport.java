/*
 * Serializable report holding distance, take_time, speed and speed_max, a times count and a
 * deduction each for overspeed, speed up and speed down, and a total_points score. It holds values
 * only, and no method combines the deductions with total_points.
 */
package com.lordavo.dika.pojo;

import java.io.Serializable;

/**
 * 驾驶行为报告
 */
@SuppressWarnings("serial")
public class UBIDataReport implements Serializable {
	private float distance;
	/**
	 * take_time is an int here, while UBIOverSpeedData keeps its take_time as a String.
	 */
	private int take_time;
	/**
	 * speed is stored as supplied, not derived from distance and take_time.
	 */
	private float speed;
	/**
	 * Every deduction field has a setter but no getter in this class.
	 */
	private int speed_deduction;
	private int overspeed_times;
	private int overspeed_deduction;
	private int speed_up_times;
	private int speed_up_deduction;
	private int speed_down_times;
	private int speed_down_deduction;
	private float speed_max;
	private int speed_max_deduction;
	/**
	 * total_points is stored as given: setting deductions of 5, 10 and 3 leaves it at whatever was
	 * set, not recomputed from them.
	 */
	private int total_points;

	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public int getTake_time() {
		return take_time;
	}

	public void setTake_time(int take_time) {
		this.take_time = take_time;
	}

	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public void setSpeed_deduction(int speed_deduction) {
		this.speed_deduction = speed_deduction;
	}

	public int getOverspeed_times() {
		return overspeed_times;
	}

	public void setOverspeed_times(int overspeed_times) {
		this.overspeed_times = overspeed_times;
	}

	public void setOverspeed_deduction(int overspeed_deduction) {
		this.overspeed_deduction = overspeed_deduction;
	}

	public int getSpeed_up_times() {
		return speed_up_times;
	}

	public void setSpeed_up_times(int speed_up_times) {
		this.speed_up_times = speed_up_times;
	}

	public void setSpeed_up_deduction(int speed_up_deduction) {
		this.speed_up_deduction = speed_up_deduction;
	}

	public int getSpeed_down_times() {
		return speed_down_times;
	}

	public void setSpeed_down_times(int speed_down_times) {
		this.speed_down_times = speed_down_times;
	}

	public void setSpeed_down_deduction(int speed_down_deduction) {
		this.speed_down_deduction = speed_down_deduction;
	}

	public float getSpeed_max() {
		return speed_max;
	}

	public void setSpeed_max(float speed_max) {
		this.speed_max = speed_max;
	}

	public void setSpeed_max_deduction(int speed_max_deduction) {
		this.speed_max_deduction = speed_max_deduction;
	}

	public int getTotal_points() {
		return total_points;
	}

	public void setTotal_points(int total_points) {
		this.total_points = total_points;
	}
}
