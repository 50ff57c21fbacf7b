// Stand-in: the device-id (OAID) vendor SDK is not available, so no id is ever read.
package com.minotra.violet.utils.oaid;

import android.content.Context;

public class OaidHelper {
    private AppIdsUpdater listener;

    public OaidHelper(AppIdsUpdater listener) {
        this.listener = listener;
    }

    /**
     * Reports an empty id through onIdsValid on a new background thread (one without a Looper).
     */
    public void getDeviceIds(Context context, boolean isGetOAID, boolean isGetVAID, boolean isGetAAID) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onIdsValid("");
            }
        }).start();
    }

    public interface AppIdsUpdater {
        void onIdsValid(String ids);
    }
}
