/*
 * Holds two float values for vehicle inspection status, before_inspection and nearby_inspection;
 * both start at 0 and are stored without range checks.
 */
package com.lordavo.dika.pojo;

/**
 * @Description: 车辆年检状态信息
 */
public class InspectionState {
    
    private float before_inspection;
    
    private float nearby_inspection;

    public float getBefore_inspection() {
        return before_inspection;
    }

    public void setBefore_inspection(float before_inspection) {
        this.before_inspection = before_inspection;
    }

    public float getNearby_inspection() {
        return nearby_inspection;
    }

    public void setNearby_inspection(float nearby_inspection) {
        this.nearby_inspection = nearby_inspection;
    }
    
}
