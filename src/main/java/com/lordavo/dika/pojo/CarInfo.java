/*
 * Holds one vehicle's record as plain mutable state: registration and ownership details, the
 * latest GPS and fuel readings, and maintenance, insurance and yearly inspection status. Each
 * field has a matching getter and setter that store or return the value as is, with no validation,
 * conversion or derived values. Most fields are wrapper types, so an unset value stays null; only
 * cur_mileage is a primitive. Time values are split between Integer fields and String fields, so
 * each must be read in its own representation.
 */
package com.lordavo.dika.pojo;

import java.io.Serializable;

/**
 * It implements Serializable without declaring serialVersionUID, so the JVM derives one from the
 * class shape, and adding, removing or retyping a field makes older serialized forms unreadable.
 */
public class CarInfo implements Serializable {
    //数据库表id
    private Integer id;
    //用户id
    private Integer userId;
    //设备id
    private String deviceId;
    //牌照
    private String license;
    //用户身份证号码
    private String idCardNum;
    //车架号
    private String carBodyNum;
    //发动机号
    private String motorNum;
    //SIM卡号
    private String simNum;
    //终端IMEI
    private String imei;
    //发票（购买）时间
    private Integer buyAt;
    //费用
    private String fee;
    //入网时间
    private String licenseAt;
    //中心联络人
    private String centerlady;
    //品牌系列
    private String brandSeries;
    //车的品牌，如宝马、奥迪、大众、福特等
    private String carBrand;
    //车的品牌系列，如宝马528Li、奥迪A8L、大众新迈腾、福特福克斯等
    private String carSeries;
    //车的排量
    private String carOutput;
    //车身颜色
    private String carColor;
    //终端安装人姓名
    private String setupBy;
    //受理人员姓名
    private String acceptBy;
    //终端安装图片编号
    private String terminalPicnum;
    //车辆购买银行
    private String bank;
    //备注说明
    private String memo;
    //入网时长 时间
    private String term;

    //设备状态
    private Integer deviceStatus;
    //设备最后一次发送数据时间
    private Integer lastGpsInfoAt;
    //经度
    private Double x;
    //纬度
    private Double y;
    //速度
    private Float speed;
    //方向
    private Float direction;
    //里程
    private Float sdisUp;
    //当前瞬时油耗
    private Float oilNum;
    //油耗
    private Float countOil;
    //总油耗
    private Float totalOil;

    //小保养剩余里程数
    private Integer maintainMileageInterval;
    //小保养里程状态
    private Integer maintainMileageStatus;
    //小保养剩余时间
    private Integer maintainTimeInterval;
    //小保养时间状态
    private Integer maintainTimeStatus;
    //最新一次提醒进站保养时的里程数
    private Integer lastMaintainMileage;
    //最新一次提醒进站保养记录的时间
    private String lastMaintainAt;

    //保险状态
    private Integer insuranceStatus;
    //保险到期时间
    private String insuranceEnd;
    //保险购买时间
    private Integer insuranceAt;
    //保险公司
    private String insuranceCompany;
    /**
     * Kept as a String, so any leading zeros or letters in the number survive unchanged.
     */
    private String companyLicenseNum;

    //最新一次年检时间
    private String lastYearlyInspectionAt;
    //年检状态
    private Integer yearlyInspectionStatus;
    //年检周期
    private Integer yearlyInspectionCycle;
    /**
     * This is the only primitive field: it starts at 0 and can never be null, so an unset mileage
     * cannot be told apart from a real reading of 0.
     */
    private int cur_mileage;

    /**
     * Returns null until setId is called, and assigning that to an int unboxes it and throws
     * NullPointerException; the same holds for every Integer, Double and Float getter here.
     */
    public Integer getId() {
        return id;
    }

    /**
     * Setters store the argument directly with no range or null check, so passing null clears a
     * wrapper field.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getSimNum() {
        return simNum;
    }

    public void setSimNum(String simNum) {
        this.simNum = simNum;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getIdCardNum() {
        return idCardNum;
    }

    public void setIdCardNum(String idCardNum) {
        this.idCardNum = idCardNum;
    }

    public String getLicenseAt() {
        return licenseAt;
    }

    public void setLicenseAt(String licenseAt) {
        this.licenseAt = licenseAt;
    }

    /**
     * The purchase time is an Integer while the registration time from getLicenseAt is a String,
     * so the two cannot be compared without converting one of them.
     */
    public Integer getBuyAt() {
        return buyAt;
    }

    public void setBuyAt(Integer buyAt) {
        this.buyAt = buyAt;
    }

    public String getCarColor() {
        return carColor;
    }

    public void setCarColor(String carColor) {
        this.carColor = carColor;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public String getCarSeries() {
        return carSeries;
    }

    public void setCarSeries(String carSeries) {
        this.carSeries = carSeries;
    }

    public String getCarOutput() {
        return carOutput;
    }

    public void setCarOutput(String carOutput) {
        this.carOutput = carOutput;
    }

    public String getCarBodyNum() {
        return carBodyNum;
    }

    public void setCarBodyNum(String carBodyNum) {
        this.carBodyNum = carBodyNum;
    }

    public String getMotorNum() {
        return motorNum;
    }

    public void setMotorNum(String motorNum) {
        this.motorNum = motorNum;
    }

    public String getCenterlady() {
        return centerlady;
    }

    public void setCenterlady(String centerlady) {
        this.centerlady = centerlady;
    }

    public String getSetupBy() {
        return setupBy;
    }

    public void setSetupBy(String setupBy) {
        this.setupBy = setupBy;
    }

    public String getAcceptBy() {
        return acceptBy;
    }

    public void setAcceptBy(String acceptBy) {
        this.acceptBy = acceptBy;
    }

    public String getTerminalPicnum() {
        return terminalPicnum;
    }

    public void setTerminalPicnum(String terminalPicnum) {
        this.terminalPicnum = terminalPicnum;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public Integer getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(Integer deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    /**
     * Also an Integer, matching buyAt and insuranceAt rather than the String time fields.
     */
    public Integer getLastGpsInfoAt() {
        return lastGpsInfoAt;
    }

    public void setLastGpsInfoAt(Integer lastGpsInfoAt) {
        this.lastGpsInfoAt = lastGpsInfoAt;
    }

    /**
     * Returns the field commented as longitude, and getY returns latitude, so x and y must not be
     * swapped when building a position.
     */
    public Double getX() {
        return x;
    }

    public void setX(Double x) {
        this.x = x;
    }

    public Double getY() {
        return y;
    }

    public void setY(Double y) {
        this.y = y;
    }

    /**
     * Speed and direction are Float with no unit recorded in this class, and null means no reading
     * has been set.
     */
    public Float getSpeed() {
        return speed;
    }

    public void setSpeed(Float speed) {
        this.speed = speed;
    }

    public Float getDirection() {
        return direction;
    }

    public void setDirection(Float direction) {
        this.direction = direction;
    }

    /**
     * Mileage here is a Float, while cur_mileage is an int and lastMaintainMileage is an Integer,
     * so comparing them needs explicit conversion.
     */
    public Float getSdisUp() {
        return sdisUp;
    }

    public void setSdisUp(Float sdisUp) {
        this.sdisUp = sdisUp;
    }

    public Float getOilNum() {
        return oilNum;
    }

    public void setOilNum(Float oilNum) {
        this.oilNum = oilNum;
    }

    public Float getCountOil() {
        return countOil;
    }

    public void setCountOil(Float countOil) {
        this.countOil = countOil;
    }

    /**
     * totalOil, countOil and oilNum are separate fields with no relation enforced between them, so
     * setting one leaves the others unchanged.
     */
    public Float getTotalOil() {
        return totalOil;
    }

    public void setTotalOil(Float totalOil) {
        this.totalOil = totalOil;
    }

    public Integer getMaintainMileageInterval() {
        return maintainMileageInterval;
    }

    public void setMaintainMileageInterval(Integer maintainMileageInterval) {
        this.maintainMileageInterval = maintainMileageInterval;
    }

    /**
     * Status values are bare Integer codes whose meanings are not defined in this class; the same
     * holds for the time, insurance and inspection status fields.
     */
    public Integer getMaintainMileageStatus() {
        return maintainMileageStatus;
    }

    public void setMaintainMileageStatus(Integer maintainMileageStatus) {
        this.maintainMileageStatus = maintainMileageStatus;
    }

    public Integer getMaintainTimeInterval() {
        return maintainTimeInterval;
    }

    public void setMaintainTimeInterval(Integer maintainTimeInterval) {
        this.maintainTimeInterval = maintainTimeInterval;
    }

    public Integer getMaintainTimeStatus() {
        return maintainTimeStatus;
    }

    public void setMaintainTimeStatus(Integer maintainTimeStatus) {
        this.maintainTimeStatus = maintainTimeStatus;
    }

    /**
     * This field is nullable, unlike cur_mileage, so subtracting the two needs a null check first.
     */
    public Integer getLastMaintainMileage() {
        return lastMaintainMileage;
    }

    public void setLastMaintainMileage(Integer lastMaintainMileage) {
        this.lastMaintainMileage = lastMaintainMileage;
    }

    public String getLastMaintainAt() {
        return lastMaintainAt;
    }

    public void setLastMaintainAt(String lastMaintainAt) {
        this.lastMaintainAt = lastMaintainAt;
    }

    public Integer getInsuranceAt() {
        return insuranceAt;
    }

    public void setInsuranceAt(Integer insuranceAt) {
        this.insuranceAt = insuranceAt;
    }

    /**
     * The insurance end is a String while getInsuranceAt returns an Integer, so expiry and
     * purchase are held in different representations.
     */
    public String getInsuranceEnd() {
        return insuranceEnd;
    }

    public void setInsuranceEnd(String insuranceEnd) {
        this.insuranceEnd = insuranceEnd;
    }

    public Integer getInsuranceStatus() {
        return insuranceStatus;
    }

    public void setInsuranceStatus(Integer insuranceStatus) {
        this.insuranceStatus = insuranceStatus;
    }

    public String getInsuranceCompany() {
        return insuranceCompany;
    }

    public void setInsuranceCompany(String insuranceCompany) {
        this.insuranceCompany = insuranceCompany;
    }

    public String getCompanyLicenseNum() {
        return companyLicenseNum;
    }

    public void setCompanyLicenseNum(String companyLicenseNum) {
        this.companyLicenseNum = companyLicenseNum;
    }

    public String getLastYearlyInspectionAt() {
        return lastYearlyInspectionAt;
    }

    public void setLastYearlyInspectionAt(String lastYearlyInspectionAt) {
        this.lastYearlyInspectionAt = lastYearlyInspectionAt;
    }

    public Integer getYearlyInspectionStatus() {
        return yearlyInspectionStatus;
    }

    public void setYearlyInspectionStatus(Integer yearlyInspectionStatus) {
        this.yearlyInspectionStatus = yearlyInspectionStatus;
    }

    /**
     * The cycle is an Integer while the last inspection time is a String, so combining them
     * requires converting the String first.
     */
    public Integer getYearlyInspectionCycle() {
        return yearlyInspectionCycle;
    }

    public void setYearlyInspectionCycle(Integer yearlyInspectionCycle) {
        this.yearlyInspectionCycle = yearlyInspectionCycle;
    }

    /**
     * brandSeries is stored independently of carBrand and carSeries, and setting those does not
     * update it, so callers must keep all three consistent.
     */
    public String getBrandSeries() {
        return brandSeries;
    }

    public void setBrandSeries(String brandSeries) {
        this.brandSeries = brandSeries;
    }

    /**
     * The underscore keeps the bean property name as cur_mileage, unlike curMileage in CarObd, so
     * the two are not matched by name.
     */
    public int getCur_mileage() {
        return cur_mileage;
    }

    /**
     * Takes an int, so passing a null Integer unboxes at the call site and throws
     * NullPointerException.
     */
    public void setCur_mileage(int cur_mileage) {
        this.cur_mileage = cur_mileage;
    }
}
