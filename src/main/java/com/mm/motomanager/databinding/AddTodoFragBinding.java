package com.mm.motomanager.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.motomanager.AppSettings;
import com.mm.motomanager.BR;
import com.mm.motomanager.MotoManagerApplication;
import com.mm.motomanager.R;
import com.mm.motomanager.data.Todo;
import com.mm.motomanager.data.Units;
import com.mm.motomanager.main.todos.TodosContract;
import com.mm.motomanager.util.BindingUtil;

import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;

public class AddTodoFragBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnCheckedChangeListener.Listener {

    /**
     * No included layouts, so mapBindings gets null for the include table.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // labelText and labelImage have ids but no bound expressions; listing them here is how
        // mapBindings places them in slots 17 and 18, the two views the constructor leaves with
        // their tags.
        sViewsWithIds.put(R.id.labelText, 17);
        sViewsWithIds.put(R.id.labelImage, 18);
    }

    public final android.widget.EditText cost;
    public final android.widget.EditText details;
    public final android.widget.EditText dueDate;
    public final android.widget.CheckBox isCompleted;
    public final android.widget.ImageView labelImage;
    public final android.widget.TextView labelText;
    /**
     * The private views are touched only by executeBindings, for visibility and click listeners;
     * only the public ones are reachable from outside this class.
     */
    private final android.widget.FrameLayout rootLayout;
    private final android.widget.LinearLayout costLayout;
    private final android.widget.LinearLayout labelLayout;
    private final android.widget.Button moreInfoButton;
    private final android.widget.LinearLayout reminderLayout;
    private final android.widget.LinearLayout odometerLayout;
    public final android.widget.EditText name;
    public final android.widget.TextView odoUnits;
    public final android.widget.EditText odometer;
    public final android.widget.TextView priceUnits;
    public final android.widget.EditText reminderDate;
    public final android.widget.CheckBox reminderEnabled;
    public final android.widget.EditText reminderTime;
    // listeners
    private OnClickListenerImpl mHandleChangeLabelListener;
    /**
     * Listener wrappers are created lazily in executeBindings the first time a non-null presenter
     * is bound, then reused; each later rebind only swaps the presenter held inside them.
     */
    private OnClickListenerImpl1 mChangeDueDateListener;
    private OnTextChangedImpl mTodoDetailsWatcher;
    private OnTextChangedImpl1 mOdometerWatcher;
    private OnClickListenerImpl2 mChangeReminderDateListener;
    private OnClickListenerImpl3 mChangeReminderTimeListener;
    private OnClickListenerImpl4 mAddMoreInfoListener;
    private OnTextChangedImpl2 mItemNameWatcher;
    private OnTextChangedImpl3 mCostWatcher;
    /**
     * Read once per pass by executeBindings and at change time by the checkbox callback;
     * setPresenter also registers it as the observable under local field id 0.
     */
    private TodosContract.ShowTodoFragmentPresenter mPresenter;
    /**
     * Created once in the constructor and attached to the checkboxes only on a full rebind; they
     * look up mPresenter when fired rather than holding a presenter themselves.
     */
    private final android.widget.CompoundButton.OnCheckedChangeListener mCompletedChangeListener;
    private final android.widget.CompoundButton.OnCheckedChangeListener mReminderEnabledChangeListener;
    /**
     * Bit 0x1 means the presenter instance changed, bits 0x2 to 0x4000 each mean one presenter
     * property changed, and 0x8000 means rebind everything. The starting -1 is replaced by
     * invalidateAll before the constructor returns. Every read and write is done while holding
     * this object's lock.
     */
    private long mDirtyFlags = -1L;

    /**
     * Must be given a root inflated from add_todo_frag; bind checks its tag before calling this.
     */
    public AddTodoFragBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // The 1 is the number of observed local field ids, matching the single presenter
        // registration at id 0.
        super(bindingComponent, root, 1);
        // mapBindings walks the view tree and fills 19 slots. Each cast below depends on the view
        // at that index being of that type; otherwise the constructor fails with a
        // ClassCastException.
        final Object[] bindings = android.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        this.cost = (android.widget.EditText) bindings[12];
        this.cost.setTag(null);
        this.details = (android.widget.EditText) bindings[2];
        this.details.setTag(null);
        this.dueDate = (android.widget.EditText) bindings[3];
        this.dueDate.setTag(null);
        this.isCompleted = (android.widget.CheckBox) bindings[14];
        this.isCompleted.setTag(null);
        this.labelImage = (android.widget.ImageView) bindings[18];
        this.labelText = (android.widget.TextView) bindings[17];
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.costLayout = (android.widget.LinearLayout) bindings[11];
        this.costLayout.setTag(null);
        this.labelLayout = (android.widget.LinearLayout) bindings[15];
        this.labelLayout.setTag(null);
        this.moreInfoButton = (android.widget.Button) bindings[16];
        this.moreInfoButton.setTag(null);
        this.reminderLayout = (android.widget.LinearLayout) bindings[4];
        this.reminderLayout.setTag(null);
        this.odometerLayout = (android.widget.LinearLayout) bindings[8];
        this.odometerLayout.setTag(null);
        this.name = (android.widget.EditText) bindings[1];
        this.name.setTag(null);
        this.odoUnits = (android.widget.TextView) bindings[10];
        this.odoUnits.setTag(null);
        this.odometer = (android.widget.EditText) bindings[9];
        this.odometer.setTag(null);
        this.priceUnits = (android.widget.TextView) bindings[13];
        this.priceUnits.setTag(null);
        this.reminderDate = (android.widget.EditText) bindings[6];
        this.reminderDate.setTag(null);
        this.reminderEnabled = (android.widget.CheckBox) bindings[5];
        this.reminderEnabled.setTag(null);
        this.reminderTime = (android.widget.EditText) bindings[7];
        this.reminderTime.setTag(null);
        // Stores this binding on the root view so DataBindingUtil can find it again from that
        // view.
        setRootTag(root);
        // listeners
        mCompletedChangeListener = new android.databinding.generated.callback.OnCheckedChangeListener(this, 2);
        // Source ids 2 and 1 are what _internalCallbackOnCheckedChanged switches on: 2 for the
        // completed box, 1 for the reminder box.
        mReminderEnabledChangeListener = new android.databinding.generated.callback.OnCheckedChangeListener(this, 1);
        // Marks a full rebind, so the first executeBindings fills every view, including the units
        // labels and checkbox listeners that are bound only under 0x8000.
        invalidateAll();
    }

    /**
     * Assigns 0x8000 rather than ORing it in: every mask in executeBindings includes that bit, so
     * any partial bits already pending are covered anyway.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8000L;
        }
        requestRebind();
    }

    /**
     * True from any change until executeBindings takes and clears the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only BR.presenter is accepted. Any other id returns false and is ignored.
     */
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {

            case BR.presenter :
                setPresenter((com.mm.motomanager.main.todos.TodosContract.ShowTodoFragmentPresenter) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * Registers the new presenter for property callbacks, stores it, and marks bit 0x1, which
     * every presenter-dependent mask in executeBindings contains, so all presenter values and
     * listeners are re-read on the next pass. Passing null leaves the fields empty, the checkboxes
     * unchecked and the optional rows gone, and removes the text watchers and click listeners.
     */
    public void setPresenter(TodosContract.ShowTodoFragmentPresenter presenter) {
        // Id 0 is the slot onFieldChange later receives; registering replaces whatever observable
        // held that slot before.
        updateRegistration(0, presenter);
        this.mPresenter = presenter;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Lets anything observing this binding's own presenter property hear about the swap.
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    public com.mm.motomanager.main.todos.TodosContract.ShowTodoFragmentPresenter getPresenter() {
        return mPresenter;
    }

    /**
     * Only local id 0, the presenter, is observed; any other id is ignored and schedules nothing.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePresenter((com.mm.motomanager.main.todos.TodosContract.ShowTodoFragmentPresenter) object, fieldId);
        }
        return false;
    }

    /**
     * Maps each presenter property id to one dirty bit: name error (0x2), due date (0x4), due date
     * visibility (0x8), reminder visibility (0x10), reminder enabled (0x20), reminder date and
     * reminder date set (0x40, 0x80), reminder date error (0x100), reminder time and reminder time
     * set (0x200, 0x400), reminder time error (0x800), odometer visibility (0x1000), cost
     * visibility (0x2000), todo, for the completed state (0x4000). Any other id returns false and schedules
     * no rebind.
     */
    private boolean onChangePresenter(com.mm.motomanager.main.todos.TodosContract.ShowTodoFragmentPresenter presenter, int fieldId) {
        switch (fieldId) {
            // A whole-object change sets only 0x1, which reaches every presenter read but not the
            // 0x8000-only work such as the units labels and checkbox listeners.
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case BR.costVisible: {
                synchronized (this) {
                    mDirtyFlags |= 0x2000L;
                }
                return true;
            }
            case BR.dueDateVisible: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case BR.nameError: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case BR.odometerVisible: {
                synchronized (this) {
                    mDirtyFlags |= 0x1000L;
                }
                return true;
            }
            case BR.reminderDate: {
                synchronized (this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
            case BR.reminderDateError: {
                synchronized (this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
            }
            case BR.reminderDateSet: {
                synchronized (this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
            case BR.reminderEnabled: {
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case BR.reminderTime: {
                synchronized (this) {
                    mDirtyFlags |= 0x200L;
                }
                return true;
            }
            case BR.reminderTimeError: {
                synchronized (this) {
                    mDirtyFlags |= 0x800L;
                }
                return true;
            }
            case BR.reminderTimeSet: {
                synchronized (this) {
                    mDirtyFlags |= 0x400L;
                }
                return true;
            }
            case BR.reminderVisible: {
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case BR.todo: {
                synchronized (this) {
                    mDirtyFlags |= 0x4000L;
                }
                return true;
            }
            case BR.todoDate: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Works in three passes over a snapshot of the dirty bits: read the presenter values the bits
     * call for, derive formatted text and visibility, then write to views under the same masks.
     * Bits above 0x8000 are set on the local copy only, as markers for which branch a value took,
     * so later steps format a date only when it exists; they never reach mDirtyFlags.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking and zeroing the flags under one lock means a change that arrives during binding
        // sets fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // local variable declarations
        String dueDateFormatted = null;
        String reminderDateText = null;
        boolean dueDateVisible = false;
        boolean showReminderTime = false;
        String reminderTimeText = null;
        View.OnClickListener changeLabelListener = null;
        boolean reminderTimeNotNull = false;
        int costVisibility = 0;
        View.OnClickListener dueDateListener = null;
        String reminderTimeFormatted = null;
        TextViewBindingAdapter.OnTextChanged detailsChangedHandler = null;
        Date reminderTimeValue = null;
        String reminderDateError = null;
        TextViewBindingAdapter.OnTextChanged odometerChangedHandler = null;
        Todo todo = null;
        boolean todoDateNotNull = false;
        View.OnClickListener reminderDateListener = null;
        boolean reminderDateNotNull = false;
        boolean reminderDateSet = false;
        View.OnClickListener reminderTimeListener = null;
        boolean odometerVisible = false;
        View.OnClickListener addMoreInfoListener = null;
        boolean reminderTimeSet = false;
        boolean showReminderDate = false;
        TextViewBindingAdapter.OnTextChanged nameChangedHandler = null;
        String nameError = null;
        boolean todoCompleted = false;
        int dueDateVisibility = 0;
        String odometerUnitsLabel = null;
        // Read once, so the whole pass sees one presenter even if setPresenter runs meanwhile.
        TodosContract.ShowTodoFragmentPresenter presenter = mPresenter;
        String reminderTimeError = null;
        TextViewBindingAdapter.OnTextChanged costChangedHandler = null;
        Date todoDate = null;
        int odometerVisibility = 0;
        boolean costVisible = false;
        Units odometerUnits = null;
        Date reminderDateValue = null;
        boolean reminderVisible = false;
        String dueDateText = null;
        int reminderVisibility = 0;
        String reminderDateFormatted = null;
        String odometerUnitsString = null;
        boolean reminderEnabledValue = false;

        // local variable assignments
        if ((dirtyFlags & 0xffffL) != 0) {
            // 0x8009 is full rebind, presenter swap or due-date visibility (0x8); the same mask
            // guards the setVisibility call below, so the value read here is the one applied.
            if ((dirtyFlags & 0x8009L) != 0) {
                if (presenter != null) {
                    dueDateVisible = presenter.isDueDateVisible();
                }
                if ((dirtyFlags & 0x8009L) != 0) {
                    if (dueDateVisible) {
                        dirtyFlags |= 0x8000000L;
                    } else {
                        dirtyFlags |= 0x4000000L;
                    }
                }
                // GONE rather than INVISIBLE, so a hidden due date takes no space in the layout.
                dueDateVisibility = dueDateVisible ? View.VISIBLE : View.GONE;
            }
            // Listeners are rebuilt only when the presenter is swapped or everything is
            // invalidated, not on property changes. With a null presenter these locals stay null,
            // and the apply step below detaches every watcher and click listener.
            if ((dirtyFlags & 0x8001L) != 0 && presenter != null) {
                if (mHandleChangeLabelListener == null) {
                    mHandleChangeLabelListener = new OnClickListenerImpl();
                }
                changeLabelListener = mHandleChangeLabelListener.setValue(presenter);
                if (mChangeDueDateListener == null) {
                    mChangeDueDateListener = new OnClickListenerImpl1();
                }
                dueDateListener = mChangeDueDateListener.setValue(presenter);
                if (mTodoDetailsWatcher == null) {
                    mTodoDetailsWatcher = new OnTextChangedImpl();
                }
                detailsChangedHandler = mTodoDetailsWatcher.setValue(presenter);
                if (mOdometerWatcher == null) {
                    mOdometerWatcher = new OnTextChangedImpl1();
                }
                odometerChangedHandler = mOdometerWatcher.setValue(presenter);
                if (mChangeReminderDateListener == null) {
                    mChangeReminderDateListener = new OnClickListenerImpl2();
                }
                reminderDateListener = mChangeReminderDateListener.setValue(presenter);
                if (mChangeReminderTimeListener == null) {
                    mChangeReminderTimeListener = new OnClickListenerImpl3();
                }
                reminderTimeListener = mChangeReminderTimeListener.setValue(presenter);
                if (mAddMoreInfoListener == null) {
                    mAddMoreInfoListener = new OnClickListenerImpl4();
                }
                addMoreInfoListener = mAddMoreInfoListener.setValue(presenter);
                if (mItemNameWatcher == null) {
                    mItemNameWatcher = new OnTextChangedImpl2();
                }
                nameChangedHandler = mItemNameWatcher.setValue(presenter);
                if (mCostWatcher == null) {
                    mCostWatcher = new OnTextChangedImpl3();
                }
                costChangedHandler = mCostWatcher.setValue(presenter);
            }
            // 0x8601 is full, presenter, reminder time (0x200) or reminder-time-set (0x400); a
            // change to either property re-derives the whole time field.
            if ((dirtyFlags & 0x8601L) != 0) {
                if (presenter != null) {
                    reminderTimeValue = presenter.getReminderTime();
                }
                // Null-ness is kept separately because the time is formatted later only when it
                // exists.
                reminderTimeNotNull = reminderTimeValue != null;
                if ((dirtyFlags & 0x8601L) != 0) {
                    // Marker 0x80000 tells the later step to ask isReminderTimeSet only when a
                    // time exists.
                    if (reminderTimeNotNull) {
                        dirtyFlags |= 0x80000L;
                    } else {
                        dirtyFlags |= 0x40000L;
                    }
                }
            }
            if ((dirtyFlags & 0x8101L) != 0 && presenter != null) {
                reminderDateError = presenter.getReminderDateError();
            }
            if ((dirtyFlags & 0xc001L) != 0) {
                if (presenter != null) {
                    todo = presenter.getTodo();
                }
                if (todo != null) {
                    todoCompleted = todo.isCompleted;
                }
            }
            if ((dirtyFlags & 0x9001L) != 0) {
                if (presenter != null) {
                    odometerVisible = presenter.isOdometerVisible();
                }
                if ((dirtyFlags & 0x9001L) != 0) {
                    if (odometerVisible) {
                        dirtyFlags |= 0x20000000L;
                    } else {
                        dirtyFlags |= 0x10000000L;
                    }
                }
                odometerVisibility = odometerVisible ? View.VISIBLE : View.GONE;
            }
            // 0x8003 is full, presenter or name error (0x2).
            if ((dirtyFlags & 0x8003L) != 0 && presenter != null) {
                nameError = presenter.getNameError();
            }
            // 0x8801 adds reminder time error (0x800); the reminder date error above uses 0x8101
            // the same way with bit 0x100.
            if ((dirtyFlags & 0x8801L) != 0 && presenter != null) {
                reminderTimeError = presenter.getReminderTimeError();
            }
            if ((dirtyFlags & 0x8005L) != 0) {
                if (presenter != null) {
                    todoDate = presenter.getTodoDate();
                }
                todoDateNotNull = todoDate != null;
                if ((dirtyFlags & 0x8005L) != 0) {
                    if (todoDateNotNull) {
                        dirtyFlags |= 0x80000000L;
                    } else {
                        dirtyFlags |= 0x40000000L;
                    }
                }
            }
            if ((dirtyFlags & 0xa001L) != 0) {
                if (presenter != null) {
                    costVisible = presenter.isCostVisible();
                }
                if ((dirtyFlags & 0xa001L) != 0) {
                    if (costVisible) {
                        dirtyFlags |= 0x800000L;
                    } else {
                        dirtyFlags |= 0x400000L;
                    }
                }
                costVisibility = costVisible ? View.VISIBLE : View.GONE;
            }
            // 0x80c1 covers reminder date (0x40) and reminder-date-set (0x80) along with full and
            // presenter, mirroring the reminder time block.
            if ((dirtyFlags & 0x80c1L) != 0) {
                if (presenter != null) {
                    reminderDateValue = presenter.getReminderDate();
                }
                reminderDateNotNull = reminderDateValue != null;
                if ((dirtyFlags & 0x80c1L) != 0) {
                    if (reminderDateNotNull) {
                        dirtyFlags |= 0x2000000L;
                    } else {
                        dirtyFlags |= 0x1000000L;
                    }
                }
            }
            // 0x8011 drives reminderLayout's visibility through bit 0x10.
            if ((dirtyFlags & 0x8011L) != 0) {
                if (presenter != null) {
                    reminderVisible = presenter.isReminderVisible();
                }
                if ((dirtyFlags & 0x8011L) != 0) {
                    if (reminderVisible) {
                        dirtyFlags |= 0x200000000L;
                    } else {
                        dirtyFlags |= 0x100000000L;
                    }
                }
                reminderVisibility = reminderVisible ? View.VISIBLE : View.GONE;
            }
            // Feeds the reminder checkbox's checked state under 0x8021; false when there is no
            // presenter.
            if ((dirtyFlags & 0x8021L) != 0 && presenter != null) {
                reminderEnabledValue = presenter.getReminderEnabled();
            }
        }
        // Units and currency come from app settings and the default locale, not the presenter, and
        // are read only on a full rebind, so later settings changes show only after invalidateAll.
        if ((dirtyFlags & 0x8000L) != 0) {
            AppSettings appSettings = MotoManagerApplication.appSettings;
            if (appSettings != null) {
                odometerUnits = appSettings.getOdometerUnits();
            }
            if (odometerUnits != null) {
                odometerUnitsString = odometerUnits.toString();
            }
            odometerUnitsLabel = " " + odometerUnitsString;
        }
        if ((dirtyFlags & 0x80000000L) != 0) {
            dueDateFormatted = DateFormat.getDateFormat(getRoot().getContext()).format(todoDate);
        }
        // The set flag is consulted only when a reminder date exists; otherwise reminderDateSet
        // stays false.
        if ((dirtyFlags & 0x2000000L) != 0 && presenter != null) {
            reminderDateSet = presenter.isReminderDateSet();
        }
        if ((dirtyFlags & 0x80000L) != 0 && presenter != null) {
            reminderTimeSet = presenter.isReminderTimeSet();
        }
        if ((dirtyFlags & 0x8601L) != 0) {
            // Example: a reminder time exists but isReminderTimeSet returns false, so
            // showReminderTime is false, marker 0x100000 is set, nothing is formatted and the time
            // field shows an empty string. Only when both are true is 0x200000 set and the time
            // formatted.
            showReminderTime = reminderTimeNotNull ? reminderTimeSet : false;
            if ((dirtyFlags & 0x8601L) != 0) {
                if (showReminderTime) {
                    dirtyFlags |= 0x200000L;
                } else {
                    dirtyFlags |= 0x100000L;
                }
            }
        }
        if ((dirtyFlags & 0x80c1L) != 0) {
            showReminderDate = reminderDateNotNull ? reminderDateSet : false;
            if ((dirtyFlags & 0x80c1L) != 0) {
                if (showReminderDate) {
                    dirtyFlags |= 0x20000L;
                } else {
                    dirtyFlags |= 0x10000L;
                }
            }
        }
        if ((dirtyFlags & 0x8005L) != 0) {
            dueDateText = todoDateNotNull ? dueDateFormatted : "";
        }
        if ((dirtyFlags & 0x200000L) != 0) {
            // Uses the device's time format, which follows its 12- or 24-hour setting.
            reminderTimeFormatted = DateFormat.getTimeFormat(getRoot().getContext()).format(reminderTimeValue);
        }
        if ((dirtyFlags & 0x20000L) != 0) {
            reminderDateFormatted = DateFormat.getDateFormat(getRoot().getContext()).format(reminderDateValue);
        }
        if ((dirtyFlags & 0x80c1L) != 0) {
            // Same rule as the time: an existing but unset reminder date shows as empty text.
            reminderDateText = showReminderDate ? reminderDateFormatted : "";
        }
        if ((dirtyFlags & 0x8601L) != 0) {
            reminderTimeText = showReminderTime ? reminderTimeFormatted : "";
        }

        // apply bindings to views
        if ((dirtyFlags & 0x8001L) != 0) {
            // setTextWatcher removes the watcher it installed last time on each field, so repeated
            // rebinds do not stack watchers; only the on-text-changed slot is used.
            TextViewBindingAdapter.setTextWatcher(this.cost, (TextViewBindingAdapter.BeforeTextChanged) null, costChangedHandler, (TextViewBindingAdapter.AfterTextChanged) null, (InverseBindingListener) null);
            TextViewBindingAdapter.setTextWatcher(this.details, (TextViewBindingAdapter.BeforeTextChanged) null, detailsChangedHandler, (TextViewBindingAdapter.AfterTextChanged) null, (InverseBindingListener) null);
            this.dueDate.setOnClickListener(dueDateListener);
            this.labelLayout.setOnClickListener(changeLabelListener);
            this.moreInfoButton.setOnClickListener(addMoreInfoListener);
            TextViewBindingAdapter.setTextWatcher(this.name, (TextViewBindingAdapter.BeforeTextChanged) null, nameChangedHandler, (TextViewBindingAdapter.AfterTextChanged) null, (InverseBindingListener) null);
            TextViewBindingAdapter.setTextWatcher(this.odometer, (TextViewBindingAdapter.BeforeTextChanged) null, odometerChangedHandler, (TextViewBindingAdapter.AfterTextChanged) null, (InverseBindingListener) null);
            this.reminderDate.setOnClickListener(reminderDateListener);
            this.reminderTime.setOnClickListener(reminderTimeListener);
        }
        if ((dirtyFlags & 0x8005L) != 0) {
            TextViewBindingAdapter.setText(this.dueDate, dueDateText);
        }
        if ((dirtyFlags & 0x8009L) != 0) {
            this.dueDate.setVisibility(dueDateVisibility);
        }
        if ((dirtyFlags & 0xc001L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.isCompleted, todoCompleted);
        }
        if ((dirtyFlags & 0x8000L) != 0) {
            // Checkbox listeners are attached once per full rebind and do not depend on the
            // presenter, which they fetch when fired.
            CompoundButtonBindingAdapter.setListeners(this.isCompleted, mCompletedChangeListener, (InverseBindingListener) null);
            TextViewBindingAdapter.setText(this.odoUnits, odometerUnitsLabel);
            // The cost suffix is the default locale's currency symbol with a leading space,
            // matching the spacing of the odometer units label.
            TextViewBindingAdapter.setText(this.priceUnits, " " + NumberFormat.getCurrencyInstance(Locale.getDefault()).getCurrency().getSymbol());
            CompoundButtonBindingAdapter.setListeners(this.reminderEnabled, mReminderEnabledChangeListener, (InverseBindingListener) null);
        }
        if ((dirtyFlags & 0xa001L) != 0) {
            this.costLayout.setVisibility(costVisibility);
        }
        if ((dirtyFlags & 0x8011L) != 0) {
            this.reminderLayout.setVisibility(reminderVisibility);
        }
        if ((dirtyFlags & 0x9001L) != 0) {
            this.odometerLayout.setVisibility(odometerVisibility);
        }
        if ((dirtyFlags & 0x8003L) != 0) {
            // BindingUtil.setErrorMessage receives the name error, which is null when there is no
            // presenter.
            BindingUtil.setErrorMessage(this.name, nameError);
        }
        if ((dirtyFlags & 0x80c1L) != 0) {
            TextViewBindingAdapter.setText(this.reminderDate, reminderDateText);
        }
        if ((dirtyFlags & 0x8101L) != 0) {
            BindingUtil.setErrorMessage(this.reminderDate, reminderDateError);
        }
        if ((dirtyFlags & 0x8021L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.reminderEnabled, reminderEnabledValue);
        }
        if ((dirtyFlags & 0x8601L) != 0) {
            TextViewBindingAdapter.setText(this.reminderTime, reminderTimeText);
        }
        if ((dirtyFlags & 0x8801L) != 0) {
            BindingUtil.setErrorMessage(this.reminderTime, reminderTimeError);
        }
    }

    /**
     * Receives both checkbox changes, told apart by the source id given in the constructor.
     * mPresenter is read at call time, so a change made while no presenter is bound is dropped:
     * the box keeps its new state without the presenter hearing of it.
     */
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId , android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                com.mm.motomanager.main.todos.TodosContract.ShowTodoFragmentPresenter presenter = mPresenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {


                    presenter.changeCompletedStatus(callbackArg_0, callbackArg_1);
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                com.mm.motomanager.main.todos.TodosContract.ShowTodoFragmentPresenter presenter = mPresenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {


                    // Same pattern for the reminder box: the button and its new checked state go
                    // to changeReminderEnabled.
                    presenter.changeReminderEnabled(callbackArg_0, callbackArg_1);
                }
                break;
            }
        }
    }
    /**
     * Inflates add_todo_frag under root with the default binding component.
     */
    public static AddTodoFragBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static AddTodoFragBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil chooses the binding class for the layout id and creates this binding for
        // the inflated root.
        return DataBindingUtil.<AddTodoFragBinding>inflate(inflater, R.layout.add_todo_frag, root, attachToRoot, bindingComponent);
    }
    public static AddTodoFragBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static AddTodoFragBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflated with no parent and not attached, then bound, so layout parameters from a parent
        // are not applied to the root.
        return bind(inflater.inflate(R.layout.add_todo_frag, null, false), bindingComponent);
    }
    public static AddTodoFragBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Rejects with a RuntimeException naming the tag found any view whose tag is not the
     * add_todo_frag layout marker, so only a root inflated from this layout reaches the
     * constructor.
     */
    public static AddTodoFragBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/add_todo_frag_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AddTodoFragBinding(bindingComponent, view);
    }

    /**
     * Forwards cost edits to onCostChanged with all four text-change arguments unchanged.
     */
    public static class OnTextChangedImpl3 implements TextViewBindingAdapter.OnTextChanged {
        private TodosContract.ShowTodoFragmentPresenter value;

        public OnTextChangedImpl3 setValue(TodosContract.ShowTodoFragmentPresenter value) {
            this.value = value;
            // Returns null for a null presenter, so no listener holding a null presenter is
            // installed.
            return value == null ? null : this;
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            this.value.onCostChanged(text, start, before, count);
        }
    }

    /**
     * Forwards name edits to handleItemNameChanged with the same four arguments.
     */
    public static class OnTextChangedImpl2 implements TextViewBindingAdapter.OnTextChanged {
        private TodosContract.ShowTodoFragmentPresenter value;

        public OnTextChangedImpl2 setValue(TodosContract.ShowTodoFragmentPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            this.value.handleItemNameChanged(text, start, before, count);
        }
    }

    /**
     * Forwards clicks on the more-info button to addMoreInfo with the clicked view.
     */
    public static class OnClickListenerImpl4 implements View.OnClickListener {
        private TodosContract.ShowTodoFragmentPresenter value;

        public OnClickListenerImpl4 setValue(TodosContract.ShowTodoFragmentPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.value.addMoreInfo(view);
        }
    }

    /**
     * Forwards clicks on the reminder time field to changeReminderTime with the clicked view.
     */
    public static class OnClickListenerImpl3 implements View.OnClickListener {
        private TodosContract.ShowTodoFragmentPresenter value;

        public OnClickListenerImpl3 setValue(TodosContract.ShowTodoFragmentPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.value.changeReminderTime(view);
        }
    }

    /**
     * Forwards clicks on the reminder date field to changeReminderDate with the clicked view.
     */
    public static class OnClickListenerImpl2 implements View.OnClickListener {
        private TodosContract.ShowTodoFragmentPresenter value;

        public OnClickListenerImpl2 setValue(TodosContract.ShowTodoFragmentPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.value.changeReminderDate(view);
        }
    }

    /**
     * Forwards odometer edits to onOdometerChanged with the same four arguments.
     */
    public static class OnTextChangedImpl1 implements TextViewBindingAdapter.OnTextChanged {
        private TodosContract.ShowTodoFragmentPresenter value;

        public OnTextChangedImpl1 setValue(TodosContract.ShowTodoFragmentPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            this.value.onOdometerChanged(text, start, before, count);
        }
    }

    /**
     * Forwards details edits to onTodoDetailsChanged with the same four arguments.
     */
    public static class OnTextChangedImpl implements TextViewBindingAdapter.OnTextChanged {
        private TodosContract.ShowTodoFragmentPresenter value;

        public OnTextChangedImpl setValue(TodosContract.ShowTodoFragmentPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            this.value.onTodoDetailsChanged(text, start, before, count);
        }
    }

    /**
     * Forwards clicks on the due date field to changeDueDate with the clicked view.
     */
    public static class OnClickListenerImpl1 implements View.OnClickListener {
        private TodosContract.ShowTodoFragmentPresenter value;

        public OnClickListenerImpl1 setValue(TodosContract.ShowTodoFragmentPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.value.changeDueDate(view);
        }
    }

    /**
     * Forwards clicks on the label row to handleChangeLabel with the clicked view.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private TodosContract.ShowTodoFragmentPresenter value;

        public OnClickListenerImpl setValue(TodosContract.ShowTodoFragmentPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.value.handleChangeLabel(view);
        }
    }
}
