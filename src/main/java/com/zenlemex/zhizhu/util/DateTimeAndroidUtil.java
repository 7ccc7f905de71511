/*
 * Spaces around the input are trimmed before parsing. A null input throws inside the try, so null
 * is returned as is.
 */
package com.zenlemex.zhizhu.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class DateTimeAndroidUtil {

    /**
     * 秒级时间戳按设备时区转 "yyyy-MM-dd HH:mm:ss"（东八区 "0" → "1970-01-01 08:00:00"）；不是数字时原样返回
     */
    public static String times2(String time) {
        try {
            long seconds = Long.parseLong(time.trim());
            // Locale.CHINA fixes only the format symbols; the time zone is still the device
            // default.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(seconds * 1000L));
        } catch (Exception e) {
            return time;
        }
    }
}
