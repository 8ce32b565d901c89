/*
 * Holds server-controlled switches for ads, the notice dialog and payment, fetched as one list per
 * app id and kept partly in fields and partly in preferences. initContext must run before the
 * first getInstance, because building the singleton uses the context to set up preferences and, in
 * RELEASE mode, to take the package name as app id. getCtrlInfo fetches the list asynchronously
 * and hands each matching entry to its parser. isNeedPing, isAdOpen and isPayOpen then answer from
 * that state, and showDialog uses the market entry picked by marketId.
 */
package com.dordevio.android.lib.console;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.common.android.utils.http.BaseHttpHelper;
import com.common.android.utils.storage.PrefHelper;
import com.google.gson.Gson;
import com.dordevio.android.lib.console.dialog.DefPingDialog;
import com.dordevio.android.lib.console.entity.AppFuncInfo;
import com.dordevio.android.lib.console.entity.AppFuncList;
import com.dordevio.android.lib.console.entity.PingData;
import com.dordevio.android.lib.console.entity.PingDataItem;

import java.util.List;

/**
 * 服务器控制配置相关的管理类
 */
public class CtrlManager {

    private static final String BASE_URL = "http://www.api-host.example:18889/api/app/func/list?app_id=";
    /**
     * App id used while the mode is TEST, and the starting value until init or setEnviroment
     * replaces it.
     */
    private static final String TEST_APP_ID = "333333";
    private static final String TAG = CtrlManager.class.getSimpleName();
    private static CtrlManager instance; //单例对象
    private AppFuncInfo mAdFuncInfo;//AD后台控制信息
    private AppFuncInfo mPingFuncInfo;//Ping后台控制信息
    private PrefHelper mPrefHelper;
    private static Context mContext;
    private static Enviroment enviroment = Enviroment.RELEASE;
    private PingDataItem mMarketDataItem;//Ping后台控制信息中市场相关的信息
    // url 中查询的结果是服务器的配置
    private static String app_id = TEST_APP_ID;
    private static String url = BASE_URL + TEST_APP_ID;
    /**
     * Becomes true after the first reply that parses to a non-null list, even if its data is null;
     * until then isNeedPing keeps starting requests.
     */
    private boolean haveReqServer = false;
    private int marketId = -1;//默认-1 : 表示没有市场
    private boolean payOpen = false; //支付开关，false -> 关闭

    private CtrlManager() {
        checkContext();
        init();
    }

    public static synchronized CtrlManager getInstance() {
        if (instance == null) {
            instance = new CtrlManager();
        }
        return instance;
    }

    /**
     * 最先需要调用的方法
     * @param context   application context
     */
    public static void initContext(Context context) {
        mContext = context;
    }

    /**
     * Changes the static mode and rebuilds url: TEST uses the fixed test id, any other mode uses
     * the package name. Only requests made after this call use the new url.
     */
    public void setEnviroment(Enviroment enviroment) {
        CtrlManager.enviroment = enviroment;
        if (CtrlManager.enviroment == Enviroment.TEST) {
            app_id = TEST_APP_ID;
        } else {
            app_id = mContext.getPackageName();
        }
        url = BASE_URL + app_id;
    }

    private void checkContext() {
        if (mContext == null) {
            throw new RuntimeException("checkContext: You have to call initContext method to set the context.");
        }
    }

    private void init() {
        PrefHelper.initDefault(mContext);
        mPrefHelper = PrefHelper.getDefault();
        if (enviroment == Enviroment.RELEASE) {
            app_id = mContext.getPackageName();
            url = BASE_URL + app_id;
        }
    }

    /**
     * 向服务器请求服务器控制权
     */
    public void getCtrlInfo () {
        HttpHelper.getAppFunc(url, new BaseHttpHelper.ICallback<AppFuncList>() {
            @Override
            public void onResult(boolean success, AppFuncList t) {
                if (!success) {
                    Log.e(TAG, "getCtrlInfo : onResult : failure.");
                    return;
                }
                if (t == null) {
                    Log.e(TAG, "getCtrlInfo : onResult : the ret funcList is null.");
                    return;
                }
                // Set before the data check, so a reply with a null list still counts as a
                // successful request and stops isNeedPing from asking again.
                haveReqServer = true;//本次请求服务器成功
                List<AppFuncInfo> appFuncData = t.getData();
                if (appFuncData == null) {
                    Log.e(TAG, "getCtrlInfo : onResult : the AppFuncInfo list is null.");
                    return;
                }
                //解析实体集合
                String adFuncKey = app_id + AppFuncKey.AD;
                String pingFuncKey = app_id + AppFuncKey.PING;
                String payFuncKey = app_id + AppFuncKey.PAY_SWITCH;
                // Entry keys are the app id with a suffix appended; for example app id com.x.app
                // gives com.x.appAD, com.x.appPING and com.x.appPay. Entries with any other key
                // are ignored.
                for (AppFuncInfo appFuncInfo : appFuncData) {
                    if (adFuncKey.equals(appFuncInfo.getApp_func_key())) {
                        mAdFuncInfo = appFuncInfo;
                        parseAdFuncInfo(mAdFuncInfo);
                    } else if (pingFuncKey.equals(appFuncInfo.getApp_func_key())) {
                        mPingFuncInfo = appFuncInfo;
                        parsePingFuncInfo(mPingFuncInfo);
                    } else if (payFuncKey.equals(appFuncInfo.getApp_func_key())) {
                        parsePaySwitchFuncInfo(appFuncInfo);
                    }
                }
            }
        });
    }

    /**
     * 是否需要弹出“温馨提示”弹窗？
     * @return true -> 需要
     */
    public boolean isNeedPing() {
        // A stored flag of 1, written by setNoNeedPing, overrides everything and suppresses the
        // dialog for good.
        if (mPrefHelper.getInt(PrefKey.KEY_PING_FLAG, 0) == 1) {
            return false;
        }
        Log.d(TAG, "isNeedPing : haveReqServer = " + haveReqServer);
        // The request is asynchronous, so this call still answers false. Only calls after a
        // successful reply can return true, and then any non-empty ping value does, whether or not
        // a market entry was found.
        if (!haveReqServer) {//还没有请求成功过服务器，先发起请求
            getCtrlInfo();
            return false;
        }
        //1. 拿到 PingInfo 信息
        if (mPingFuncInfo == null) return false;
        //2. 拿到 val 字段
        String pingVal = mPingFuncInfo.getApp_func_val();
        //3. 判断 pingVal 非空性
        return !TextUtils.isEmpty(pingVal);
    }

    /**
     * 弹窗 "温馨提示"
     *
     * @param activity  Activity
     */
    public void showDialog(Activity activity) {
        DefPingDialog dialog = new DefPingDialog(activity);
        // Without a matching market entry the dialog keeps its default message.
        if (mMarketDataItem != null) dialog.setMessage(mMarketDataItem.getMsg1());
        dialog.show();
    }

    /**
     * 调用这个方法，就可以永远也不用弹出"温馨提示"了
     */
    public void setNoNeedPing() {
        mPrefHelper.saveInt(PrefKey.KEY_PING_FLAG, 1);
    }

    /**
     * 是否显示广告？
     * @return true -> 显示
     */
    public boolean isAdOpen() {
        // Reads only the stored flag, so it answers false until an AD entry has been parsed and
        // afterwards keeps the last stored value.
        return mPrefHelper.getBoolean(PrefKey.KEY_AD_FLAG, false);
    }

    /**
     * 设置市场id
     * @param id 市场id
     */
    public void setMarketId(int id) {
        // Must be set before a reply arrives for a market entry to be chosen. parsePingFuncInfo
        // skips parsing while the id is -1, and changing the id later does not parse again.
        marketId = id;
    }

    public int getMarketId() {
        return marketId;
    }

    public PingDataItem getMarketDataItem() {
        return mMarketDataItem;
    }

    /**
     * 解析ad的AppFuncInfo
     *
     * @param adFuncInfo    ad AppFuncInfo
     */
    private void parseAdFuncInfo(AppFuncInfo adFuncInfo) {
        if (adFuncInfo == null) return;
        String adFlag = adFuncInfo.getApp_func_val();
        Log.d(TAG, "parseAdFuncInfo: adFlag = " + adFlag);
        if (TextUtils.isEmpty(adFlag)) return;
        // Only the value 1, after trimming, turns ads on: " 1 " stores true, while "0" or "yes"
        // store false. An empty value leaves the stored flag unchanged.
        if ("1".equals(adFlag.trim())) {//广告开
            mPrefHelper.saveBoolean(PrefKey.KEY_AD_FLAG, true);
        } else {
            mPrefHelper.saveBoolean(PrefKey.KEY_AD_FLAG, false);
        }
    }

    /**
     * 解析ping的AppFuncInfo
     *
     * @param pingFuncInfo  ping AppFuncInfo
     */
    private void parsePingFuncInfo(AppFuncInfo pingFuncInfo) {
        if (marketId == -1) {//还没有配置市场，所以不解析
            return;
        }
        if (pingFuncInfo == null) return;
        String pingVal = pingFuncInfo.getApp_func_val();
        if (TextUtils.isEmpty(pingVal)) {
            Log.e(TAG, "parsePingFuncInfo : the pingVal is null.");
            return;
        }
        Gson gson = new Gson();
        // The ping value is itself JSON text that holds a list of per-market items.
        PingData pingData = gson.fromJson(pingVal, PingData.class);
        if (pingData == null) {
            Log.e(TAG, "parsePingFuncInfo : the pingData is null.");
            return;
        }
        //获取 data 集合
        List<PingDataItem> dataItemList = pingData.getData();
        if (dataItemList == null) {
            Log.e(TAG, "parsePingFuncInfo : the dataItemList is null.");
            return;
        }
        //解析拿到当前市场下的信息
        for (PingDataItem pingItem : dataItemList) {
            // The first item whose id equals marketId is kept; if none matches, any item kept from
            // an earlier reply stays.
            if (marketId == pingItem.getId()) {
                mMarketDataItem = pingItem;
                break;
            }
        }
    }

    /**
     * 解析 pay 的 func 相关信息
     *
     * @param payFuncInfo   pay 相关的 AppFuncInfo
     */
    private void parsePaySwitchFuncInfo(AppFuncInfo payFuncInfo) {
        String payVal = payFuncInfo.getApp_func_val();
        if (TextUtils.isEmpty(payVal)) return;
        try {
            // The number is stored as is: "2" stores 2 and leaves pay closed. Non-numeric text is
            // caught and changes nothing.
            int payFlag = Integer.parseInt(payVal.trim());
            payOpen = payFlag == 1;
            mPrefHelper.saveInt(PrefKey.KEY_PAY_FLAG, payFlag);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isPayOpen() {
        // Re-reads the stored flag on every call and overwrites the field, so the stored value
        // decides; the default 0 means closed.
        payOpen = (mPrefHelper.getInt(PrefKey.KEY_PAY_FLAG, 0) == 1);
        return payOpen;
    }

    public interface PrefKey {
        /** ping 的标志 - 1 -> 不再需要“温馨提示”窗口 */
        String KEY_PING_FLAG = "ping_flag";
        /** ad 的标志 - true -> 显示广告 false -> 不显示广告 */
        String KEY_AD_FLAG = "ad_flag";
        /** pay 的标志 - 1 -> 正常开启支付功能 其他 -> 关闭支付功能 */
        String KEY_PAY_FLAG = "pay_flag";
    }

}
