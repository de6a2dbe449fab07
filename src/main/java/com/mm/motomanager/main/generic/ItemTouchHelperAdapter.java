/*
 * Callbacks for moving list items, finishing a move, and dismissing an item.
 */
package com.mm.motomanager.main.generic;

public interface ItemTouchHelperAdapter {
    void onItemMove(int fromPosition, int toPosition);

    void onItemMoveFinished(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
