package com.lanvadex.means;

import android.content.Context;

public class OutilTool {

    /** The id of the resource of that name and type (id, layout, style, string), 0 if there is none. */
    public static int getIdByName(String name, String type, String packageName, Context context) {
        // An unknown name, type or package gives 0, not an exception.
        return context.getResources().getIdentifier(name, type, packageName);
    }
}
