/*
 * Runs the main payment hub screen: the item name and price, the account balance, a notice strip
 * built from the current activities, the list of payment types, an optional top image and an exit
 * flow. onCreate inflates a landscape or portrait layout, binds every view, then calls refresh,
 * which goes to refreshUI; onResume calls refreshUI again, so the screen is rebuilt from the
 * Cashier singleton, the SDK object and PreferencesHelper each time the activity comes to the
 * front. What refreshUI shows depends on the user status string: "Q" gives a login path, "R" or
 * "T" gives a pay-with-balance path. Leaving goes through handleExit, which shows either a survey
 * dialog or a plain confirm dialog. Both dialogs report PAY_CANCEL through CallbackUtil and then
 * call finishFullPyaHub.
 */
package com.melsavan.ui.activity.normalpay;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melsavan.interfaces.ISurveySubmitCallback;
import com.melsavan.interfaces.SurveyService;
import com.melsavan.interfaces.bean.ADCache;
import com.melsavan.interfaces.bean.PayConfigHelper;
import com.melsavan.interfaces.bean.cashier.Cashier;
import com.melsavan.interfaces.callback.CallbackUtil;
import com.melsavan.interfaces.confighelper.PreferencesHelper;
import com.melsavan.interfaces.network.framwork.ABSHeader;
import com.melsavan.interfaces.network.protocol.response.SurveyOptionRsp;
import com.melsavan.interfaces.network.protocol.schemas.Activity_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Cards_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Currency_Rate_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Feeinfo_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Paytype_Schema;
import com.melsavan.interfaces.network.protocol.schemas.SurveyOption_Schema;
import com.melsavan.sdk.main.MelsaVan;
import com.melsavan.sdk.main.MelsaVanFactory;
import com.melsavan.ui.activity.FeedBackActivity;
import com.melsavan.ui.activity.PayBaseActivity;
import com.melsavan.ui.activity.iapppay.IAppPayHubActivity;
import com.melsavan.ui.res.ResourceUtil;
import com.melsavan.ui.widget.CommonDialog;
import com.melsavan.ui.widget.ListActionWidget;
import com.melsavan.ui.widget.QuestionnaireCallBack;
import com.melsavan.ui.widget.RemoteImageView;
import com.melsavan.utils.EventTracker;
import com.melsavan.utils.Logger;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance is the click listener for the help button, the left and right title-bar areas, the
 * charge button and the notice views. onClick tells them apart by ids looked up by name at
 * runtime.
 */
public class PayHubActivity extends PayBaseActivity implements OnClickListener {

    static final String TAG = PayHubActivity.class.getSimpleName();

    TextView waresName;

    TextView feeTip;

    TextView noticeText;

    ImageView noticeDelete;

    LinearLayout noticeLayout;

    LayoutInflater inflater;

    LinearLayout helperButton;

    TextView chargeButton;

    LinearLayout payListLayout;

    ScrollView payListScroll;

    /**
     * A new list view is built on every refreshUI from the current payTypes.
     */
    PayTypeListView payTypeList;

    RelativeLayout leftActivityLayout;

    LinearLayout rightActivityLayout;

    ImageView leftBackIcon;

    ImageView rightMsgIcon;

    TextView titleView;

    TextView rightMsgView;

    TextView balanceView;

    /**
     * Created first in onCreate, before refresh runs, because refreshUI, initPayTypes and
     * handleExit all read country, language and flags from it.
     */
    PreferencesHelper prefs;

    LinearLayout feeInfoLayout;

    LinearLayout loginedLayout;

    TextView balanceTipView;

    Button loginButton;

    /**
     * Cleared and refilled by initPayTypes on every refreshUI, then handed to a fresh
     * PayTypeListView.
     */
    List payTypes = new ArrayList();// 支付列表

    int pendingCount = 0;

    boolean isLoading = false;

    private RelativeLayout remoteImageLayout;

    private RemoteImageView remoteImage; // 顶部图片

    private ImageView remoteImageClose; // 顶部图片关闭按钮
    /**
     * Ad image URL read from ADCache on each refreshUI and compared with the one stored under
     * AD_IMAGE_URL_KEY.
     */
    private String adUrl;

    /**
     * Preference flag that defaults to true. It is set to false the first time a non-null ad URL
     * is shown, and it is never set back to true here.
     */
    private final String AD_IS_FIRST_KEY = "key_ad_is_first";

    /**
     * Last ad URL that was shown. In later refreshes the image is shown again only when the
     * current URL differs from this one.
     */
    private final String AD_IMAGE_URL_KEY = "key_ad_imageUrl_old";

    /**
     * Filled by handleExit from the cached survey response. The dialog callbacks read it with a
     * 1-based index, so index 1 maps to element 0.
     */
    SurveyOption_Schema[] surveyOptions = null;

    private String[] surveyTexts;

    /**
     * Mirrors the "USER_QUESTION_SHOW" preference, which defaults to true and becomes false once
     * the user ticks the box in the survey dialog.
     */
    private boolean showSurvey;

    /**
     * Called once at the end of onCreate, after all views are bound. refreshUI dereferences them,
     * so it must not run earlier.
     */
    @Override
    protected final void refresh() {
        refreshUI();

    }

    /**
     * super is never called, so the back key cannot finish the activity directly: leaving always
     * goes through the exit dialogs. While the top image overlay is showing, back does nothing,
     * and the overlay has to be closed first. isShown is true only if the view and all its
     * ancestors are visible.
     */
    @Override
    public void onBackPressed() {
        if (!remoteImageLayout.isShown()) {
            // 确认退出半屏交互
            handleExit();
        }
    }

    /**
     * 把当前活动的标题拼接成一行通知文字
     */
    private static String getActivityDetail() {
        // The activity list is copied before it is iterated. Each title gets four leading spaces,
        // so titles "A" and "B" give "    A    B". An empty list gives an empty string, but
        // refreshUI only calls this when the list is non-empty.
        StringBuilder detail = new StringBuilder();
        List<Activity_Schema> activityList = new ArrayList<Activity_Schema>();
        activityList.addAll(Cashier.instance().getActivityList());
        for (Activity_Schema activity_schema : activityList) {
            detail.append("    " + activity_schema.Title);
        }
        return detail.toString();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceUtil.getIdRes(this, "rl_left_activity")) {
            handleExit();
        } else if (id == ResourceUtil.getIdRes(this, "ll_right_activity_btn")) {
            // menuItems is rebuilt each time the menu opens. Its order must match the switch
            // below: position 0 is settings and position 1 is feedback.
            ListActionWidget actionWidget = new ListActionWidget(this);
            menuItems = new ArrayList();
            menuItems.add(ResourceUtil.getString2(this, "halo_select_settings_country"));
            menuItems.add(ResourceUtil.getString2(this, "halo_feed_back_title"));
            actionWidget.initData(menuItems, new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switch (position) {
                        case 0:
                            EventTracker.onEvent("14001", null);
                            Class<?> clazz = null;
                            try {
                                // The settings screen is loaded by class name. If that class is
                                // not present, the error is logged and no screen opens.
                                clazz = Class.forName("com.melsavan.ui.activity.SelectSettingsActivity");
                                Intent intent = new Intent(PayHubActivity.this, clazz);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                                intent.putExtra(MelsaVanFactory.TAG, true);
                                startActivity(intent);
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                                Logger.error(e.getMessage());
                            }
                            break;
                        case 1:
                            Intent feedbackInfo = new Intent(PayHubActivity.this, FeedBackActivity.class);
                            // Feedback opened from the menu is sent as positive (1), with no
                            // selected option and the survey flag off. The "more feedback" button
                            // in the cancel survey sends 0 instead.
                            feedbackInfo.putExtra(FeedBackActivity.IS_POSITIVE, 1);
                            feedbackInfo.putExtra(FeedBackActivity.OPTION_CHOICE, "");
                            feedbackInfo.putExtra(FeedBackActivity.SURVERY_ISSHOW, false);
                            startActivity(feedbackInfo);
                            break;
                        default:
                            break;
                    }

                    // Runs for every position, including unknown ones, so the popup always closes
                    // after a tap.
                    actionWidget.dismiss();
                }
            });
            actionWidget.show(rightActivityLayout, Gravity.NO_GRAVITY);
        } else if (id == ResourceUtil.getIdRes(this, "btn_charge")) {
            /**
             * 充值
             */
            EventTracker.onEvent("13001", null);
            Intent chargeIntent = new Intent();
            chargeIntent.setClass(this, ChargeActivity.class);
            startActivity(chargeIntent);
        }else if (id == ResourceUtil.getIdRes(this, "iv_notice_del_aipay")) {
            // Hides the notice only until the next refreshUI, for example on resume. At that point
            // it is shown again if the activity list is still non-empty.
            noticeLayout.setVisibility(View.GONE);
        } else if (id == ResourceUtil.getIdRes(this, "img_helper")) {
            EventTracker.onEvent("14005", null);//帮助提示按钮点击事件
            new CommonDialog.Builder(this).setCancelable(true).setTitle(
                    ResourceUtil.getStringRes(this, "halo_common_dialog_title"))
                    .setMessage(ResourceUtil.getStringRes(this, "halo_payhub_hi_helper")).setMessageCenter(true)
                    .setPositiveButton(ResourceUtil.getString2(this, "melsavan_ui_dialog_positive"),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    dialog.cancel();
                                }
                            }).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        refreshUI();

    }

    @Override
    protected void onDestroy() {
        // Only the survey dialog from handleExit is kept in cancelDialog. It is dismissed here so
        // it does not outlive the activity window. The plain confirm dialog is not stored.
        if (cancelDialog != null) {
            cancelDialog.dismiss();
        }

        super.onDestroy();
    }

    /**
     * Rebuilds every dynamic part of the screen: labels, status-dependent buttons, notice, payment
     * list, top image and survey service. Because it runs from both onCreate and onResume, a first
     * launch runs it twice. The login button listener is replaced on each run, so only the latest
     * one is active.
     */
    public void refreshUI() {

        Feeinfo_Schema feeinfo_Schema = MelsaVanFactory.mSDKMain.getCurFeeInfo();

        waresName.setText(Cashier.instance().getWaresName());
        feeTip.setText(feeinfo_Schema.feeTip);

        // The balance and unit are concatenated before formatting. For example, a balance of 50
        // with unit "VC" inserts "50VC" into the balance string resource.
        balanceView.setText(getString(ResourceUtil.getStringRes(this, "halo_payhub_balance"),
                Cashier.instance().getBalance() + PayConfigHelper.getInstance().getUnit()));

        // 如果没有登录UserStatus为Q-去登陆
        if (MelsaVanFactory.mSDKMain.getUserStatus().equals("Q")) {
            // Logged-out path: the logged-in block is hidden and the main button becomes a login
            // button.
            loginedLayout.setVisibility(View.GONE);
            loginButton.setText(ResourceUtil.getString2(this, "halo_id_login"));
            loginButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The status is checked again at tap time, because the listener may run after
                    // the status changed without a refresh. In that case the tap does nothing.
                    if (MelsaVanFactory.mSDKMain.getUserStatus().equals("Q")) { //去登陆
                        EventTracker.onEvent("14002", null);
                        acount(true, true);
                    }
                }
            });

            // Only the logged-out path shows the balance tip text, and only when the balance is
            // above zero. A balance of zero or less hides the whole fee info block.
            if (Cashier.instance().getBalance() > 0) {
                feeInfoLayout.setVisibility(View.VISIBLE);
                balanceTipView.setVisibility(View.VISIBLE);
                balanceTipView.setText(getString(ResourceUtil.getStringRes(getBaseContext(), "halo_payhub_balance_tip"),
                        Cashier.instance().getBalance()));
            } else {
                feeInfoLayout.setVisibility(View.GONE);
            }

            rightActivityLayout.setVisibility(View.VISIBLE);
            chargeButton.setVisibility(View.GONE);
            //登录的情况下
        } else if (MelsaVanFactory.mSDKMain.getUserStatus().equals("R")
                || MelsaVanFactory.mSDKMain.getUserStatus().equals("T")) {

            // Logged-in path, for status "R" or "T": the main button pays with the
            // virtual-currency balance.
            loginedLayout.setVisibility(View.VISIBLE);
            /**
             * 支付按钮
             */
            loginButton.setText(ResourceUtil.getString2(this, "halo_payhub_pay"));
            /**
             *  虚拟币支付点击事件
             */
            loginButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The current price must be an integer string, because Integer.parseInt throws
                    // on anything else. With a balance of 30 and a price of "50", the
                    // charge-or-other-method dialog is shown. With a balance of 60, the
                    // virtual-currency pay screen opens.
                    if (Cashier.instance().getBalance() < Integer.parseInt(Cashier.instance().getmCurrVcFeeinfoSchema().price)) {
                        Paytype_Schema vcChargeSchema = MelsaVanFactory.mSDKMain.getVirtualSchema();
                        Currency_Rate_Schema currencyRateSchema = Cashier.instance().amount_currency_rate;
                        // The amount due for the virtual pay type is parsed as a BigDecimal and
                        // printed through a double, using the DecimalFormat pattern held in eUnit.
                        // It is then inserted with the fee tip into the "vc_to_charge" message.
                        DecimalFormat decimalFormat = new DecimalFormat(currencyRateSchema.eUnit);
                        String price = Cashier.instance().getFinalPay(vcChargeSchema);
                        BigDecimal bigDecimal = new BigDecimal(price);
                        String feeTip = MelsaVanFactory.mSDKMain.getCurVcFeeinfo().feeTip;
                        // When the language is Arabic, all spaces are stripped from the fee tip.
                        // For example, " 10 VC " becomes "10VC".
                        if (prefs.getLang().equalsIgnoreCase("AR")) {
                            feeTip = feeTip.trim().replaceAll(" ", "");
                        }
                        String detailTip = getString(ResourceUtil.getStringRes(PayHubActivity.this, "halo_payhub_vc_to_charge"), decimalFormat.format(bigDecimal.doubleValue()), feeTip);

                        new CommonDialog.Builder(PayHubActivity.this).setCancelable(true).setTitle(
                                ResourceUtil.getString2(PayHubActivity.this, "halo_common_dialog_title")).setMessage(detailTip)
                                .setNegativeButton(ResourceUtil.getStringRes(PayHubActivity.this, "halo_payhub_other_paylist"),
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                dialog.cancel();
                                                EventTracker.onEvent("13003", null);   //选择其他支付按钮
                                            }
                                        }).setPositiveButton(ResourceUtil.getStringRes(PayHubActivity.this, "halo_payhub_to_charge"),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        dialog.cancel();
                                        EventTracker.onEvent("13002", null);  //点击去充值按钮
                                        Intent chargeIntent = new Intent();
                                        chargeIntent.setClass(PayHubActivity.this, ChargeActivity.class);
                                        startActivity(chargeIntent);
                                    }
                                }).show();
                    } else {
                        // The balance covers the price, so the virtual-currency screen opens
                        // marked as a virtual payment and not a charge. The extra keys are plain
                        // strings, so the receiving screen must read these exact names.
                        Intent vcPayIntent = new Intent();
                        vcPayIntent.setClass(PayHubActivity.this, IAppPayHubActivity.class);
                        vcPayIntent.putExtra("COME_TYPE", 1);
                        vcPayIntent.putExtra("PAY_TYPE_MARK", Paytype_Schema.PAY_ACCOUNT_ViRTUAL); //虚拟币
                        vcPayIntent.putExtra("PAY_TYPE_ISCHAEGE_MARK", false); //虚拟币
                        startActivity(vcPayIntent);
                    }
                }
            });

            // The logged-in path always hides the balance tip and is the only path that shows the
            // charge button. The fee info block still follows the sign of the balance.
            balanceTipView.setVisibility(View.GONE);
            if (Cashier.instance().getBalance() > 0) {
                feeInfoLayout.setVisibility(View.VISIBLE);
            } else {
                feeInfoLayout.setVisibility(View.GONE);
            }

            rightActivityLayout.setVisibility(View.VISIBLE);
            chargeButton.setVisibility(View.VISIBLE);

        } else {
            // Any other status hides the right menu. It leaves the login button, its listener and
            // the layouts as set by an earlier run or by the layout defaults.
            rightActivityLayout.setVisibility(View.INVISIBLE);
        }

        if (Cashier.instance().getActivityList().size() > 0) {
            noticeLayout.setVisibility(View.VISIBLE);
            noticeText.setText(getActivityDetail());
        } else {
            noticeLayout.setVisibility(View.GONE);
        }

        initPayTypes();

        // The old list views are removed before the new one is added, so repeated refreshes
        // replace the list instead of stacking copies.
        payTypeList = new PayTypeListView(this, this.payTypes);
        payListLayout.removeAllViews();
        payListLayout.addView(payTypeList.initLayout());
        // Sets the country name, but rightMsgView was set to GONE in onCreate and is not made
        // visible here.
        rightMsgView.setText(prefs.getCountryLocName());

        // Worked case: on the first run with URL A, the image is shown, A is stored and the flag
        // becomes false. On a later run that still has A, the overlay is hidden. If the server
        // then sends B, B is shown and stored.
        adUrl = ADCache.getInstance().getADUri();
        //获取上次缓存
        String adUrlOld = prefs.getString(AD_IMAGE_URL_KEY, "");

        // First time only: if ADCache has no URL yet, the overlay is hidden and the flag stays
        // true, so the next refresh tries again.
        if (prefs.getBoolean(AD_IS_FIRST_KEY, true)) {
            if(adUrl != null) {
                //缓存新图片
                remoteImage.setImage(adUrl, remoteImageLayout);
                prefs.put(AD_IMAGE_URL_KEY, adUrl);
                prefs.put(AD_IS_FIRST_KEY, false);
            }else{
                remoteImageLayout.setVisibility(View.GONE);
            }
        } else {
            // After the first time, nothing is shown while the stored URL is empty or equal to the
            // current one.
            if (!TextUtils.isEmpty(adUrlOld) && !adUrlOld.equals(adUrl)) {
                remoteImage.setImage(adUrl, remoteImageLayout);
                prefs.put(AD_IMAGE_URL_KEY, adUrl);
                prefs.put(AD_IS_FIRST_KEY, false);
            } else {
                remoteImageLayout.setVisibility(View.GONE);
            }
        }

        //初始化调查问卷开关状态
        initQuesStatus();
    }

    /**
     * Runs on every refreshUI. While the survey preference is on, it calls startService for
     * SurveyService again each time.
     */
    private void initQuesStatus() {
        showSurvey = prefs.getBoolean("USER_QUESTION_SHOW", true);
        if (showSurvey) {
            // 启动服务
            Intent intent = new Intent(this, SurveyService.class);
            startService(intent);
        }
    }

    /**
     * Outside "VN", every filtered pay type is copied as is. In "VN", only the BAO_KIM type adds
     * entries: it is split into one pay type per supported card. All other types are left out, so
     * a VN list without BAO_KIM ends up empty.
     */
    private void initPayTypes() {
        payTypes.clear();

        List paytypes = MelsaVanFactory.mSDKMain.getmFilterPayType();
        // The country comes from preferences, and this comparison is case-sensitive.
        if (prefs.getCountry().equals("VN")) {
            for (int i = 0; i < paytypes.size(); i++) {
                Paytype_Schema paytype_schema = (Paytype_Schema) paytypes.get(i);
                // payTypes is cleared again here. If more than one BAO_KIM entry exists, only the
                // cards of the last one remain.
                if (paytype_schema.PayType == Paytype_Schema.PAY_ACCOUNT_BAO_KIM) {

                    payTypes.clear();

                    List cardsList = new ArrayList();

                    String cards = paytype_schema.cards;
                    // An empty cards string adds nothing for this type.
                    if (!"".equals(cards)) {

                        JSONArray cardsCode;

                        try {
                            cardsCode = new JSONArray(cards);
                            List mCards_Schema = Cashier.instance().getmCards_Schema();
                            int[] viewTypes = new int[cardsCode.length()];
                            // 增加判断，当客户端两个卡都未能匹配上的情况下，不显示该支付方式

                            if (cardsCode.length() > 0) {

                                for (int j = 0; j < cardsCode.length(); j++) {
                                    if (mCards_Schema != null && mCards_Schema.size() > 0) {

                                        for (int cardIndex = 0; cardIndex < mCards_Schema.size(); cardIndex++) {
                                            Cards_Schema tempSchema = (Cards_Schema) mCards_Schema.get(cardIndex);

                                            // The card codes from the server's JSON array are
                                            // matched against the client's card list. card_Code
                                            // must be a decimal integer string, because
                                            // NumberFormatException is not caught here. For
                                            // example, cards "[1,3]" with client cards 1 and 3
                                            // gives two entries. A code that appears twice in the
                                            // array gives two entries.
                                            if (Integer.parseInt(tempSchema.card_Code) == cardsCode.getInt(j)) {
                                                cardsList.add(tempSchema.card_Name);
                                                viewTypes[j] = tempSchema.viewType;

                                                // 把卡支付方式显示成三个独立的支付方式，这样方便客户端显示。

                                                Paytype_Schema spellPaytypeSchema = new Paytype_Schema();// 重构成一个新的支付对象。
                                                spellPaytypeSchema.PayTypeDesc = tempSchema.card_Name; // 拼成支付方式名称
                                                // Each split entry gets a one-element cards array
                                                // chosen by the card's display name. A name that is
                                                // not among these five keeps the default cards value
                                                // of a new Paytype_Schema.
                                                if (spellPaytypeSchema.PayTypeDesc.equals("Viettel")) {// 卡类型转换
                                                    spellPaytypeSchema.cards = "[1]";
                                                } else if (spellPaytypeSchema.PayTypeDesc.equals("MobiFone")) {
                                                    spellPaytypeSchema.cards = "[2]";
                                                } else if (spellPaytypeSchema.PayTypeDesc.equals("Vinaphone")) {
                                                    spellPaytypeSchema.cards = "[3]";
                                                } else if (spellPaytypeSchema.PayTypeDesc.equals("Vietnam Mobile")) {
                                                    spellPaytypeSchema.cards = "[7]";
                                                } else if (spellPaytypeSchema.PayTypeDesc.equals("FPT Gate")) {
                                                    spellPaytypeSchema.cards = "[8]";
                                                }

                                                // Every other field is copied from the parent
                                                // BAO_KIM type, so each split entry pays through the
                                                // same type, URL, minimum and discount.
                                                spellPaytypeSchema.PayType = paytype_schema.PayType;
                                                spellPaytypeSchema.IfSplit = paytype_schema.IfSplit;
                                                spellPaytypeSchema.reqPayPwd = paytype_schema.reqPayPwd;
                                                spellPaytypeSchema.pricetip = paytype_schema.pricetip;
                                                spellPaytypeSchema.groupName = paytype_schema.groupName;
                                                spellPaytypeSchema.payinfo = paytype_schema.payinfo;
                                                spellPaytypeSchema.MinPay = paytype_schema.MinPay;
                                                spellPaytypeSchema.PayUrl = paytype_schema.PayUrl;
                                                spellPaytypeSchema.Discount = paytype_schema.Discount;

                                                payTypes.add(spellPaytypeSchema);
                                            }

                                        }
                                    }

                                }

                            } else {
                                // An empty JSON array produces no pay type entries.
                                cardsList.add("");
                            }
                        } catch (JSONException e) {
                            // If parsing fails, no further entries are added for this type, while
                            // entries built before the failure stay in payTypes.
                            cardsList.add("");
                        }

                    }
                }
            }
        } else {
            // The cast requires every element of the filtered list to be a Paytype_Schema.
            for (Object object : paytypes) {
                payTypes.add((Paytype_Schema) object);
            }
        }
    }

    /**
     * Labels for the right title-bar menu, rebuilt each time that menu opens.
     */
    private List menuItems;

    /**
     * The order of steps matters: prefs and every view must be set before refresh, because
     * refreshUI touches all of them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = new PreferencesHelper(this);
        inflater = getLayoutInflater();
        View view = null;
        // Only an explicit landscape request picks the horizontal layout. Every other requested
        // orientation, including unspecified, gets the vertical one.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            view = inflater.inflate(ResourceUtil.getLayoutRes(this, "melsavan_ui_pay_hub_layout_h"),
                    null);
        } else {
            view = inflater.inflate(ResourceUtil.getLayoutRes(this, "melsavan_ui_pay_hub_layout_v"),
                    null);
        }

        setContentView(view);

        feeInfoLayout = (LinearLayout) findViewById(ResourceUtil.getIdRes(this, "ll_feeinfo_aipay"));
        loginedLayout = (LinearLayout) findViewById(ResourceUtil.getIdRes(this, "linear_logined"));
        balanceTipView = (TextView) findViewById(ResourceUtil.getIdRes(this, "tv_tip_banlance"));

        rightMsgView = (TextView) findViewById(ResourceUtil.getIdRes(this, "tv_right_activity_msg"));
        // The country text stays hidden and only the icon is shown on the right of the title bar.
        rightMsgView.setVisibility(View.GONE);
        loginButton = (Button) findViewById(ResourceUtil.getIdRes(this, "btn_login"));
        //标题栏左边
        leftActivityLayout = (RelativeLayout) findViewById(ResourceUtil.getIdRes(this, "rl_left_activity"));
        leftBackIcon = (ImageView) findViewById(ResourceUtil.getIdRes(this, "iv_left_activity_back"));
        //标题栏右边
        rightMsgIcon = (ImageView) findViewById(ResourceUtil.getIdRes(this, "iv_right_activity_msg"));
        rightMsgIcon.setVisibility(View.VISIBLE);
        //标题
        titleView = (TextView) findViewById(ResourceUtil.getIdRes(this, "tv_left_activity_title"));

        //帮助按钮
        helperButton = (LinearLayout) findViewById(ResourceUtil.getIdRes(this, "img_helper"));
        helperButton.setOnClickListener(this);
        //右边详情按钮
        rightActivityLayout = (LinearLayout) findViewById(ResourceUtil.getIdRes(this, "ll_right_activity_btn"));
        rightActivityLayout.setVisibility(View.VISIBLE);

        // The title is a fixed literal, not a string resource, so it is not localized.
        titleView.setText("Halo Pay");
        leftActivityLayout.setOnClickListener(this);
        rightActivityLayout.setOnClickListener(this);

        // This sets the balance text for the first frame. refreshUI sets the same text again right
        // after.
        balanceView = (TextView) view.findViewById(ResourceUtil.getIdRes(this, "tv_halo_payhub_balance"));
        balanceView.setText(getString(ResourceUtil.getStringRes(this, "halo_payhub_balance"),
                Cashier.instance().getBalance() + PayConfigHelper.getInstance().getUnit()));

        //服务器返回的商品名称
        waresName = (TextView) view.findViewById(ResourceUtil.getIdRes(this, "tv_wares_name_aipay"));
        //价格
        feeTip = (TextView) view.findViewById(ResourceUtil.getIdRes(this, "tv_price_aipay"));
        // 通知
        noticeLayout = (LinearLayout) view.findViewById(ResourceUtil.getIdRes(this, "ll_notice_aipay"));
        noticeText = (TextView) view.findViewById(ResourceUtil.getIdRes(this, "tv_notice_aipay"));
        noticeDelete = (ImageView) view.findViewById(ResourceUtil.getIdRes(this, "iv_notice_del_aipay"));

        //充值
        chargeButton = (TextView) view.findViewById(ResourceUtil.getIdRes(this, "btn_charge"));
        chargeButton.setOnClickListener(this);

        //支付列表
        payListScroll = (ScrollView) view.findViewById(ResourceUtil.getIdRes(this, "sl_pay_list"));
        payListLayout = (LinearLayout) view.findViewById(ResourceUtil.getIdRes(this, "ll_pay_list"));

        // A long press on the title bar shows the SDK version from ABSHeader in a dialog.
        findViewById(ResourceUtil.getIdRes(this, "v_title_bar_aipay")).setOnLongClickListener(new OnLongClickListener() {

            public boolean onLongClick(View v) {
                new CommonDialog.Builder(PayHubActivity.this).setCancelable(true).setTitle("Notice").setMessage("Current Version :" + ABSHeader.Version_SDK).setMessageCenter(true).setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dialog.cancel();
                    }
                }).show();
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
        noticeDelete.setOnClickListener(this);
        noticeText.setOnClickListener(this);

        remoteImageLayout = (RelativeLayout) view.findViewById(ResourceUtil.getIdRes(this, "remoteImageView_layout"));
        // The empty listener takes taps on the overlay so they do not reach the screen underneath.
        remoteImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { //拦截点击，避免穿透到下层

            }
        });
        remoteImage = (RemoteImageView) view.findViewById(ResourceUtil.getIdRes(this, "remoteImageView"));
        remoteImageClose = (ImageView) view.findViewById(ResourceUtil.getIdRes(this, "remoteImageView_close"));
        // Hiding the overlay also re-enables the back key, since onBackPressed ignores it while
        // the overlay is shown.
        remoteImageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remoteImageLayout.setVisibility(View.GONE);
            }
        });

        refresh();
    }

    /**
     * The survey dialog is used only when three things hold: the survey preference is on, the
     * question switch for the current country and language equals 1, and a cached response exists
     * for that pair. Otherwise, or when the response has no options or fails to parse, the plain
     * confirm dialog is shown. The survey dialog returned by showPayCancleDialog is kept in
     * cancelDialog so onDestroy can dismiss it.
     */
    private void handleExit() {
        showSurvey = prefs.getBoolean("USER_QUESTION_SHOW", true);
        if (showSurvey && prefs.getQuestionOnOff(prefs.getCountry(), prefs.getLang()) == 1 && !TextUtils.isEmpty(prefs.getQuestionRespone(prefs.getCountry(), prefs.getLang()))) {// 显示开关打开的情况下，需要判断是否有可用数据
            try {
                Logger.debug("mHelper.getQuestionRespone():" + prefs.getQuestionRespone(prefs.getCountry(), prefs.getLang()));
                JSONObject surveyOptionObj = new JSONObject(prefs.getQuestionRespone(prefs.getCountry(), prefs.getLang()));
                SurveyOptionRsp surveyRsp = new SurveyOptionRsp();
                surveyRsp.parseJson(surveyOptionObj);
                surveyOptions = surveyRsp.optionList;
                // The option texts are copied in order, so option i in the dialog corresponds to
                // surveyOptions[i - 1] in the callbacks.
                if (surveyOptions != null) {
                    int size = surveyOptions.length;
                    surveyTexts = new String[size];
                    for (int index = 0; index < size; index++) {
                        surveyTexts[index] = surveyOptions[index].content;
                    }
                } else {
                    showExitConfirmDialog();
                    return;
                }
            } catch (JSONException e) {
                // A response that cannot be parsed falls back to the plain confirm dialog instead
                // of ending the exit flow.
                e.printStackTrace();
                Logger.debug("surveyOptions 解析异常");
                Logger.debug("e：" + e.toString());
                showExitConfirmDialog();
                return;
            }

            // 展示调查问卷
            cancelDialog = new CommonDialog.Builder(this).setCancelable(true).setTitle(
                    ResourceUtil.getString2(this, "melsavan_ui_callback_cancel_pay")).setMessage(
                    ResourceUtil.getString2(this, "halo_paycancle_tips"))
                    .setNotifyInfos(surveyTexts)
                    .setPosQuestionnaireCallBack(ResourceUtil.getString2(this, "halo_select_settings_submit"),
                            new QuestionnaireCallBack() {
                                // Submit handler. index -1 means no option was picked: a toast is
                                // shown and the dialog stays open.
                                public void callBack(final Dialog dialog, int index, boolean checked) {
                                    Logger.debug("paycancle--点击的选项--index=" + index);
                                    if (index == -1) {
                                        PayHubActivity.this.showToastAtCenter(ResourceUtil.getString2(PayHubActivity.this, "halo_paycancle_no_select"));
                                        return;
                                    }
                                    String id = "";

                                    // The index is 1-based. Index 2 sends surveyOptions[1].id, and
                                    // any index outside 1 to length leaves the id empty.
                                    if (index > 0 && index <= surveyOptions.length) {
                                        id = surveyOptions[index - 1].id + "";
                                    }

                                    EventTracker.onEvent("11008", null);
                                    // "Do not ask again" is saved here and marked by appending
                                    // ",0". For example, option id 7 with the box ticked sends
                                    // "7,0", and with no valid option it sends ",0".
                                    if (checked) {
                                        EventTracker.onEvent("11010", null);
                                        prefs.put("USER_QUESTION_SHOW", false);
                                        Logger.debug("用户点击下次不再询问按钮");
                                        id += ",0";
                                    }
                                    // A progress bar covers the wait. Success and failure run the
                                    // same steps, so the cancel is reported and the hub finished
                                    // whatever the submit result.
                                    MelsaVanFactory.mSDKMain.showPrograssBar(PayHubActivity.this, "Loading...");
                                    // 提交调查问卷数据
                                    MelsaVanFactory.mSDKMain.submitSurveyOptions(0, id, "", "",
                                            new ISurveySubmitCallback() {
                                                // prograssBarDismiss runs first so the progress bar
                                                // is gone before the cancel result is reported and
                                                // the hub finishes.
                                                @Override
                                                public void onSuccess() {
                                                    MelsaVanFactory.mSDKMain.prograssBarDismiss();
                                                    CallbackUtil.getCallback().onPayResult(MelsaVan.PAY_CANCEL, "", ResourceUtil.getString2(PayHubActivity.this, "melsavan_ui_callback_cancel_pay"));
                                                    PayHubActivity.this.finishFullPyaHub();
                                                    dialog.dismiss();
                                                    dialog.cancel();
                                                }

                                                @Override
                                                public void onFaild() {
                                                    MelsaVanFactory.mSDKMain.prograssBarDismiss();
                                                    CallbackUtil.getCallback().onPayResult(MelsaVan.PAY_CANCEL, "", ResourceUtil.getString2(PayHubActivity.this, "melsavan_ui_callback_cancel_pay"));
                                                    PayHubActivity.this.finishFullPyaHub();
                                                    dialog.dismiss();
                                                    dialog.cancel();
                                                }
                                            });
                                }
                            })
                    .setNegQuestionnaireCallBack(ResourceUtil.getString2(this, "halo_paycancle_button_quit"), new QuestionnaireCallBack() {
                        // Quit handler: it saves the opt-out if ticked, then reports PAY_CANCEL
                        // and finishes without submitting any survey answer.
                        public void callBack(Dialog dialog, int index, boolean checked) {
                            EventTracker.onEvent("11009", null);//支付取消中心退出按钮点击事件
                            if (checked) {
                                EventTracker.onEvent("11010", null);
                                prefs.put("USER_QUESTION_SHOW", false);
                                Logger.debug("用户点击下次不再询问按钮");
                            }
                            dialog.dismiss();
                            dialog.cancel();
                            CallbackUtil.getCallback().onPayResult(MelsaVan.PAY_CANCEL, "", ResourceUtil.getString2(PayHubActivity.this, "melsavan_ui_callback_cancel_pay"));
                            finishFullPyaHub();
                        }
                    }).setCloseQuestionnaireCallBack(new QuestionnaireCallBack() {

                @Override
                public void callBack(Dialog dialog, int index, boolean checked) {
                    // Closing the survey only dismisses it. The activity stays, so the user can
                    // keep paying.
                    dialog.dismiss();
                    dialog.cancel();

                }
            }).setMoreQuestionnaireCallBack(ResourceUtil.getString2(this, "halo_paycancle_more_feed_back"), new QuestionnaireCallBack() {

                @Override
                public void callBack(Dialog dialog, int index, boolean checked) {
                    // Builds the option id the same way as submit. Here an index of -1 is allowed
                    // and simply sends no option.
                    String id = "";
                    if (index != -1) {
                        if (index > 0 && index <= surveyOptions.length) {
                            id = surveyOptions[index - 1].id + "";
                        }
                    }

                    // Unlike submit and quit, the opt-out is not saved here. It is only passed on
                    // in the id suffix and in SURVERY_ISSHOW. The dialog stays open and the hub is
                    // not finished.
                    if (checked) {
                        id += ",0";
                    }

                    // 启动反馈界面
                    Intent feedbackInfo = new Intent(PayHubActivity.this, FeedBackActivity.class);
                    // Feedback from the cancel flow is marked non-positive (0). The menu path
                    // sends 1.
                    feedbackInfo.putExtra(FeedBackActivity.IS_POSITIVE, 0);
                    feedbackInfo.putExtra(FeedBackActivity.OPTION_CHOICE, id);
                    feedbackInfo.putExtra(FeedBackActivity.SURVERY_ISSHOW, checked);
                    startActivity(feedbackInfo);
                }
            }).showPayCancleDialog();
        } else {
            // 展示确认取消对话框
            showExitConfirmDialog();
        }
    }

    private void showExitConfirmDialog() {

        // Plain exit confirmation. The negative button only closes the dialog and keeps the user
        // on the hub.
        new CommonDialog.Builder(PayHubActivity.this).setCancelable(true).setTitle(
                ResourceUtil.getString2(PayHubActivity.this, "halo_common_dialog_title")).setMessage(
                ResourceUtil.getString2(PayHubActivity.this, "melsavan_ui_dialog_message_exit")).setMessageCenter(true).setNegativeButton(
                ResourceUtil.getString2(PayHubActivity.this, "melsavan_ui_dialog_cancel"), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dialog.cancel();
                    }
                }).setPositiveButton(ResourceUtil.getString2(PayHubActivity.this, "melsavan_ui_dialog_positive"), new DialogInterface.OnClickListener() {

            // Confirming reports PAY_CANCEL to the host's callback before finishing, so the host
            // learns the outcome even though no payment was attempted.
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EventTracker.onEvent("11007", null);//支付取消关闭按钮点击事件
                dialog.dismiss();
                dialog.cancel();
                CallbackUtil.getCallback().onPayResult(MelsaVan.PAY_CANCEL, "", ResourceUtil.getString2(PayHubActivity.this, "melsavan_ui_callback_cancel_pay"));
                PayHubActivity.this.finishFullPyaHub();
            }
        }).show();
    }

    /**
     * Set only on the survey path in handleExit. It stays null if the user never reaches that
     * dialog, which is why onDestroy checks it for null.
     */
    private Dialog cancelDialog;
}
