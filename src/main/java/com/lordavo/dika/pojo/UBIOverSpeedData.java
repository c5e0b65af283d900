/*
 * Serializable record of one stretch between a start point and an end point, each with a time
 * string and a float lon and lat, plus distance, take_time, averaged and max speed, and
 * overspeed_take_time.
 */
package com.lordavo.dika.pojo;

import java.io.Serializable;

/**
 * 超速记录
 */
@SuppressWarnings("serial")
public class UBIOverSpeedData implements Serializable {
	private String start_time;
	/**
	 * Lon and lat are float, so values near 116 keep about five decimal places.
	 */
	private float start_lon;
	private float start_lat;
	private String end_time;
	private float end_lon;
	private float end_lat;
	/**
	 * distance has a setter only, so it cannot be read back through this class.
	 */
	private float distance;
	/**
	 * Both durations are strings, so no arithmetic is done on them here.
	 */
	private String take_time;
	/**
	 * averaged_speed is stored as given, not computed from distance and take_time.
	 */
	private float averaged_speed;
	private float max_speed;
	private String overspeed_take_time;

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public float getStart_lon() {
		return start_lon;
	}

	public void setStart_lon(float start_lon) {
		this.start_lon = start_lon;
	}

	public float getStart_lat() {
		return start_lat;
	}

	public void setStart_lat(float start_lat) {
		this.start_lat = start_lat;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public float getEnd_lon() {
		return end_lon;
	}

	public void setEnd_lon(float end_lon) {
		this.end_lon = end_lon;
	}

	public float getEnd_lat() {
		return end_lat;
	}

	public void setEnd_lat(float end_lat) {
		this.end_lat = end_lat;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public String getTake_time() {
		return take_time;
	}

	public void setTake_time(String take_time) {
		this.take_time = take_time;
	}

	public float getAveraged_speed() {
		return averaged_speed;
	}

	public void setAveraged_speed(float averaged_speed) {
		this.averaged_speed = averaged_speed;
	}

	public float getMax_speed() {
		return max_speed;
	}

	public void setMax_speed(float max_speed) {
		this.max_speed = max_speed;
	}

	public String getOverspeed_take_time() {
		return overspeed_take_time;
	}

	public void setOverspeed_take_time(String overspeed_take_time) {
		this.overspeed_take_time = overspeed_take_time;
	}
}
