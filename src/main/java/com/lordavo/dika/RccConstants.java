/*
 * Shared string constants: keys for the default receiving address and for mall city, goods type,
 * brand, goods and car brand values with their ids. It also holds the payment app id, API key and
 * merchant id used elsewhere.
 */
package com.lordavo.dika;

public class RccConstants {
    public static final String DEFAULT_RECVADDR="default_recvaddr";
    public static final String Mall_GOOD_CITY="mallGoodCity";
    public static final String Mall_GOOD_CITY_ID="mallGoodCity_id";
    public static final String Mall_GOOD_TYPE="mallGoodType";
    public static final String Mall_GOOD_TYPE_ID="mallGoodType_id";
    public static final String Mall_GOOD_BRAND="mallGoodBrand";
    public static final String Mall_GOOD_BRAND_ID="mallGoodBrand_id";
    public static final String Mall_GOOD="mallGood";
    public static final String Mall_CAR_BRAND="mallCarBrand";
    public static final String Mall_CAR_BRAND_ID="mallCarBrand_id";

    /**
     * 微信id
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String API_KEY = "YOUR_WECHAT_PAY_API_KEY";
    public static final String MCH_ID = "YOUR_WECHAT_MCH_ID";
}
