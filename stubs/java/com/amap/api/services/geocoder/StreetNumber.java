// Stand-in for the AMap search SDK's StreetNumber: a house number. The GeocodeSearch stand-in knows no
// house numbers, so it gives none.
package com.amap.api.services.geocoder;

public class StreetNumber {
    private final String number;

    StreetNumber(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }
}
