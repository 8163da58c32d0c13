// Stand-in for the AMap search SDK's Tip: one input suggestion. The Inputtips stand-in makes none.
package com.amap.api.services.help;

public class Tip {
}
