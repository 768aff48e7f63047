// Stand-in for the Shuzilm device-id SDK (cn.shuzilm.core, a vendor AAR not served here): the
// answer of a query.
package cn.shuzilm.core;

public interface Listener {
    void handler(String s);
}
