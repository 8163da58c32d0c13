// Stand-in for the AMap map SDK's Marker: a marker on the stand-in map.
package com.amap.api.maps.model;

import java.util.Collection;

public final class Marker {
    private LatLng position;
    private final String title;
    private String snippet;
    private boolean visible;
    private boolean infoWindowShown;
    private Object object;
    private final Collection<Object> owner;

    /** Made by AMap.addMarker; owner is the map's list of shapes, which remove() leaves. */
    public Marker(MarkerOptions options, Collection<Object> owner) {
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.visible = options.isVisible();
        this.owner = owner;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public String getSnippet() {
        return snippet;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void remove() {
        infoWindowShown = false;
        owner.remove(this);
    }

    /** The map builds the window from its InfoWindowAdapter when asked for it (AMap.getInfoWindowView). */
    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    /** Data the app keeps with the marker. */
    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }
}
