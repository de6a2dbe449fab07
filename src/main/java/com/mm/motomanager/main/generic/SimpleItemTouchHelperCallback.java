package com.mm.motomanager.main.generic;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Lets the user reorder a list by long-pressing a row and dragging it up or down. Every step of
 * the drag goes to onItemMove; the drop is reported once to onItemMoveFinished with the position
 * the row started from and the one it ended at. Swiping is off.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperAdapter adapter;

    /**
     * Adapter position of the dragged row when the drag started; NO_POSITION while not dragging.
     */
    private int dragStartPosition = RecyclerView.NO_POSITION;
    private int dragEndPosition = RecyclerView.NO_POSITION;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = source.getAdapterPosition();
        int to = target.getAdapterPosition();
        if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) {
            return false;
        }

        adapter.onItemMove(from, to);
        dragEndPosition = to;
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);

        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            dragStartPosition = viewHolder.getAdapterPosition();
            dragEndPosition = dragStartPosition;
        }
    }

    /**
     * Called once the dragged row has been dropped and its animation has ended.
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        if (dragStartPosition != RecyclerView.NO_POSITION) {
            int from = dragStartPosition;
            int to = dragEndPosition;
            dragStartPosition = RecyclerView.NO_POSITION;
            dragEndPosition = RecyclerView.NO_POSITION;
            adapter.onItemMoveFinished(from, to);
        }
    }
}
