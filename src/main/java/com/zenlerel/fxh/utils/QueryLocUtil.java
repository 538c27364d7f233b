/*
 * Wraps a location helper for one screen. queryLoc creates the helper on first use and restarts it
 * after that, stop pauses it, and onDestroyView releases it so the next query builds a new one.
 */
package com.zenlerel.fxh.utils;

import android.app.Activity;

import com.baidu.location.BDLocation;
import com.biz.location.BDLocationHelper;

import rx.functions.Action1;

/**
 * 单次定位查询：第一次查询时创建定位助手（先申请定位权限），之后每次查询重新启动定位；
 * 结果交给最近一次 queryLoc(Action1) 传入的回调；定位失败（没有 GPS/网络定位结果）时回调 null。
 */
public class QueryLocUtil {

    private final Activity mActivity;
    private BDLocationHelper mLocationHelper;
    private Action1<BDLocation> mAction;

    public QueryLocUtil(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * 每次返回新实例，各调用方的回调互不覆盖。
     */
    public static QueryLocUtil getInstance(Activity activity) {
        return new QueryLocUtil(activity);
    }

    public void queryLoc(Action1<BDLocation> action) {
        // The helper callback reads mAction each time a result arrives, so the latest action
        // receives it, including results from an earlier start.
        this.mAction = action;
        queryLoc();
    }

    public void queryLoc() {
        if (mLocationHelper == null) {
            mLocationHelper = new BDLocationHelper(mActivity, true, location -> {
                if (mAction != null) {
                    int type = location.getLocType();
                    // Only GPS or network fixes are passed on; any other location type is reported
                    // as null.
                    mAction.call(type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation ? location : null);
                }
            });
        } else {
            mLocationHelper.start();
        }
    }

    public void stop() {
        if (mLocationHelper != null) {
            mLocationHelper.stop();
        }
    }

    public void onDestroyView() {
        if (mLocationHelper != null) {
            mLocationHelper.onDestory();
            mLocationHelper = null;
        }
    }
}
