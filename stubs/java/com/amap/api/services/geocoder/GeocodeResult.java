// Stand-in for the AMap search SDK's GeocodeResult (places for an address). The GeocodeSearch stand-in
// answers only point-to-address queries, so it never makes one.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
