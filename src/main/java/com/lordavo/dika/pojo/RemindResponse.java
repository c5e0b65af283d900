/*
 * Holds eight int values for maintenance, insurance and yearly inspection reminders, each with a
 * plain getter and setter and no logic of its own; any value never set reads 0.
 */
package com.lordavo.dika.pojo;

/**
 *保养提醒
 */
public class RemindResponse {
	/**
	 * The mileage interval and time interval between maintenance services, stored exactly as
	 * supplied.
	 */
	private int maintainMileageInterval;
	private int maintainTimeInterval;
	/**
	 * Mileage and time of the last maintenance; this class converts no units, so each value keeps
	 * whatever unit its source used.
	 */
	private int lastMaintainMileage;
	private int lastMaintainAt;
	private int curMileage;
	/**
	 * Insurance end and yearly inspection values, held in the same raw int form as the fields
	 * above.
	 */
	private int insuranceEnd;
	private int lastYearlyInspectionAt;
	private int yearlyInspectionCycle;
	


	public int getMaintainMileageInterval() {
		return maintainMileageInterval;
	}

	public void setMaintainMileageInterval(int maintainMileageInterval) {
		this.maintainMileageInterval = maintainMileageInterval;
	}

	public int getMaintainTimeInterval() {
		return maintainTimeInterval;
	}

	public void setMaintainTimeInterval(int maintainTimeInterval) {
		this.maintainTimeInterval = maintainTimeInterval;
	}

	public int getLastMaintainMileage() {
		return lastMaintainMileage;
	}

	public void setLastMaintainMileage(int lastMaintainMileage) {
		this.lastMaintainMileage = lastMaintainMileage;
	}

	public int getLastMaintainAt() {
		return lastMaintainAt;
	}

	public void setLastMaintainAt(int lastMaintainAt) {
		this.lastMaintainAt = lastMaintainAt;
	}

	public int getCurMileage() {
		return curMileage;
	}

	public void setCurMileage(int curMileage) {
		this.curMileage = curMileage;
	}

	public int getInsuranceEnd() {
		return insuranceEnd;
	}

	public void setInsuranceEnd(int insuranceEnd) {
		this.insuranceEnd = insuranceEnd;
	}

	public int getLastYearlyInspectionAt() {
		return lastYearlyInspectionAt;
	}

	public void setLastYearlyInspectionAt(int lastYearlyInspectionAt) {
		this.lastYearlyInspectionAt = lastYearlyInspectionAt;
	}

	public int getYearlyInspectionCycle() {
		return yearlyInspectionCycle;
	}

	public void setYearlyInspectionCycle(int yearlyInspectionCycle) {
		this.yearlyInspectionCycle = yearlyInspectionCycle;
	}

}
