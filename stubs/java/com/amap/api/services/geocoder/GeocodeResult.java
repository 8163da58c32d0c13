// Stand-in for the AMap search SDK's GeocodeResult (an address-to-point answer). The GeocodeSearch stand-in only
// reverse-geocodes, so none is made.
package com.amap.api.services.geocoder;

public class GeocodeResult {
    GeocodeResult() {
    }
}
