package com.example.lib;

/** Ids of the demo screen's SDK buttons, pinned in res/values/public.xml. */
public final class R {

    public static final class id {
        public static final int logincreate = 2131099664;
        public static final int loginRoleInfo = 2131099665;
        public static final int tg_other = 2131099666;
        public static final int loginRoleLevel = 2131099667;
        public static final int loginServerBefore = 2131099668;
    }
}
