/*
 * Declares a subclass of the base adapter with no members of its own.
 */
package com.Garvimex.garvimex.db.impl;

public class MessageDbAdapterImpl extends BaseDBAdapterImpl {

}
