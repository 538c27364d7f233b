/*
 * Wraps a Baidu LocationClient for an Activity: each constructor requests coarse and fine location
 * permissions and, once granted, start creates or reconfigures the client, which reports fixes
 * every 2 seconds. Every fix goes through the wrapper listener from getDefaultBDLocationListener,
 * which turns it into an Attendance, stores it with setAttendance (also updating LocationCache),
 * stops the client in one-shot mode and then forwards the raw fix to the caller's listener.
 * relocation retries after a permission refusal and shows a dialog that opens the app's settings
 * page. onDestory must be called when the page is destroyed to stop the client, unregister the
 * listener and release the shared dialog.
 */
package com.biz.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.biz.http.LocationCache;
import com.biz.http.R;
import com.biz.util.DialogUtil;
import com.biz.util.ToastUtils;
import com.tbruyelle.rxpermissions.RxPermissions;

/**
 * 百度定位服务助手类
 * <p>
 * 可以自己创建新的实例 {@link BDLocationHelper#BDLocationHelper(Activity, boolean, BDLocationListener)}
 */
public class BDLocationHelper {

    private Context context;
    private BDLocationListener locationListener;
    /**
     * Timeout of 5000 ms applied to the client options on every start.
     */
    public static final int LOCATION_TIME_OUT = 1000 * 5;
    /**
     * Created lazily by init on the first start; stays null until permission has been granted.
     */
    private LocationClient mLocationClient;
    private String address;
    private double lat;
    private double lon;
    private String city;

    public String getCity() {
        // Null is turned into "" for callers.
        return city == null ? "" : city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public double getUserLat() {
        return lat;
    }

    public double getUserLon() {
        return lon;
    }
    public String getAddress() {
        return address;
    }

    /**
     * Keeps the coordinates here and also hands them to the shared LocationCache instance.
     */
    public void setUserLatLon(double lat, double lon, String address) {
        this.lat = lat;
        this.lon = lon;
        this.address = address;
        LocationCache.getInstance().setLocation(lat,lon,address);
    }

    private Attendance mAttendance;
    /**
     * Called by the default listener on every fix; lat, lon and address are updated before the
     * Attendance reference is replaced.
     */
    public void setAttendance(Attendance attendance){
        setUserLatLon(attendance.getLatitude(),attendance.getLongitude(),attendance.getAddress());
        this.mAttendance=attendance;
    }
    public Attendance getAttendance(){
        return  mAttendance;
    }

    /**
     * 创建定位助手，只定位一次
     */
    public BDLocationHelper(final Activity context, BDLocationListener locationListener) {
        this.context = context;
        // The caller's listener is wrapped, so it runs only after this helper has stored the fix;
        // this overload always uses one-shot mode.
        this.locationListener = getDefaultBDLocationListener(context, true, this, locationListener);
        // start waits for the permission result; on refusal only a toast is shown and no client is
        // created.
        RxPermissions rxPermissions = new RxPermissions(context);
        rxPermissions
            .request("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
                .subscribe(granted -> {
                    if (granted) {
                        start();
                    } else {
                        ToastUtils.showShort(context, "获取手机定位权限失败");
                    }
                });
    }

    /**
     * 创建定位助手
     *
     * @param onlyOneLocation true 只定位一次,定位成功后自动调用{@link #stop()}; false 持续定位
     */
    public BDLocationHelper(final Activity context, boolean onlyOneLocation, BDLocationListener locationListener) {
        this.context = context;
        // Same wrapping as the other constructor, with the caller choosing one-shot or continuous
        // mode.
        this.locationListener = getDefaultBDLocationListener(context, onlyOneLocation, this, locationListener);
        RxPermissions rxPermissions = new RxPermissions(context);
        rxPermissions
            .request("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
                .subscribe(granted -> {
                    if (granted) {
                        start();
                    } else {
                        ToastUtils.showShort(context, "获取手机定位权限失败");
                    }
                });
    }

    /**
     * 在页面销毁时调用
     */
    public void onDestory() {
        // The isStarted check skips stopping a client that is not running; the listener is then
        // unregistered so the client no longer calls into this page.
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
        if (locationListener != null && mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(locationListener);
        }
        // 静态的失败对话框持有页面，页面销毁时关闭并释放
        if (dialogView != null) {
            dialogView.dismiss();
            dialogView = null;
        }
    }

    //声明LocationClient类实例并配置定位参数
    private void init() {
        mLocationClient = new LocationClient(context);// 声明LocationClient类
        mLocationClient.registerLocationListener(locationListener);// 注册监听函数
        // Options are applied and the client started at once, so init both creates and starts it.
        locationClientOption(LOCATION_TIME_OUT, true);
    }

    /**
     * Builds a new option set on each call and starts the client with it; it does nothing before
     * init has created the client. A scan span of 2000 ms keeps fixes coming until stop, and
     * bd09ll asks for Baidu coordinates.
     */
    public void locationClientOption(int timeOutMill, boolean isNeedAddress) {
        if (mLocationClient != null) {
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            option.setCoorType("bd09ll");
            option.setScanSpan(2000);
            option.setIsNeedAddress(isNeedAddress); // 返回详细地址
            option.setIsNeedLocationDescribe(true); // 返回位置语义化信息
            option.setNeedDeviceDirect(true);
            option.setLocationNotify(true);
            option.setOpenGps(true);
            option.setTimeOut(timeOutMill); // 设置超时时间
            option.setIgnoreKillProcess(false);
            option.setEnableSimulateGps(false);
            option.setIsNeedLocationPoiList(true);
            option.setIsNeedAltitude(false);
            option.setEnableSimulateGps(false);
            mLocationClient.setLocOption(option);
            mLocationClient.start();
        }
    }

    //启动定位
    public void start() {
        // The first call creates the client; later calls reapply the options, which restarts a
        // client stopped after a one-shot fix.
        if (mLocationClient == null) {
            init();
        } else {
            locationClientOption(LOCATION_TIME_OUT, true);
        }
    }

    /**
     * Repeats the permission request for the given Activity; on refusal any earlier error dialog
     * is dismissed before a new one is built, so this helper shows at most one.
     */
    public void relocation(Activity context) {
        RxPermissions rxPermissions = new RxPermissions(context);
        rxPermissions
            .request("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
                .subscribe(granted -> {
                    if (granted) {
                        if (mLocationClient == null) {
                            init();
                        } else {
                            locationClientOption(LOCATION_TIME_OUT, true);
                        }
                    } else {
                        if (mDialogError != null) {
                            mDialogError.dismiss();
                            mDialogError = null;
                        }
                        mDialogError = DialogUtil.createDialogView(context,
                                "系统检测到未开启GPS定位服务,获取手机定位权限失败",
                                (dialog, which) -> {
                                    //跳转到系统页面开启定位权限
                                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    // Points the settings intent at this app's own details page,
                                    // where location permission can be granted.
                                    Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                                    intent.setData(uri);
                                    context.startActivity(intent);
                                },
                                R.string.text_dialog_open_gps);
                    }
                });
    }

    /**
     * Dialog for a permission refusal in relocation, kept per helper and separate from the static
     * dialogView used for address failures.
     */
    private AlertDialog mDialogError;

    /**
     * 停止定位
     */
    public void stop() {
        // Only pauses the client; it stays registered and can be restarted by start or relocation.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }

    /**
     * Shared by every helper and listener, so only one address-failure dialog is open at a time;
     * released in onDestory.
     */
    static AlertDialog dialogView;

    /**
     * Static so a listener can be built for any helper; with a null locationHelper the returned
     * listener ignores every fix and never reaches the caller's listener.
     */
    public static BDLocationListener getDefaultBDLocationListener(final Context context, final boolean onlyOneLocation,
                                                                  final BDLocationHelper locationHelper, final BDLocationListener locationListener) {
        return new BDLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation location) {
                if (locationHelper != null) {
                    Attendance attendance = new Attendance();
                    // With a street address and a location description, the address becomes
                    // province + city + district + description with 在 and 附近 removed, so a
                    // description "在X附近" adds just "X"; without a description the raw address
                    // string is used.
                    if (!TextUtils.isEmpty(location.getAddrStr())) {
                        if (!TextUtils.isEmpty(location.getLocationDescribe())) {
                            attendance
                                .setAddress(location.getProvince() + location.getCity() + location.getDistrict() + location
                                    .getLocationDescribe().replace("在", "").replace("附近", ""));
                        } else {
                            attendance.setAddress(location.getAddrStr());
                        }
                    } else {
                        // Without an address string, the first POI with a non-empty name is used;
                        // if no POI has a name the address stays null, while an empty or missing
                        // list gives "".
                        if (location.getPoiList() != null && location.getPoiList().size() > 0) {
                            for (Poi poi : location.getPoiList()) {
                                if (!TextUtils.isEmpty(poi.getName())) {
                                    attendance.setAddress(poi.getName());
                                    break;
                                }
                            }
                        } else {
                            attendance.setAddress("");
                        }
                    }
                    attendance.setLatitude(location.getLatitude());
                    attendance.setLongitude(location.getLongitude());
                    attendance.setProvince(location.getProvince());
                    attendance.setCity(location.getCity());
                    attendance.setDistract(location.getDistrict());
                    // Replaces the Float.MAX_VALUE default with the fix's accuracy radius.
                    attendance.setRadius(location.getRadius());

                    // GPS maps to "3" and network to "2"; raw types 0 to 3 map to "1", and any
                    // other type leaves alignType null.
                    if (location.getLocType() == BDLocation.TypeGpsLocation) {
                        attendance.setAlignType("3");
                    } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                        attendance.setAlignType("2");
                    } else if (location.getLocType() == 1) {
                        attendance.setAlignType("1");
                    } else if (location.getLocType() == 3) {
                        attendance.setAlignType("1");
                    } else if (location.getLocType() == 2) {
                        attendance.setAlignType("1");
                    } else if (location.getLocType() == 0) {
                        attendance.setAlignType("1");
                    }
                    // Stored before stopping or forwarding, so the caller's listener can already
                    // read getAttendance and LocationCache for this fix.
                    locationHelper.setAttendance(attendance);

                    // One-shot mode stops after the first fix, even one without an address.
                    if (onlyOneLocation) {
                        //获取一次定位后直接关闭
                        locationHelper.stop();
                    }
                    if (locationListener != null) {
                        locationListener.onReceiveLocation(location);
                    }
                    // Only one-shot mode prompts when no address came back; continuous mode keeps
                    // reporting without a dialog. An earlier dialog is dismissed first, and the
                    // confirm button's handler does nothing further.
                    if (TextUtils.isEmpty(location.getAddrStr()) && onlyOneLocation) {
                        if (dialogView != null) {
                            dialogView.dismiss();
                        }
                        dialogView = DialogUtil.createDialogView(context,
                                "位置信息获取失败，请更换网络重试。",
                                (dialog, which) -> {
                                },
                                R.string.text_btn_confirm);
                    }
                }
            }
        };
    }
}
