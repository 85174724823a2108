// Stand-in for the Tencent WebNet SDK's callback interface: billing and micro-blog results come back through it.
package com.tencent.webnet;

public interface WebNetEvent {

    boolean SendSMSCB(int result, String orderId);

    boolean SyncMicBlogCB(int result, String orderId);
}
