package com.melsavan.openid.channel.session;

/**
 * 保存登录态
 * 
 */
public final class SessionState {
    
    /**
     * voucher stays null until setVoucher is called, while the other strings start empty.
     */
    private String voucher;
    private boolean cancel = false;
    /** 用户名 */
    private String userName = "";
    /** 是否登录 */
    private boolean loggedIn = false;

    /** 上次失败原因 */
    private String lastError = "";

    public final void cancel() {
        cancel = true;
    }

    /**
     * @return the voucher
     */
    public final String getVoucher() {
        return voucher;
    }

    /**
     * @param voucher
     *            the voucher to set
     */
    public final void setVoucher(String voucher) {
        this.voucher = voucher;
    }

    /**
     * @return the userName
     */
    public final String getUserName() {
        return userName;
    }

    /**
     * @param userName
     *            the userName to set
     */
    public final void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * @return the loggedIn
     */
    public final boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * Only clears the flag; userName and voucher are kept.
     */
    public final void logout() {
        this.loggedIn = false;
    }

    /**
     * @return the lastError
     */
    public final String getLastError() {
        return lastError;
    }
}
