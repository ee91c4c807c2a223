/*
 * Declares an empty public class with no fields or methods.
 */
package com.Garvimex.garvimex.model.net.response.cartorders;

public class glock {
}
