/*
 * Lets rows be dragged up and down with swiping turned off. Each move, and the start and end of
 * each drag, goes to an ItemTouchHelperContract, which FavouritesFragment fills with its adapter.
 */
package com.nornerix.microbanking.favourites;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.nornerix.microbanking.favourites.adapter.RecyclerViewAdapter.MyViewHolder;

public class ItemMoveCallback extends ItemTouchHelper.SimpleCallback {
    private final ItemTouchHelperContract contract;

    public ItemMoveCallback(ItemTouchHelperContract contract) {
        super(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        this.contract = contract;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, ViewHolder holder, ViewHolder target) {
        // Returning true tells the helper that the move happened, so dragging continues from the
        // new position.
        contract.onRowMoved(holder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(ViewHolder holder, int direction) {
    }

    @Override
    public void onSelectedChanged(ViewHolder holder, int actionState) {
        super.onSelectedChanged(holder, actionState);
        // Only the start of a drag is forwarded; the idle state at its end is left to clearView.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            contract.onRowSelected((MyViewHolder) holder);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, ViewHolder holder) {
        super.clearView(recyclerView, holder);
        // Runs when the dragged row is released; both casts require every holder to be a
        // MyViewHolder.
        contract.onRowClear((MyViewHolder) holder);
    }

    public interface ItemTouchHelperContract {
        void onRowMoved(int fromPosition, int toPosition);

        void onRowSelected(MyViewHolder myViewHolder);

        void onRowClear(MyViewHolder myViewHolder);
    }
}
