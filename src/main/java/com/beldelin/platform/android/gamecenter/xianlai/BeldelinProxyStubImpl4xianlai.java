/*
 * Connects the platform's proxy layer to the xianlai channel. Lifecycle, login and relogin calls
 * are only logged, and purchases go through a web payment page. purchase reads an app id from
 * meta-data and a "gid" from the signed-in user's third-party JSON, then shows XLPaymentDialog, a
 * confirmation screen built in code that lists the amount, item name and user id. Each of its two
 * payment buttons builds a URL through setPaymentUrl with its own channel code, opens it in a
 * BeldeLinPaymentDialog and dismisses itself. The close button and back key instead report a
 * cancel with code 2 through Beldelin.purchaseClose. init reports success at once, and exit asks
 * the caller to go on without a dialog.
 */
package com.beldelin.platform.android.gamecenter.xianlai;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldelin.platform.android.BeldeLinPaymentDialog;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.Beldelin.ExitCallback;
import com.beldelin.platform.android.Beldelin.LoginListener;
import com.beldelin.platform.android.Beldelin.PurchaseDialogListener;
import com.beldelin.platform.android.Beldelin.initCallback;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinUtil;
import com.beldelin.platform.widget.BeldelinProgressDialog;
import com.beldelin.platform.widget.ViewUtil;

import org.json.JSONObject;

import java.text.DecimalFormat;

public class BeldelinProxyStubImpl4xianlai implements BeldelinProxyStub {
    /**
     * Tag for every log line written by both the stub and the inner dialog.
     */
    private static final String TAG = "KunlunProxyStubImpl4xianlai";
    

    public BeldelinProxyStubImpl4xianlai() {
    }

    @Override
    public void onCreate(Application app) {

        BeldelinUtil.logd(TAG, "onCreate");
    }

    @Override
    public void onStop(Activity act) {
        BeldelinUtil.logd(TAG, "onStop");
    }

    @Override
    public void onResume(Activity act) {
        BeldelinUtil.logd(TAG, "onResume");
    }

    @Override
    public void onDestroy(Activity act) {
        BeldelinUtil.logd(TAG,"onDestroy");
    }
    @Override
    public void onRestart(Activity act) {
        BeldelinUtil.logd(TAG, "onRestart");
    }
    @Override
    public void onPause(Activity act) {
        BeldelinUtil.logd(TAG, "onPause");
    }

    @Override
    public void onActivityResult(Activity act, int requestCode, int resultCode,
                                 Intent data) {
        BeldelinUtil.logd(TAG, "onActivityResult");
    }

    /**
     * Neither doLogin nor reLogin calls the listener or starts any flow here; they only write a
     * log line.
     */
    @Override
    public void doLogin(final Activity act, final LoginListener listener) {
        BeldelinUtil.logd(TAG, "doLogin");
    }

    @Override
    public void reLogin(final Activity act, final LoginListener listener) {
        BeldelinUtil.logd(TAG, "reLogin");
    }

    /**
     * price is treated as hundredths of the displayed unit: the dialog shows price / 100 and the
     * payment URL sends price unchanged as totalFee. count is only logged.
     */
    @Override
    public void purchase(Activity act, String goodsName, int price,
            int count, String partnerEntity,
            PurchaseDialogListener listener) {
        BeldelinUtil.logd(TAG, "purchase:"+goodsName+","+price+","+count+","+partnerEntity);
        try {
            // Any failure from here to the dialog, such as a missing "Beldelin.xlAppid" meta-data
            // entry, third-party data that does not parse, or JSON without "gid", is logged and
            // fails the purchase with -1. No dialog appears.
            String xl_appid = BeldelinProxy.getInstance().getMetaData().getString("Beldelin.xlAppid");
            // The third-party data must be JSON holding a "gid" key; getString throws when the key
            // is absent, which lands in the catch below.
            JSONObject jo = BeldelinUtil.parseJson(Beldelin.getUserEntity().getThirdPartyData());
            String gid = jo.getString("gid");
            // Runs only after both the app id and gid were read, so a failed lookup never reaches
            // this preparation step; the listener is handed over here rather than kept by this
            // stub.
            Beldelin.prepareSingleChannelPurchase(act, partnerEntity, listener);

            Dialog dialog = new XLPaymentDialog(act, goodsName, price,xl_appid,gid);
            dialog.show();
        } catch (Exception e) {
            BeldelinUtil.logd(TAG, "err: get xianlai gid err.");
            listener.onComplete(-1, "err: get xianlai gid err.");
        }
    }

    /**
     * productId is dropped; the call is forwarded to the other overload with the remaining
     * arguments.
     */
    @Override
    public void purchase(Activity act, String productId, String goodsName, int price,
            int count, String partnerEntity,
            PurchaseDialogListener listener) {
        purchase(act, goodsName, price, count, partnerEntity, listener);
    }

    @Override
    public void exit(Activity act, ExitCallback exitCallback) {
        BeldelinUtil.logd(TAG, "exit");
        // A null exitCallback is tolerated and simply does nothing.
        if(null != exitCallback){
            exitCallback.onNodialog();
        }
    }


    /**
     * 充值Dialog
     *
     */
    @SuppressLint("ViewConstructor")
    public class XLPaymentDialog extends Dialog {

        private Context mContext;
        private String itemName;
        private int price;
        /**
         * Created and dismissed inside onCreate; kept as a field only for that call.
         */
        private BeldelinProgressDialog progressDialog;
        /**
         * wxPay and pay are assigned in showConfirm and are only meaningful after onCreate has
         * run.
         */
        private TextView wxPay;
        private TextView pay;
        private String gid;
        private String xlAppid;

        /**
         * The translucent full-screen theme without a title bar lets the dimmed black
         * RelativeLayout built in onCreate cover the whole screen behind the card.
         */
        public XLPaymentDialog(Context context, String itemName, int price,
                String xlAppid, String gid) {
            super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            this.mContext = context;
            this.itemName = itemName;
            this.price = price;
            this.xlAppid = xlAppid;
            this.gid = gid;
        }

        /**
         * Converts dp to pixels with rounding to the nearest pixel, e.g. density 1.5 and 15 dp
         * gives 15 * 1.5 + 0.5 = 23.0, so 23 px; density 2.0 and 290 dp gives 580.5, truncated to
         * 580.
         */
        private int dip2px(int num) {
            float scale = mContext.getResources().getDisplayMetrics().density;
            return (int) (num * scale + 0.5f);
        }

        /**
         * super dismisses the dialog, then the same cancel code 2 and message as the close button
         * are reported, so both exits must be kept in step.
         */
        @Override
        public void onBackPressed() {
            super.onBackPressed();
            //取消支付操作
            int purchaseClose = 2;
            //回调返回信息
            Beldelin.purchaseClose(purchaseClose, "取消充值");
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {

            super.onCreate(savedInstanceState);
            // Pans the window instead of resizing it if a soft keyboard appears.
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            // Android requires window features to be requested before content is set, so this must
            // stay ahead of setContentView.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The progress dialog is shown and dismissed within this same call, because the layout
            // is built synchronously.
            progressDialog = new BeldelinProgressDialog(mContext, "加载中...");
            progressDialog.show();
            RelativeLayout rl = new RelativeLayout(mContext);
            rl.setGravity(Gravity.CENTER);
            rl.setBackgroundColor(Color.BLACK);
            // Alpha 50 out of 255 keeps the black overlay mostly see-through.
            rl.getBackground().setAlpha(50);
            this.setContentView(rl, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT));
            LinearLayout ll = new LinearLayout(mContext);
            ll.setOrientation(LinearLayout.VERTICAL);
            // The card has a fixed width of 290 dp and grows in height with its rows.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    dip2px(290), LinearLayout.LayoutParams.WRAP_CONTENT);
            ll.setLayoutParams(lp);
            // Only left padding is set here; the matching right gap comes from the 15 dp
            // rightMargin that showConfirm puts on each row.
            ll.setPadding(dip2px(15), dip2px(0), dip2px(0), 0);
            ll.setBackgroundDrawable(ViewUtil.getGradientDrawable(dip2px(10), 0,
                    0, 0xFFFFFFFF));
            rl.addView(ll);
            // The content rows are filled in after the card is attached, before the progress
            // dialog is dismissed.
            showConfirm(ll);
            progressDialog.dismiss();
        }

        /**
         * 页面布局
         *
         * @param ll
         */
        @SuppressLint("ResourceAsColor")
        private void showConfirm(LinearLayout ll) {
            // Clearing first means a repeated call rebuilds the card instead of adding a second
            // set of rows.
            ll.removeAllViews();
            // This one LayoutParams object is shared by the three info rows and the button row, so
            // changing its margins changes all four.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = dip2px(12);
            lp.rightMargin = dip2px(15);

            // Header row: the close mark sits at the right edge and the title is centred over the
            // same row.
            RelativeLayout rl = new RelativeLayout(mContext);
            rl.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            ll.addView(rl);

            RelativeLayout.LayoutParams lpButton = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lpButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lpButton.setMargins(0, 0, dip2px(12), 0);
            TextView btnClose = new TextView(mContext);
            btnClose.setText("×");
            btnClose.setTextColor(Color.LTGRAY);
            btnClose.setTypeface(Typeface.DEFAULT_BOLD);
            // COMPLEX_UNIT_PX is used because dip2px already returns pixels; the other text sizes
            // below use the default scaled unit of setTextSize(float).
            btnClose.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(40));
            btnClose.setIncludeFontPadding(false);
            btnClose.setLayoutParams(lpButton);
            rl.addView(btnClose);
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses first, then reports the cancel with code 2, matching
                    // onBackPressed.
                    XLPaymentDialog.this.dismiss();
                    //取消支付操作
                    int purchaseClose = 2;
                    //回调返回信息
                    Beldelin.purchaseClose(purchaseClose, "取消充值");
                }
            });

            LinearLayout llTitle = new LinearLayout(mContext);
            rl.addView(llTitle);
            RelativeLayout.LayoutParams lpTitle = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lpTitle.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lpTitle.setMargins(0, dip2px(25), 0, dip2px(12));
            llTitle.setLayoutParams(lpTitle);
            llTitle.setGravity(Gravity.CENTER);
            llTitle.setOrientation(LinearLayout.HORIZONTAL);
            TextView tvTitle = new TextView(mContext);
            tvTitle.setText("游戏支付");
            tvTitle.setIncludeFontPadding(false);
            tvTitle.setTextColor(Color.parseColor("#567ea8"));
            tvTitle.setTextSize(24f);
            llTitle.addView(tvTitle);

            LinearLayout llGoodsInfo1 = new LinearLayout(mContext);
            ll.addView(llGoodsInfo1);
            llGoodsInfo1.setLayoutParams(lp);
            llGoodsInfo1.setOrientation(LinearLayout.HORIZONTAL);
            TextView tvGoodsInfo1 = new TextView(mContext);
            tvGoodsInfo1.setTextSize(18f);
            tvGoodsInfo1.setTextColor(Color.parseColor("#b8b8b8"));
            tvGoodsInfo1.setText("订单金额：");
            llGoodsInfo1.addView(tvGoodsInfo1);

            TextView tvGoodsInfo1v = new TextView(mContext);
            tvGoodsInfo1v.setTextSize(18f);
            tvGoodsInfo1v.setTextColor(Color.parseColor("#313131"));
            // price is in hundredths: 600 becomes "6.00" and 1 becomes "0.01"; DecimalFormat
            // always shows two decimals.
            String money = new DecimalFormat("0.00").format(price / 100f);
            // Prefixed with the yuan/yen sign U+00A5.
            tvGoodsInfo1v.setText("\u00a5" + money);
            llGoodsInfo1.addView(tvGoodsInfo1v);

            LinearLayout llGoodsInfo2 = new LinearLayout(mContext);
            ll.addView(llGoodsInfo2);
            llGoodsInfo2.setLayoutParams(lp);
            llGoodsInfo2.setOrientation(LinearLayout.HORIZONTAL);
            TextView tvGoodsInfo2 = new TextView(mContext);
            tvGoodsInfo2.setTextSize(18f);
            tvGoodsInfo2.setTextColor(Color.parseColor("#b8b8b8"));
            tvGoodsInfo2.setText("商品名称：");
            llGoodsInfo2.addView(tvGoodsInfo2);

            TextView tvGoodsInfo2v = new TextView(mContext);
            tvGoodsInfo2v.setTextSize(18f);
            tvGoodsInfo2v.setTextColor(Color.parseColor("#313131"));
            tvGoodsInfo2v.setText(itemName);
            llGoodsInfo2.addView(tvGoodsInfo2v);

            LinearLayout llGoodsInfo3 = new LinearLayout(mContext);
            ll.addView(llGoodsInfo3);
            llGoodsInfo3.setLayoutParams(lp);
            llGoodsInfo3.setOrientation(LinearLayout.HORIZONTAL);
            TextView tvGoodsInfo3 = new TextView(mContext);
            tvGoodsInfo3.setTextSize(18f);
            tvGoodsInfo3.setTextColor(Color.parseColor("#b8b8b8"));
            tvGoodsInfo3.setText("用户ＩＤ：");
            llGoodsInfo3.addView(tvGoodsInfo3);

            // Read when the layout is built, so the dialog shows the user id current at that
            // moment.
            String userId = Beldelin.getUserId();
            TextView tvGoodsInfo3v = new TextView(mContext);
            tvGoodsInfo3v.setTextSize(18f);
            tvGoodsInfo3v.setTextColor(Color.parseColor("#313131"));
            tvGoodsInfo3v.setText(userId);
            llGoodsInfo3.addView(tvGoodsInfo3v);

            LinearLayout llTypes = new LinearLayout(mContext);
            ll.addView(llTypes);
            llTypes.setOrientation(LinearLayout.HORIZONTAL);
            llTypes.setLayoutParams(lp);

            // Both payment buttons share these params with weight 3.0 each, so any spare width in
            // the row is split equally between them.
            LinearLayout.LayoutParams lpTypes = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 3.0f);
            lpTypes.topMargin = dip2px(3);
            // Button for payment channel "1".
            pay = new TextView(mContext);
            pay.setLayoutParams(lpTypes);
            pay.setGravity(Gravity.CENTER);
            pay.setHeight(dip2px(42));
            pay.setTextColor(Color.WHITE);
            pay.setTextSize(22f);
            pay.setWidth(dip2px(130));
            pay.setText("支付宝");
            pay.setBackgroundDrawable(ViewUtil.getGradientDrawable(
                    dip2px(2), 0, 0, 0xFF5d86b1));

            pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Channel code "1" selects this button's payment method in the URL's
                    // payChannel parameter.
                    String url = setPaymentUrl("1");
                    Dialog dlg = new BeldeLinPaymentDialog(mContext, url, false);
                    dlg.show();
                    // the session token is masked before logging
                    BeldelinUtil.logd(TAG, "purchase url:"+url.replaceAll("klsso=[^&]*", "klsso=***"));

                    // Dismissed without calling purchaseClose; the outcome is left to the web
                    // payment dialog just shown.
                    XLPaymentDialog.this.dismiss();
                }
            });

            llTypes.addView(pay);

            // Fixed 10 dp spacer, added between the two buttons further down.
            TextView tvSpace = new TextView(mContext);
            tvSpace.setWidth(dip2px(10));

            // Button for payment channel "2", styled like the first apart from its label and
            // colour.
            wxPay = new TextView(mContext);
            wxPay.setLayoutParams(lpTypes);
            wxPay.setGravity(Gravity.CENTER);
            wxPay.setHeight(dip2px(42));
            wxPay.setTextColor(Color.WHITE);
            wxPay.setTextSize(22f);
            wxPay.setText("微信支付");
            wxPay.setWidth(dip2px(130));
            wxPay.setBackgroundDrawable(ViewUtil.getGradientDrawable(
                    dip2px(2), 0, 0, 0xFF1FBA21));

            wxPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Channel code "2" in payChannel distinguishes this button from the first.
                    String url = setPaymentUrl("2");
                    Dialog dlg = new BeldeLinPaymentDialog(mContext, url, false);
                    dlg.show();
                    // the session token is masked before logging
                    BeldelinUtil.logd(TAG, "purchase url:"+url.replaceAll("klsso=[^&]*", "klsso=***"));

                    // As with the first button, no cancel is reported when the payment page takes
                    // over.
                    XLPaymentDialog.this.dismiss();
                }
            });

            // Order of adding sets the row: first button, spacer, then second button.
            llTypes.addView(tvSpace);
            llTypes.addView(wxPay);
        }

        /**
         * 支付页面地址
         *
         * @param paychannel 支付通道
         * @return 返回网页地址
         */
        public String setPaymentUrl(String paychannel) {

            // Builds the query string by plain concatenation in a fixed parameter order; every
            // value except itemName is appended exactly as returned by its getter.
            StringBuilder sb = new StringBuilder();
            sb.append("https://pay.payment-host.example/proxy/xianlai/index.php?payChannel=");
            sb.append(paychannel);
            sb.append("&appid=");
            sb.append(xlAppid);
            sb.append("&body=");
            // Only the item name is percent-encoded, since it is the free-text value most likely
            // to contain spaces, "&" or non-ASCII characters.
            sb.append(Uri.encode(itemName));
            sb.append("&totalFee=");
            // Sent in the same hundredths unit as the dialog's price field, not the formatted
            // amount shown on screen.
            sb.append(String.valueOf(price));
            sb.append("&debug=");
            // Appended through StringBuilder's conversion of whatever isDebug returns.
            sb.append(Beldelin.isDebug());
            sb.append("&gId=");
            sb.append(gid);
            // clientType is fixed at 2 in this URL; package carries the application name.
            sb.append("&clientType=2&package=");
            sb.append(BeldelinUtil.getApplicationName(mContext));
            sb.append("&pid=");
            sb.append(Beldelin.getProductId());
            sb.append("&rid=");
            sb.append(Beldelin.getServerId());
            sb.append("&uid=");
            sb.append(Beldelin.getUserId());
            sb.append("&poid=");
            sb.append(Beldelin.getPartenersOrderId());
            // klsso carries the session token; both click handlers mask it with a regex before
            // logging the URL.
            sb.append("&klsso=");
            sb.append(Beldelin.getKLSSO());
            sb.append("&udid=");
            // udid and mac add the device uuid and local MAC address as the utility methods return
            // them.
            sb.append(BeldelinUtil.getDeviceUuid(mContext));
            sb.append("&mac=");
            sb.append(BeldelinUtil.getLocalMacAddress(mContext));
            return sb.toString();
        }
    }

    @Override
    public void init(final Activity act, final initCallback callback) {
        BeldelinUtil.logd(TAG, "init");
        // callback is called without a null check, so callers must pass one. Init always reports 0
        // at once.
        callback.onComplete(0, "finish");
    }
}
