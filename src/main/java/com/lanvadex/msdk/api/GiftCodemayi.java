/*
 * Read-only view of the gift code reply; getInfo is null when the reply has no info object.
 */
package com.lanvadex.msdk.api;

/** The gift code answer: {"status":true,"info":{"code":"..."}}. */
public class GiftCodemayi {
    private Info info;

    public Info getInfo() {
        return info;
    }

    public static class Info {
        private String code;

        public String getCode() {
            return code;
        }
    }
}
