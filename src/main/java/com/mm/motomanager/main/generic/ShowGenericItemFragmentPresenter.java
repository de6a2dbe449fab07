/*
 * Shared presenter logic for a screen that shows one stored item or a new unsaved item for a
 * vehicle. Only the first call to startShowExisting or startAddNew takes effect; isStarted makes
 * later calls log a warning and return. Subclasses supply validateFields, createNewItem and
 * loadItemById, while this class keeps the display mode and signals data binding through
 * BR.readonly whenever it changes.
 */
package com.mm.motomanager.main.generic;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.util.Log;
import android.view.View;

import com.mm.motomanager.BR;
import com.mm.motomanager.data.Vehicle;
import com.mm.motomanager.data.source.MotoManagerDataSource;
import com.mm.motomanager.util.DialogUtil;
import com.mm.motomanager.util.NullObserver;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public abstract class ShowGenericItemFragmentPresenter extends BaseObservable implements GenericItemContract.ShowGenericItemFragmentPresenter {
    protected GenericItemContract.ShowGenericItemFragmentView view;
    protected MotoManagerDataSource dataSource;
    private int itemId;

    /**
     * Null until a start method or handleEditStart sets it; isReadonly treats null as editable.
     */
    protected GenericItemContract.ShowGenericItemActivityPresenter.ShowGenericItemModes showItemMode;
    protected int currentVehicleId;
    protected boolean isStarted;

    public ShowGenericItemFragmentPresenter(GenericItemContract.ShowGenericItemFragmentView view, MotoManagerDataSource dataSource) {
        this.view = view;
        this.dataSource = dataSource;
    }

    protected void startShowExisting(int itemId, GenericItemContract.ShowGenericItemActivityPresenter.ShowGenericItemModes showMode) {
        if (isStarted) {
            Log.w("ShowExistingItemPres", "Presenter already started, skipping call");
        } else {
            // setItemId runs before setMode, so its AddNew check sees the mode held before this
            // call; an itemId of Integer.MIN_VALUE throws IllegalStateException and leaves
            // isStarted false.
            setItemId(itemId);
            setMode(showMode);
            isStarted = true;
        }
    }

    public void startAddNew(int vehicleId) {
        if (isStarted) {
            Log.w("ShowExistingItemPres", "Presenter already started, skipping call");
        } else {
            currentVehicleId = vehicleId;
            setMode(GenericItemContract.ShowGenericItemActivityPresenter.ShowGenericItemModes.AddNew);

            // The vehicle is fetched on the io scheduler and delivered on the main thread;
            // isStarted is set right after subscribing, before the vehicle arrives.
            dataSource.getVehicleById(currentVehicleId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new NullObserver<Vehicle>() {
                        @Override
                        public void onNext(Vehicle vehicle) {
                            // A null vehicle leaves the view untouched and creates no item.
                            if (vehicle != null) {
                                view.newShowAddItem(vehicle);
                                createNewItem(vehicle);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.w("ShowExistingItemPres", "Error while getting vehicle by ID", e);
                            // A failed lookup closes the screen with Integer.MIN_VALUE as the
                            // no-item marker.
                            view.close(Integer.MIN_VALUE);
                        }
                    });

            isStarted = true;
        }
    }

    @Override
    public void handleChangeLabel(View view) {
        DialogUtil.showChangeLabelDialog(view.getContext(), new Func1<Integer, Void>() {
            @Override
            public Void call(Integer newColor) {
                // The dialog's Integer is unboxed here, so a null color would throw
                // NullPointerException.
                setLabelColor(newColor);
                return null;
            }
        });
    }

    protected void setLabelColor(int colorInt) {
        view.setLabelColor(colorInt);
    }

    /**
     * @return True when the item data should be read-only, false when the user can edit it.
     */
    @Override
    @Bindable
    public boolean isReadonly() {
        // Only ReadOnly gives true; AddNew, EditAllowed, ForceEdit and an unset mode all leave
        // fields editable.
        return showItemMode == GenericItemContract.ShowGenericItemActivityPresenter.ShowGenericItemModes.ReadOnly;

    }

    @Override
    public void handleEditStart() {
        showItemMode = GenericItemContract.ShowGenericItemActivityPresenter.ShowGenericItemModes.EditAllowed;
        notifyPropertyChanged(BR.readonly);
    }

    @Override
    public void discardChangesAndDisableEdit() {
        // Reloading by the stored itemId replaces the edited values with the saved ones before the
        // mode returns to ReadOnly.
        loadItemById(itemId);

        view.existingShowReadonlyMode();
        showItemMode = GenericItemContract.ShowGenericItemActivityPresenter.ShowGenericItemModes.ReadOnly;
        notifyPropertyChanged(BR.readonly);

        view.existingShowChangesDiscarded();
    }

    abstract protected boolean validateFields();

    @Override
    public void handleClickOnDisabledView(View v) {
        view.highlightEditButtonOrLaunchItemEdit(v);
    }

    private void setItemId(int itemId) {
        this.itemId = itemId;

        if (showItemMode == GenericItemContract.ShowGenericItemActivityPresenter.ShowGenericItemModes.AddNew || itemId == Integer.MIN_VALUE) {
            throw new IllegalStateException("Cannot add new item with this presenter");
        }

        loadItemById(itemId);
    }

    /**
     * Create new item in non-saved state
     */
    abstract protected void createNewItem(Vehicle vehicle);

    abstract protected void loadItemById(int itemId);

    private void setMode(GenericItemContract.ShowGenericItemActivityPresenter.ShowGenericItemModes showItemMode) {
        // A null mode throws NullPointerException here, before anything is stored; each successful
        // change notifies BR.readonly so bindings re-read isReadonly.
        Log.d("ShowExistingItemPres", "Showing item in mode: " + showItemMode.name());
        this.showItemMode = showItemMode;
        notifyPropertyChanged(BR.readonly);
    }
}
