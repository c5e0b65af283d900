/*
 * Holds two float values for insurance status, before_insurance and nearby_insurance; both default
 * to 0 and are stored as given with no range checks.
 */
package com.lordavo.dika.pojo;

/**
 * @Description: 车辆保险状态信息
 */
public class InsuranceState {
    
    private float before_insurance;
    
    private float nearby_insurance;

    public float getBefore_insurance() {
        return before_insurance;
    }

    public void setBefore_insurance(float before_insurance) {
        this.before_insurance = before_insurance;
    }

    public float getNearby_insurance() {
        return nearby_insurance;
    }

    public void setNearby_insurance(float nearby_insurance) {
        this.nearby_insurance = nearby_insurance;
    }
    
}
