// Stand-in for the Weex SDK (a JS page renderer that no registry serves): only what this app calls.
package com.taobao.weex.bridge;

/** A page's function handed to a module; it may be called more than once. */
public interface JSCallback {
    /**
     * Weex's JSCallback also has invoke, for a function called just once; this stub lacks it.
     */
    void invokeAndKeepAlive(Object data);
}
