package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Unity engine's player class, which a Unity build supplies and which can't be
 * had here. Only the members this plug-in calls; with no C# side, messages are logged.
 */
public class UnityPlayer {

    /** The activity that hosts the game; whoever starts the game sets it. */
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.d("Unity", gameObject + "." + methodName + "(" + message + ")");
    }
}
