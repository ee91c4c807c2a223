// Stand-in for FlycoDialog's OnOperItemClickL (com.flyco.dialog.listener), written from the app's callers.
package com.flyco.dialog.listener;

import android.view.View;
import android.widget.AdapterView;

/**
 * Called when an item of a {@link com.flyco.dialog.widget.ActionSheetDialog} is chosen; position
 * follows the order of the items given to the dialog.
 */
public interface OnOperItemClickL {
    void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}
