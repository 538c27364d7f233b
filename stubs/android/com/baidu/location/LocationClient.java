// Stand-in for the Baidu location SDK (outside service): fixes come from Android's LocationManager, addresses from android.location.Geocoder.
package com.baidu.location;

import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    /** 反查地址用的 Geocoder；为 null 时每次新建（测试可放入一个由 Robolectric shadow 设定结果的实例） */
    private static Geocoder sGeocoder;
    private final Context mContext;
    private final List<BDLocationListener> mListeners = new CopyOnWriteArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;
    private final Runnable mLocate = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) return;
            report();
            // scanSpan >= 1000 时连续定位，直到 stop
            if (mStarted && mOption.scanSpan >= 1000) mHandler.postDelayed(this, mOption.scanSpan);
        }
    };

    public LocationClient(Context context) {
        mContext = context.getApplicationContext();
    }

    public static void setGeocoder(Geocoder geocoder) {
        sGeocoder = geocoder;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) mListeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public boolean isStarted() {
        return mStarted;
    }

    /** 开始定位，结果在主线程回调给已注册的监听 */
    public void start() {
        mStarted = true;
        mHandler.removeCallbacks(mLocate);
        mHandler.post(mLocate);
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mLocate);
    }

    /** 已启动时再请求一次定位 */
    public void requestLocation() {
        mHandler.post(() -> {
            if (mStarted) report();
        });
    }

    private void report() {
        BDLocation location = locate();
        for (BDLocationListener listener : mListeners) {
            listener.onReceiveLocation(location);
        }
    }

    /** 取 GPS、网络、被动来源中最新的一次已知位置，再用 Geocoder 反查地址 */
    private BDLocation locate() {
        BDLocation bd = new BDLocation();
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        // No fresh fix is requested: only each provider's cached last known location is read, and
        // openGps and timeOut are never consulted.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
            if (lm == null) break;
            try {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            } catch (RuntimeException e) {
                // 没有定位权限或没有该来源
            }
        }
        if (best == null) {
            bd.locType = BDLocation.TypeCriteriaException;
            return bd;
        }
        // Coordinates are copied unchanged from the Android fix, which is WGS84, whatever coorType
        // the option names, whereas the Baidu SDK returns them in the requested system such as
        // gcj02 or bd09ll; a network or passive fix is reported as TypeNetWorkLocation.
        bd.locType = LocationManager.GPS_PROVIDER.equals(best.getProvider()) ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        bd.latitude = best.getLatitude();
        bd.longitude = best.getLongitude();
        bd.radius = best.getAccuracy();
        if (mOption.isNeedAddress && Geocoder.isPresent()) {
            try {
                List<android.location.Address> list = (sGeocoder != null ? sGeocoder : new Geocoder(mContext)).getFromLocation(bd.latitude, bd.longitude, 1);
                if (list != null && !list.isEmpty()) fill(bd, list.get(0));
            } catch (Exception e) {
                // 反查失败时只有坐标，没有地址
            }
        }
        return bd;
    }

    private void fill(BDLocation bd, android.location.Address a) {
        String province = a.getAdminArea();
        String city = a.getLocality() != null ? a.getLocality() : a.getSubAdminArea();
        String district = a.getSubLocality();
        String street = a.getThoroughfare();
        String addrStr = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
        if (TextUtils.isEmpty(addrStr)) {
            StringBuilder sb = new StringBuilder();
            for (String s : new String[]{province, city, district, street}) if (s != null) sb.append(s);
            addrStr = sb.toString();
        }
        bd.address = new Address(addrStr, province, city, district, street);
        String feature = a.getFeatureName();
        if (!TextUtils.isEmpty(feature)) {
            if (mOption.isNeedLocationDescribe) bd.locationDescribe = "在" + feature + "附近";
            if (mOption.isNeedLocationPoiList) bd.poiList = new ArrayList<>(Collections.singletonList(new Poi(feature)));
        }
    }
}
