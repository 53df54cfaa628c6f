// Stand-in for the Tencent location SDK's TencentLocationRequest: the settings of a location
// request (the stand-in reports each position as it is set, so it has none to keep).
package com.tencent.map.geolocation;

public final class TencentLocationRequest {
    private TencentLocationRequest() {
    }

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }
}
