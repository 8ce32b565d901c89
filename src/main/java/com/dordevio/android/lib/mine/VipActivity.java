/*
 * Abstract base activity for a VIP purchase screen. It shows the user's avatar and VIP type, a
 * horizontal list of privilege items supplied by subclasses, a horizontal list of goods fetched
 * from the server, and a vertical list of pay methods. Picking a good stores it and shows its
 * price. The confirm button sends a pre-order with that good and the chosen channel, then passes
 * the returned order to the Alipay or WeChat SDK. After a success, reported either by Alipay's
 * result status or by an EventBus event of type 5, it waits two seconds, refetches user info into
 * LoginManager and refreshes the VIP label on the main thread. The login token and cached user
 * info in LoginManager are read without checks, so both must be set before this screen opens.
 */
package com.dordevio.android.lib.mine;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.common.android.utils.http.BaseHttpHelper;
import com.common.android.utils.util.ToastUtil;
import com.google.gson.Gson;
import com.dordevio.android.lib.R;
import com.dordevio.android.lib.base.activity.TopTitleBarActivity;
import com.dordevio.android.lib.base.adapter.Interface.IOnItemClickListener;
import com.dordevio.android.lib.base.entity.ReqResult;
import com.dordevio.android.lib.base.entity.ServerResult;
import com.dordevio.android.lib.common.ManifestHelper;
import com.dordevio.android.lib.event.Event;
import com.dordevio.android.lib.mine.adapter.VipFuncAdapter;
import com.dordevio.android.lib.mine.adapter.VipGoodAdapter;
import com.dordevio.android.lib.mine.adapter.VipPayMethodAdapter;
import com.dordevio.android.lib.mine.adapter.entity.PayMethodItem;
import com.dordevio.android.lib.mine.adapter.entity.VipFuncItem;
import com.dordevio.android.lib.user.LoginManager;
import com.dordevio.android.lib.user.entity.GoodInfo;
import com.dordevio.android.lib.user.entity.GoodList;
import com.dordevio.android.lib.user.entity.PayOrderInfo;
import com.dordevio.android.lib.user.entity.UserInfo;
import com.dordevio.android.lib.user.entity.param.PreOrderParam;
import com.dordevio.android.lib.user.entity.ret.VipInfo;
import com.dordevio.android.lib.user.request.UserHttpHelper;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * VIP页
 */

public abstract class VipActivity extends TopTitleBarActivity implements View.OnClickListener {

    private static final String TAG = "VipActivity";

    private ImageView mIvHead;
    private TextView mTvVipLevel;
    private RecyclerView mRvVipFuncList;
    private RecyclerView mRvVipGoodsList;
    /**
     * Set only by the goods click listener; confirmPay reads its id for the pre-order.
     */
    private GoodInfo mSelectGoodInfo;
    private TextView mTvPayPrice;
    private RecyclerView mRvPayMethodList;
    private View mViewConfirmPay;

    private VipGoodAdapter mVipGoodAdapter;
    private VipPayMethodAdapter mVipPayMethodAdapter;

    /**
     * Created in onCreate on the main thread, so every task posted to it runs on the main thread.
     * It is used both to delay the user-info refresh and to apply UI updates from network
     * callbacks.
     */
    private Handler mHandler;
    /**
     * Posted to mHandler once refreshed user info has been stored, because updateVipContent writes
     * to a view.
     */
    private Runnable taskUpdateVipContent = new Runnable() {
        @Override
        public void run() {
            updateVipContent();
        }
    };

    /**
     * Runs two seconds after a payment success. It fetches user info with the current token and,
     * on code 200, saves it in LoginManager and schedules the label refresh. Any other code is
     * ignored without a toast.
     */
    private Runnable taskGetUserInfo = new Runnable() {
        @Override
        public void run() {
            UserHttpHelper.getUserInfo(LoginManager.getInstance().getLoginInfo()
                            .getToken(),
                    new BaseHttpHelper.ICallback<ReqResult>() {
                        @Override
                        public void onResult(boolean isSucceed, ReqResult result) {
                            if (!isSucceed) {
                                handleReqFailure(result);
                                return;
                            }
                            ServerResult serverResult = result.getServerResult();
                            final int code = serverResult.getCode();
                            if (code == 200) {
                                Gson gson = new Gson();
                                // Turns the untyped data back into JSON with Gson and parses that
                                // JSON as a UserInfo.
                                UserInfo userInfo = gson.fromJson(gson.toJson(serverResult.getData()),
                                        UserInfo.class);
                                LoginManager.getInstance().setUserInfo(userInfo);
                                mHandler.post(taskUpdateVipContent);
                            }
                        }
                    });
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBuyKnown(true);
        // Lets handleEvent receive payment-result events; it is paired with the unregister call in
        // onDestroy.
        EventBus.getDefault().register(this);
        mHandler = new Handler();

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_vip;
    }

    @Override
    protected String getTitleContent() {
        return getString(R.string.vip_continue_buy);
    }

    @Override
    protected void onClickBuyKnown() {
        super.onClickBuyKnown();
        startActivity(BuyNeedKnownActivity.class);
    }

    @Override
    public void onClick(View v) {
        // The confirm view is the only view given this listener.
        if (v == mViewConfirmPay) {
            confirmPay();
        }
    }

    /**
     * Runs on the main thread. An event of type 5 carries a Boolean success flag. True schedules
     * the same delayed user-info refresh that the Alipay path uses; false does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(Event event) {
        // 5: 支付结果事件
        if (event.getType() == 5) {
            Boolean isSucceed = (Boolean) event.getObj();
            if (isSucceed) {
                mHandler.postDelayed(taskGetUserInfo, 2000);
            }
        }
    }

    /**
     * The privilege and pay-method lists are filled synchronously. The goods list starts empty and
     * is filled later by loadVipGoods. The avatar and VIP label come from the cached user info.
     */
    private void initView() {
        mIvHead = findViewById(R.id.vip_head);
        mTvVipLevel = findViewById(R.id.vip_level);

        mRvVipFuncList = findViewById(R.id.vip_func_list);
        mRvVipGoodsList = findViewById(R.id.vip_goods_list);

        mRvPayMethodList = findViewById(R.id.vip_pay_method_list);
        mTvPayPrice = findViewById(R.id.vip_pay_price);
        mViewConfirmPay = findViewById(R.id.vip_pay_confirm);
        mViewConfirmPay.setOnClickListener(this);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvVipFuncList.setLayoutManager(llm);
        // Adds a left gap before each privilege item, including the first one.
        mRvVipFuncList.addItemDecoration(mVipFuncItemDecoration);
        VipFuncAdapter vipFuncAdapter = new VipFuncAdapter();
        vipFuncAdapter.setListDatas(loadVipFuncItem());
        mRvVipFuncList.setAdapter(vipFuncAdapter);

        llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvVipGoodsList.setLayoutManager(llm);
        mRvVipGoodsList.addItemDecoration(mVipGoodsItemDecoration);
        mVipGoodAdapter = new VipGoodAdapter();
        mVipGoodAdapter.setItemClickListener(mGoodsItemClickListener);
        mRvVipGoodsList.setAdapter(mVipGoodAdapter);
        loadVipGoods();

        // Default layout params make each pay-method row as wide as the list, so the divider
        // centered in onDrawOver lines up with full-width rows.
        llm = new LinearLayoutManager(this) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        mRvPayMethodList.setLayoutManager(llm);
        mRvPayMethodList.addItemDecoration(mPayMethodItemDecoration);
        mVipPayMethodAdapter = new VipPayMethodAdapter();
        mVipPayMethodAdapter.setListDatas(loadPayMethods());
        mRvPayMethodList.setAdapter(mVipPayMethodAdapter);

        updateViewsContent();
    }

    /**
     * 子类可以通过重写此方法来加载默认的支付方式列表
     *
     * 基类只做了微信支付和支付宝两种支付方式的加载示例
     *
     * @return 默认的支付方式列表
     */
    protected List<PayMethodItem> loadPayMethods() {
        List<PayMethodItem> payMethodItemList = new ArrayList<>();

        PayMethodItem payMethodItem = new PayMethodItem();
        payMethodItem.setName(getString(R.string.ali_pay));
        // Channel values matter: callThirdPay sends 2 to Alipay and 1 to WeChat, and the adapter
        // reports the chosen one through getPayChannel.
        payMethodItem.setPayChannel(2);
        payMethodItem.setImgId(R.drawable.pay_method_ali);
        payMethodItemList.add(payMethodItem);

        payMethodItem = new PayMethodItem();
        payMethodItem.setName(getString(R.string.wechat_pay));
        payMethodItem.setPayChannel(1);
        payMethodItem.setImgId(R.drawable.pay_method_wechat);
        payMethodItemList.add(payMethodItem);

        return payMethodItemList;
    }

    /**
     * Requests the goods for the channel from onGetGoodChannel. Code 200 fills the adapter. Any
     * other code toasts the server message. A failed request goes to handleReqFailure instead.
     */
    private void loadVipGoods() {
        UserHttpHelper.getGoodsList(LoginManager.getInstance().getLoginInfo().getToken(),
                onGetGoodChannel(), new BaseHttpHelper.ICallback<ReqResult>() {
                    @Override
                    public void onResult(boolean isSucceed, ReqResult result) {
                        if (!isSucceed) {
                            handleReqFailure(result);
                            return;
                        }

                        ServerResult serverResult = result.getServerResult();
                        final int code = serverResult.getCode();
                        boolean hasToast = false;
                        if (code == 200) {
                            hasToast = true;
                            Gson gson = new Gson();
                            final GoodList goodList = gson.fromJson(gson.toJson(serverResult.getData()),
                                    GoodList.class);
                            // The adapter is updated through a main-looper handler because the
                            // callback thread is not assumed to be the UI thread.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    mVipGoodAdapter.setListDatas(goodList.getList());
                                }
                            });
                        }
                        if (!hasToast) {
                            ToastUtil.show(serverResult.getMsg());
                        }
                    }
                });
    }

    private void updateViewsContent() {
        updateHead();
        updateVipContent();
    }

    private void updateHead() {
        UserInfo userInfo = LoginManager.getInstance().getUserInfo();
        // While loading, or if the URL fails, Glide shows the vip_head drawable; circleCrop makes
        // the image round.
        String headUrl = userInfo.getHead_url();
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.vip_head);
        options.error(R.drawable.vip_head);
        options.circleCrop();
        Glide.with(this)
                .load(headUrl)
                .apply(options)
                .into(mIvHead);
    }

    /**
     * Maps vip_type 1 to 6 onto label strings. A null vipInfo, or a type outside 1 to 6, leaves
     * the label unchanged. For example, type 3 with isValid false shows the half_year_vip text
     * followed by "(" + have_expired + ")".
     */
    private void updateVipContent() {
        int typeResId = -1;
        VipInfo vipInfo = LoginManager.getInstance().getUserInfo().getVip_info();
        if (vipInfo == null) {
            return;
        }
        switch (vipInfo.getVip_type()) {
            case 1:
                typeResId = R.string.svip;
                break;
            case 2:
                typeResId = R.string.year_vip;
                break;
            case 3:
                typeResId = R.string.half_year_vip;
                break;
            case 4:
                typeResId = R.string.quarter_vip;
                break;
            case 5:
                typeResId = R.string.month_vip;
                break;
            case 6:
                typeResId = R.string.week_vip;
                break;
        }
        if (typeResId != -1) {
            String typeText = getString(typeResId);
            if (!vipInfo.isValid()) {
                typeText += "(" + getString(R.string.have_expired) + ")";
            }
            mTvVipLevel.setText(typeText);
        }
    }

    /**
     * Called from all three request callbacks in this class whenever isSucceed is false.
     */
    protected void handleReqFailure(ReqResult result) {
        int status = result.getStatusCode();
        // A network error shows R.string.net_unused and a server error shows
        // R.string.net_server_error. Any other failure status shows nothing.
        if (status == ReqResult.STATUS_NET_ERROR) {
            ToastUtil.show(R.string.net_unused);
        } else if (status == ReqResult.STATUS_SERVER_ERROR) {
            ToastUtil.show(R.string.net_server_error);
        }
    }

    /**
     * 按钮确认支付点击
     */
    private void confirmPay() {
        // Only a still-valid SVIP (type 1) is blocked from buying. An expired SVIP or any other
        // type may continue.
        VipInfo vipInfo = LoginManager.getInstance().getUserInfo().getVip_info();
        if (vipInfo != null && vipInfo.isValid() && vipInfo.getVip_type() == 1) {
            ToastUtil.show(R.string.svip_buy_tip);
            return;
        }

        // -1 is the adapter's value when no pay method has been selected.
        final int tmpChannel = mVipPayMethodAdapter.getPayChannel();
        if (tmpChannel == -1) {
            ToastUtil.show(R.string.select_pay_method);
            return;
        }

        String token = LoginManager.getInstance().getLoginInfo().getToken();
        PreOrderParam orderParam = new PreOrderParam();
        orderParam.setGoods_id(mSelectGoodInfo.getId());
        orderParam.setChannel(tmpChannel);
        UserHttpHelper.preOrder(token, orderParam, new BaseHttpHelper.ICallback<ReqResult>() {
            @Override
            public void onResult(boolean isSucceed, ReqResult result) {
                if (!isSucceed) {
                    handleReqFailure(result);
                    return;
                }

                ServerResult serverResult = result.getServerResult();
                int code = serverResult.getCode();
                if (code == 200) {
                    Gson gson = new Gson();
                    // The raw JSON is kept because "package" is a Java keyword and cannot map to a
                    // field name, so it is read separately and set as packageValue.
                    String payOrderData = gson.toJson(serverResult.getData());
                    PayOrderInfo payOrderInfo = gson.fromJson(payOrderData, PayOrderInfo.class);
                    try {
                        JSONObject jsonObject = new JSONObject(payOrderData);
                        if (jsonObject.has("package")) {
                            payOrderInfo.setPackageValue(jsonObject.getString("package"));
                        }
                        // Reached only if the JSON parses. A JSONException skips the payment and
                        // only prints the stack trace.
                        callThirdPay(tmpChannel, payOrderInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Shows the server message for every successful request, whether the code is 200
                // or not.
                ToastUtil.show(serverResult.getMsg());
            }
        });
    }

    /**
     * Other channel values start no payment.
     */
    private void callThirdPay(final int tmpChannel, final PayOrderInfo payOrderInfo) {
        if (tmpChannel == 2) {
            callAliPay(payOrderInfo);
        } else if (tmpChannel == 1) {
            callWxPay(payOrderInfo);
        }
    }

    /**
     * Registers the app id from ManifestHelper and stops with a tip if WeChat is not installed.
     * Nothing here waits for the payment outcome; a refresh on this path comes only from
     * handleEvent.
     */
    private void callWxPay(PayOrderInfo payOrderInfo) {
        IWXAPI api = WXAPIFactory.createWXAPI(this,
                ManifestHelper.getInstance()
                        .getWxAppid(), false);
        api.registerApp(ManifestHelper.getInstance().getWxAppid());
        if (!api.isWXAppInstalled()) {
            ToastUtil.show(R.string.install_wechat_tip);
            return;
        }

        final PayReq req = new PayReq();
        req.appId = payOrderInfo.getAppid();
        req.partnerId = payOrderInfo.getPartnerid();
        req.prepayId = payOrderInfo.getPrepayid();
        req.packageValue = payOrderInfo.getPackageValue();
        req.nonceStr = payOrderInfo.getNoncestr();
        // Concatenation turns the timestamp into the String that PayReq's timeStamp field holds.
        req.timeStamp = "" + payOrderInfo.getTimestamp();
        req.sign = payOrderInfo.getSign();
        api.sendReq(req);
    }

    private void callAliPay(final PayOrderInfo orderInfo) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread; the true argument
        // asks it to show a loading indicator.
        Thread payThread = new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask task = new PayTask(VipActivity.this);
                Map<String, String> result = task.payV2(orderInfo.getOrder_string(), true);

                String resultStatus = null;
                // 判断resultStatus 为9000则代表支付成功
                if (result.containsKey("resultStatus")) {
                    resultStatus = result.get("resultStatus");
                }
                // Comparing from the literal side handles a result map without "resultStatus",
                // where resultStatus stays null and the payment counts as failed.
                if ("9000".equals(resultStatus)) {
                    ToastUtil.show(R.string.pay_success);
                    // mHandler moves the refresh back to the main thread after two seconds.
                    mHandler.postDelayed(taskGetUserInfo, 2000);
                } else {
                    ToastUtil.show(R.string.pay_failure);
                }
            }
        });
        payThread.start();
    }

    /**
     * Stores the clicked good and shows its price after a fullwidth yen sign. For example, a price
     * of 30 shows "￥30".
     */
    private IOnItemClickListener mGoodsItemClickListener = new IOnItemClickListener() {
        @Override
        public void onItemClick(View itemView, Object obj) {
            GoodInfo item = (GoodInfo) obj;
            mSelectGoodInfo = item;
            mTvPayPrice.setText(("\uffe5" + item.getGoods_price()));
        }
    };

    private RecyclerView.ItemDecoration mVipFuncItemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                   @NonNull RecyclerView parent, @NonNull RecyclerView.State
                                           state) {
            int offset = getResources().getDimensionPixelSize(R.dimen
                    .vip_func_offset);
            // Gap on the left of each item only; the other sides get none.
            outRect.set(offset, 0, 0, 0);
        }
    };

    private RecyclerView.ItemDecoration mVipGoodsItemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                   @NonNull RecyclerView parent,
                                   @NonNull RecyclerView.State state) {
            int offset = getResources().getDimensionPixelSize(R.dimen
                    .vip_goods_offset);
            // Gap on the right of each good, including the last one.
            outRect.set(0, 0, offset, 0);

        }
    };

    /**
     * Gives each pay-method row a bottom gap and draws a divider at the bottom of that gap. The
     * divider is centered horizontally and is skipped for the last data item.
     */
    private RecyclerView.ItemDecoration mPayMethodItemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
            int childCount = parent.getChildCount();
            float dx = 0;
            float dy = 0;
            Drawable drawable = getDrawable(parent);
            int divideWidth = drawable.getBounds().width();
            int divideHeight = drawable.getBounds().height();

            //计算dx，dy
            int itemOffset = getResources().getDimensionPixelSize(R.dimen
                    .pay_method_item_offset);
            // Integer division happens before the result becomes a float. For example, a parent
            // width of 1080 and a divider width of 1000 give dx 40.
            dx = (parent.getWidth() - divideWidth) / 2;
            int dataCount = parent.getAdapter().getItemCount();
            for (int i = 0; i < childCount; i++) {
                View view = parent.getChildAt(i);
                //最后一个Item下方无需绘制分割线
                int pos = parent.getChildAdapterPosition(view);
                // Compares the adapter position, not the child index, because the visible children
                // can start anywhere in the data.
                if (pos == dataCount - 1) {
                    continue;
                }
                // Puts the divider's bottom edge at the bottom of the gap. For example, a bottom
                // of 200, an offset of 20 and a height of 2 give dy 218, so the divider covers 218
                // to 220.
                dy = view.getBottom() + itemOffset - divideHeight;
                // save and restore keep each translation from carrying over to the next child.
                c.save();
                c.translate(dx, dy);
                drawable.draw(c);
                c.restore();
            }
        }

        // Loads the drawable again on every draw. If the intrinsic width is zero or less, it uses
        // the parent's width minus padding. If the intrinsic height is zero or less, it uses the
        // pay_method_divider_height dimension.
        private Drawable getDrawable(RecyclerView parent) {
            Drawable drawable = getResources().getDrawable(R.drawable.pay_method_item_divider);
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            drawable.setBounds(0,
                    0,
                    width <= 0 ? parent.getWidth() - parent.getPaddingLeft() -
                            parent.getPaddingRight() : width,
                    height <= 0 ? getResources().getDimensionPixelSize(R.dimen
                            .pay_method_divider_height) : height);
            return drawable;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                   @NonNull RecyclerView parent,
                                   @NonNull RecyclerView.State state) {
            int offset = getResources().getDimensionPixelSize(R.dimen
                    .pay_method_item_offset);
            // Bottom gap on every row, including the last one, whose gap stays empty.
            outRect.set(0, 0, 0, offset);
        }
    };

    /**
     * Helper for subclasses that build the loadVipFuncItem list; this overload looks up the name
     * from a string resource.
     */
    protected VipFuncItem createVipFuncItem(int resName, int resIcon) {
        return createVipFuncItem(getString(resName), resIcon);
    }

    protected VipFuncItem createVipFuncItem(String name, int resIcon) {
        VipFuncItem result = new VipFuncItem();
        result.setName(name);
        result.setImgId(resIcon);
        return result;
    }

    /**
     * 子类需要重写此方法来填充VIP特权功能项
     *
     * @return VIP特权功能项
     */
    protected abstract List<VipFuncItem> loadVipFuncItem();

    /**
     * 子类可以通过重写此方法指定获取哪一个渠道的VIP商品列表
     *
     * 默认是请求渠道为 1 的商品
     *
     * @return 商品渠道
     */
    protected int onGetGoodChannel() {
        // Passed to getGoodsList as the goods channel.
        return 1;
    }
}
