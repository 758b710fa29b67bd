/*
 * Stand-in for the JPush client's alias callback (see JPushInterface).
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
