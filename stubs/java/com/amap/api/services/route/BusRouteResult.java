// Stand-in for the AMap search SDK's BusRouteResult. The route stand-in plans driving routes only, so none is made.
package com.amap.api.services.route;

public class BusRouteResult {
}
