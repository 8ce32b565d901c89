/*
 * VIP screen that lists five paid features, each built from a string label and a drawable icon by
 * the base class's createVipFuncItem.
 */
package com.sellemex.quickshot.mine;

import com.dordevio.android.lib.mine.VipActivity;
import com.dordevio.android.lib.mine.adapter.entity.VipFuncItem;
import com.sellemex.quickshot.R;

import java.util.ArrayList;
import java.util.List;

public class MyVipActivity extends VipActivity {
    @Override
    protected List<VipFuncItem> loadVipFuncItem() {
        // A new list is built on each call, and entries appear in the order they are added.
        List<VipFuncItem> list = new ArrayList<>();
        list.add(createVipFuncItem(R.string.lv_jing, R.drawable.lvjing));
        list.add(createVipFuncItem(R.string.bian_ji, R.drawable.bianji));
        list.add(createVipFuncItem(R.string.wen_zi, R.drawable.wenzi));
        list.add(createVipFuncItem(R.string.tie_tu, R.drawable.tietu));
        list.add(createVipFuncItem(R.string.xuan_zhuan, R.drawable.xuanzhuan));
        return list;
    }
}
