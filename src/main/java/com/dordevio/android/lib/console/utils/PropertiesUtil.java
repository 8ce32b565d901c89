/*
 * Looks up a market's package name by id in a properties asset, and loads the file again on every
 * call.
 */
package com.dordevio.android.lib.console.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 读取 assets 中 市场id -> 市场包名 的配置
 */
public class PropertiesUtil {
    private static final String MARKET_FILE = "market.properties";

    /**
     * @return 市场id对应的市场包名，没有配置时为 null
     */
    public static String getMarketPackage(Context context, String marketId) {
        Properties properties = new Properties();
        // A missing or unreadable asset returns null, the same result as an id with no entry.
        try (InputStream in = context.getAssets().open(MARKET_FILE)) {
            properties.load(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return properties.getProperty(marketId);
    }
}
