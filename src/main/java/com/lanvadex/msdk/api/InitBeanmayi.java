/*
 * Read-only view of the init reply, which ZSwanCore fills with Gson; isIsexit reads false when
 * info lacks isexit.
 */
package com.lanvadex.msdk.api;

/** The init answer: {"status":true,"info":{"isexit":true}}. */
public class InitBeanmayi {
    private Info info;

    public Info getInfo() {
        return info;
    }

    public static class Info {
        private boolean isexit;

        public boolean isIsexit() {
            return isexit;
        }
    }
}
