/*
 * Shows a full-screen dialog to buy one item: it fetches the user's balance from a server, tops
 * the balance up through YSDK recharge when it is short, and then places the order on the server.
 * A main-looper Handler drives the flow by message number: 0 queries the balance, 1 handles the
 * buy button, 2 shows a fetched balance, 3 ends in success, and 4 to 7 poll the balance after a
 * recharge. Network calls run on ThreadPool, write the shared balance and token fields, and send
 * handler messages to continue. Paths that close the dialog report through
 * PurchaseDialogListener.onComplete: 0 for success, 2 for cancel or expired login, -1 for bad
 * parameters and 1 when no context is held.
 */
package com.beldelin.platform.android.gamecenter.qq;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.beldelin.platform.android.common.ThreadPool;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;

import org.json.JSONObject;

/**
 * Subclasses supply getParam, whose Bundle feeds both the YSDK recharge call and every server
 * request.
 */
public abstract class YsdkPayDialog extends Dialog {
    private static final String TAG = "beldelin.QQPayDialog";
    /**
     * Kept as fields so the handler can update the balance and the buy-button text after a query
     * returns.
     */
    private TextView title, balanceText,pay;
    /**
     * token is cleared before every balance query and set only from a balance reply that carries
     * one, so case 1 can tell whether a fresh query has succeeded.
     */
    private String itemName, token;
    /**
     * price and balance are in fen, since they are divided by 100 for display in yuan; rate
     * converts fen to the unit the server and YSDK expect, as price*rate/100.
     */
    private int price, rate, balance;
    private Context mContext;
    private Beldelin.PurchaseDialogListener purchaseDialogListener;

    public YsdkPayDialog(Context context, String itemName, int price, int rate, Beldelin.PurchaseDialogListener listener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mContext = context;
        this.itemName = itemName;
        this.price = price;
        this.rate = rate;
        this.purchaseDialogListener = listener;
        this.balance = 0;
    }

    /**
     * Rounds to the nearest pixel; at density 2.0, dip2px(15) gives 15*2+0.5 = 30.5, truncated to
     * 30.
     */
    private int dip2px(int dip) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }

    /**
     * amt is in the converted unit, not fen; callers pass either the full price or only the
     * shortfall to recharge.
     */
    public abstract Bundle getParam(final int amt);

    @Override
    public void dismiss() {
        // Clears messages 0 to 7, every what the handler uses, so neither the 300-second refresh
        // nor a pending poll runs after the dialog has closed.
        for (int i=0; i<8; i++) {
            handler.removeMessages(i);
        }
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        // The Dialog default closes the dialog; the × button also routes here, so both report the
        // same cancellation with code 2.
        super.onBackPressed();
        BeldelinToastUtil.showMessage(getContext(), "取消购买");
        purchaseDialogListener.onComplete(2, "取消购买");
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Bad input skips building the UI entirely and reports -1 through a runnable posted 50 ms
        // later on the main looper, which then dismisses the dialog.
        if (TextUtils.isEmpty(itemName) || price<1) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BeldelinToastUtil.showMessage(getContext(), "参数错误");
                    purchaseDialogListener.onComplete(-1, "参数错误");
                    dismiss();
                }
            }, 50);
        } else {
            super.onCreate(bundle);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            // Must come before setContentView, since window features cannot be requested once
            // content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            RelativeLayout alertLayout = new RelativeLayout(getContext());
            alertLayout.setGravity(Gravity.CENTER);
            alertLayout.setBackgroundColor(Color.BLACK);
            // Alpha 50 out of 255 leaves the full-screen black backdrop mostly see-through,
            // dimming whatever lies behind the card.
            alertLayout.getBackground().setAlpha(50);
            setContentView(alertLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            showConfirm(alertLayout);

            // Starts the first balance query as soon as the UI exists.
            handler.sendEmptyMessage(0);
        }
    }

    private void doPay(final int amt) {
        // With no context nothing can be shown, so the dialog closes first and then reports code
        // 1.
        if (mContext==null) {
            dismiss();
            purchaseDialogListener.onComplete(1, "系统错误");
            return;
        }
        Bundle bundle = getParam(amt);
        BeldelinUtil.logd(TAG, "doPay param:"+bundle);
        String zoneId = bundle.getString("zoneId");
        String saveValue = bundle.getString("saveValue");
        String ext = bundle.getString("ext");
        byte[] resData = bundle.getByteArray("resData");
        boolean isCanChange = bundle.getBoolean("isCanChange");
        // Runs the recharge with values read from the subclass Bundle, which getParam built for
        // the shortfall amount passed in here.
        YSDKApi.recharge(zoneId, saveValue, isCanChange, resData, ext, new PayListener() {

            @Override
            public void OnPayNotify(PayRet ret) {
                if (ret.ret == 0) {
                    switch (ret.payState){
                        case 0:
                            // A successful recharge starts the result polling at message 4, which
                            // shows progress and re-queries the balance every 5 seconds through
                            // message 7.
                            handler.sendEmptyMessage(4);
                            break;
                        case 1:
                            // Cancel and failure only show a toast; the dialog stays open and the
                            // listener is not called, so the user can try again.
                            BeldelinToastUtil.showMessage(mContext, "取消支付");
                            break;
                        case 2:
                            BeldelinToastUtil.showMessage(mContext,"支付失败");
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (ret.flag){
                        case 4001:
                            BeldelinToastUtil.showMessage(mContext, "取消支付");
                            break;
                        case 4002:
                            BeldelinToastUtil.showMessage(mContext, "支付失败");
                            break;
                        // Flag 3100 means the YSDK login has expired: the code logs out of YSDK
                        // and tells the platform's logout listener, if one is registered.
                        case 3100:
                            BeldelinUtil.logd(TAG, "UnipayPlugAPI UnipayNeedLogin");
                            BeldelinToastUtil.hideProgressDialog();
                            BeldelinToastUtil.showMessage(mContext,
                                    "登录态失效，请重新登录");
                            YSDKApi.logout();
                            if(BeldelinProxy.getInstance().logoutListener!=null){
                                BeldelinProxy.getInstance().logoutListener.onLogout("登录态失效，请重新登录");
                            }
                            break;
                        default:
                            BeldelinToastUtil.showMessage(mContext, "支付失败");
                            break;
                    }
                }
            }
        });
    }

    private void finishOrder(final int amt) {
        // The progress dialog opened here is hidden at the end of the task on every path,
        // including the exception path.
        BeldelinToastUtil.showProgressDialog(this.mContext, "", "请稍后...");

        ThreadPool.INSTANCE.addTask(new Runnable() {

            public void run() {
                Bundle bundle = getParam(amt);
                // log before the token is added so it never reaches the log
                BeldelinUtil.logd(TAG, ":finishOrder:"+bundle);
                bundle.putString("token", YsdkPayDialog.this.token);
                try {
                    // The Bundle now also carries the token from the last balance reply, so an
                    // order is only placed after a successful balance query.
                    String response = BeldelinUtil.openUrl(Beldelin.getPayInterfaceUrl("myapp/payinterface.php"), "POST", bundle, "");
                    JSONObject json = BeldelinUtil.parseJson(response);
                    int retcode = json.getInt("retcode");

                    if (retcode == 0) {
                        BeldelinToastUtil.showMessage(mContext, "购买成功");
                        // Success goes back through handler message 3, which dismisses the dialog
                        // and reports code 0 on the main thread.
                        handler.sendEmptyMessage(3);
                    }else if (retcode == 4){
                        BeldelinToastUtil.showMessage(mContext, "登录信息失效，请重新登录");
                        if (BeldelinProxy.getInstance().logoutListener != null) {
                            BeldelinProxy.getInstance().logoutListener.onLogout("登录信息失效");
                        }
                        dismiss();
                        purchaseDialogListener.onComplete(2, "登录信息失效");
                    }else {
                        // Any other retcode shows the server's retmsg and keeps the dialog open.
                        BeldelinToastUtil.showMessage(mContext, "购买失败，请稍后再试["+json.get("retmsg")+"]");
                    }
                } catch (Exception e) {
                    BeldelinUtil.logd(TAG, ":finishOrder error:"+e.getMessage());
                    BeldelinToastUtil.showMessage(mContext, "购买失败，请稍后再试");
                }
                BeldelinToastUtil.hideProgressDialog();
            }
        });
    }

    /**
     * what is the handler message that asked for the query: 0 for a manual or scheduled query, 4
     * to 7 for post-recharge polls.
     */
    private void getBalance(final int amt, final int what) {
        ThreadPool.INSTANCE.addTask(new Runnable() {

            public void run() {
                Bundle bundle = getParam(amt);
                BeldelinUtil.logd(TAG, ":qqGetBalance:"+bundle);
                try {
                    String response = BeldelinUtil.openUrl(Beldelin.getPayInterfaceUrl("myapp/getbalance.php"), "POST", bundle, "");
                    JSONObject json = BeldelinUtil.parseJson(response);
                    int retcode = json.getInt("retcode");
                    // Read before retcode is tested, so a reply without a data object throws and
                    // lands in the catch branch.
                    JSONObject data = json.getJSONObject("data");
                    if (retcode==0) {
                        // Converts the server balance back to fen; with rate 10 a server balance
                        // of 30 gives 30*100/10 = 300 fen, shown as 3.0 元.
                        balance = data.getInt("balance")*100/rate;
                        token = data.getString("token");
                        handler.sendEmptyMessage(2);
                    } else if (retcode==10 && what>0) {
                        balance = data.getInt("balance")*100/rate;
                        token = data.getString("token");
                        // The order ends any result polling still pending, so no later poll
                        // orders again.
                        for (int i=4; i<8; i++) {
                            handler.removeMessages(i);
                        }
                        // Orders the full price converted by rate: price 600 and rate 10 give 60.
                        finishOrder(price*rate/100);
                    } else if (what==0 || what==7) {
                        BeldelinToastUtil.hideProgressDialog();
                        BeldelinToastUtil.showMessage(mContext, "查询失败，"+json.get("msg"));
                    }
                } catch (Exception ex) {
                    // Same rule as above: intermediate poll failures show nothing.
                    if(what==0 || what==7) {
                        BeldelinToastUtil.hideProgressDialog();
                        BeldelinToastUtil.showMessage(mContext, "查询失败，请稍后再试");
                    }
                }
            }
        });
    }

    /**
     * Radius and stroke width of zero or less leave the drawable square-cornered and without a
     * border.
     */
    private GradientDrawable getGradientDrawable(int radius,int strokeWidth,int strokeColor, int color){
        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setColor(color);//指定颜色
        if(radius>0) {
            gd.setCornerRadius(radius);
        }
        if (strokeWidth>0){
            gd.setStroke(strokeWidth,strokeColor);
        }
        return gd;
    }

    private void showConfirm(RelativeLayout view){
        // Rebuilds the whole card, so calling it again does not stack duplicate views.
        view.removeAllViews();
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(dip2px(290), ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setPadding(dip2px(15), 0, dip2px(15), 0);

        GradientDrawable gd = getGradientDrawable(dip2px(3),0,0,Color.WHITE);
        layout.setBackgroundDrawable(gd);
        view.addView(layout);

        //标题
        RelativeLayout titleView = new RelativeLayout(mContext);
        titleView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        layout.addView(titleView);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        TextView cancelBtn = new TextView(mContext);
        cancelBtn.setText("×");
        cancelBtn.setTextColor(Color.LTGRAY);
        cancelBtn.setTypeface(Typeface.DEFAULT_BOLD);
        // The size is in pixels computed from 30 dip, so the × scales with screen density like the
        // layout sizes.
        cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,dip2px(30));
        cancelBtn.setIncludeFontPadding(false);
        cancelBtn.setLayoutParams(layoutParams);
        cancelBtn.setPadding(0,5,0,0);
        titleView.addView(cancelBtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams1.setMargins(0,dip2px(12),0,dip2px(12));

        title = new TextView(getContext());
        title.setText("购买商品");
        title.setTextColor(Color.parseColor("#567ea8"));
        title.setTextSize(24.f);
        title.setLayoutParams(layoutParams1);
        titleView.addView(title);

        // One LayoutParams object is shared by the name, price, balance rows and the buy button,
        // so each gets the same 12 dip bottom margin.
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.bottomMargin = dip2px(12);

        //名称
        LinearLayout itemNameLayout = new LinearLayout(getContext());
        layout.addView(itemNameLayout);
        itemNameLayout.setLayoutParams(layoutParams2);
        itemNameLayout.setOrientation(LinearLayout.HORIZONTAL);

        TextView itemNameText = new TextView(getContext());
        itemNameText.setTextSize(18.f);
        itemNameText.setTextColor(Color.parseColor("#b8b8b8"));
        itemNameText.setText("商品名称：");
        itemNameLayout.addView(itemNameText);

        itemNameText = new TextView(getContext());
        itemNameText.setTextSize(18.f);
        itemNameText.setTextColor(Color.parseColor("#313131"));
        itemNameText.setText(itemName);
        itemNameLayout.addView(itemNameText);

        //价格
        LinearLayout priceLayout = new LinearLayout(getContext());
        layout.addView(priceLayout);
        priceLayout.setLayoutParams(layoutParams2);
        priceLayout.setOrientation(LinearLayout.HORIZONTAL);

        TextView priceText = new TextView(getContext());
        priceText.setTextSize(18.f);
        priceText.setTextColor(Color.parseColor("#b8b8b8"));
        priceText.setText("商品价格：");
        priceLayout.addView(priceText);

        priceText = new TextView(getContext());
        priceText.setTextSize(18.f);
        priceText.setTextColor(Color.parseColor("#313131"));
        // Shows fen as yuan; price 600 displays as 6.0 元.
        priceText.setText(price / 100.f + " 元");
        priceLayout.addView(priceText);

        //账号余额
        LinearLayout balanceLayout = new LinearLayout(getContext());
        layout.addView(balanceLayout);
        balanceLayout.setLayoutParams(layoutParams2);
        balanceLayout.setOrientation(LinearLayout.HORIZONTAL);

        TextView balanceHead = new TextView(getContext());
        balanceHead.setTextSize(18.f);
        balanceHead.setTextColor(Color.parseColor("#b8b8b8"));
        balanceHead.setText("账号余额：");
        balanceLayout.addView(balanceHead);

        balanceText = new TextView(getContext());
        balanceText.setTextSize(18.f);
        balanceText.setTextColor(Color.parseColor("#313131"));
        // A fixed width keeps the refresh button from shifting as the balance text changes length.
        balanceText.setWidth(dip2px(80));
        balanceText.setText("0 元");
        balanceLayout.addView(balanceText);

        final TextView refreshBtn = new TextView(getContext());
        refreshBtn.setTextSize(18.f);
        refreshBtn.setTextColor(Color.parseColor("#0000FF"));
        refreshBtn.setText("刷新余额");
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disables the button for 3 seconds so repeated taps cannot start overlapping
                // balance queries.
                refreshBtn.setClickable(false);
                refreshBtn.setTextColor(Color.GRAY);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshBtn.setClickable(true);
                        refreshBtn.setTextColor(Color.parseColor("#0000FF"));
                    }
                }, 3000);
                handler.sendEmptyMessage(0);
            }
        });
        balanceLayout.addView(refreshBtn);

        pay = new TextView(getContext());
        pay.setLayoutParams(layoutParams2);
        pay.setGravity(Gravity.CENTER);
        pay.setHeight(dip2px(42));
        pay.setTextColor(Color.WHITE);
        pay.setTextSize(22.f);
        pay.setBackgroundDrawable(getGradientDrawable(dip2px(2),0,0, Color.parseColor("#5d86b1")));
        pay.setText("购买道具");

        pay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The buy button is also locked for 3 seconds to stop double submission of
                // recharges or orders.
                pay.setClickable(false);
                pay.setTextColor(Color.parseColor("#D9D9D9"));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pay.setClickable(true);
                        pay.setTextColor(Color.WHITE);
                    }
                }, 3000);
                handler.sendEmptyMessage(1);
            }
        });
        layout.addView(pay);
    }

    /**
     * Bound to the main looper so worker-thread results can update views here.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            BeldelinUtil.logd(TAG, "msg.what:"+msg.what);
            switch (msg.what) {
                case 0:
                    // Clearing the token first means a buy tap during or after a failed query is
                    // refused until a query succeeds.
                    token = "";
                    BeldelinToastUtil.showProgressDialog(mContext, "", "正在查询余额，请稍后...");
                    getBalance(price*rate/100, 0);
                    break;
                case 1:
                    if (TextUtils.isEmpty(token)) {
                        BeldelinToastUtil.showMessage(mContext, "获取余额失败，请刷新余额");
                    } else if (balance < price) {
                        doPay((price-balance)*rate/100);
                    } else {
                        finishOrder(price*rate/100);
                    }
                    break;
                case 2:
                    // A fresh balance ends any polling still pending and schedules an automatic
                    // re-query after 300 seconds, which repeats while the dialog is open.
                    for (int i=4; i<8; i++) {
                        removeMessages(i);
                    }
                    sendEmptyMessageDelayed(0, 300*1000);

                    balanceText.setText(balance/100.f + " 元");
                    if (balance < price) {
                        // Shows the shortfall in yuan; price 600 and balance 300 give the text 支付
                        // 3.0 元购买.
                        pay.setText("支付 "+(price-balance)/100.f + " 元购买");
                    } else {
                        pay.setText("确认购买");
                    }
                    BeldelinToastUtil.hideProgressDialog();
                    break;
                case 3:
                    dismiss();
                    purchaseDialogListener.onComplete(0, "购买成功");
                    break;
                default:
                    // Messages 4 to 7 form the polling chain: each runs one query and queues the
                    // next 5 seconds later, ending after 7, so polls run at about 0, 5, 10 and 15
                    // seconds.
                    if (msg.what > 3) {
                        if (msg.what ==4) {
                            BeldelinToastUtil.showProgressDialog(mContext, "", "正在查询充值结果，请稍后...");
                        }
                        getBalance(price*rate/100, msg.what);
                        if (msg.what < 7) {
                            sendEmptyMessageDelayed(msg.what+1, 5*1000);
                        }
                    }
                    break;
            }
        }
    };
}
