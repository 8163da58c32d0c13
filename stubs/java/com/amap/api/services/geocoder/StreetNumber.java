// Stand-in for the AMap search SDK's StreetNumber: the number part of a reverse-geocoded address.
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
