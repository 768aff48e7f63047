// Stand-in for PayPal Magnes (lib.android.paypal.com.magnessdk, com.paypal.android:fraud-protection,
// not served here): the settings MagnesSDK is set up with.
package lib.android.paypal.com.magnessdk;

import android.content.Context;

public class MagnesSettings {

    final Context context;

    private MagnesSettings(Context context) {
        this.context = context;
    }

    public static class Builder {

        private final Context mContext;

        public Builder(Context context) {
            mContext = context.getApplicationContext();
        }

        public MagnesSettings build() {
            return new MagnesSettings(mContext);
        }
    }
}
