// Stand-in for ShareSDK's Platform (cn.sharesdk.framework), written from the app's callers.
package cn.sharesdk.framework;

/**
 * A share target (WeChat, QQ ...). The app only meets it as a callback argument.
 */
public class Platform {
}
