/*
 * Stand-in for ShareSDK's text message (SMS) platform (cn.sharesdk.system.text.ShortMessage):
 * see cn.sharesdk.framework.Platform for what a share does here.
 */
package cn.sharesdk.system.text;

import cn.sharesdk.framework.Platform;

public class ShortMessage extends Platform {
    public static final String NAME = "ShortMessage";

    @Override
    public String getName() {
        return NAME;
    }
}
