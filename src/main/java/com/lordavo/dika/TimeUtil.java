package com.lordavo.dika;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Turns Unix timestamps given in whole seconds as int into display strings. getTipTime picks a
 * Chinese relative label by elapsed time, or falls back to a full date. The other methods pull out
 * the month or day using Calendar in the device's default time zone.
 */
public final class TimeUtil {
    public static String getTipTime(int date){
        // Zero is treated as unset and gives an empty string.
        if(date == 0){
            return "";
        }
        int curr = (int) (System.currentTimeMillis()/1000);
        // A timestamp in the future gives a negative span, which falls into the first branch and
        // reads "刚刚".
        int timeSpan = curr-date;
        String strTime = null;
        if(timeSpan <= 60){
            strTime = "刚刚";
        }else if(timeSpan <= 60*60 && timeSpan > 60){
            // Integer division rounds down. For example, 150 seconds gives 150/60 = 2, so "2分钟前".
            strTime = timeSpan/60 + "分钟前";
        }else if(timeSpan <= 60*60*24 && timeSpan > 60*60){
            strTime = timeSpan/(60*60) + "小时前";
        }else if(timeSpan <= 60*60*24*7 && timeSpan > 60*60*24){
            strTime = "约"+timeSpan/(60*60*24) + "天前";
        }else if(timeSpan <= 60*60*24*30 && timeSpan > 60*60*24*7){
            // For example, 20 days is 1728000 seconds, and 1728000/604800 = 2, so "约2周前".
            strTime = "约"+timeSpan/(60*60*24*7) + "周前";
        }else if(timeSpan <= 60*60*24*30*3 && timeSpan > 60*60*24*30){
            // Months count as 30 days, so this branch covers spans up to 90 days.
            strTime = "约"+timeSpan/(60*60*24*30) + "个月前";
        }else{
            // H is the 24-hour clock, so 15:05 prints as 15时5分.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy年M月d日H时m分");
            // Multiplying by 1000L forces long arithmetic, so the millisecond value cannot
            // overflow int.
            strTime = formatter.format(Long.valueOf(date * 1000L));
        }
        return strTime;
    }

    public static String getTipTime(int date, String formatStr){
        if(date == 0){
            return "";
        }

        // formatStr is any SimpleDateFormat pattern. An invalid pattern throws
        // IllegalArgumentException.
        SimpleDateFormat formatter = new SimpleDateFormat(formatStr);

        return formatter.format(Long.valueOf(date * 1000L));
    }

    public static String getMonth(int timestamp){
        java.util.Calendar minTime = java.util.Calendar.getInstance();
        minTime.setTimeInMillis(timestamp*1000L);
        // Calendar.MONTH is zero-based, so January gives 0 + 1 = "1".
        return String.valueOf(minTime.get(Calendar.MONTH)+1);
    }

    public static String getMonthEnglishShort(int timestamp){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp*1000L);
        switch (calendar.get(Calendar.MONTH)){
            case 0:
                return "Jan.";
            case 1:
                return "Feb.";
            case 2:
                return "Mar.";
            case 3:
                return "Apr.";
            case 4:
                return "May.";
            case 5:
                return "Jun.";
            case 6:
                return "Jul";
            case 7:
                return "Aug";
            case 8:
                return "Sep";
            case 9:
                return "Oct.";
            case 10:
                return "Nov.";
            case 11:
                return "Dec.";
            default:
                return "";
        }
    }

    public static String getDay(int timestamp){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp*1000L);
        // DAY_OF_MONTH starts at 1, so the result ranges from "1" to "31".
        return String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
    }
}
