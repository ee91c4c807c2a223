// Stand-in for Baidu location's LocationClient (com.baidu.location), written from the app's callers.
package com.baidu.location;

/**
 * The app only declares fields of this type (HomeActivity, ShopActivity) and never starts a
 * location request, so no member is needed.
 */
public class LocationClient {
}
