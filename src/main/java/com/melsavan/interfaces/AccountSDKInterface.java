package com.melsavan.interfaces;

import com.melsavan.net.NetCallback;

/** 
  * @ClassName: AccountSDKInterface
  * @Description:    wallet sdk(用户账户相关接口)
  *
  */
public interface AccountSDKInterface {
	
    /**
     * Description：根据用户的userID查询其账户信息
     *
     * @param str_userID   用户id
     * @param callback   自定义的回调
     */
   void queryAccountInfo(String str_userID, NetCallback callback);
	
}
