/*
 * Declares a member-less marker annotation with default class retention.
 */
package com.Garvimex.garvimex.config.annotation;

public @interface ApplyAction {
}
