// Stand-in for FlycoDialog's OnBtnClickL (com.flyco.dialog.listener), written from the app's callers.
package com.flyco.dialog.listener;

/**
 * Called when one button of a {@link com.flyco.dialog.widget.NormalDialog} is pressed.
 */
public interface OnBtnClickL {
    void onBtnClick();
}
