/*
 * Stand-in for Unity's UnityPlayer (the Unity engine is not available here): only the members the
 * plug-ins call. The host (an example or a test) sets currentActivity; every UnitySendMessage is
 * printed and recorded in MESSAGES as "object.method(message)".
 */
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {
    public static Activity currentActivity;

    public static final List<String> MESSAGES = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Only recorded here; Unity calls the named GameObject's method.
     */
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        String line = gameObject + "." + methodName + "(" + message + ")";
        System.out.println("UnitySendMessage " + line);
        MESSAGES.add(line);
    }
}
