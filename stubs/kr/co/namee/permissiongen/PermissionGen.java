// Stand-in for the kr.co.namee PermissionGen library, which is not served: only the members this app calls.
package kr.co.namee.permissiongen;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/** Asks Android for the permissions not yet granted. */
public class PermissionGen {
    private final Fragment fragment;
    private int requestCode;
    private String[] permissions;

    private PermissionGen(Fragment fragment) {
        this.fragment = fragment;
    }

    public static PermissionGen with(Fragment fragment) {
        return new PermissionGen(fragment);
    }

    public PermissionGen addRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PermissionGen permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request() {
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(fragment.getActivity(), p) != PackageManager.PERMISSION_GRANTED) {
                denied.add(p);
            }
        }
        // When every permission is already granted, this stub does nothing, while the library then
        // runs its success callback.
        if (!denied.isEmpty()) {
            fragment.requestPermissions(denied.toArray(new String[0]), requestCode);
        }
    }
}
