/*
 * Holds fixed URLs built from the server address, plus five fixed coordinate pairs.
 */
package com.veldafen.smp;

import com.veldafen.file.ServerConfig;

public class AppConstants {

    /**
     * The server address is read once, when this class initialises, so later changes to it never
     * reach these URLs; %s takes a notice id.
     */
    public static final String NOTICE_DETAIL_URL = ServerConfig.getServerUrl() + "/notice/h5Detail?id=%s";

    public static final String USER_HELP_URL = ServerConfig.getServerUrl() + "/staticPage/userHelp";

    // 坐标点：{经度, 纬度}
    public static final Double[] LOCATION_1 = {118.128896, 24.434593};

    public static final Double[] LOCATION_2 = {118.121684, 24.477788};

    public static final Double[] LOCATION_3 = {118.119325, 24.481090};

    public static final Double[] LOCATION_4 = {118.149179, 24.747214};

    public static final Double[] LOCATION_5 = {118.003878, 24.526754};
}
