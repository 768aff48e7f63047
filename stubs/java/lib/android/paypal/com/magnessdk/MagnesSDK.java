// Stand-in for PayPal Magnes (lib.android.paypal.com.magnessdk, not served here), PayPal's device
// data collector. There is no PayPal server here: collectAndSubmit writes the submission to the log
// and answers the client metadata id, which is the pairing id it was given (a new random one when
// none is given).
package lib.android.paypal.com.magnessdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.UUID;

public class MagnesSDK {

    private static MagnesSDK sInstance;

    private MagnesSettings mSettings;

    public static synchronized MagnesSDK getInstance() {
        if (sInstance == null) {
            sInstance = new MagnesSDK();
        }
        return sInstance;
    }

    public synchronized MagnesSDK setUp(MagnesSettings settings) {
        mSettings = settings;
        return this;
    }

    public MagnesResult collectAndSubmit(Context context, String pairingId, HashMap<String, String> additionalData) {
        synchronized (this) {
            if (mSettings == null) {
                mSettings = new MagnesSettings.Builder(context).build();
            }
        }
        String id = pairingId == null || pairingId.isEmpty() ? UUID.randomUUID().toString().replace("-", "") : pairingId;
        Log.i("MagnesSDK", "submit device data, client metadata id " + id + (additionalData == null ? "" : " " + additionalData));
        return new MagnesResult(id);
    }
}
