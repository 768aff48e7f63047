// Stand-in for the Lebian SDK (com.excelliance.assetsonly, a vendor AAR not served here): the answer
// to an update query.
package com.excelliance.assetsonly;

public interface IQueryUpdateCallback {
    void onUpdateResult(int result);
}
