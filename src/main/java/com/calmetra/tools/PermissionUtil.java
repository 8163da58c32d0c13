package com.calmetra.tools;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.calmetra.net.ResultCallback;

/**
 * Asks for one runtime permission. The callback gets 1 when it is granted (at once if it already is),
 * 0 when it is refused.
 */
public class PermissionUtil {

    public static void requestPermission(Activity activity, String permission, ResultCallback callback) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onResult(1);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permission = permission;
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, "permission:" + permission).commitAllowingStateLoss();
    }

    /** A view-less fragment that receives the permission answer for activities that don't forward it. */
    public static class RequestFragment extends Fragment {
        String permission;
        ResultCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permission == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(new String[]{permission}, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            callback.onResult(granted ? 1 : 0);
        }
    }
}
