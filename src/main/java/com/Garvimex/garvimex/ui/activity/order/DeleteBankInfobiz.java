/*
 * Declares an empty class with no fields or methods.
 */
package com.Garvimex.garvimex.ui.activity.order;

public class DeleteBankInfobiz {
}
