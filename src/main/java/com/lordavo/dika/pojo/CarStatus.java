/*
 * Holds four status strings for a car's door, trunk, light and lock, each set and read as is.
 */
package com.lordavo.dika.pojo;

public class CarStatus {

    private String door;
    private String trunk;
    private String light;
    private String lock;

    /**
     * Accessor names end in St, so bean-style tools see the properties doorSt, trunkSt, lightSt
     * and lockSt rather than the field names.
     */
    public String getDoorSt() {
        return door;
    }

    public void setDoorSt(String door) {
        this.door = door;
    }

    public String getTrunkSt() {
        return trunk;
    }

    public void setTrunkSt(String trunk) {
        this.trunk = trunk;
    }

    public String getLightSt() {
        return light;
    }

    public void setLightSt(String light) {
        this.light = light;
    }

    public String getLockSt() {
        return lock;
    }

    public void setLockSt(String lock) {
        this.lock = lock;
    }
}
