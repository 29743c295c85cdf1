/*
 * Holds shared integer status constants, which ResponseParser gets by implementing this interface,
 * plus one status check.
 */
package com.vallaren.cloud.utils.http;

public interface ResultCodes {
    int CODE_1131 = 1131;


    int CODE_1301 = 1301;

    int CODE_1302 = 1302;

    int CODE_1304 = 1304;

    int CODE_1306 = 1306;
    int CODE_1711 = 1711;
    int CODE_1713 = 1713;
    int CODE_1702 = 1702;
    int CODE_1705 = 1705;
    int CODE_1712 = 1712;

    int CODE_1714 = 1714;

    int CODE_1325 = 1325;

    int CODE_1327 = 1327;

    int CODE_1328 = 1328;

    int CODE_1549 = 1549;

    int CODE_3039 = 3039;
    int CODE_3040 = 3040;
    int CODE_3041 = 3041;
    int CODE_3042 = 3042;
    int CODE_3043 = 3043;
    int CODE_20024 = 20024;
    int CODE_3014 = 3014;
    int CODE_3015 = 3015;
    int CODE_3016 = 3016;
    int CODE_3018 = 3018;

    /**
     * 判断是否属于业务错误
     * @param status 业务处理的结果码
     */
    static boolean isBusinessError(int status) {
        // Any status above CODE_1304 counts: 1306 is true, while 1304, 0 and negative network
        // codes are false.
        return status > CODE_1304;
    }
}
