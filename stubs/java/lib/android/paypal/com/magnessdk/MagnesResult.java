// Stand-in for PayPal Magnes (lib.android.paypal.com.magnessdk, not served here): the answer of a
// device-data submission.
package lib.android.paypal.com.magnessdk;

public class MagnesResult {

    private final String mPaypalClientMetaDataId;

    MagnesResult(String paypalClientMetaDataId) {
        mPaypalClientMetaDataId = paypalClientMetaDataId;
    }

    public String getPaypalClientMetaDataId() {
        return mPaypalClientMetaDataId;
    }
}
