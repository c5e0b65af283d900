/*
 * Records one drive: start and end x/y coordinates, distance, average_oil and three Integer time
 * fields, each behind a plain getter and setter.
 */
package com.lordavo.dika.pojo;

import java.io.Serializable;

public class Drives implements Serializable{
    
    /**
     * The four coordinates and average_oil are primitives, so an unset value reads as 0.0 rather
     * than null; a new Drives() returns 0.0 from getBegin_x().
     */
    private double begin_x;
    
    private double begin_y;
    
    private double end_x;
    
    private double end_y;
    
    /**
     * distance and the three *_at fields are boxed Integers that start as null, so a caller
     * assigning getDistance() to an int before setDistance runs gets a NullPointerException on
     * unboxing.
     */
    private Integer distance;
    
    private float average_oil;
    
    private Integer begin_at;
    
    private Integer end_at;
    
    private Integer create_at;

    public double getBegin_x() {
        return begin_x;
    }

    public void setBegin_x(double begin_x) {
        this.begin_x = begin_x;
    }

    public double getBegin_y() {
        return begin_y;
    }

    public void setBegin_y(double begin_y) {
        this.begin_y = begin_y;
    }

    public double getEnd_x() {
        return end_x;
    }

    public void setEnd_x(double end_x) {
        this.end_x = end_x;
    }

    public double getEnd_y() {
        return end_y;
    }

    public void setEnd_y(double end_y) {
        this.end_y = end_y;
    }

    public Integer getDistance() {
        return distance;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public float getAverage_oil() {
        return average_oil;
    }

    public void setAverage_oil(float average_oil) {
        this.average_oil = average_oil;
    }

    public Integer getBegin_at() {
        return begin_at;
    }

    public void setBegin_at(Integer begin_at) {
        this.begin_at = begin_at;
    }

    public Integer getEnd_at() {
        return end_at;
    }

    public void setEnd_at(Integer end_at) {
        this.end_at = end_at;
    }

    public Integer getCreate_at() {
        return create_at;
    }

    public void setCreate_at(Integer create_at) {
        this.create_at = create_at;
    }
    
    
}
