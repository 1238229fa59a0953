/*
 * Keeps the list of accounts that have logged in on this device, stored as a JSON object under
 * KEY_ACCOUNT_LIST in one app-private file and reached through a lazily created singleton. Nearly
 * every operation first reloads the list through getAcccountList, which reads the file,
 * Base64-decodes it by hand, builds an AccountBean per entry, sorts newest login first and points
 * the static curAccountBean at the head. The operation then edits the shared accountBeanList and
 * calls save, which serializes the whole list, passes it through CryptoUtils.encrypt and
 * overwrites the file. A file that fails to decode or parse is deleted, so the next load starts
 * empty.
 */
package com.melsavan.interfaces.authentactor;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.melsavan.interfaces.network.protocol.schemas.User_Schema;
import com.melsavan.utils.CryptoUtils;
import com.melsavan.utils.Logger;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description 本地账号缓存帮助类
 *
 */
public class AccountCacheHelper {
    /**
     * 缓存账号信息
     */
    private static final String OPEN_ID_FILE = ".openid_v2";

    /**
     * 缓存账号信息类-账号列表字段名
     */
    private static String KEY_ACCOUNT_LIST = "key_account_list";

    /**
     * Shared working list. getAcccountList clears and refills this same object and returns it, so
     * a list a caller got earlier changes on the next load; save always writes whatever this field
     * holds.
     */
    ArrayList accountBeanList = new ArrayList();

    // 最近登录时间最新的账号
    private static AccountBean curAccountBean;

    /**
     * Single instance created by getInstance; destroy sets it back to null so the next getInstance
     * builds a fresh one.
     */
    private static AccountCacheHelper instance = null;

    private static final String TAG = "AccountCacheHelper";

    private AccountCacheHelper() {

    }

    /**
     * 获取AccountCacheHelper的唯一实例
     *
     * @return
     */
    public static AccountCacheHelper getInstance() {
        // The first check skips the lock once the instance exists; the second, inside the class
        // lock, keeps two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (AccountCacheHelper.class) {
                if (instance == null) {
                    instance = new AccountCacheHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 获取多账号列表
     *
     * @param context 上下文
     * @return
     */
    @SuppressWarnings("unchecked")
    public ArrayList getAcccountList(Context context) {
        // Tokens and vouchers stay in the app's private files, never on shared external storage.
        String file = readFileFromCache(context, OPEN_ID_FILE);

        // Cleared before decoding so every early return below hands back an empty list rather than
        // the previous load.
        accountBeanList.clear();
        String json = null;
        JSONObject jsonRoot = null;
        try {

            byte[] buf = null;
            final String base64="ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/ ";
            int padding = 0;
            // When the file is missing, readFileFromCache returns null, so length() here throws;
            // the catch below then deletes the absent file and leaves json null, giving an empty
            // list.
            String encodeString=file;
            int len = 0;
            // Input is taken in groups of four characters, each group giving three bytes. A length
            // of 10, for example, throws here, and the catch deletes the file.
            if((encodeString.length()%4)!=0)
            {
                throw new RuntimeException("valid   Base64   codes   have   a   multiple   of   4   characters ");
            }
              len = encodeString.length()/4;

            // padding counts how many trailing bytes of the last group are filler; that many are
            // cut from the end of buf at the end.
            if(encodeString.endsWith("== "))
            {   padding = 2;
            }else if(encodeString.endsWith("= ")){
                padding = 1;
            }

             // Example: 8 characters give len 2 and a 6-byte buffer.
             buf = new byte[len*3];
            //  index 为解码结果的写入位置

            int index = 0;
            int h[] = new int[4];
            for(int i=0;i<len;i++)
            {
                for(int j=0;j<h.length;j++)
                {
                    // indexOf returns -1 for any character outside the alphabet, such as the
                    // padding sign; Math.max turns that into 0, so it adds zero bits.
                    h[j]= Math.max(0,base64.indexOf(encodeString.charAt(i*4+j)));
                    // h[j] 作为被填充的数据
                }
                // The four 6-bit values are repacked into three bytes. Example: "TWFu" gives 19,
                // 22, 5, 46; 19<<2|22>>>4 = 77, (22&15)<<4|5>>>2 = 97, (5&3)<<6|46 = 110.
                buf[index++]=(byte)((h[0]<<2)|(h[1]>>>4));
                buf[index++]=(byte)((h[1]&0xf)<<4|(h[2]>>>2));
                buf[index++]=(byte)((h[2]&3)<<6|h[3]);
            }
            // Bytes are turned into text with the platform default charset, dropping the padding
            // bytes.
            json = new String(buf,0,buf.length-padding);
        }

        catch (Exception e) {
            cleanFileFromCache(context, OPEN_ID_FILE);
            Logger.e("Base64.decode(encodeString); e = "+e.getLocalizedMessage());
        }

        Logger.d("json===: "+(json == null ? 0 : json.length()));

        // Empty when there is no file, when decoding failed, or when it decoded to nothing.
        if (TextUtils.isEmpty(json)) { // 第一次登陆时缓存的账号为空
            return accountBeanList;
        }
        try {
            jsonRoot = new JSONObject(json);

            // isNull is true both when the key is absent and when it holds JSON null.
            if (jsonRoot.isNull(KEY_ACCOUNT_LIST)) {
                Logger.d("账号为空");
                return accountBeanList;
            }

            JSONArray jsonArray = jsonRoot.getJSONArray(KEY_ACCOUNT_LIST);
            if (jsonArray == null || jsonArray.length() == 0) {
                Logger.d("账号为空");
                return accountBeanList;
            }

            Logger.d("账号数量 " + jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonAccount = jsonArray.getJSONObject(i);
                if (jsonAccount != null) {
                    AccountBean accountBean = new AccountBean(context);
                    accountBean.parseJson(jsonAccount);
                    // If any one entry is flagged, the whole list is discarded and the file
                    // deleted, not just that entry.
                    if (accountBean.isHack) {
                        Logger.d("异常导致发生变化则清空");
                        accountBeanList.clear();
                        cleanData(context);
                        return accountBeanList;

                    }
                    accountBeanList.add(accountBean);
                }
            }
        } catch (Exception e) {
            Logger.e("json account cache error" + e.toString());
            cleanFileFromCache(context, OPEN_ID_FILE);
            accountBeanList.clear();
            return accountBeanList;
        }

        if (!accountBeanList.isEmpty()) {
            // Newest login first, so index 0 is the most recent account and becomes
            // curAccountBean.
            Collections.sort(accountBeanList, new ComparatorLoginTime());
            Iterator iter = accountBeanList.iterator();
            while (iter.hasNext()) {
                AccountBean aBean = (AccountBean) iter.next();
                Logger.d(aBean.getLoginTime());
            }
            curAccountBean = (AccountBean) accountBeanList.get(0);
        }
        return accountBeanList;
    }

    //清空所有的缓存
    private static void cleanData(Context context) {
        cleanFileFromCache(context, OPEN_ID_FILE);
        return;
    }

    /**
     * 更新账号的登录时间
     *
     * @param context
     * @param loginName 需要更新的用户
     */
    public void updateAccounTime(Context context, String loginName) {
        // Only the first account whose name matches gets the current time in milliseconds. If none
        // matches, nothing is saved.
        accountBeanList = getAcccountList(context);
        Iterator iter = accountBeanList.iterator();
        while (iter.hasNext()) {
            AccountBean perAccountBean = (AccountBean) iter.next();
            if (perAccountBean.getLoginName().equals(loginName)) {//找到缓存中的用户
                // 更新时间
                Logger.d("updateAccounTime");
                perAccountBean.setLoginTime(new Date().getTime() + "");
                save(context);
                break;
            }
        }
    }

    /**
     * 清除本地缓存
     */
    public synchronized void destroy() {
        // Clears the static current account too, so getCurAccount and getAccountInfo report
        // nothing until the next load.
        accountBeanList.clear();
        instance = null;
        curAccountBean = null;
    }

    /**
     * 本地登录账号缓存还未有数据时，新建账号并缓存；如果有数据的话用本次登录信息更新最近的账号。
     * 服务器返回了票据则覆盖，未返回且账号不同则清空旧票据。
     *
     * @param context 上下文
     * @param user    账户的数据对象
     */
    public void addOrUpdateAccount(Context context, User_Schema user) {
        accountBeanList = getAcccountList(context);

        // A non-empty list is never extended: the newest entry is overwritten in place. Example:
        // with [alice, bob], a login as carol with no voucher turns alice's entry into carol,
        // clears its voucher and leaves bob as is.
        if (accountBeanList.size() > 0 && accountBeanList.get(0) != null) {
            AccountBean bean = (AccountBean) accountBeanList.get(0);

            if (!TextUtils.isEmpty(user.voucher)) {
                bean.setVoucher(user.voucher);//服务器返回了票据则覆盖
            } else if (!bean.getLoginName().equals(user.loginName)) {//账号切换则清空旧票据
                bean.setVoucher("");
            }

            bean.setLoginName(user.loginName);
            bean.setLoginTime(new Date().getTime() + "");
            bean.setLoginToken(user.token);
            bean.settExpire(user.tExpire);
            bean.setUserID(user.userID);
            bean.setVoExpire(user.voExpire);
            curAccountBean = bean;
        } else {
            // Only reached when no cached account loaded, so the saved list then holds just this
            // one account.
            AccountBean bean = new AccountBean(context);
            bean.setLoginName(user.loginName);
            bean.setLoginTime(new Date().getTime() + "");
            bean.setLoginToken(user.token);
            bean.settExpire(user.tExpire);
            bean.setUserID(user.userID);
            bean.setVoExpire(user.voExpire);
            bean.setVoucher(user.voucher);
            accountBeanList.clear();
            accountBeanList.add(bean);

            curAccountBean = bean;
        }
        // save writes the whole list, so older entries past index 0 are kept on disk.
        save(context);
    }

    /**
     * position indexes the sorted list, newest first. An out-of-range position throws inside the
     * try, which is swallowed: the method returns null and nothing is saved.
     */
    public AccountBean deleteAccount(Context context, int position) {

        AccountBean bean = null;
        try {
            accountBeanList = getAcccountList(context);
            bean = (AccountBean) accountBeanList.remove(position);
            save(context);
            // After removal the next newest account, if any, becomes current.
            curAccountBean = accountBeanList.isEmpty() ? null : (AccountBean) accountBeanList.get(0);
        } catch (Exception e) {
        }

        return bean;
    }

    /**
     * 根据票据获取用户名。
     *
     * @param voucher 票据
     * @return 用户名，若为空表示无记录。
     */
    String getUserNameByVoucher(Context context, String voucher) {
        accountBeanList = getAcccountList(context);
        if (accountBeanList == null || accountBeanList.isEmpty()) {
            return null;
        }
        Iterator iter = accountBeanList.iterator();
        while (iter.hasNext()) {
            AccountBean aBean = (AccountBean) iter.next();
            // Accounts with an empty voucher are skipped, so an empty voucher argument never
            // matches. The first match in newest-first order wins.
            if (!TextUtils.isEmpty(aBean.getVoucher())
                    && aBean.getVoucher().equals(voucher)) {
                return aBean.getLoginName();
            }
        }

        return null;
    }

    /**
     * 根据用户名获取票据
     *
     * @param context
     * @param userName 用户名
     * @return 票据，若为空表示获取失败。
     */
    public String getUserDcByUserName(Context context, String userName) {
        accountBeanList = getAcccountList(context);
        if (accountBeanList == null || accountBeanList.isEmpty()) {
            return null;
        }

        Iterator iter = accountBeanList.iterator();
        while (iter.hasNext()) {
            AccountBean aBean = (AccountBean) iter.next();
            if (!TextUtils.isEmpty(aBean.getLoginName())
                    && aBean.getLoginName().equals(userName)) {
                // Can be empty or null for a matching account whose voucher was cleared earlier.
                return aBean.getVoucher();
            }
        }
        return null;
    }

    /**
     * 把所有账号票据全都删除来实现账号全部登出功能
     *
     * @param context
     */
    public void removeUserDcAll(Context context) {
        accountBeanList = getAcccountList(context);
        // With no accounts there is nothing to clear, so the file is left untouched.
        if (accountBeanList == null || accountBeanList.size() <= 0) {
            return;
        }

        Iterator iter = accountBeanList.iterator();
        while (iter.hasNext()) {
            AccountBean aBean = (AccountBean) iter.next();
            // Every voucher is cleared, but the accounts themselves stay in the file.
            aBean.setVoucher(null);
        }
        save(context);
    }

    /**
     * 删除服务器返回的失效票据用以重新获取票据
     *
     * @param context
     * @param voucher 票据
     */
    public void removeUserDc(Context context, String voucher) {
        accountBeanList = getAcccountList(context);
        if (accountBeanList == null || accountBeanList.isEmpty()) {
            return;
        }
        boolean hasfind = false;
        Iterator iter = accountBeanList.iterator();
        while (iter.hasNext()) {
            AccountBean aBean = (AccountBean) iter.next();
            if (!TextUtils.isEmpty(aBean.getVoucher())
                    && aBean.getVoucher().equals(voucher)) {
                // Only the first account holding this voucher is cleared; save runs only when one
                // was found.
                aBean.setVoucher(null);
                hasfind = true;
                break;
            }
        }
        if (hasfind) {
            save(context);
        }
    }

    /**
     * 删除指定用户的票据用以重新获取票据
     *
     * @param context
     * @param userName 用户名
     */
    public void removeUserDcByName(Context context, String userName) {
        accountBeanList = getAcccountList(context);
        if (accountBeanList == null || accountBeanList.isEmpty()) {
            return;
        }
        boolean hasfind = false;
        Iterator iter = accountBeanList.iterator();
        while (iter.hasNext()) {
            AccountBean aBean = (AccountBean) iter.next();
            // An empty userName never matches, so nothing is changed or saved.
            if (!TextUtils.isEmpty(userName)
                    && aBean.getLoginName().equals(userName)) {
                aBean.setVoucher(null);
                hasfind = true;
                break;
            }
        }
        if (hasfind) {
            save(context);
        }
    }

    /**
     * 根据用户名删除用户数据对象
     *
     * @param context   上下文
     * @param userName 用户名
     */
    public void removeAccountBeanByUserName(Context context, String userName) {
        // list is the same object as accountBeanList at this point.
        ArrayList list = getAcccountList(context);
        if (list == null || list.isEmpty()) {
            return;
        }

        ArrayList arrayListTemp = new ArrayList(list.size());

        Iterator iter = list.iterator();
        while (iter.hasNext()) {
            AccountBean aBean = (AccountBean) iter.next();

            // Unlike the voucher methods, this drops every entry with the name, not just the
            // first. An empty userName keeps all entries, but the file is still rewritten.
            if (TextUtils.isEmpty(userName)
                    || !aBean.getLoginName().equals(userName)) {
                arrayListTemp.add(aBean);
            }
        }

        // The field is pointed at the filtered copy before list is cleared below; clearing first
        // would empty the list that save writes.
        accountBeanList = arrayListTemp;
        save(context);
        // The filter keeps the sorted order, so the head is still the newest remaining login.
        curAccountBean = arrayListTemp.isEmpty() ? null : (AccountBean) arrayListTemp.get(0);

        if (list != null && !list.isEmpty()) {
            list.clear();
            list = null;
        }
    }

    /**
     * 保存到文件内
     *
     * @param context 上下文
     */
    void save(Context context) {
        try {
            JSONObject jsonRoot = new JSONObject();
            // The file is overwritten with the full list each time; an empty list writes an empty
            // account array rather than deleting the file.
            if (accountBeanList != null) {
                JSONArray jsonArray = new JSONArray();
                Iterator itr = accountBeanList.iterator();
                while (itr.hasNext()) {
                    AccountBean account = (AccountBean) itr.next();
                    jsonArray.put(account.toJson());
                }
                jsonRoot.put(KEY_ACCOUNT_LIST, jsonArray);

                if (jsonRoot != null) {
                    String json = jsonRoot.toString();
                    Logger.d("缓存账号信息是：" + jsonArray.length());
                    //加密后保存
                    String encryptText = CryptoUtils.encrypt(json);
                    // If serialization or encryption throws, the catch only logs and the previous
                    // file content stays in place.
                    writeFileFromCache(encryptText, context, OPEN_ID_FILE);
                }
            }
        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage());
        }

    }

    /**
     * 从SD卡中清除缓存文件
     *
     * @param fileName
     */
    public static void cleanFileFromSDCard(String fileName) {
        try {
            String sdState = Environment.getExternalStorageState();
            // Deletes only when external storage is mounted; otherwise the call does nothing.
            if (sdState.equals(Environment.MEDIA_MOUNTED)) {
                File sdDir = Environment.getExternalStorageDirectory();//获取sd卡目录
                File dirFile = null;
                dirFile = new File(sdDir.getAbsolutePath() + File.separator + ".melsavan" + File.separator + fileName);
                if (dirFile.exists()) {
                    dirFile.delete();
                }
            }
        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage());

        }
    }

    /**
     * 清除本地缓存文件
     */
    public static void cleanFileFromCache(Context context, String fileName) {
        try {
            // getFileStreamPath resolves the name inside the app's private files directory, the
            // same place openFileOutput writes.
            File dirFile = context.getFileStreamPath(fileName);
            if (dirFile != null && dirFile.exists()) {
                dirFile.delete();
            }
        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage());
        }
    }

    /**
     * SD卡写文件
     *
     * @param text 文件内容
     * @param file 文件名
     */
    private static void writeFileFromSDCard(String text, String file) {
        String sdState = Environment.getExternalStorageState();
        FileOutputStream fos = null;
        // When external storage is not mounted, nothing is written and no error is logged.
        if (sdState.equals(Environment.MEDIA_MOUNTED)) {
            try {
                File sdDir = Environment.getExternalStorageDirectory();//获取sd卡目录
                File dirFile = null;
                File storageDir = null;

                storageDir = new File(sdDir.getAbsolutePath() + File.separator + ".melsavan");
                dirFile = new File(sdDir.getAbsolutePath() + File.separator + ".melsavan" + File.separator + file);

                if (!storageDir.exists()) {
                    // mkdir creates only the last directory level; it relies on the storage root
                    // already existing.
                    storageDir.mkdir();
                    dirFile.createNewFile();
                } else {
                    if (!dirFile.exists()) {
                        dirFile.createNewFile();
                    }
                }

                fos = new FileOutputStream(dirFile);
                // Text is written with the platform default charset, replacing any previous
                // content.
                fos.write(text.getBytes());
                fos.close();
            } catch (Exception e) {
                Logger.e(e.getLocalizedMessage());

            }
        }
    }

    /**
     * 本地文件写文件
     *
     * @param content  文件内容
     * @param fileName 文件名
     */
    private static void writeFileFromCache(String content, Context context,
                                           String fileName) {
        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE truncates an existing file, so each save replaces the whole cache.
            fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            fos.write(content.getBytes());
            fos.close();
        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage());
        }
    }

    /**
     * 从本地文件中读取缓存
     *
     * @param fileName
     * @return 返回信息的字符串
     */
    private static String readFileFromCache(Context context, String fileName) {
        FileInputStream fis = null;
        try {
            // A missing file makes openFileInput throw, which the catch turns into a null return.
            fis = context.openFileInput(fileName);
            if (fis == null) {
                return null;
            }

            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            // available() only sizes the chunk buffer; the loop keeps reading until end of stream,
            // so a larger file is still read whole.
            byte[] buffer = new byte[fis.available() == 0 ? 1024 : fis
                    .available()];
            int len = -1;
            while ((len = fis.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            outStream.close();
            fis.close();

            // Bytes are decoded with the platform default charset.
            return outStream.toString();
        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage());
            return null;
        }
    }

    /**
     * 从 sd 卡中读取数据
     *
     * @param fileName
     * @return
     */
    private static String readFileFromSDCard(String fileName) {
        String text = "";
        String sdState = Environment.getExternalStorageState();
        if (sdState.equals(Environment.MEDIA_MOUNTED)) {
            try {
                File sdDir = Environment.getExternalStorageDirectory();

                File dirFile = null;
                dirFile = new File(sdDir.getAbsolutePath() + File.separator + ".melsavan" + File.separator + fileName);
                // Returns null when the file is absent or storage is not mounted; a file with only
                // blank lines gives an empty string.
                if (!dirFile.exists()) {
                    return null;
                }
                FileInputStream fileInputStream = new FileInputStream(dirFile);
                InputStreamReader reader = new InputStreamReader(fileInputStream);
                BufferedReader bufReader = new BufferedReader(reader);

                String line = null;
                while ((line = bufReader.readLine()) != null) {
                    // Blank lines are dropped and the rest are joined with no line breaks between
                    // them.
                    if (line.trim().length() > 0) {
                        text += line;
                    }
                }
                fileInputStream.close();
            } catch (Exception e) {
                Logger.e(e.getLocalizedMessage());
                return null;
            }

        } else {
            return null;
        }
        return text;
    }

    /**
     * 通过登录时间倒序排序
     */
    static class ComparatorLoginTime implements Serializable, Comparator<AccountBean> {

        private static final long serialVersionUID = 5674402012524220980L;

        /**
         * Sorts newest first. Example: times 100 and 200 return 1, placing the 200 entry ahead; a
         * time that fails to parse counts as 0 and falls behind any positive time.
         */
        public int compare(AccountBean first, AccountBean second) {
            long firstTime = 0;
            long secondTime = 0;
            try {
                firstTime = Long.parseLong(first.getLoginTime());
            } catch (Exception e) {
            }

            try {
                secondTime = Long.parseLong(second.getLoginTime());
            } catch (Exception e) {
            }

            if (firstTime < secondTime) {
                return 1;
            } else if (firstTime == secondTime) {
                return 0;
            }
            return -1;
        }

    }

    /**
     * Set by getAcccountList, addOrUpdateAccount, deleteAccount and removeAccountBeanByUserName;
     * null before any account loads or after destroy.
     */
    public AccountBean getCurAccount() {
        return curAccountBean;
    }

    /**
     * Reads the static current account, so it reflects the last load through any instance. type 0
     * to 3 picks login name, voucher, token or login time. Any other type, or no current account,
     * gives an empty string.
     */
    public static String getAccountInfo(int type) {
        String info = "";
        if (curAccountBean != null) {
            switch (type) {
                case 0:
                    info = curAccountBean.getLoginName();
                    break;
                case 1:
                    info = curAccountBean.getVoucher();
                    break;
                case 2:
                    info = curAccountBean.getLoginToken();
                    break;
                case 3:
                    info = curAccountBean.getLoginTime();
                    break;

                default:
                    break;
            }
        }

        return info;
    }

}
