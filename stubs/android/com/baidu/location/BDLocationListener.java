// Stand-in for the Baidu location SDK (outside service): fixes come from Android's LocationManager, addresses from android.location.Geocoder.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
