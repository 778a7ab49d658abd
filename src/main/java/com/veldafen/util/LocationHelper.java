/*
 * Lazily created singleton around the Baidu location client. init must run before start, since it
 * builds the client, registers the listener and applies the options. A GPS or network fix with
 * both coordinates above 1E-15 is stored in preferences with its address, and FlagHolder(true) is
 * posted on the event bus. Any other fix type resets the stored values and posts
 * FlagHolder(false).
 */
package com.veldafen.util;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.veldafen.components.bus.EventBus;
import com.veldafen.components.bus.event.FlagHolder;
import com.veldafen.preferences.AppPreferences;

/**
 * 定位工具类
 */
public class LocationHelper {

    private LocationClient locationClient;

    private LocationListener listener = new LocationListener();

    private Context context;

    private AppPreferences locationStore;

    private EventBus eventBus;

    private LocationHelper() {
    }

    private static class InstanceHolder {
        private static final LocationHelper INSTANCE = new LocationHelper();
    }

    public static LocationHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Reads locationClient, so it must run after the client is created in init.
     */
    private void configureClient() {
        LocationClientOption option = new LocationClientOption();
        //使用高精度定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //BD09ll表示百度经纬度坐标系
        option.setCoorType("bd09ll");
        //设置定位请求间隔为0
        option.setScanSpan(0);
        //可选,设置是否使用gps,默认false
        option.setOpenGps(true);
        //可选,设置是否当GPS有效时按照1S/1次频率输出GPS结果,默认false
        option.setLocationNotify(true);
        //可选，定位SDK内部是一个service，并放到了独立进程。设置是否在stop的时候杀死这个进程，默认(建议)不杀死，即setIgnoreKillProcess(true)
        option.setIgnoreKillProcess(false);
        //可选，设置是否忽略缓存异常
        option.SetIgnoreCacheException(false);
        //可选,如果设置了该接口，首次启动定位时，会先判断当前WiFi是否超出有效期，若超出有效期，会先重新扫描WiFi，然后定位
        option.setWifiCacheTimeOut(5 * 60 * 1000);
        //可选，设置是否需要过滤GPS仿真结果，默认需要
        option.setEnableSimulateGps(false);
        //可选，设置是否需要地址信息，默认不需要
        option.setIsNeedAddress(true);
        //可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        option.setIsNeedLocationDescribe(true);
        locationClient.setLocOption(option);
    }

    public void init(Context context) {
        this.context = context;
        locationStore = AppPreferences.getInstance(context);
        eventBus = EventBus.getInstance();

        locationClient = new LocationClient(context);
        //注册监听函数
        locationClient.registerLocationListener(listener);
        configureClient();
    }

    public void start() {
        // Stopping first lets start restart a running client. Before init, both calls do nothing
        // because the client is null.
        stop();
        if(locationClient != null) {
            locationClient.start();
        }
    }

    public void stop() {
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    public class LocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            //此处的BDLocation为定位结果信息类，通过它的各种get方法可获取定位相关的全部结果
            //以下只列举部分获取经纬度相关（常用）的结果信息
            //更多结果信息获取说明，请参照类参考中BDLocation类中的说明
            int locType = location.getLocType();
            if(locType == BDLocation.TypeGpsLocation || locType == BDLocation.TypeNetWorkLocation) {
                double latitude = location.getLatitude();    //获取纬度信息
                double longitude = location.getLongitude();    //获取经度信息
                String addr = location.getAddrStr();//获取地址信息
                // A GPS or network fix with a coordinate at or below 1E-15 stores and posts
                // nothing. That covers zero and any negative value, such as a western longitude of
                // -73.9.
                if(!(latitude <= 1E-15) && !(longitude <= 1E-15)) {
                    locationStore.setLatitude(String.valueOf(latitude));
                    locationStore.setLongitude(String.valueOf(longitude));
                    locationStore.setGpsAddress(addr);
                    eventBus.post(new FlagHolder(true));
                }
            } else {
                //初始经纬度
                locationStore.setLatitude(String.valueOf(0));
                // Coordinates are stored as strings, and the reset writes "0" for each one.
                locationStore.setLongitude(String.valueOf(0));
                locationStore.setGpsAddress("");
                eventBus.post(new FlagHolder(false));
            }
        }
    }
}
