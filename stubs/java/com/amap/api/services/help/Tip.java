// Stand-in for the AMap search SDK's Tip: one keyword suggestion (the Inputtips stand-in makes none).
package com.amap.api.services.help;

public class Tip {
    private final String name;

    public Tip(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
