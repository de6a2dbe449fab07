package com.mm.motomanager.main.generic;

import android.content.Context;
import android.databinding.Bindable;
import android.databinding.Observable;
import android.view.View;

import com.mm.motomanager.BasePresenter;
import com.mm.motomanager.BaseView;
import com.mm.motomanager.data.ModelBase;
import com.mm.motomanager.data.Vehicle;

import java.util.List;

/**
 * Contracts between the generic item list, the item activity and the item fragment, each pairing a
 * presenter with the view it drives.
 */
public interface GenericItemContract {
    /**
     * The list presenter is Observable, so it can raise data-binding change events as well as
     * serve the list.
     */
    interface GenericItemListPresenter extends BasePresenter, Observable {
        /**
         * The implementors must ensure the items are refreshed when this function is called.
         * Since there is no way in an interface to declare methods returning objects with certain
         * base class, make sure the T of the Adapter of the RecyclerView is correct for the
         * items returned
         */
        List<ModelBase> getItems();

        /**
         * Utility method to provide an activity context for creating new intent etc.
         */
        Context getContext();

        /**
         * The implementing class must determine what kind of item was clicked and launch the
         * appropriate view.
         */
        void onItemClick(int position, ModelBase item, View view, int x, int y);

        /**
         * Returns the header label for the item at this list position.
         */
        String getHeaderText(int position);

        /**
         * Takes an item position and returns a header position as a long.
         */
        long getHeaderPositionForItem(int itemPosition);

        /**
         * Set vehicle ID to be used to load the data from DB
         */
        void setVehicleId(int vehicleId);

        /**
         * Rebuilds the database query.
         */
        void refreshData();

        /**
         * Rebuilds the database query.
         * <p/>
         * Execute the given runnable after the data refresh is completed
         */
        void refreshData(Runnable onEndRunnable);
    }

    /**
     * The list view side; the presenter calls back here to redraw the list or open an item.
     */
    interface GenericItemListView extends BaseView<GenericItemListPresenter> {
        void refreshItemList();

        void notifyDataChanged();

        void showItem(int position, ModelBase item, View view, int x, int y);
    }

    /**
     * The activity presenter picks a mode for the screen; the fragment presenter reads it to
     * decide whether fields can be edited.
     */
    interface ShowGenericItemActivityPresenter extends BasePresenter, Observable {
        /**
         * In the fragment presenter only ReadOnly counts as read-only; AddNew, EditAllowed and
         * ForceEdit all leave fields editable.
         */
        enum ShowGenericItemModes {AddNew, ReadOnly, EditAllowed, ForceEdit}

        void setCurrentVehicleId(int vehicleId);

        void setMode(ShowGenericItemModes mode);

        void onEditClicked();

        void onDeleteClicked();

        void setShowItemId(int itemId);

        boolean isAddingNewItem();
    }

    interface ShowGenericItemFragmentPresenter extends BasePresenter, Observable {
        @Bindable
        ModelBase getItem();

        void handleChangeLabel(View view);

        @Bindable
        boolean isReadonly();

        void handleEditStart();

        void discardChangesAndDisableEdit();

        void handleSave();

        void handleClickOnDisabledView(View v);

        /**
         * Parameters follow TextWatcher.onTextChanged, so this can be wired straight to a text
         * field's change event.
         */
        void handleItemNameChanged(CharSequence text, int start, int before, int count);
    }

    interface ShowGenericItemFragmentView extends BaseView<ShowGenericItemFragmentPresenter> {
        void setLabelColor(int colorInt);

        void existingStartEdit();

        void existingShowReadonlyMode();

        void existingDiscardChanges();

        void existingShowChangesDiscarded();

        void newShowAddItem(Vehicle vehicle);

        /**
         * Callers in this package pass Integer.MIN_VALUE when there is no item id to report.
         */
        void close(int itemId);

        void existingShowItem(ModelBase item, ShowGenericItemActivityPresenter.ShowGenericItemModes mode);

        void highlightEditButtonOrLaunchItemEdit(View v);

        void saveItem();
    }

    interface ShowGenericItemActivityView extends BaseView<ShowGenericItemActivityPresenter> {
        void showReadonlyItem(int itemId);

        void showForceEditItem(int itemId);

        void showAddNewItem(int currentVehicleId);

        void hideActionMode();

        void showActionMode();

        void close(int itemId);
    }
}
