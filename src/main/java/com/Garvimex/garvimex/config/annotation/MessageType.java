package com.Garvimex.garvimex.config.annotation;

/**
 *
 * 消息类型
 */
public @interface MessageType {

}
