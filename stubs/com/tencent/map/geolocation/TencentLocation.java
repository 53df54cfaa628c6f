// Stand-in for the Tencent location SDK's TencentLocation: one location fix.
package com.tencent.map.geolocation;

/**
 * Far fewer getters than the SDK's interface, which also gives altitude and provider.
 */
public interface TencentLocation {
    double getLatitude();

    double getLongitude();

    float getAccuracy();

    String getName();

    String getAddress();
}
