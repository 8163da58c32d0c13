// Stand-in for the AMap search SDK's Inputtips (keyword suggestions while typing). The app makes one but never asks
// it for suggestions, so it only keeps its listener.
package com.amap.api.services.help;

import android.content.Context;

import java.util.List;

public class Inputtips {
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private final InputtipsListener listener;

    public Inputtips(Context context, InputtipsListener listener) {
        this.listener = listener;
    }
}
