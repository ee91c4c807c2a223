// Stand-in for afinal's FinalHttp (net.tsz.afinal), written from the app's callers.
package net.tsz.afinal;

/**
 * The app creates one (ChatAdapter) but sends no request through it, so nothing else is needed.
 */
public class FinalHttp {
}
