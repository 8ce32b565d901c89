package com.dordevio.android.lib.console;

/**
 * 服务器控制的环境：TEST 使用测试 app_id，RELEASE 使用包名
 */
public enum Enviroment {
    TEST, RELEASE
}
