/*
 * Shows a two-button prompt whose message and button labels come from static values set beforehand
 * through the config methods, and the constructor reads those values once. The constructor
 * inflates the subclass layout, then initView finds the message and the two buttons by fixed ids,
 * which that layout must contain. A click on either button first dismisses the dialog, then runs
 * the matching handler, then notifies the shared static listener if one is set. The right-button
 * handler opens a store page or a URL based on the item held by CtrlManager. The left-button
 * handler does nothing unless a subclass overrides it.
 */
package com.dordevio.android.lib.console.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dordevio.android.lib.R;
import com.dordevio.android.lib.console.CtrlManager;
import com.dordevio.android.lib.console.entity.PingDataItem;
import com.dordevio.android.lib.console.utils.MarketUtil;
import com.dordevio.android.lib.console.utils.PropertiesUtil;

public abstract class BasePingDialog extends Dialog implements View.OnClickListener {

    private static final String TAG                 = BasePingDialog.class.getSimpleName();

    /**
     * These static values are shared by every instance but read only in initView, so a config call
     * affects dialogs built after it, not ones already shown.
     */
    private static       String                 sMessage;
    private static       String                 sLeftBtnText;
    private static       String                 sRightBtnText;
    /**
     * One listener is shared by all dialogs, and onClick reads it at click time, so a later
     * configListener or configAll also changes what open dialogs notify.
     */
    private static       IPingDialogListener    sListener;

    protected TextView          mTvMessage;
    protected TextView          mTvLeft;
    protected TextView          mTvRight;

    public static void configMessage(String message) {
        sMessage = message;
    }

    public static void configLeftBtnText(String leftBtnText) {
        sLeftBtnText = leftBtnText;
    }

    public static void configRightBtnText(String rightBtnText) {
        sRightBtnText = rightBtnText;
    }

    public static void configListener(IPingDialogListener listener) {
        sListener = listener;
    }

    public static void configBtnText(String leftBtnText, String rightBtnText) {
        sLeftBtnText = leftBtnText;
        sRightBtnText = rightBtnText;
    }

    public static void configText(String message, String leftBtnText, String rightBtnText) {
        sMessage = message;
        sLeftBtnText = leftBtnText;
        sRightBtnText = rightBtnText;
    }

    public static void configAll(String message, String leftBtnText, String rightBtnText, IPingDialogListener listener) {
        sMessage = message;
        sLeftBtnText = leftBtnText;
        sRightBtnText = rightBtnText;
        sListener = listener;
    }

    public BasePingDialog(Context context) {
        // setContentView must run before initView, because initView looks up views in the layout
        // that getLayoutId names.
        super(context, R.style.base_ping_dialog_style);
        setContentView(getLayoutId());
        initView();
    }

    @Override
    public void onClick(View view) {
        // Both branches close the dialog before running the handler and listener, and views other
        // than the two buttons are ignored.
        if (view == mTvRight) {
            dismiss();
            handleClickGoToPing();
            if (sListener != null) {
                sListener.onRightBtnClick();
            }
        } else if (view == mTvLeft) {
            dismiss();
            handleClickPay();
            if (sListener != null) {
                sListener.onLeftBtnClick();
            }
        }
    }

    protected abstract int getLayoutId();

    private void initView() {
        mTvRight = findViewById(R.id.right_btn);
        mTvLeft = findViewById(R.id.left_btn);
        mTvMessage = findViewById(R.id.message);

        mTvRight.setOnClickListener(this);
        mTvLeft.setOnClickListener(this);

        // A null or empty configured text leaves the text defined in the layout, so a subclass
        // layout can supply defaults.
        if (!TextUtils.isEmpty(sMessage)) {
            mTvMessage.setText(sMessage);
        }
        if (!TextUtils.isEmpty(sLeftBtnText)) {
            mTvLeft.setText(sLeftBtnText);
        }
        if (!TextUtils.isEmpty(sRightBtnText)) {
            mTvRight.setText(sRightBtnText);
        }
    }

    /**
     * Resolves the string resource and delegates, and unlike the static config values this changes
     * only this instance.
     */
    public void setMessage(int msgId) {
        setMessage(getContext().getString(msgId));
    }

    /**
     * set the message to show
     * @param msg
     */
    public void setMessage(String msg) {
        // Null when the layout has no view with the message id, and the call is then ignored.
        if (mTvMessage != null) {
            mTvMessage.setText(msg);
        }
    }

    /**
     * Shared by the left and right setters, and it ignores the call when the target view is null.
     */
    private void setLeftRightBtnText(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    public void setLeftBtnText(int id) {
        setLeftBtnText(getContext().getString(id));
    }

    /**
     * set left button text
     * @param text
     */
    public void setLeftBtnText(String text) {
        setLeftRightBtnText(mTvLeft, text);
    }

    public void setRightBtnText(int id) {
        setRightBtnText(getContext().getString(id));
    }

    /**
     * set right button text
     * @param text
     */
    public void setRightBtnText(String text) {
        setLeftRightBtnText(mTvRight, text);
    }

    /**
     * handle click ping
     */
    protected void handleClickGoToPing() {
        // The no-ping mark is set before any navigation, so it stays set even when the launch
        // below fails.
        CtrlManager.getInstance().setNoNeedPing();

        PingDataItem dataItem = CtrlManager.getInstance().getMarketDataItem();
        // With no item, this opens this app's details page through whatever app handles market
        // links.
        if (dataItem == null) {
            MarketUtil.launchAppDetail(getContext(), getContext().getPackageName(), null);
            return;
        }

        // A getOpen value of 0 takes the store path, and any other value opens the item's URL
        // directly.
        if (dataItem.getOpen() == 0) {
            String marketPkg = null;
            // A store package cached under the item id is used only if PackageManager finds it
            // installed; on NameNotFoundException marketPkg stays null and no store is pinned.
            String cachePkg = PropertiesUtil.getMarketPackage(getContext(), dataItem.getId()+"");
            if (!TextUtils.isEmpty(cachePkg)) {
                try {
                    PackageInfo pckInfo = getContext().getPackageManager().getPackageInfo(cachePkg, 0);
                    Log.d(TAG, "handleClickGoToPing：pckInfo = " + pckInfo);
                    if (pckInfo != null) {
                        marketPkg = cachePkg;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                // Here cachePkg is null or empty, which launchAppDetail treats as no package
                // restriction.
                marketPkg = cachePkg;
            }
            MarketUtil.launchAppDetail(getContext(), getContext().getPackageName(), marketPkg);
        } else {
            // A null or unhandled URL throws inside this try, and the error is only printed, so
            // the click then has no visible effect.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(dataItem.getUrl()));
                getContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 由子类override，实现点击「支付」的动作
     */
    protected void handleClickPay() {

    }

    public interface IPingDialogListener {
        void onRightBtnClick();
        void onLeftBtnClick();
    }

}
