package com.garmeto.gp.tw;

/**
 * SDK内置配置
 */
public class AlleriaSDKConfig {
    // common.properties没有game_id时使用
    public static final String game_id = "1000";
}
