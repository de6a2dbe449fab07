/*
 * Connects the add-vehicle intro layout to an AddVehicleContract.Presenter. The constructor finds
 * the seven views, and the presenter arrives through setPresenter or setVariable. The presenter's
 * notifications for its image, save-enabled and save-visible properties each set one bit in
 * mDirtyFlags and request a rebind. executeBindings takes a snapshot of the bits, clears them,
 * reads only the presenter values they select, and updates the image, the save button's state and
 * visibility, and four listener stubs. These stubs send name and odometer edits and taps on save
 * and change-image back to the presenter.
 */
package com.mm.motomanager.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.mm.motomanager.BR;
import com.mm.motomanager.R;
import com.mm.motomanager.addVehicle.AddVehicleContract;

public class IntroAddVehicleFragBinding extends ViewDataBinding  {

    private final static ViewDataBinding.IncludedLayouts sIncludes = null;
    private final static SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // odoUnits has no binding expression, so it is located by id into slot 6, after the tagged
        // views in slots 0 to 5.
        sViewsWithIds.put(R.id.odoUnits, 6);
    }
    // views
    private final android.widget.FrameLayout rootLayout;
    private final com.makeramen.roundedimageview.RoundedImageView vehicleImage;
    private final android.widget.Button addImageButton;
    private final android.widget.EditText odometerEdit;
    private final android.widget.Button saveButton;
    public final android.widget.EditText name;
    public final android.widget.TextView odoUnits;
    // variables
    private AddVehicleContract.Presenter mPresenter;
    /**
     * Four stubs are created lazily during the first pass that has a presenter, then kept and
     * retargeted on every later presenter change.
     */
    private com.mm.motomanager.databinding.IntroAddVehicleFragBinding.OnTextChangedImpl1 mVehicleNameTextWatcher;
    private com.mm.motomanager.databinding.IntroAddVehicleFragBinding.OnTextChangedImpl mOdometerTextWatcher;
    private com.mm.motomanager.databinding.IntroAddVehicleFragBinding.OnClickListenerImpl mSaveClickListener;
    private com.mm.motomanager.databinding.IntroAddVehicleFragBinding.OnClickListenerImpl1 mChangeImageClickListener;
    /**
     * Holds the pending bits as listed in the flag mapping at the end. The initial value of -1
     * sets every bit until invalidateAll in the constructor narrows it to 0x10. Every read and
     * write happens under this object's lock.
     */
    private long mDirtyFlags = -1L;

    public IntroAddVehicleFragBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observed local field: the presenter, at local id 0.
        super(bindingComponent, root, 1);
        // Builds a seven-slot array, taking slots 0 to 5 from binding tags and slot 6 from
        // sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.vehicleImage = (com.makeramen.roundedimageview.RoundedImageView) bindings[1];
        this.vehicleImage.setTag(null);
        this.addImageButton = (android.widget.Button) bindings[2];
        this.addImageButton.setTag(null);
        this.odometerEdit = (android.widget.EditText) bindings[4];
        this.odometerEdit.setTag(null);
        this.saveButton = (android.widget.Button) bindings[5];
        this.saveButton.setTag(null);
        this.name = (android.widget.EditText) bindings[3];
        this.name.setTag(null);
        // odoUnits was found by its id and not by a binding tag, so it has no tag to clear.
        this.odoUnits = (android.widget.TextView) bindings[6];
        setRootTag(root);
        // Bit 0x10 guarantees a complete first pass. With no presenter set yet, that pass leaves
        // the save button disabled and hidden.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning only 0x10 is enough, because every branch mask in executeBindings
                // contains that bit.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from the moment a bit is set until executeBindings clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // BR.presenter is the only variable this layout accepts. Every other id returns false and
        // leaves the binding untouched.
        boolean variableSet = true;
        switch (variableId) {
            // presenter
            case BR.presenter :
                setPresenter((com.mm.motomanager.addVehicle.AddVehicleContract.Presenter) variable);
                break;
            default :
                variableSet = false;
                break;
        }
        return variableSet;
            }

    public void setPresenter(AddVehicleContract.Presenter presenter) {
        // Registers the presenter as local field 0 in place of any previous one, so its property
        // notifications are routed to onFieldChange.
        updateRegistration(0, presenter);
        this.mPresenter = presenter;
        synchronized(this) {
            // Bit 0x1 means the presenter itself changed, which forces every property to be
            // re-read and every listener stub to be retargeted on the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }
    public AddVehicleContract.Presenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is registered, so any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangePresenter((com.mm.motomanager.addVehicle.AddVehicleContract.Presenter) object, fieldId);
        }
        return false;
    }
    /**
     * Each supported property sets its own bit. For example, BR.saveButtonVisible sets 0x8, which
     * matches only the 0x19 mask, so the next pass changes nothing but the save button's
     * visibility. BR._all sets 0x1 and refreshes everything. Unlisted properties, such as any name
     * or odometer notification, return false and trigger no rebind.
     */
    private boolean onChangePresenter(AddVehicleContract.Presenter presenter, int fieldId) {
        // all properties
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // vehicleImageDrawable
        else if (fieldId == BR.vehicleImageDrawable) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // saveButtonEnabled
        else if (fieldId == BR.saveButtonEnabled) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // saveButtonVisible
        else if (fieldId == BR.saveButtonVisible) {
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
            // Takes the snapshot and clears it in one locked step, so a bit set while the views
            // are updated waits for the next pass and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int presenterSaveButtonVisibleViewVISIBLEViewGONE = 0;
        boolean presenterSaveButtonVisible = false;
        boolean presenterSaveButtonEnabled = false;
        android.graphics.drawable.Drawable presenterVehicleImageDrawable = null;
        android.databinding.adapters.TextViewBindingAdapter.OnTextChanged presenterVehicleNameTextWatcherAndroidDatabindingAdaptersTextViewBindingAdapterOnTextChanged = null;
        com.mm.motomanager.addVehicle.AddVehicleContract.Presenter presenter = mPresenter;
        android.databinding.adapters.TextViewBindingAdapter.OnTextChanged presenterOdometerTextWatcherAndroidDatabindingAdaptersTextViewBindingAdapterOnTextChanged = null;
        android.view.View.OnClickListener presenterSaveClickListenerAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener presenterChangeImageClickListenerAndroidViewViewOnClickListener = null;

        // Each inner test ORs one property bit with 0x1 and 0x10. For example, 0x15 = 0x10 | 0x4 |
        // 0x1 covers saveButtonEnabled.
        if ((dirtyFlags & 0x1fL) != 0) {

            if ((dirtyFlags & 0x15L) != 0) {

                    // Without a presenter, saveButtonEnabled keeps its default of false, so the
                    // save button is disabled.
                    if (presenter != null) {
                        // read presenter.saveButtonEnabled
                        presenterSaveButtonEnabled = presenter.getSaveButtonEnabled();
                    }
            }

            // The visible flag becomes View.VISIBLE or View.GONE. With no presenter it stays
            // false, so the save button is removed from the layout rather than just hidden.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (presenter != null) {
                        // read presenter.saveButtonVisible
                        presenterSaveButtonVisible = presenter.getSaveButtonVisible();
                    }
                if((dirtyFlags & 0x19L) != 0) {
                    if(presenterSaveButtonVisible) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                    // read presenter.saveButtonVisible ? View.VISIBLE : View.GONE
                    presenterSaveButtonVisibleViewVISIBLEViewGONE = ((presenterSaveButtonVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            // The listeners follow only the presenter reference, so they are refreshed on 0x1 or
            // 0x10 and never on a single property notification. With a null presenter all four
            // listener locals stay null, and the views get no listeners.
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
                        if (mSaveClickListener == null) {
                            mSaveClickListener = new OnClickListenerImpl();
                        }
                        presenterSaveClickListenerAndroidViewViewOnClickListener = mSaveClickListener.setValue(presenter);
                        if (mChangeImageClickListener == null) {
                            mChangeImageClickListener = new OnClickListenerImpl1();
                        }
                        presenterChangeImageClickListenerAndroidViewViewOnClickListener = mChangeImageClickListener.setValue(presenter);
                    }
            }

            // A null presenter leaves the drawable null, which clears vehicleImage.
            if ((dirtyFlags & 0x13L) != 0) {

                    if (presenter != null) {
                        // read presenter.vehicleImageDrawable
                        presenterVehicleImageDrawable = presenter.getVehicleImageDrawable();
                    }
            }
        }
        // The views are written only after every value has been computed. vehicleImage and
        // addImageButton receive the same change-image listener object.
        if ((dirtyFlags & 0x11L) != 0) {

            this.vehicleImage.setOnClickListener(presenterChangeImageClickListenerAndroidViewViewOnClickListener);
            this.addImageButton.setOnClickListener(presenterChangeImageClickListenerAndroidViewViewOnClickListener);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.odometerEdit, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, presenterOdometerTextWatcherAndroidDatabindingAdaptersTextViewBindingAdapterOnTextChanged, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (android.databinding.InverseBindingListener)null);
            this.saveButton.setOnClickListener(presenterSaveClickListenerAndroidViewViewOnClickListener);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.name, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, presenterVehicleNameTextWatcherAndroidDatabindingAdaptersTextViewBindingAdapterOnTextChanged, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (android.databinding.InverseBindingListener)null);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.vehicleImage, presenterVehicleImageDrawable);
        }
        // The enabled state and the visibility have separate bits, so a presenter can change one
        // without triggering a write of the other.
        if ((dirtyFlags & 0x15L) != 0) {

            this.saveButton.setEnabled(presenterSaveButtonEnabled);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            this.saveButton.setVisibility(presenterSaveButtonVisibleViewVISIBLEViewGONE);
        }
    }
    // Listener Stub Implementations
    public static class OnTextChangedImpl implements android.databinding.adapters.TextViewBindingAdapter.OnTextChanged{
        private AddVehicleContract.Presenter value;
        /**
         * Stores the presenter and returns this, or null when the presenter is null, so the result
         * can be used directly as the view's listener.
         */
        public OnTextChangedImpl setValue(AddVehicleContract.Presenter value) {
            this.value = value;
            return value == null ? null : this;}
        /**
         * Passes the four text-change arguments unchanged to onOdometerChanged. It is attached
         * only when a non-null presenter was set.
         */
        @Override
        public void onTextChanged(java.lang.CharSequence arg0, int arg1, int arg2, int arg3) { this.value.onOdometerChanged(arg0, arg1, arg2, arg3); }
    }
    public static class OnTextChangedImpl1 implements android.databinding.adapters.TextViewBindingAdapter.OnTextChanged{
        private AddVehicleContract.Presenter value;
        public OnTextChangedImpl1 setValue(AddVehicleContract.Presenter value) {
            this.value = value;
            return value == null ? null : this;}
        /**
         * Works like the odometer stub, but sends edits of the name field to onVehicleNameChanged.
         */
        @Override
        public void onTextChanged(java.lang.CharSequence arg0, int arg1, int arg2, int arg3) { this.value.onVehicleNameChanged(arg0, arg1, arg2, arg3); }
    }
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private AddVehicleContract.Presenter value;
        public OnClickListenerImpl setValue(AddVehicleContract.Presenter value) {
            this.value = value;
            return value == null ? null : this;}
        /**
         * Sends a tap on saveButton to onSaveClick, passing the tapped view.
         */
        @Override
        public void onClick(android.view.View arg0) { this.value.onSaveClick(arg0); }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private AddVehicleContract.Presenter value;
        public OnClickListenerImpl1 setValue(AddVehicleContract.Presenter value) {
            this.value = value;
            return value == null ? null : this;}
        /**
         * Shared by vehicleImage and addImageButton, so a tap on either one calls
         * onChangeImageClick with the view that was tapped.
         */
        @Override
        public void onClick(android.view.View arg0) { this.value.onChangeImageClick(arg0); }
    }
    public static IntroAddVehicleFragBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // These overloads without a component use DataBindingUtil's default binding component.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static IntroAddVehicleFragBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<IntroAddVehicleFragBinding>inflate(inflater, com.mm.motomanager.R.layout.intro_add_vehicle_frag, root, attachToRoot, bindingComponent);
    }
    public static IntroAddVehicleFragBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static IntroAddVehicleFragBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates detached from any parent and then calls bind, so the tag check below still
        // applies.
        return bind(inflater.inflate(com.mm.motomanager.R.layout.intro_add_vehicle_frag, null, false), bindingComponent);
    }
    public static IntroAddVehicleFragBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static IntroAddVehicleFragBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's first-variant tag. Any other tag, or none at all,
        // throws a RuntimeException that includes the tag that was found.
        if (!"layout/intro_add_vehicle_frag_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IntroAddVehicleFragBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): presenter.all
        flag 1 (0x2L): presenter.vehicleImageDrawable
        flag 2 (0x4L): presenter.saveButtonEnabled
        flag 3 (0x8L): presenter.saveButtonVisible
        flag 4 (0x10L): null
    flag mapping end*/
}
