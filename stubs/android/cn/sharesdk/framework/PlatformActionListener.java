/*
 * Stand-in for ShareSDK's PlatformActionListener (cn.sharesdk.framework): how a share platform
 * reports the end of an action (complete, error or cancel) to the app.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable error);

    void onCancel(Platform platform, int action);
}
