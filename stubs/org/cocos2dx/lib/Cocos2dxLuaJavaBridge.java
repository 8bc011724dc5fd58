/*
 * Stand-in for the cocos2d-x Lua bridge (there is no Lua VM here): each call of a Lua global is
 * recorded, name and argument, and printed, so a run shows what Lua received.
 */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxLuaJavaBridge {
    private static final List<String[]> CALLS = new ArrayList<>();

    public static synchronized int callLuaGlobalFunctionWithString(String name, String value) {
        CALLS.add(new String[]{name, value});
        System.out.println("lua <- " + name + "(" + value + ")");
        return 0;
    }

    public static synchronized void clearCalls() {
        CALLS.clear();
    }

    /** The argument of the latest call of this global, or null. */
    public static synchronized String lastArgument(String name) {
        for (int i = CALLS.size() - 1; i >= 0; i--) {
            if (CALLS.get(i)[0].equals(name)) {
                return CALLS.get(i)[1];
            }
        }
        return null;
    }
}
