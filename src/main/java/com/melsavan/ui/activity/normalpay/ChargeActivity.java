/*
 * Shows the list of recharge options. The title bar text comes from PayConfigHelper, and the
 * options come from MelsaVanFactory.mSDKMain.getChargeType(). ChargeTypeListView renders those
 * options into a container layout. refresh is empty, so the list is built only once, in onCreate.
 * Leaving the screen by back press or by tapping the left title area records event "13004".
 */
package com.melsavan.ui.activity.normalpay;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsavan.interfaces.bean.PayConfigHelper;
import com.melsavan.interfaces.network.protocol.schemas.Recharge_Schema;
import com.melsavan.sdk.main.MelsaVanFactory;
import com.melsavan.ui.activity.PayBaseActivity;
import com.melsavan.ui.res.ResourceUtil;
import com.melsavan.utils.EventTracker;

import java.util.List;

public class ChargeActivity extends PayBaseActivity implements View.OnClickListener{
	
    public static final int PARM_INT_REQUEST_PAGE_CODE = 800;
    
    RelativeLayout leftLayout;
    ImageView backIcon;
    TextView titleView, msgView, rightMsgView;
    
	LinearLayout chargeListLayout;
	
	@Override
	protected final void refresh(){

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
				
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutRes(this, "melsavan_ui_charge_layout"));
		
		View v_title_bar = findViewById(ResourceUtil.getIdRes(this, "v_title_bar_aipay"));
		
		((TextView)v_title_bar.findViewById(ResourceUtil
				.getIdRes(this, "tv_left_activity_msg")))
				.setText(PayConfigHelper.getInstance().getPayHub_title());
		
		leftLayout = (RelativeLayout)findViewById(ResourceUtil.getIdRes(this, 
				"rl_left_activity"));
		backIcon = (ImageView)findViewById(ResourceUtil.getIdRes(this, 
				"iv_left_activity_back"));
		titleView = (TextView)findViewById(ResourceUtil.getIdRes(this, 
				"tv_left_activity_title"));
		msgView = (TextView)findViewById(ResourceUtil.getIdRes(this, 
				"tv_left_activity_msg"));
		rightMsgView = (TextView)findViewById(ResourceUtil.getIdRes(this, 
				"tv_right_activity_msg"));
		rightMsgView.setVisibility(View.GONE);
		
		// This fixed title is set directly in code and is not loaded from a resource.
		titleView.setText("Top up Hi-wallet");
		// 列表
		chargeListLayout = (LinearLayout) findViewById(ResourceUtil.getIdRes(
				this, "ll_charge_listview"));
		findViewById(ResourceUtil.getIdRes(this, 
				"tv_right_activity_msg")).setVisibility(View.GONE);
		leftLayout.setOnClickListener(this);
		// The list is built after the container has been found, because initChargeListView adds
		// views to it.
		initCashType();
	}
	
    /**
     * 初始化界面
     */
    private void initCashType(){
    	
    	initChargeListView(MelsaVanFactory.mSDKMain.getChargeType());
    }
    
    /**
     * 支付方式列表
     * @param rechargeSchemas
     */
    private void initChargeListView(List<Recharge_Schema> rechargeSchemas) {
    	
    	ChargeTypeListView payListView = new ChargeTypeListView(this, rechargeSchemas);
		// Clearing the container first means that building the list again replaces the old rows
		// instead of adding a second copy.
		chargeListLayout.removeAllViews();
		chargeListLayout.addView(payListView.initLayout());
    }


	@Override
	public void onClick(View v) {
		
		int vid = v.getId();
		// Tapping the left title area records the event and closes the screen.
		if(vid == ResourceUtil.getIdRes(this, "rl_left_activity")){
			EventTracker.track("13004", null);
			finish();
		}else if(vid == ResourceUtil.getIdRes(this, "iv_left_activity_back")){
			EventTracker.track("13004", null);
		}
		
	}

	@Override
	public void onBackPressed() {
		
		super.onBackPressed();
		// The event is recorded after super.onBackPressed has already started finishing the
		// activity.
		EventTracker.track("13004", null);
	}
}
