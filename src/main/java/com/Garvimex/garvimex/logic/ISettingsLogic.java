/*
 * Declares two void fetches: the shipping fee and the about-us content.
 */
package com.Garvimex.garvimex.logic;

public interface ISettingsLogic {
    /**
     * 获取运费
     */
    void getShipping();

    /**
     * 获取关于我们
     */
    void getAbout();
}
