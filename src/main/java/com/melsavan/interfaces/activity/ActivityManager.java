/*
 * Tracks created activities so groups of them can be finished together. BaseActivity adds each
 * instance to both the private list and the public static listActivity on creation, and removes it
 * from both on destruction. finishAllActivity and finishActivityUtil walk the private list, while
 * finishToPayHub walks listActivity.
 */
package com.melsavan.interfaces.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityManager {

    private static ActivityManager instance;
    private ArrayList list = new ArrayList( );
    /**
     * Public, static and non-final, so it can be reassigned from outside; every use here checks it
     * for null first.
     */
    public static List listActivity = new ArrayList( );

    public static ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager( );
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        list.add(activity);
    }

    public void removeActivity(Activity activity) {
        list.remove(activity);
        if (listActivity != null) {
            listActivity.remove(activity);
        }
    }

    public void finishAllActivity() {
        for (Activity activity : (ArrayList<Activity>) list) {
            if (null != activity) {
                activity.finish( );
            }
        }
    }

    public void finishToPayHub() {
        if (listActivity != null) {
            for (Activity activity : (List<Activity>) listActivity) {
                if (null != activity) {
                    // Activities already finishing are skipped, and any instance of PayHubActivity
                    // is left open while the others close.
                    if (!activity.isFinishing( ) &&
                            !activity.getClass( ).getName( ).equals("com.melsavan.ui.activity.normalpay.PayHubActivity")) {
                        activity.finish( );
                    }
                }
            }
        }
    }

    /**
     * Walks backwards from the most recently added activity, finishing each one until it reaches
     * currentActivity, which stays open. If currentActivity is not in the list, every tracked
     * activity is finished.
     */
    public void finishActivityUtil(Activity currentActivity) {
        int size = list.size( );
        while (size-- > 0) {
            if (list.get(size) == currentActivity) {
                break;
            }
            if (list.get(size) != null) {
                ((Activity) list.get(size)).finish( );
            }
        }
    }
}
