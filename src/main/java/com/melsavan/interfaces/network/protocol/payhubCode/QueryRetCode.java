/*
 * Holds the int result codes for query responses, in the same layout as OrderRetCode: negative for
 * network or parse failures, 0 for success, positive for errors. Some names match OrderRetCode but
 * carry different values, so the two classes cannot be swapped.
 */
package com.melsavan.interfaces.network.protocol.payhubCode;

/**
 * 非200的错误码对应的错误原因
 * 统一放到这个list中，不要乱放置
 */
public class QueryRetCode {
    /**
     * 网络错误
     */
    public static final int RETCODE_NETWORK_EXCEPTION = -1;
    /**
     * 网络不可连接
     */
    public static final int RETCODE_UNNCONNECT = -2;
    /**
     * 网络请求完成，但是数据解析出错
     */
    public static final int RETCODE_NETWORK_EXCEPTION_NO_RESP = -99;


    public static final int SUCCESS = 0;//支付成功

    /**
     * These four names share 1001, so a received 1001 does not say which case occurred.
     */
    public static final int DATA_DECIPHER_ERROR = 1001;    //数据解密异常
    public static final int DATA_SIGN_ERROR = 1001;    //数据验签异常
    public static final int COMMAND_FORMAT_ERROR = 1001; //协议格式不正确
    public static final int COMMAND_ID_DONT_EXIST = 1001;    //命令编号不存在
    public static final int CHARGE_PRIVATEKEY = 1009; //Charge代码在保存私钥的时候出错
    public static final int OPERATION_FREQUENT = 1010;//操作过于频繁


    /**
     * GATEWAY_EXCEPTION and GATEWAY_ERROR are both 6010.
     */
    public static final int GATEWAY_EXCEPTION = 6010;    //网关代码异常

    public static final int CARD_DENOMINATION_OR_PASSWD_DIFFER = 6701;    //面额与密码不一致
    public static final int NONSUPPORT_CARDTYPE_OR_DENOMINATION = 6702;    //暂不支持此卡类型或面额
    public static final int PASSWD_OR_CARD_INVALID = 6700;    //卡无效或者卡密状态为非兑换成功
    public static final int CARD_PASSWORD_REUSE_ERROR = 6703;    //卡密重复使用
    /**
     * 305 and 309 fall outside the 6700 card range used by the neighbouring codes.
     */
    public static final int CARD_ORDER_REPEAT_ERROR = 305;  //订单重复
    public static final int CARD_COMMIT_FREQUENTLY = 6705;    //提交太频繁
    public static final int CARD_IN_ONE_DAY_SERIES_COMMIT_ERROR = 6706;    //一天多次有问题的请求
    public static final int CARD_USING = 309;    //交易进行中((远程提交)
    /**
     * CARD_USED, CARD_FREEZE and CARD_INVALID all equal 6707.
     */
    public static final int CARD_USED = 6707;    //卡密已经使用
    public static final int CARD_FREEZE = 6707;    //卡密已经冻结
    public static final int CARD_INVALID = 6707;    //卡无效或者卡密状态为非兑换成功（瞬时）
    public static final int CARDTYPE_OR_DENOMINATION = 6708;    //卡类型或面额错误
    public static final int GATEWAY_ERROR = 6010;    //网管代码异常


    public static final int INSUFFICIENT_CARDBALANCE__PREPAID_VIRTUALACCOUNT = 6903;    //余额不足

    /**
     * Code_NoPay (6904) sits next to the 6900 to 6903 pay-state codes.
     */
    public static final int Code_NoPay = 6904;

    public static final int BINDCARD_EXPIRE_REPAY = 6420;
    public static final int PAY_DEALING = 6900;
    public static final int PAYEXECEPTION_EXIT_APP = 6901;
    /**
     * This is 6902 here but 4101 in OrderRetCode.
     */
    public static final int ORDER_DONT_EXIST = 6902;
}
