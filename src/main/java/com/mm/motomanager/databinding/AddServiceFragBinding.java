/*
 * Binds the service-entry form's views to a presenter. It maps the inflated layout's views into
 * fields, attaches click and text listeners that pass user input to the presenter, and pushes the
 * presenter's service date and error messages back into the date and name fields. Changes are kept
 * as bits in mDirtyFlags, which setPresenter, invalidateAll and presenter property notifications
 * set and executeBindings consumes in one pass, touching only the views whose bits are set.
 * Odometer units and the currency symbol come from app-wide settings and the default locale, not
 * from the presenter.
 */
package com.mm.motomanager.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.text.format.DateFormat;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.motomanager.AppSettings;
import com.mm.motomanager.BR;
import com.mm.motomanager.MotoManagerApplication;
import com.mm.motomanager.R;
import com.mm.motomanager.data.Units;
import com.mm.motomanager.main.services.ServicesContract;
import com.mm.motomanager.util.BindingUtil;

import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Holds direct references to the form's views and the current presenter. Bit 0x10 means rebind
 * everything, and each presenter-driven mask in executeBindings also contains 0x10, so a full
 * rebind covers all of them.
 */
public class AddServiceFragBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Views that have ids but no bound expressions, mapped to their slots in the bindings array;
     * they keep their tags and get no listeners or values.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.labelText, 9);
        sViewsWithIds.put(R.id.labelImage, 10);
    }

    /**
     * Listener holders are created on the first bind with a non-null presenter and reused after
     * that; later binds only swap the presenter reference inside them.
     */
    private OnTextChangedImpl mOdometerChangedImpl;
    private OnTextChangedImpl1 mNameChangedImpl;
    private OnTextChangedImpl2 mCostChangedImpl;
    private OnTextChangedImpl3 mDetailsChangedImpl;
    private OnClickListenerImpl mLabelClickImpl;
    private OnClickListenerImpl1 mDateClickImpl;
    private ServicesContract.ShowServiceFragmentPresenter mPresenter;

    public final EditText cost;
    public final EditText date;
    public final EditText details;
    public final ImageView labelImage;
    public final TextView labelText;
    private final FrameLayout frameLayout;
    private final LinearLayout labelContainer;
    public final EditText name;
    public final TextView odoUnits;
    public final EditText odometer;
    public final TextView priceUnits;

    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 0x10, which still
     * selects every binding.
     */
    private long mDirtyFlags = -1L;

    public AddServiceFragBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 declares one observed local field, the presenter, which setPresenter registers at
        // id 0.
        super(bindingComponent, root, 1);

        // 11 is the number of view slots: indexes 0 to 8 are bound views found by their binding
        // tags, and 9 and 10 come from sViewsWithIds.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);

        this.cost = (EditText) bindings[5];
        // Clearing the tag removes the binding marker so the view's tag is free again; labelImage
        // and labelText carry no marker and are left alone.
        this.cost.setTag(null);

        this.date = (EditText) bindings[2];
        this.date.setTag(null);

        this.details = (EditText) bindings[7];
        this.details.setTag(null);

        this.labelImage = (ImageView) bindings[10];

        this.labelText = (TextView) bindings[9];

        this.frameLayout = (FrameLayout) bindings[0];
        this.frameLayout.setTag(null);

        this.labelContainer = (LinearLayout) bindings[8];
        this.labelContainer.setTag(null);

        this.name = (EditText) bindings[1];
        this.name.setTag(null);

        this.odoUnits = (TextView) bindings[4];
        this.odoUnits.setTag(null);

        this.odometer = (EditText) bindings[3];
        this.odometer.setTag(null);

        this.priceUnits = (TextView) bindings[6];
        this.priceUnits.setTag(null);

        // Marks root so this binding can be found from the view again; invalidateAll then
        // schedules the first full executeBindings.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces any pending bits with 0x10, which every mask in executeBindings includes, then
     * schedules a rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    /**
     * Reports true while any bit is set, such as between a change notification and the scheduled
     * executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Only BR.presenter is accepted; any other id returns false and changes nothing, and a value
     * of the wrong type fails at the cast.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case BR.presenter :
                setPresenter((com.mm.motomanager.main.services.ServicesContract.ShowServiceFragmentPresenter) variable);
                break;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    public void setPresenter(ServicesContract.ShowServiceFragmentPresenter presenter) {
        // Registers the presenter at local field 0 so its property notifications reach
        // onFieldChange. Bit 0x1 then makes the next pass reattach listeners and reread every
        // presenter value.
        updateRegistration(0, presenter);
        this.mPresenter = presenter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }
    public ServicesContract.ShowServiceFragmentPresenter getPresenter() {
        return mPresenter;
    }

    /**
     * Local field 0 is the only observed field, so any other id returns false and requests no
     * rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePresenter((com.mm.motomanager.main.services.ServicesContract.ShowServiceFragmentPresenter) object, fieldId);
        }
        return false;
    }
    // Dirty bits: 0x2 name error, 0x4 service date, 0x8 date error
    private boolean onChangePresenter(ServicesContract.ShowServiceFragmentPresenter presenter, int fieldId) {
        // Each recognized property sets only its own bit, so the next pass refreshes just the
        // matching view; an unknown property returns false and triggers no rebind.
        switch (fieldId) {
            // BR._all means the whole object changed, so it is handled like a new presenter.
            // That reattaches listeners and rereads every presenter-backed value.
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case BR.dateError: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case BR.nameError: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case BR.serviceDate: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Copies and clears mDirtyFlags under the lock before any view work, so a change that arrives
     * during binding sets fresh bits and gets its own pass instead of being lost. Example: a
     * BR.serviceDate notification sets 0x4. Only mask 0x15 matches, so the date is reread and the
     * date text updated, while listeners, error messages and unit labels are left as they were.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ServicesContract.ShowServiceFragmentPresenter presenter = mPresenter;
        Date presenterServiceDate = null;
        View.OnClickListener presenterLabelClickListener = null;
        String presenterNameError = null;
        View.OnClickListener presenterDateClickListener = null;
        String presenterDateError = null;
        boolean showDate = false;
        String formattedServiceDate = null;
        String dateText = null;
        Units appSettingsOdometerUnits = null;
        TextViewBindingAdapter.OnTextChanged presenterOdometerWatcher = null;
        TextViewBindingAdapter.OnTextChanged presenterNameWatcher = null;
        TextViewBindingAdapter.OnTextChanged presenterCostWatcher = null;
        String odometerUnitsToString = null;
        TextViewBindingAdapter.OnTextChanged presenterDetailsWatcher = null;
        String odometerUnitsText = null;

        // 0x1f covers every presenter-related bit and the full-rebind bit; when none is set the
        // presenter is not read.
        if ((dirtyFlags & 0x1fL) != 0) {
            // With a null presenter the watcher and listener locals stay null, and the setters
            // further down then clear the views' previous listeners.
            if ((dirtyFlags & 0x11L) != 0 && presenter != null) {
                if (mLabelClickImpl == null) {
                    mLabelClickImpl = new OnClickListenerImpl();
                }
                presenterLabelClickListener = mLabelClickImpl.setValue(presenter);
                if (mDateClickImpl == null) {
                    mDateClickImpl = new OnClickListenerImpl1();
                }
                presenterDateClickListener = mDateClickImpl.setValue(presenter);
                if (mOdometerChangedImpl == null) {
                    mOdometerChangedImpl = new OnTextChangedImpl();
                }
                presenterOdometerWatcher = mOdometerChangedImpl.setValue(presenter);
                if (mNameChangedImpl == null) {
                    mNameChangedImpl = new OnTextChangedImpl1();
                }
                presenterNameWatcher = mNameChangedImpl.setValue(presenter);
                if (mCostChangedImpl == null) {
                    mCostChangedImpl = new OnTextChangedImpl2();
                }
                presenterCostWatcher = mCostChangedImpl.setValue(presenter);
                if (mDetailsChangedImpl == null) {
                    mDetailsChangedImpl = new OnTextChangedImpl3();
                }
                presenterDetailsWatcher = mDetailsChangedImpl.setValue(presenter);
            }
            if ((dirtyFlags & 0x13L) != 0 && presenter != null) {
                presenterNameError = presenter.getNameError();
            }
            // A null presenter leaves the date null, so the field shows empty text instead of a
            // formatted date.
            if ((dirtyFlags & 0x15L) != 0) {
                if (presenter != null) {
                    presenterServiceDate = presenter.getServiceDate();
                }
                showDate = presenterServiceDate != null;
                if((dirtyFlags & 0x15L) != 0) {
                    if(showDate) {
                            // 0x40 is a bit local to this pass that marks a date to be formatted
                            // below; it is never written back to mDirtyFlags.
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
            }
            if ((dirtyFlags & 0x19L) != 0 && presenter != null) {
                presenterDateError = presenter.getDateError();
            }
        }

        // Odometer units depend only on global settings, so they are read on a full rebind and not
        // when the presenter changes.
        if ((dirtyFlags & 0x10L) != 0) {
                AppSettings appSettings = MotoManagerApplication.appSettings;
                if (appSettings != null) {
                    appSettingsOdometerUnits = appSettings.getOdometerUnits();
                }
                if (appSettingsOdometerUnits != null) {
                    odometerUnitsToString = appSettingsOdometerUnits.toString();
                }
                odometerUnitsText = (" ") + (odometerUnitsToString);
        }
        if ((dirtyFlags & 0x40L) != 0) {
                // Formats with the device's date format from the root view's context, and only
                // runs when the date is non-null.
                formattedServiceDate = DateFormat.getDateFormat(getRoot().getContext()).format(presenterServiceDate);
        }
        if ((dirtyFlags & 0x15L) != 0) {
                dateText = showDate ? formattedServiceDate : "";
        }
        // Listeners are reattached only on a presenter change or a full rebind, never for single
        // property notifications.
        if ((dirtyFlags & 0x11L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.cost, (TextViewBindingAdapter.BeforeTextChanged)null, presenterCostWatcher, (TextViewBindingAdapter.AfterTextChanged)null, (InverseBindingListener)null);
            this.date.setOnClickListener(presenterDateClickListener);
            TextViewBindingAdapter.setTextWatcher(this.details, (TextViewBindingAdapter.BeforeTextChanged)null, presenterDetailsWatcher, (TextViewBindingAdapter.AfterTextChanged)null, (InverseBindingListener)null);
            this.labelContainer.setOnClickListener(presenterLabelClickListener);
            TextViewBindingAdapter.setTextWatcher(this.name, (TextViewBindingAdapter.BeforeTextChanged)null, presenterNameWatcher, (TextViewBindingAdapter.AfterTextChanged)null, (InverseBindingListener)null);
            TextViewBindingAdapter.setTextWatcher(this.odometer, (TextViewBindingAdapter.BeforeTextChanged)null, presenterOdometerWatcher, (TextViewBindingAdapter.AfterTextChanged)null, (InverseBindingListener)null);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            TextViewBindingAdapter.setText(this.date, dateText);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            BindingUtil.setErrorMessage(this.date, presenterDateError);
        }
        if ((dirtyFlags & 0x13L) != 0) {
            BindingUtil.setErrorMessage(this.name, presenterNameError);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            TextViewBindingAdapter.setText(this.odoUnits, odometerUnitsText);
            // The symbol follows the default locale at bind time; under a US locale the label
            // reads " $".
            TextViewBindingAdapter.setText(this.priceUnits, " " + NumberFormat.getCurrencyInstance(Locale.getDefault()).getCurrency().getSymbol());
        }
    }
    // Listener Stub Implementations
    public static class OnTextChangedImpl2 implements android.databinding.adapters.TextViewBindingAdapter.OnTextChanged{
        /**
         * Passes cost edits, with the text, start, before and count values, to the presenter's
         * onCostChanged. Like the other holders, setValue returns null for a null presenter, so
         * the binding treats that case as no listener.
         */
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
    /**
     * Passes clicks on the date field to the presenter's changeDate along with the clicked view.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private ServicesContract.ShowServiceFragmentPresenter value;
        public OnClickListenerImpl1 setValue(ServicesContract.ShowServiceFragmentPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.changeDate(arg0); 
        }
    }
    /**
     * Passes name edits, with the same four arguments, to handleItemNameChanged.
     */
    public static class OnTextChangedImpl1 implements android.databinding.adapters.TextViewBindingAdapter.OnTextChanged{
        private ServicesContract.ShowServiceFragmentPresenter value;
        public OnTextChangedImpl1 setValue(ServicesContract.ShowServiceFragmentPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onTextChanged(java.lang.CharSequence arg0, int arg1, int arg2, int arg3) {
            this.value.handleItemNameChanged(arg0, arg1, arg2, arg3); 
        }
    }
    /**
     * Passes details edits, with the same four arguments, to onServiceDetailsChanged.
     */
    public static class OnTextChangedImpl3 implements android.databinding.adapters.TextViewBindingAdapter.OnTextChanged{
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
     * Passes clicks on the label container to handleChangeLabel along with the clicked view.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private ServicesContract.ShowServiceFragmentPresenter value;
        public OnClickListenerImpl setValue(ServicesContract.ShowServiceFragmentPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.handleChangeLabel(arg0); 
        }
    }
    /**
     * Passes odometer edits, with the same four arguments, to onOdometerChanged.
     */
    public static class OnTextChangedImpl implements android.databinding.adapters.TextViewBindingAdapter.OnTextChanged{
        private ServicesContract.ShowServiceFragmentPresenter value;
        public OnTextChangedImpl setValue(ServicesContract.ShowServiceFragmentPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onTextChanged(java.lang.CharSequence arg0, int arg1, int arg2, int arg3) {
            this.value.onOdometerChanged(arg0, arg1, arg2, arg3); 
        }
    }
    /**
     * Uses the app's default binding component; attachToRoot decides whether the inflated view is
     * added to root.
     */
    public static AddServiceFragBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static AddServiceFragBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<AddServiceFragBinding>inflate(inflater, com.mm.motomanager.R.layout.add_service_frag, root, attachToRoot, bindingComponent);
    }
    public static AddServiceFragBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates without a parent and binds the result, so the view is never attached to any
     * container here.
     */
    public static AddServiceFragBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.mm.motomanager.R.layout.add_service_frag, null, false), bindingComponent);
    }
    public static AddServiceFragBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Rejects any view whose tag is not the add_service_frag layout marker, so a view from another
     * layout cannot be bound by this class.
     */
    public static AddServiceFragBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/add_service_frag_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AddServiceFragBinding(bindingComponent, view);
    }
}
