/*
 * Carries one diagnostic snapshot for a vehicle device: engine, fuel, speed, electrical and
 * driving-behaviour readings, plus ids and timestamps. The fields are nullable wrappers set and
 * read through plain accessors, and brakeNum is the only primitive. setDefaultValue replaces null
 * readings with zero so that code which unboxes or formats them afterwards does not meet null,
 * while the ids, deviceId, errorCode and the create and update times are left as they are. Call it
 * after filling the object and before reading numbers as primitives.
 */
package com.lordavo.dika.pojo;

import java.io.Serializable;

/**
 * It is Serializable without a declared serialVersionUID, so the JVM computes one from the fields,
 * and any field change breaks reading older serialized copies.
 */
public class CarObd implements Serializable {
    //数据库表id
    private Integer id;
    //用户id
    private Integer userId;
    //车辆id
    private Integer carInfoId;
    //设备id
    private String deviceId;
    //行车电脑速度
    private Float speed;
    //发动机负荷
    private Float engineLoad;
    //冷却液温度
    private Float engineWaterTemperature;
    //发动机转速
    private Float engineRevs;
    //短期燃油修正
    private Float shortRevision;
    //长期燃油修正
    private Float longRevision;
    //进气管压力
    private Float intakeManifoldPressure;
    //进气温度
    private Float airTemperature;
    //点火时机
    private Float fireAngle;
    //空气流量
    private Float airTraffic;
    //节气门位置
    private Float throttleValveLocation;
    //故障灯亮里程
    private Integer lightErrorMileage;
    //燃料输入量
    private Float burnsInput;
    //环境气压
    private Float atmosphericPressure;
    //控制模块电压
    private Float controlModelVoltage;
    //瞬时油耗
    private Float momentOil;
    //马力
    private Float horsepower;
    //当前里程
    private Integer curMileage;
    //平均油耗
    private Float averageOil;
    //车电池电压
    private Float batteryVoltage;
    //故障灯数量
    private Integer errorNum;
    //故障码
    private String errorCode;
    //最大车速
    private Float maxSpeed;
    //平均车速
    private Float averageSpeed;
    //急加速次数
    private Integer urgentAccNum;
    //急刹车次数
    private Integer urgentBrakeNum;
    //怠速时间
    private Long dateIdle;
    //刹车次数
    private int brakeNum;
    //胎压
    private Float tirePressure;
    //瞬时燃料
    private Float oil;
    //总燃料
    private Float totalOil;
    //燃料量
    private Float countOil;
    //创建时间
    private Integer createAt;
    //修改时间
    private Integer updateAt;

    /**
     * Returns null until set, and setDefaultValue does not fill ids, so this, getUserId and
     * getCarInfoId can stay null after it runs.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    /**
     * Links the snapshot to a vehicle record by id, and nothing here checks that the record
     * exists.
     */
    public Integer getCarInfoId() {
        return carInfoId;
    }

    public void setCarInfoId(Integer carInfoId) {
        this.carInfoId = carInfoId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Engine load and the other engine readings are Float with no unit recorded in this class, and
     * null means unset until setDefaultValue runs.
     */
    public Float getEngineLoad() {
        return engineLoad;
    }

    public void setEngineLoad(Float engineLoad) {
        this.engineLoad = engineLoad;
    }

    public Float getEngineWaterTemperature() {
        return engineWaterTemperature;
    }

    public void setEngineWaterTemperature(Float engineWaterTemperature) {
        this.engineWaterTemperature = engineWaterTemperature;
    }

    public Float getShortRevision() {
        return shortRevision;
    }

    public void setShortRevision(Float shortRevision) {
        this.shortRevision = shortRevision;
    }

    public Float getLongRevision() {
        return longRevision;
    }

    public void setLongRevision(Float longRevision) {
        this.longRevision = longRevision;
    }

    public Float getIntakeManifoldPressure() {
        return intakeManifoldPressure;
    }

    public void setIntakeManifoldPressure(Float intakeManifoldPressure) {
        this.intakeManifoldPressure = intakeManifoldPressure;
    }

    public Float getEngineRevs() {
        return engineRevs;
    }

    public void setEngineRevs(Float engineRevs) {
        this.engineRevs = engineRevs;
    }

    /**
     * Before setDefaultValue this may be null; after it, 0.0f stands for both a missing reading
     * and a real zero.
     */
    public Float getSpeed() {
        return speed;
    }

    public void setSpeed(Float speed) {
        this.speed = speed;
    }

    public Float getFireAngle() {
        return fireAngle;
    }

    public void setFireAngle(Float fireAngle) {
        this.fireAngle = fireAngle;
    }

    public Float getAirTemperature() {
        return airTemperature;
    }

    public void setAirTemperature(Float airTemperature) {
        this.airTemperature = airTemperature;
    }

    public Float getAirTraffic() {
        return airTraffic;
    }

    public void setAirTraffic(Float airTraffic) {
        this.airTraffic = airTraffic;
    }

    public Float getThrottleValveLocation() {
        return throttleValveLocation;
    }

    public void setThrottleValveLocation(Float throttleValveLocation) {
        this.throttleValveLocation = throttleValveLocation;
    }

    public Integer getLightErrorMileage() {
        return lightErrorMileage;
    }

    public void setLightErrorMileage(Integer lightErrorMileage) {
        this.lightErrorMileage = lightErrorMileage;
    }

    public Float getBurnsInput() {
        return burnsInput;
    }

    public void setBurnsInput(Float burnsInput) {
        this.burnsInput = burnsInput;
    }

    public Float getAtmosphericPressure() {
        return atmosphericPressure;
    }

    public void setAtmosphericPressure(Float atmosphericPressure) {
        this.atmosphericPressure = atmosphericPressure;
    }

    public Float getControlModelVoltage() {
        return controlModelVoltage;
    }

    public void setControlModelVoltage(Float controlModelVoltage) {
        this.controlModelVoltage = controlModelVoltage;
    }

    public Float getMomentOil() {
        return momentOil;
    }

    public void setMomentOil(Float momentOil) {
        this.momentOil = momentOil;
    }

    public Float getHorsepower() {
        return horsepower;
    }

    public void setHorsepower(Float horsepower) {
        this.horsepower = horsepower;
    }

    /**
     * This is an Integer, whereas CarInfo keeps mileage in an int named cur_mileage, so copying
     * between them needs a null check or a prior setDefaultValue call.
     */
    public Integer getCurMileage() {
        return curMileage;
    }

    public void setCurMileage(Integer curMileage) {
        this.curMileage = curMileage;
    }

    public Float getAverageOil() {
        return averageOil;
    }

    public void setAverageOil(Float averageOil) {
        this.averageOil = averageOil;
    }

    /**
     * Battery voltage and control module voltage are separate Float fields, and neither is derived
     * from the other.
     */
    public Float getBatteryVoltage() {
        return batteryVoltage;
    }

    public void setBatteryVoltage(Float batteryVoltage) {
        this.batteryVoltage = batteryVoltage;
    }

    public Integer getErrorNum() {
        return errorNum;
    }

    public void setErrorNum(Integer errorNum) {
        this.errorNum = errorNum;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public Float getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(Float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public Float getAverageSpeed() {
        return averageSpeed;
    }

    public void setAverageSpeed(Float averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    /**
     * Harsh acceleration and braking counts are Integer counters that setDefaultValue sets to 0,
     * and they are separate from the primitive brakeNum.
     */
    public Integer getUrgentAccNum() {
        return urgentAccNum;
    }

    public void setUrgentAccNum(Integer urgentAccNum) {
        this.urgentAccNum = urgentAccNum;
    }

    public Integer getUrgentBrakeNum() {
        return urgentBrakeNum;
    }

    public void setUrgentBrakeNum(Integer urgentBrakeNum) {
        this.urgentBrakeNum = urgentBrakeNum;
    }

    /**
     * Idle time is the only Long here, so it defaults to 0L rather than 0.
     */
    public Long getDateIdle() {
        return dateIdle;
    }

    public void setDateIdle(Long dateIdle) {
        this.dateIdle = dateIdle;
    }

    /**
     * brakeNum is a primitive int, so it starts at 0, is never null and is not touched by
     * setDefaultValue.
     */
    public int getBrakeNum() {
        return brakeNum;
    }

    public void setBrakeNum(int brakeNum) {
        this.brakeNum = brakeNum;
    }

    public Float getTirePressure() {
        return tirePressure;
    }

    public void setTirePressure(Float tirePressure) {
        this.tirePressure = tirePressure;
    }

    public Float getOil() {
        return oil;
    }

    public void setOil(Float oil) {
        this.oil = oil;
    }

    /**
     * totalOil, countOil, oil and momentOil are independent fields, so setting one does not update
     * the others.
     */
    public Float getTotalOil() {
        return totalOil;
    }

    public void setTotalOil(Float totalOil) {
        this.totalOil = totalOil;
    }

    public Float getCountOil() {
        return countOil;
    }

    public void setCountOil(Float countOil) {
        this.countOil = countOil;
    }

    /**
     * Creation and update times are Integer and are not defaulted, so they may still be null after
     * setDefaultValue.
     */
    public Integer getCreateAt() {
        return createAt;
    }

    public void setCreateAt(Integer createAt) {
        this.createAt = createAt;
    }

    public Integer getUpdateAt() {
        return updateAt;
    }

    public void setUpdateAt(Integer updateAt) {
        this.updateAt = updateAt;
    }

    /**
     * Fills each null numeric reading with a zero of its own type and leaves non-null values
     * alone, so calling it twice changes nothing; for example, with speed null and engineRevs
     * 1500f, it leaves speed at 0.0f and engineRevs at 1500f.
     */
    public void setDefaultValue(){
        if (engineLoad==null) engineLoad= 0.0f;
        if (engineWaterTemperature==null) engineWaterTemperature= 0.0f;
        if (shortRevision==null) shortRevision= 0.0f;
        if (longRevision==null) longRevision= 0.0f;
        if (intakeManifoldPressure==null) intakeManifoldPressure= 0.0f;
        if (engineRevs==null) engineRevs= 0.0f;
        if (speed==null) speed= 0.0f;
        if (fireAngle==null) fireAngle= 0.0f;
        if (airTemperature==null) airTemperature= 0.0f;
        if (airTraffic==null) airTraffic= 0.0f;
        if (throttleValveLocation==null) throttleValveLocation= 0.0f;
        // Integer counters get 0 rather than 0.0f, because the literal must match the wrapper
        // type.
        if (lightErrorMileage==null) lightErrorMileage= 0;
        if (burnsInput==null) burnsInput= 0.0f;
        if (atmosphericPressure==null) atmosphericPressure= 0.0f;
        if (controlModelVoltage==null) controlModelVoltage= 0.0f;
        if (momentOil==null) momentOil= 0.0f;
        if (horsepower==null) horsepower= 0.0f;
        if (curMileage==null) curMileage= 0;
        if (averageOil==null) averageOil= 0.0f;
        if (batteryVoltage==null) batteryVoltage= 0.0f;
        // Only the count is defaulted; errorCode is not in this list and may remain null.
        if (errorNum==null) errorNum= 0;
        if (maxSpeed==null) maxSpeed= 0.0f;
        if (averageSpeed==null) averageSpeed= 0.0f;
        if (urgentAccNum==null) urgentAccNum= 0;
        if (urgentBrakeNum==null) urgentBrakeNum= 0;
        // dateIdle needs 0L because an int literal cannot be autoboxed into a Long.
        if (dateIdle==null) dateIdle= 0L;
        if (tirePressure==null) tirePressure= 0.0f;
        if (oil==null) oil= 0.0f;
        if (totalOil==null) totalOil= 0.0f;
        // This is the last field filled; brakeNum needs no entry because, as a primitive, it is
        // never null.
        if (countOil==null) countOil= 0.0f;
    }

    
}
