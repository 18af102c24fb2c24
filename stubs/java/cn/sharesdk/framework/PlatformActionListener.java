package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Stand-in for the ShareSDK action listener: no ShareSDK client is installed here. Told how a
 * share or sign-in on a Platform ended; action says which call it was.
 */
public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
