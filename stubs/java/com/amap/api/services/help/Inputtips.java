// Stand-in for the AMap search SDK's Inputtips (input suggestions while typing a place). No suggestion
// service here, and the app asks it for none: it only takes its listener.
package com.amap.api.services.help;

import android.content.Context;

import java.util.List;

public class Inputtips {
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    public Inputtips(Context context, InputtipsListener listener) {
    }
}
