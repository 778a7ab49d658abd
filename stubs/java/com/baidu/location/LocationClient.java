/* Stand-in for Baidu location SDK's LocationClient (library not served; Baidu's location service out of
   reach): each start() reports the device's position once, from Android's LocationManager, to the registered
   listeners on the main thread. It takes the newest last known location of the GPS (if the option asks for
   GPS) and network providers, or else waits for the first update from those providers that are on. With no
   provider on, or without location permission, it reports a result of type TypeCriteriaException. */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {

    private final Context context;
    private final LocationManager locationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private LocationListener updateListener;
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /**
     * Baidu's client can keep reporting at the option's scan span. Here each start gives one
     * result, and a second start before stop() is ignored.
     */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        List<String> providers = enabledProviders();
        try {
            Location newest = null;
            for (String provider : providers) {
                Location last = locationManager.getLastKnownLocation(provider);
                // The newest cached fix is reported however old it is, so a result may not be a
                // fresh position.
                if (last != null && (newest == null || last.getTime() > newest.getTime())) {
                    newest = last;
                }
            }
            if (newest != null) {
                report(toResult(newest));
                return;
            }
            if (providers.isEmpty()) {
                report(failure());
                return;
            }
            updateListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    removeUpdates();
                    report(toResult(location));
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            for (String provider : providers) {
                locationManager.requestLocationUpdates(provider, 0, 0, updateListener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            removeUpdates();
            report(failure());
        }
    }

    /** Drops a pending request and any result not yet delivered. */
    public void stop() {
        started = false;
        removeUpdates();
        mainHandler.removeCallbacksAndMessages(null);
    }

    private List<String> enabledProviders() {
        List<String> providers = new ArrayList<>();
        if (locationManager == null) {
            return providers;
        }
        List<String> wanted = new ArrayList<>();
        if (option.openGps) {
            wanted.add(LocationManager.GPS_PROVIDER);
        }
        wanted.add(LocationManager.NETWORK_PROVIDER);
        List<String> existing = locationManager.getAllProviders();
        for (String provider : wanted) {
            if (existing.contains(provider) && locationManager.isProviderEnabled(provider)) {
                providers.add(provider);
            }
        }
        return providers;
    }

    private void removeUpdates() {
        if (updateListener != null) {
            locationManager.removeUpdates(updateListener);
            updateListener = null;
        }
    }

    private BDLocation toResult(Location location) {
        BDLocation result = new BDLocation();
        result.setLocType(LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        result.setLatitude(location.getLatitude());
        result.setLongitude(location.getLongitude());
        if (option.isNeedAddress) {
            result.setAddrStr(addressOf(location));
        }
        return result;
    }

    private BDLocation failure() {
        BDLocation result = new BDLocation();
        result.setLocType(BDLocation.TypeCriteriaException);
        return result;
    }

    /** The first address line Android's geocoder finds for the position, or null. */
    @SuppressWarnings("deprecation")
    private String addressOf(Location location) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getMaxAddressLineIndex() >= 0) {
                return addresses.get(0).getAddressLine(0);
            }
        } catch (IOException | IllegalArgumentException e) {
            // No geocoder service reachable, or a position out of range: no address.
        }
        return null;
    }

    /** Results reach the listeners on the main thread, after the call that produced them returns. */
    private void report(final BDLocation result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BDAbstractLocationListener listener : listeners) {
                    listener.onReceiveLocation(result);
                }
            }
        });
    }
}
