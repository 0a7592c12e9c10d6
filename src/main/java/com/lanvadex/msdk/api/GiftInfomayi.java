/*
 * Read-only view of the gift list reply: getInfo gives the gifts, each with an int id, a name and
 * a desc; an unset id reads 0 and unset strings read null.
 */
package com.lanvadex.msdk.api;

import java.util.List;

/** The gift list answer: {"status":true,"info":[{"id":1,"name":"...","desc":"..."}]}. */
public class GiftInfomayi {
    private List<Info> info;

    public List<Info> getInfo() {
        return info;
    }

    public static class Info {
        private int id;
        private String name;
        private String desc;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }
    }
}
