// Stand-in for the Weex SDK (a JS page renderer that no registry serves): only what this app calls.
package com.taobao.weex.common;

/**
 * Empty here; Weex's class carries image options such as a placeholder.
 */
public class WXImageStrategy {
}
