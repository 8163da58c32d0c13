// Stand-in for the AMap map SDK's MapsInitializer: the folder the SDK would keep its map data in (the stand-in
// map keeps none).
package com.amap.api.maps;

public final class MapsInitializer {
    public static String sdcardDir = "";

    private MapsInitializer() {
    }
}
