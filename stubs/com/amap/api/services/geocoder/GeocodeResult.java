// Stand-in for the AMap search SDK's GeocodeResult: the type of the (address-to-point) answer that
// OnGeocodeSearchListener declares. The stand-in geocoder only names points, so none is made.
package com.amap.api.services.geocoder;

public class GeocodeResult {
    private GeocodeResult() {
    }
}
