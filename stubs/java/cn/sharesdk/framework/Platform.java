package cn.sharesdk.framework;

import android.graphics.Bitmap;

/**
 * Stand-in for a ShareSDK platform (WeChat, QQ...): no ShareSDK and no platform client is
 * installed here. isClientValid() is always false, and share() and showUser() report onError to
 * the listener with an exception saying the client is not installed.
 */
public class Platform {
    /** Share type for a web page link (title, text, url, image). */
    public static final int SHARE_WEBPAGE = 4;

    private static final int ACTION_USER_INFOR = 8;
    private static final int ACTION_SHARE = 9;

    private String mName;
    private PlatformActionListener mListener;

    protected Platform(String name) {
        mName = name;
    }

    /** Whether the platform's app is installed on the device: never, here. */
    public boolean isClientValid() {
        return false;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public void share(ShareParams params) {
        fail(ACTION_SHARE);
    }

    /** Signs in and asks for the profile of the given account (null: the signed-in user). */
    public void showUser(String account) {
        fail(ACTION_USER_INFOR);
    }

    private void fail(int action) {
        if (mListener != null) {
            mListener.onError(this, action, new IllegalStateException(mName + " client is not installed"));
        }
    }

    /** What to share; the stand-in only keeps it. */
    public static class ShareParams {
        private String title;
        private String titleUrl;
        private String text;
        private String site;
        private String siteUrl;
        private String url;
        private String imageUrl;
        private String imagePath;
        private Bitmap imageData;
        private int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        /** e.g. SHARE_WEBPAGE. */
        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
