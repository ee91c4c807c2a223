/*
 * Declares one void call that fetches categories, taking a force flag.
 */
package com.Garvimex.garvimex.logic;

public interface ICategoryLogic {
    /**
     * 获取分类
     */
    void getItems(boolean force);
}
