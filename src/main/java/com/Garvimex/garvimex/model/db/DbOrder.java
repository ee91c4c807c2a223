/*
 * Declares an order type that so far has no fields or methods.
 */
package com.Garvimex.garvimex.model.db;

public class DbOrder {
}
