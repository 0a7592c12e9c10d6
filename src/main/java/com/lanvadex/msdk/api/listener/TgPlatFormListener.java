package com.lanvadex.msdk.api.listener;

import android.os.Bundle;

/** The game's callbacks; code 1 is success, any other code failure. */
public interface TgPlatFormListener {

    /**
     * Request answers arrive on the main thread; params is never null, though possibly empty.
     */
    void InitCallback(int code, Bundle params);

    void LoginCallback(int code, Bundle params);

    void ChangeAccountCallback(int code, Bundle params);

    void payCallback(int code, Bundle params);

    void ExitCallback(int code, Bundle params);

    void LoginOutCallback(int code, Bundle params);
}
