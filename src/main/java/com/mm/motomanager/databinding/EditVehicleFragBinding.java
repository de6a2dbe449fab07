/*
 * Connects the edit-vehicle layout to an AddOrEditVehiclePresenter. The constructor finds the six
 * views, the presenter arrives through setPresenter or setVariable, and its later property
 * notifications arrive through onFieldChange. Each of these paths only sets bits in mDirtyFlags
 * and asks for a rebind. executeBindings then takes a snapshot of the bits, clears them and writes
 * only the affected values into the views. The name, odometer and image are read from the
 * presenter, while reusable stub objects forward text edits and clicks back to that same
 * presenter.
 */
package com.mm.motomanager.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.makeramen.roundedimageview.RoundedImageView;
import com.mm.motomanager.BR;
import com.mm.motomanager.R;
import com.mm.motomanager.manageVehicles.ManageVehiclesContract;

public class EditVehicleFragBinding extends ViewDataBinding  {

    private final static ViewDataBinding.IncludedLayouts sIncludes = null;
    private final static SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // odoUnits has no binding expression, so it is found by its id and placed in slot 5 of the
        // bindings array, after tagged slots 0 to 4.
        sViewsWithIds.put(R.id.odoUnits, 5);
    }
    // views
    public final RoundedImageView image;
    private final android.widget.FrameLayout rootLayout;
    private final android.widget.EditText odometerEdit;
    private final android.widget.Button changeImageButton;
    public final android.widget.EditText name;
    public final android.widget.TextView odoUnits;
    // variables
    private ManageVehiclesContract.AddOrEditVehiclePresenter mPresenter;
    /**
     * The stubs are created lazily in executeBindings on the first pass that has a presenter, and
     * they are kept for every later pass.
     */
    private com.mm.motomanager.databinding.EditVehicleFragBinding.OnTextChangedImpl1 mVehicleNameTextWatcher;
    private com.mm.motomanager.databinding.EditVehicleFragBinding.OnTextChangedImpl mOdometerTextWatcher;
    private com.mm.motomanager.databinding.EditVehicleFragBinding.OnClickListenerImpl mChangeImageClickListener;
    /**
     * Holds the bits that still need writing to the views, as listed in the flag mapping at the
     * end. The initial value of -1 sets every bit until the constructor's invalidateAll narrows it
     * to 0x10. Every read and write of this field happens under this object's lock, so setting a
     * flag and taking the snapshot in executeBindings never interleave.
     */
    private long mDirtyFlags = -1L;

    public EditVehicleFragBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The final 1 is the number of observed local fields: only the presenter, under local id
        // 0.
        super(bindingComponent, root, 1);
        // Fills a six-slot array, taking slots 0 to 4 from the views' binding tags and slot 5 from
        // sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.image = (com.makeramen.roundedimageview.RoundedImageView) bindings[3];
        this.image.setTag(null);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.odometerEdit = (android.widget.EditText) bindings[2];
        this.odometerEdit.setTag(null);
        this.changeImageButton = (android.widget.Button) bindings[4];
        this.changeImageButton.setTag(null);
        this.name = (android.widget.EditText) bindings[1];
        this.name.setTag(null);
        // odoUnits was found by its id rather than a binding tag, so its tag is not cleared.
        this.odoUnits = (android.widget.TextView) bindings[5];
        setRootTag(root);
        // Sets bit 0x10, so the first executeBindings runs every branch even before any presenter
        // has been set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, because 0x10 alone is enough: every branch mask in
                // executeBindings includes it.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from the moment any flag is set until executeBindings clears the bits in
            // its snapshot.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only BR.presenter belongs to this layout. Any other id is ignored and false is returned.
        boolean variableSet = true;
        switch (variableId) {
            // presenter
            case BR.presenter :
                setPresenter((com.mm.motomanager.manageVehicles.ManageVehiclesContract.AddOrEditVehiclePresenter) variable);
                break;
            default :
                variableSet = false;
                break;
        }
        return variableSet;
            }

    public void setPresenter(ManageVehiclesContract.AddOrEditVehiclePresenter presenter) {
        // Observes the new presenter under local field id 0 and drops the previous registration,
        // so property notifications from the new presenter reach onFieldChange.
        updateRegistration(0, presenter);
        this.mPresenter = presenter;
        synchronized(this) {
            // Bit 0x1 stands for the whole presenter. The next pass re-reads every property and
            // retargets the listeners, and with a null presenter it resets all three views to
            // their defaults.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }
    public ManageVehiclesContract.AddOrEditVehiclePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the presenter, is observed, so any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangePresenter((com.mm.motomanager.manageVehicles.ManageVehiclesContract.AddOrEditVehiclePresenter) object, fieldId);
        }
        return false;
    }
    /**
     * Maps each property notification to its own bit, so a rebind touches only the matching view.
     * For example, a BR.odometer notification sets 0x4, the 0x15 mask picks it up, and only
     * odometerEdit's text is written. A true result requests a rebind; an unknown property returns
     * false and changes nothing.
     */
    private boolean onChangePresenter(ManageVehiclesContract.AddOrEditVehiclePresenter presenter, int fieldId) {
        // all properties
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // vehicleName
        else if (fieldId == BR.vehicleName) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // odometer
        else if (fieldId == BR.odometer) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // vehicleImageDrawable
        else if (fieldId == BR.vehicleImageDrawable) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and the clear happen under one lock, so a flag set while the views are
            // being updated survives for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.graphics.drawable.Drawable presenterVehicleImageDrawable = null;
        java.lang.String presenterVehicleName = null;
        android.databinding.adapters.TextViewBindingAdapter.OnTextChanged presenterVehicleNameTextWatcherAndroidDatabindingAdaptersTextViewBindingAdapterOnTextChanged = null;
        com.mm.motomanager.manageVehicles.ManageVehiclesContract.AddOrEditVehiclePresenter presenter = mPresenter;
        java.lang.String presenterOdometerJavaLangString = null;
        android.databinding.adapters.TextViewBindingAdapter.OnTextChanged presenterOdometerTextWatcherAndroidDatabindingAdaptersTextViewBindingAdapterOnTextChanged = null;
        int presenterOdometer = 0;
        android.view.View.OnClickListener presenterChangeImageClickListenerAndroidViewViewOnClickListener = null;

        // 0x1f covers every known bit. Each inner mask ORs one property bit with 0x1 (presenter
        // replaced) and 0x10 (invalidateAll); for example, 0x13 = 0x10 | 0x2 | 0x1 selects the
        // name.
        if ((dirtyFlags & 0x1fL) != 0) {

            if ((dirtyFlags & 0x13L) != 0) {

                    if (presenter != null) {
                        // read presenter.vehicleName
                        presenterVehicleName = presenter.getVehicleName();
                    }
            }

            // The listeners depend only on which presenter is set, so they are rebuilt on bit 0x1
            // or 0x10 and never on a single property change. With a null presenter the three
            // listener locals stay null, and the views are left with no listeners.
            if ((dirtyFlags & 0x11L) != 0) {

                    if (presenter != null) {
                        // listener stubs are created once and rebound to the current presenter
                        if (mOdometerTextWatcher == null) {
                            mOdometerTextWatcher = new OnTextChangedImpl();
                        }
                        presenterOdometerTextWatcherAndroidDatabindingAdaptersTextViewBindingAdapterOnTextChanged = mOdometerTextWatcher.setValue(presenter);
                        if (mVehicleNameTextWatcher == null) {
                            mVehicleNameTextWatcher = new OnTextChangedImpl1();
                        }
                        presenterVehicleNameTextWatcherAndroidDatabindingAdaptersTextViewBindingAdapterOnTextChanged = mVehicleNameTextWatcher.setValue(presenter);
                        if (mChangeImageClickListener == null) {
                            mChangeImageClickListener = new OnClickListenerImpl();
                        }
                        presenterChangeImageClickListenerAndroidViewViewOnClickListener = mChangeImageClickListener.setValue(presenter);
                    }
            }

            // String.valueOf runs even when the presenter is null, so the field then shows "0"
            // instead of staying empty. An odometer of 12500 becomes "12500".
            if ((dirtyFlags & 0x15L) != 0) {

                    if (presenter != null) {
                        // read presenter.odometer
                        presenterOdometer = presenter.getOdometer();
                    }


                    // read String.valueOf(presenter.odometer)
                    presenterOdometerJavaLangString = java.lang.String.valueOf(presenterOdometer);
            }

            if ((dirtyFlags & 0x19L) != 0) {

                    if (presenter != null) {
                        // read presenter.vehicleImageDrawable
                        presenterVehicleImageDrawable = presenter.getVehicleImageDrawable();
                    }
            }
        }
        // The views are written only after every value has been read. The image and the change
        // button receive the same click listener object.
        if ((dirtyFlags & 0x11L) != 0) {

            this.image.setOnClickListener(presenterChangeImageClickListenerAndroidViewViewOnClickListener);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.odometerEdit, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, presenterOdometerTextWatcherAndroidDatabindingAdaptersTextViewBindingAdapterOnTextChanged, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (android.databinding.InverseBindingListener)null);
            this.changeImageButton.setOnClickListener(presenterChangeImageClickListenerAndroidViewViewOnClickListener);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.name, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, presenterVehicleNameTextWatcherAndroidDatabindingAdaptersTextViewBindingAdapterOnTextChanged, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (android.databinding.InverseBindingListener)null);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.image, presenterVehicleImageDrawable);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.odometerEdit, presenterOdometerJavaLangString);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.name, presenterVehicleName);
        }
    }
    // Listener Stub Implementations
    public static class OnTextChangedImpl implements android.databinding.adapters.TextViewBindingAdapter.OnTextChanged{
        private ManageVehiclesContract.AddOrEditVehiclePresenter value;
        /**
         * Returns this when a presenter is given and null otherwise, so the result can be passed
         * straight to the view. A null presenter therefore means no listener at all.
         */
        public OnTextChangedImpl setValue(ManageVehiclesContract.AddOrEditVehiclePresenter value) {
            this.value = value;
            return value == null ? null : this;}
        /**
         * Passes all four text-change arguments unchanged to onOdometerChanged. The stub is
         * attached to a view only after setValue received a non-null presenter.
         */
        @Override
        public void onTextChanged(java.lang.CharSequence arg0, int arg1, int arg2, int arg3) { this.value.onOdometerChanged(arg0, arg1, arg2, arg3); }
    }
    public static class OnTextChangedImpl1 implements android.databinding.adapters.TextViewBindingAdapter.OnTextChanged{
        private ManageVehiclesContract.AddOrEditVehiclePresenter value;
        public OnTextChangedImpl1 setValue(ManageVehiclesContract.AddOrEditVehiclePresenter value) {
            this.value = value;
            return value == null ? null : this;}
        /**
         * Works the same way as the odometer stub, but sends each edit of the name field to
         * onVehicleNameChanged.
         */
        @Override
        public void onTextChanged(java.lang.CharSequence arg0, int arg1, int arg2, int arg3) { this.value.onVehicleNameChanged(arg0, arg1, arg2, arg3); }
    }
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private ManageVehiclesContract.AddOrEditVehiclePresenter value;
        public OnClickListenerImpl setValue(ManageVehiclesContract.AddOrEditVehiclePresenter value) {
            this.value = value;
            return value == null ? null : this;}
        /**
         * Both the image and changeImageButton share this one listener, so a tap on either one
         * calls onChangeImageClick with the tapped view.
         */
        @Override
        public void onClick(android.view.View arg0) { this.value.onChangeImageClick(arg0); }
    }
    public static EditVehicleFragBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // These overloads without a component fill in the default binding component from
        // DataBindingUtil.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static EditVehicleFragBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<EditVehicleFragBinding>inflate(inflater, com.mm.motomanager.R.layout.edit_vehicle_frag, root, attachToRoot, bindingComponent);
    }
    public static EditVehicleFragBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static EditVehicleFragBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind so the root's tag
        // is still checked.
        return bind(inflater.inflate(com.mm.motomanager.R.layout.edit_vehicle_frag, null, false), bindingComponent);
    }
    public static EditVehicleFragBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static EditVehicleFragBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root view must carry the tag of this layout's first variant. Any other view,
        // including one with no tag, is rejected with a RuntimeException.
        if (!"layout/edit_vehicle_frag_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EditVehicleFragBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): presenter.all
        flag 1 (0x2L): presenter.vehicleName
        flag 2 (0x4L): presenter.odometer
        flag 3 (0x8L): presenter.vehicleImageDrawable
        flag 4 (0x10L): null
    flag mapping end*/
}
