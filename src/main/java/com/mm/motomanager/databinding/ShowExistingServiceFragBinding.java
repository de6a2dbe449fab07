/*
 * Binds the show-existing-service layout to a ServicesContract.ShowServiceFragmentPresenter. It
 * caches twelve views, watches the presenter for property changes and pushes the service's name,
 * date, odometer, price, note, error messages and read-only state into those views. Change
 * notifications only set bits in mDirtyFlags and ask for a rebind. executeBindings later takes a
 * snapshot of those bits, reads from the presenter only what the bits call for and updates only
 * the matching views. Click and text-change events flow back the other way, through small cached
 * listener objects that forward each event to the presenter.
 */
package com.mm.motomanager.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.mm.motomanager.BR;
import com.mm.motomanager.R;
import com.mm.motomanager.main.services.ServicesContract;

/**
 * Instances come from the static inflate and bind methods at the end. The constructor invalidates
 * at once, so the first executeBindings pass fills every view, including the unit labels.
 */
public class ShowExistingServiceFragBinding extends android.databinding.ViewDataBinding  {

    /**
     * Null means the layout has no included layouts, so mapBindings has nothing nested to resolve.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * These are views that have an id but no binding expression. The numbers are their slots in
     * the array mapBindings returns, so labelText ends up at index 10 and labelImage at 11.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.labelText, 10);
        sViewsWithIds.put(R.id.labelImage, 11);
    }
    // views
    public final android.widget.EditText date;
    public final android.widget.EditText details;
    public final android.widget.ImageView labelImage;
    public final android.widget.TextView labelText;
    /**
     * The private views are reached only through this class: the three edit fields get text and
     * watchers, while the label row and the overlay get click handling.
     */
    private final android.widget.FrameLayout mRootLayout;
    private final android.widget.EditText mOdometerField;
    private final android.widget.EditText mCostField;
    private final android.widget.LinearLayout mChangeLabelLayout;
    private final android.widget.FrameLayout mDisabledOverlay;
    public final android.widget.EditText name;
    public final android.widget.TextView odoUnits;
    public final android.widget.TextView priceUnits;
    // variables
    private ShowExistingServiceFragBinding.OnClickListenerImpl mChangeLabelListener;
    /**
     * Each listener field is created on the first pass that needs it and reused afterwards. Later
     * passes only repoint it at the current presenter instead of allocating a new object.
     */
    private ShowExistingServiceFragBinding.OnClickListenerImpl1 mChangeDateListener;
    private ShowExistingServiceFragBinding.OnClickListenerImpl2 mDisabledViewListener;
    private ShowExistingServiceFragBinding.OnTextChangedImpl mOdometerWatcher;
    private ShowExistingServiceFragBinding.OnTextChangedImpl1 mItemNameWatcher;
    private ShowExistingServiceFragBinding.OnTextChangedImpl2 mCostWatcher;
    private ShowExistingServiceFragBinding.OnTextChangedImpl3 mDetailsWatcher;
    /**
     * This is the only bound variable. Its observable properties are tracked under local field id
     * 0.
     */
    private ServicesContract.ShowServiceFragmentPresenter mPresenter;
    /**
     * Bits 0x1 to 0x20 record, in order: presenter replaced or _all, readonly, service, nameError,
     * serviceDate and dateError. 0x40 marks a full refresh and is part of every mask in
     * executeBindings. Higher bits are set only on the local copy inside executeBindings. The -1
     * start value is replaced by 0x40 in the constructor.
     */
    private long mDirtyFlags = -1L;

    public ShowExistingServiceFragBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 is the count of observed local fields, matching the single presenter slot that
        // updateRegistration and onFieldChange use.
        super(bindingComponent, root, 1);
        // Walks the inflated hierarchy once and returns 12 views indexed by binding slot. Tagged
        // views get their slot from their tag, and the two views in sViewsWithIds get theirs from
        // that table.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.date = (android.widget.EditText) bindings[2];
        // Clears the tag string the layout uses to mark bound views; it is only needed by
        // mapBindings above.
        this.date.setTag(null);
        this.details = (android.widget.EditText) bindings[7];
        this.details.setTag(null);
        this.labelImage = (android.widget.ImageView) bindings[11];
        this.labelText = (android.widget.TextView) bindings[10];
        this.mRootLayout = (android.widget.FrameLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mOdometerField = (android.widget.EditText) bindings[3];
        this.mOdometerField.setTag(null);
        this.mCostField = (android.widget.EditText) bindings[5];
        this.mCostField.setTag(null);
        this.mChangeLabelLayout = (android.widget.LinearLayout) bindings[8];
        this.mChangeLabelLayout.setTag(null);
        this.mDisabledOverlay = (android.widget.FrameLayout) bindings[9];
        this.mDisabledOverlay.setTag(null);
        this.name = (android.widget.EditText) bindings[1];
        this.name.setTag(null);
        this.odoUnits = (android.widget.TextView) bindings[4];
        this.odoUnits.setTag(null);
        this.priceUnits = (android.widget.TextView) bindings[6];
        this.priceUnits.setTag(null);
        // Stores this binding on the root view so the binding can later be looked up from the
        // view.
        setRootTag(root);
        // Sets the full-refresh bit so the first pass also computes the unit labels, which no
        // other bit reaches.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock makes this update atomic with respect to the snapshot-and-clear at the start of
        // executeBindings.
        synchronized(this) {
                // Assigning rather than or-ing drops any pending bits. That loses nothing, because
                // 0x40 is in every mask and so refreshes every view.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction, or from any later change, until executeBindings clears
            // the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // An unknown id returns false, so the caller can tell that the variable does not belong to
        // this layout.
        boolean variableSet = true;
        switch (variableId) {
            case BR.presenter :
                setPresenter((ServicesContract.ShowServiceFragmentPresenter) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setPresenter(ServicesContract.ShowServiceFragmentPresenter presenter) {
        // Moves the property-change subscription from the old presenter to the new one under slot
        // 0. From then on, the new presenter's notifications arrive in onFieldChange.
        updateRegistration(0, presenter);
        this.mPresenter = presenter;
        synchronized(this) {
            // Bit 0x1 is in every presenter-dependent mask, so a new presenter makes the next pass
            // reread all its values and repoint all listeners. The unit labels, gated by 0x40
            // alone, are not recomputed.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that its presenter variable changed, and then schedules
        // a pass.
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }
    public ServicesContract.ShowServiceFragmentPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered slot. Any other id reports no change, so no rebind
        // follows.
        switch (localFieldId) {
            case 0 :
                return onChangePresenter((ServicesContract.ShowServiceFragmentPresenter) object, fieldId);
        }
        return false;
    }

    // maps changed presenter property ids to dirty flags
    private boolean onChangePresenter(ServicesContract.ShowServiceFragmentPresenter presenter, int fieldId) {
        // Each presenter property id sets exactly one bit. BR._all means every property changed, so
        // it sets the same bit as replacing the presenter, and everything tied to the presenter is
        // refreshed.
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // The date, the date error and the name error each have their own bit, so a validation
            // message update touches only the field that shows it.
            case BR.dateError: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case BR.nameError: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            // The readonly bit feeds mask 0x43: the enabled state of the edit fields, the
            // overlay's visibility and whether the label row is clickable.
            case BR.readonly: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            // The service bit feeds mask 0x45, which rereads the name, note, odometer and price in
            // one pass.
            case BR.service: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case BR.serviceDate: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        // A property without a case returns false, so the base class does not request a rebind for
        // it.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing inside the lock means a change arriving during this pass sets a fresh bit
            // and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener presenterChangeLabelAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener presenterChangeDateAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener presenterDisabledViewClickAndroidViewViewOnClickListener = null;
        android.databinding.adapters.TextViewBindingAdapter.OnTextChanged presenterOdometerWatcher = null;
        android.databinding.adapters.TextViewBindingAdapter.OnTextChanged presenterNameWatcher = null;
        android.databinding.adapters.TextViewBindingAdapter.OnTextChanged presenterCostWatcher = null;
        android.databinding.adapters.TextViewBindingAdapter.OnTextChanged presenterDetailsWatcher = null;
        ServicesContract.ShowServiceFragmentPresenter presenter = mPresenter;
        com.mm.motomanager.data.Service presenterService = null;
        boolean presenterServiceNotNull = false;
        boolean isReadonly = false;
        boolean notReadonly = false;
        int disabledOverlayVisibility = 0;
        java.lang.String presenterServiceUserNote = null;
        java.lang.String presenterServiceDisplayName = null;
        java.lang.String presenterNameError = null;
        java.lang.String presenterDateError = null;
        java.util.Date presenterServiceDate = null;
        boolean hasServiceDate = false;
        java.lang.String formattedServiceDate = null;
        java.lang.String dateString = null;
        com.mm.motomanager.data.Units odometerUnits = null;
        java.lang.String stringValueOfOdometerUnits = null;
        java.lang.String odometerUnitsU0020StringValueOfOdometerUnits = null;
        int serviceOdometer = 0;
        boolean serviceOdometerNonZero = false;
        boolean hasOdometer = false;
        java.lang.String stringValueOfServiceOdometer = null;
        java.lang.String odometerText = null;
        double servicePrice = 0;
        boolean servicePriceNonZero = false;
        boolean hasPrice = false;
        java.lang.String stringValueOfServicePrice = null;
        java.lang.String priceString = null;

        // 0x7f covers every bit an outside change can set. The derived bits above it are added
        // only below, to steer the later blocks.
        if ((dirtyFlags & 0x7fL) != 0) {
            // Mask 0x45 covers presenter replacement, a service change or a full refresh.
            if ((dirtyFlags & 0x45L) != 0) {
                if (presenter != null) {
                    // read presenter::getService
                    presenterService = presenter.getService();
                }
                if (presenterService != null) {
                    // read presenter.service.userNote
                    presenterServiceUserNote = presenterService.userNote;
                    // read presenter.service.displayName
                    presenterServiceDisplayName = presenterService.displayName;
                }
                presenterServiceNotNull = presenterService != null;
                if((dirtyFlags & 0x45L) != 0) {
                    if(presenterServiceNotNull) {
                            // When the service is present, these bits mark that its price (0x4000)
                            // and odometer (0x10000) must be read further down.
                            dirtyFlags |= 0x4000L;
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x8000L;
                    }
                }
            }
            if ((dirtyFlags & 0x43L) != 0) {
                if (presenter != null) {
                    // read presenter::handleChangeLabel
                    presenterChangeLabelAndroidViewViewOnClickListener = (((mChangeLabelListener == null) ? (mChangeLabelListener = new ShowExistingServiceFragBinding.OnClickListenerImpl()) : mChangeLabelListener).setValue(presenter));
                    // read presenter::isReadonly
                    isReadonly = presenter.isReadonly();
                }
                if((dirtyFlags & 0x43L) != 0) {
                    // Bits 0x400 and 0x200 record which read-only branch was taken.
                    if(isReadonly) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                // read !isReadonly()
                notReadonly = !isReadonly;
                // read isReadonly() ? View.VISIBLE : View.GONE
                disabledOverlayVisibility = isReadonly ? (android.view.View.VISIBLE) : (android.view.View.GONE);
            }
            // Listeners depend only on which presenter is bound, so they are rebuilt only on
            // replacement or full refresh (0x41), never on a mere property change.
            if ((dirtyFlags & 0x41L) != 0 && presenter != null) {
                // read presenter::changeDate
                presenterChangeDateAndroidViewViewOnClickListener = (((mChangeDateListener == null) ? (mChangeDateListener = new ShowExistingServiceFragBinding.OnClickListenerImpl1()) : mChangeDateListener).setValue(presenter));
                // read presenter::handleClickOnDisabledView
                presenterDisabledViewClickAndroidViewViewOnClickListener = (((mDisabledViewListener == null) ? (mDisabledViewListener = new ShowExistingServiceFragBinding.OnClickListenerImpl2()) : mDisabledViewListener).setValue(presenter));
                // read presenter::onOdometerChanged
                presenterOdometerWatcher = (((mOdometerWatcher == null) ? (mOdometerWatcher = new ShowExistingServiceFragBinding.OnTextChangedImpl()) : mOdometerWatcher).setValue(presenter));
                // read presenter::handleItemNameChanged
                presenterNameWatcher = (((mItemNameWatcher == null) ? (mItemNameWatcher = new ShowExistingServiceFragBinding.OnTextChangedImpl1()) : mItemNameWatcher).setValue(presenter));
                // read presenter::onCostChanged
                presenterCostWatcher = (((mCostWatcher == null) ? (mCostWatcher = new ShowExistingServiceFragBinding.OnTextChangedImpl2()) : mCostWatcher).setValue(presenter));
                // read presenter::onServiceDetailsChanged
                presenterDetailsWatcher = (((mDetailsWatcher == null) ? (mDetailsWatcher = new ShowExistingServiceFragBinding.OnTextChangedImpl3()) : mDetailsWatcher).setValue(presenter));
            }
            if ((dirtyFlags & 0x49L) != 0 && presenter != null) {
                // read presenter::getNameError
                presenterNameError = presenter.getNameError();
            }
            // The date is handled in two steps. Here its presence is recorded as 0x40000 (present)
            // or 0x20000 (absent); formatting happens further down, and only when the date is
            // present.
            if ((dirtyFlags & 0x51L) != 0) {
                if (presenter != null) {
                    // read presenter::getServiceDate
                    presenterServiceDate = presenter.getServiceDate();
                }
                hasServiceDate = presenterServiceDate != null;
                if((dirtyFlags & 0x51L) != 0) {
                    if(hasServiceDate) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }
            }
            if ((dirtyFlags & 0x61L) != 0 && presenter != null) {
                // read presenter::getDateError
                presenterDateError = presenter.getDateError();
            }
        }
        // Only the full-refresh bit reaches here, so the odometer unit text is computed after
        // construction or invalidateAll, never after a presenter change.
        if ((dirtyFlags & 0x40L) != 0) {
            // read MotoManagerApplication.appSettings
            com.mm.motomanager.AppSettings appSettings = com.mm.motomanager.MotoManagerApplication.appSettings;
            if (appSettings != null) {
                // read MotoManagerApplication.appSettings.getOdometerUnits()
                odometerUnits = appSettings.getOdometerUnits();
            }
            if (odometerUnits != null) {
                // read MotoManagerApplication.appSettings.getOdometerUnits().toString()
                stringValueOfOdometerUnits = odometerUnits.toString();
            }

            // read " "+MotoManagerApplication.appSettings.getOdometerUnits().toString()
            odometerUnitsU0020StringValueOfOdometerUnits = " " + stringValueOfOdometerUnits;
        }
        // This bit is set above only for a non-null service.
        if ((dirtyFlags & 0x10000L) != 0) {
            if (presenterService != null) {
                // read presenter.service.odometer
                serviceOdometer = presenterService.odometer;
            }
            // An odometer value of 0 counts as no reading.
            serviceOdometerNonZero = serviceOdometer != 0;
        }
        // Bit 0x40000 is set only for a non-null date, so format never receives null. The pattern
        // follows the device's date setting through the root view's context.
        if ((dirtyFlags & 0x40000L) != 0) {
            // read DateFormat.getDateFormat(context).format(presenter.serviceDate)
            formattedServiceDate = android.text.format.DateFormat.getDateFormat(getRoot().getContext()).format(presenterServiceDate);
        }
        if ((dirtyFlags & 0x4000L) != 0) {
            if (presenterService != null) {
                // read presenter.service.price
                servicePrice = presenterService.price;
            }
            // A price equal to 0.0 counts as no price.
            servicePriceNonZero = servicePrice != 0.0;
        }
        if ((dirtyFlags & 0x45L) != 0) {
            // odometer and price are only shown when the service has a non-zero value
            hasPrice = presenterServiceNotNull ? servicePriceNonZero : false;
            hasOdometer = presenterServiceNotNull ? serviceOdometerNonZero : false;
            if((dirtyFlags & 0x45L) != 0) {
                if(hasPrice) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            if((dirtyFlags & 0x45L) != 0) {
                if(hasOdometer) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
        }
        if ((dirtyFlags & 0x51L) != 0) {
            // read presenter.serviceDate != null ? DateFormat.getDateFormat(context).format(presenter.serviceDate) : ""
            dateString = hasServiceDate ? (formattedServiceDate) : ("");
        }
        if ((dirtyFlags & 0x100L) != 0) {
                if (presenterService != null) {
                    serviceOdometer = presenterService.odometer;
                }
                // An odometer of 15230 becomes "15230". Below, String.valueOf turns a price of
                // 12.5 into "12.5".
                stringValueOfServiceOdometer = String.valueOf(serviceOdometer);
        }
        if ((dirtyFlags & 0x1000L) != 0) {
                if (presenterService != null) {
                    servicePrice = presenterService.price;
                }
                stringValueOfServicePrice = String.valueOf(servicePrice);
        }
        if ((dirtyFlags & 0x45L) != 0) {
                // In the earlier example, the cost field gets "12.5" and the odometer field gets
                // "", because hasOdometer is false.
                odometerText = hasOdometer ? (stringValueOfServiceOdometer) : ("");
                priceString = hasPrice ? (stringValueOfServicePrice) : ("");
        }

        // Read-only disables the five edit fields, makes the label row unclickable and shows the
        // overlay; notReadonly reverses each of these.
        if ((dirtyFlags & 0x43L) != 0) {
            this.date.setEnabled(notReadonly);
            this.details.setEnabled(notReadonly);
            this.mOdometerField.setEnabled(notReadonly);
            this.mCostField.setEnabled(notReadonly);
            // setOnClick attaches the listener and sets clickable to notReadonly in one call. A
            // null listener, from a missing presenter, clears any earlier listener.
            android.databinding.adapters.ViewBindingAdapter.setOnClick(this.mChangeLabelLayout, presenterChangeLabelAndroidViewViewOnClickListener, notReadonly);
            this.mDisabledOverlay.setVisibility(disabledOverlayVisibility);
            this.name.setEnabled(notReadonly);
        }
        if ((dirtyFlags & 0x41L) != 0) {
            this.date.setOnClickListener(presenterChangeDateAndroidViewViewOnClickListener);
            // Only the on-text-changed callback is supplied. The adapter removes the watcher it
            // attached on an earlier pass, so the presenter is not called twice per keystroke.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.details, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, presenterDetailsWatcher, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (android.databinding.InverseBindingListener)null);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mOdometerField, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, presenterOdometerWatcher, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (android.databinding.InverseBindingListener)null);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mCostField, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, presenterCostWatcher, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (android.databinding.InverseBindingListener)null);
            this.mDisabledOverlay.setOnClickListener(presenterDisabledViewClickAndroidViewViewOnClickListener);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.name, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, presenterNameWatcher, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (android.databinding.InverseBindingListener)null);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            // setText leaves the view untouched when the new text matches what it already shows.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.date, dateString);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            // The date error is bound under bits 0x61, so it refreshes independently of the date
            // text.
            com.mm.motomanager.util.BindingUtil.setErrorMessage(this.date, presenterDateError);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            // The text watchers from this or an earlier pass stay registered, so any text replaced
            // here also reaches the presenter's change callbacks.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.details, presenterServiceUserNote);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mOdometerField, odometerText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mCostField, priceString);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.name, presenterServiceDisplayName);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            com.mm.motomanager.util.BindingUtil.setErrorMessage(this.name, presenterNameError);
        }
        if ((dirtyFlags & 0x40L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.odoUnits, odometerUnitsU0020StringValueOfOdometerUnits);
            // Shows the currency symbol of the default locale, for example " $" in a US locale. It
            // is read only on a full refresh, so a locale change appears only after invalidateAll.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.priceUnits, " " + java.text.NumberFormat.getCurrencyInstance(java.util.Locale.getDefault()).getCurrency().getSymbol());
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        /**
         * Holds the presenter that clicks are forwarded to; executeBindings sets it before the
         * listener is given to a view.
         */
        private ServicesContract.ShowServiceFragmentPresenter value;
        public OnClickListenerImpl setValue(ServicesContract.ShowServiceFragmentPresenter value) {
            this.value = value;
            // Returning null for a null presenter means the view gets no listener at all, rather
            // than one that forwards to nothing.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) { 
            // Forwards the clicked view unchanged, here to the label-change handler.
            this.value.handleChangeLabel(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener {
        private ServicesContract.ShowServiceFragmentPresenter value;
        public OnClickListenerImpl1 setValue(ServicesContract.ShowServiceFragmentPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) { 
            // The date field gets a click handler instead of direct editing, and clicks go to the
            // presenter's changeDate.
            this.value.changeDate(arg0); 
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener {
        private ServicesContract.ShowServiceFragmentPresenter value;
        public OnClickListenerImpl2 setValue(ServicesContract.ShowServiceFragmentPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) { 
            // Taps on the read-only overlay land here, because the overlay covers the fields while
            // visible.
            this.value.handleClickOnDisabledView(arg0); 
        }
    }
    public static class OnTextChangedImpl implements android.databinding.adapters.TextViewBindingAdapter.OnTextChanged {
        private ServicesContract.ShowServiceFragmentPresenter value;
        public OnTextChangedImpl setValue(ServicesContract.ShowServiceFragmentPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onTextChanged(java.lang.CharSequence arg0, int arg1, int arg2, int arg3) { 
            // The three ints are the usual start, before and count values of a text change, passed
            // through unchanged.
            this.value.onOdometerChanged(arg0, arg1, arg2, arg3); 
        }

    }
    public static class OnTextChangedImpl1 implements android.databinding.adapters.TextViewBindingAdapter.OnTextChanged {
        private ServicesContract.ShowServiceFragmentPresenter value;
        public OnTextChangedImpl1 setValue(ServicesContract.ShowServiceFragmentPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onTextChanged(java.lang.CharSequence arg0, int arg1, int arg2, int arg3) { 
            // Fires on every edit of the name field, including edits made by setText during a
            // pass.
            this.value.handleItemNameChanged(arg0, arg1, arg2, arg3); 
        }

    }
    public static class OnTextChangedImpl2 implements android.databinding.adapters.TextViewBindingAdapter.OnTextChanged {
        private ServicesContract.ShowServiceFragmentPresenter value;
        public OnTextChangedImpl2 setValue(ServicesContract.ShowServiceFragmentPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onTextChanged(java.lang.CharSequence arg0, int arg1, int arg2, int arg3) { 
            this.value.onCostChanged(arg0, arg1, arg2, arg3); 
        }

    }
    public static class OnTextChangedImpl3 implements android.databinding.adapters.TextViewBindingAdapter.OnTextChanged {
        private ServicesContract.ShowServiceFragmentPresenter value;
        public OnTextChangedImpl3 setValue(ServicesContract.ShowServiceFragmentPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onTextChanged(java.lang.CharSequence arg0, int arg1, int arg2, int arg3) { 
            this.value.onServiceDetailsChanged(arg0, arg1, arg2, arg3); 
        }

    }
    /**
     * Uses the default binding component.
     */
    public static ShowExistingServiceFragBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ShowExistingServiceFragBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Lets DataBindingUtil inflate the layout, optionally attaching it to root, and return the
        // matching binding.
        return android.databinding.DataBindingUtil.<ShowExistingServiceFragBinding>inflate(inflater, com.mm.motomanager.R.layout.show_existing_service_frag, root, attachToRoot, bindingComponent);
    }
    public static ShowExistingServiceFragBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ShowExistingServiceFragBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // With no parent, the inflated root is not attached anywhere and its layout parameters are
        // not resolved against a parent.
        return bind(inflater.inflate(com.mm.motomanager.R.layout.show_existing_service_frag, null, false), bindingComponent);
    }
    public static ShowExistingServiceFragBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ShowExistingServiceFragBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root's tag must be this layout's tag string, which is checked before the constructor
        // clears it. Any other view fails at once with a RuntimeException.
        if (!"layout/show_existing_service_frag_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ShowExistingServiceFragBinding(bindingComponent, view);
    }
}
