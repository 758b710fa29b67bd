/*
 * Stand-in for ShareSDK's Platform (cn.sharesdk.framework), the share service of one social
 * network. The networks themselves are not reached: share(params) takes what the app hands over
 * on a worker thread, as the service does, and reports back through the PlatformActionListener:
 * onComplete (action ACTION_SHARE, with the shared fields) when there is something to share
 * (a text, a title or a link), onError otherwise.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public abstract class Platform {
    /** Share type: a web page (title, text and url). */
    public static final int SHARE_WEBPAGE = 4;
    /** The action code the listener gets for a share. */
    public static final int ACTION_SHARE = 9;

    /** What is shared; each platform's own ShareParams extends it. */
    public static class ShareParams {
        final HashMap<String, Object> params = new HashMap<>();

        public void setText(String text) {
            params.put("text", text);
        }

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setSite(String site) {
            params.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            params.put("siteUrl", siteUrl);
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }

        boolean hasContent() {
            for (String key : new String[]{"text", "title", "titleUrl", "url"}) {
                Object value = params.get(key);
                if (value != null && !value.toString().isEmpty()) {
                    return true;
                }
            }
            return false;
        }
    }

    private PlatformActionListener listener;

    /** The platform's name, as ShareSDK.getPlatform takes it. */
    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(final ShareParams params) {
        final PlatformActionListener target = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (target == null) {
                    return;
                }
                if (params == null || !params.hasContent()) {
                    target.onError(Platform.this, ACTION_SHARE,
                            new IllegalArgumentException(getName() + ": nothing to share"));
                    return;
                }
                HashMap<String, Object> result = new HashMap<>(params.params);
                result.put("platform", getName());
                target.onComplete(Platform.this, ACTION_SHARE, result);
            }
        }, "share-" + getName()).start();
    }
}
