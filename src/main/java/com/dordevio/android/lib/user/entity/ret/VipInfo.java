package com.dordevio.android.lib.user.entity.ret;

/**
 * VIP信息
 */
public class VipInfo {
    /** 1 SVIP, 2 年, 3 半年, 4 季度, 5 月, 6 周 */
    private int vip_type;
    /** 到期时间，毫秒 */
    private long expire_time;

    public int getVip_type() {
        return vip_type;
    }

    /**
     * @return 未到期时为 true
     */
    public boolean isValid() {
        return expire_time > System.currentTimeMillis();
    }
}
