package com.mm.motomanager.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.databinding.generated.callback.OnCheckedChangeListener;
import android.text.format.DateFormat;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class ShowExistingTodoFragBinding extends ViewDataBinding implements OnCheckedChangeListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views found by id rather than by binding tag, mapped to their slots in the array returned by
     * mapBindings; this is how labelText and labelImage land at indices 18 and 19.
     */
    private static final SparseIntArray sViewsWithIds;
    public final EditText cost;
    public final EditText details;
    public final EditText dueDate;
    public final CheckBox isCompleted;
    public final ImageView labelImage;
    public final TextView labelText;
    private final LinearLayout costContainer;
    private final FrameLayout disabledOverlay;
    private final Button addMoreInfoButton;
    private final LinearLayout labelContainer;
    private final FrameLayout rootFrame;
    private final LinearLayout odometerContainer;
    private final LinearLayout reminderContainer;
    public final EditText name;
    public final TextView odoUnits;
    public final EditText odometer;
    public final TextView priceUnits;
    public final EditText reminderDate;
    public final CheckBox reminderEnabled;
    public final EditText reminderTime;
    /**
     * Checkbox callbacks are built once in the constructor with source ids 2 (completed box) and 1
     * (reminder box), and that id picks the branch in _internalCallbackOnCheckedChanged.
     */
    private final android.widget.CompoundButton.OnCheckedChangeListener mCompletedCallback;
    private final android.widget.CompoundButton.OnCheckedChangeListener mReminderEnabledCallback;
    /**
     * The presenter last given to setPresenter, read again on each binding pass and in each
     * checkbox callback; it is null until one is set.
     */
    private TodosContract.ShowTodoFragmentPresenter mPresenter;
    /**
     * Listener adapters are created lazily on the first pass that has a non-null presenter, then
     * reused and pointed at the current presenter through setValue.
     */
    private OnClickListenerImpl mLabelClickListener;
    private OnClickListenerImpl1 mDueDateClickListener;
    private OnClickListenerImpl2 mDisabledViewClickListener;
    private OnTextChangedImpl mCostTextChanged;
    private OnTextChangedImpl1 mDetailsTextChanged;
    private OnTextChangedImpl2 mOdometerTextChanged;
    private OnClickListenerImpl3 mReminderDateClickListener;
    private OnClickListenerImpl4 mAddMoreInfoClickListener;
    private OnClickListenerImpl5 mReminderTimeClickListener;
    private OnTextChangedImpl3 mNameTextChanged;
    /**
     * Pending-change bits. 0x1 marks a new presenter, 0x2 through 0x8000 mark single presenter
     * properties as mapped in onChangePresenter, and 0x10000 requests a full refresh. Every read
     * and write happens under this instance's lock. Higher bits appear only in the local copy
     * inside executeBindings.
     */
    private long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.labelText, 18);
        sViewsWithIds.put(R.id.labelImage, 19);
    }

    /**
     * Takes the 20 layout views from mapBindings and clears the binding tag on each view found by
     * tag. It then creates the checkbox callbacks and invalidates everything, so the first pass
     * fills every view. The 1 passed to super reserves one observed-object slot, which the
     * presenter uses as local field 0.
     */
    public ShowExistingTodoFragBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1L;
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
        this.cost = (EditText) bindings[12];
        this.cost.setTag(null);
        this.details = (EditText) bindings[2];
        this.details.setTag(null);
        this.dueDate = (EditText) bindings[3];
        this.dueDate.setTag(null);
        this.isCompleted = (CheckBox) bindings[14];
        this.isCompleted.setTag(null);
        // labelImage and labelText come from the id lookup in sViewsWithIds, so their tags are not
        // cleared here.
        this.labelImage = (ImageView) bindings[19];
        this.labelText = (TextView) bindings[18];
        this.rootFrame = (FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.costContainer = (LinearLayout) bindings[11];
        this.costContainer.setTag(null);
        this.labelContainer = (LinearLayout) bindings[15];
        this.labelContainer.setTag(null);
        this.addMoreInfoButton = (Button) bindings[16];
        this.addMoreInfoButton.setTag(null);
        this.disabledOverlay = (FrameLayout) bindings[17];
        this.disabledOverlay.setTag(null);
        this.reminderContainer = (LinearLayout) bindings[4];
        this.reminderContainer.setTag(null);
        this.odometerContainer = (LinearLayout) bindings[8];
        this.odometerContainer.setTag(null);
        this.name = (EditText) bindings[1];
        this.name.setTag(null);
        this.odoUnits = (TextView) bindings[10];
        this.odoUnits.setTag(null);
        this.odometer = (EditText) bindings[9];
        this.odometer.setTag(null);
        this.priceUnits = (TextView) bindings[13];
        this.priceUnits.setTag(null);
        this.reminderDate = (EditText) bindings[6];
        this.reminderDate.setTag(null);
        this.reminderEnabled = (CheckBox) bindings[5];
        this.reminderEnabled.setTag(null);
        this.reminderTime = (EditText) bindings[7];
        this.reminderTime.setTag(null);
        // Stores this binding on the root view, which is how the data binding library finds the
        // binding again from that view.
        this.setRootTag(root);
        this.mCompletedCallback = new OnCheckedChangeListener(this, 2);
        this.mReminderEnabledCallback = new OnCheckedChangeListener(this, 1);
        // Must come after the callbacks exist, because the full-refresh bit makes executeBindings
        // attach them to the two checkboxes.
        this.invalidateAll();
    }

    /**
     * Uses the app-wide default DataBindingComponent. The next overload inflates
     * R.layout.show_existing_todo_frag through DataBindingUtil and attaches it to root only when
     * attachToRoot is true.
     */
    public static ShowExistingTodoFragBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ShowExistingTodoFragBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ShowExistingTodoFragBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.show_existing_todo_frag, root, attachToRoot, bindingComponent);
    }

    public static ShowExistingTodoFragBinding inflate(LayoutInflater inflater) {
        return ShowExistingTodoFragBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and unattached, then passes the view through bind, so the layout-tag
     * check below also applies here.
     */
    public static ShowExistingTodoFragBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return ShowExistingTodoFragBinding.bind(inflater.inflate(R.layout.show_existing_todo_frag, null, false), bindingComponent);
    }

    public static ShowExistingTodoFragBinding bind(View view) {
        return ShowExistingTodoFragBinding.bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Rejects a view whose tag is not the layout marker string by throwing a RuntimeException
     * before any cast. A view from another layout therefore fails here instead of failing later
     * with a ClassCastException.
     */
    public static ShowExistingTodoFragBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/show_existing_todo_frag_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ShowExistingTodoFragBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 65536;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case BR.presenter:
                // Any other id returns false so the caller knows
                // the variable does not belong to this layout.
                this.setPresenter((TodosContract.ShowTodoFragmentPresenter) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * Moves observation to the new presenter before storing it, so its notifications come through
     * onFieldChange as local field 0; passing null stops observation. Bit 0x1 is part of every
     * presenter mask in executeBindings, so all presenter-dependent values, listeners included,
     * are rebuilt.
     */
    public void setPresenter(TodosContract.ShowTodoFragmentPresenter presenter) {
        this.updateRegistration(0, presenter);
        this.mPresenter = presenter;
        synchronized (this) {
            this.mDirtyFlags |= 0x1;
        }
        // Lets anything observing this binding learn that the presenter variable itself changed,
        // separately from the rebind request that follows.
        this.notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    public TodosContract.ShowTodoFragmentPresenter getPresenter() {
        return this.mPresenter;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangePresenter((TodosContract.ShowTodoFragmentPresenter) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Maps a presenter property id to its dirty bit. BR._all means the whole object changed and marks
     * 0x1. Unknown ids return false, and then no rebind is requested.
     */
    private boolean onChangePresenter(TodosContract.ShowTodoFragmentPresenter presenter, int fieldId) {
        switch (fieldId) {
            case BR._all:
                synchronized (this) {
                    this.mDirtyFlags |= 0x1;
                }
                return true;
            case BR.costVisible:
                synchronized (this) {
                    this.mDirtyFlags |= 0x8000;
                }
                return true;
            case BR.dueDateVisible:
                synchronized (this) {
                    this.mDirtyFlags |= 0x20;
                }
                return true;
            case BR.nameError:
                synchronized (this) {
                    this.mDirtyFlags |= 0x8;
                }
                return true;
            case BR.odometerVisible:
                synchronized (this) {
                    this.mDirtyFlags |= 0x4000;
                }
                return true;
            case BR.readonly:
                synchronized (this) {
                    this.mDirtyFlags |= 0x2;
                }
                return true;
            case BR.reminderDate:
                synchronized (this) {
                    this.mDirtyFlags |= 0x100;
                }
                return true;
            case BR.reminderDateError:
                synchronized (this) {
                    this.mDirtyFlags |= 0x400;
                }
                return true;
            case BR.reminderDateSet:
                synchronized (this) {
                    this.mDirtyFlags |= 0x200;
                }
                return true;
            case BR.reminderEnabled:
                synchronized (this) {
                    this.mDirtyFlags |= 0x80;
                }
                return true;
            case BR.reminderTime:
                synchronized (this) {
                    this.mDirtyFlags |= 0x800;
                }
                return true;
            case BR.reminderTimeError:
                synchronized (this) {
                    this.mDirtyFlags |= 0x2000;
                }
                return true;
            case BR.reminderTimeSet:
                synchronized (this) {
                    this.mDirtyFlags |= 0x1000;
                }
                return true;
            case BR.reminderVisible:
                synchronized (this) {
                    this.mDirtyFlags |= 0x40;
                }
                return true;
            case BR.todo:
                synchronized (this) {
                    this.mDirtyFlags |= 0x4;
                }
                return true;
            case BR.todoDate:
                synchronized (this) {
                    this.mDirtyFlags |= 0x10;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copies and clears the bits inside the lock, so a notification arriving during this pass
        // sets fresh bits for a later pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        TodosContract.ShowTodoFragmentPresenter presenter = this.mPresenter;
        boolean dueDateVisible = false;
        int dueDateVisibility = 0;
        View.OnClickListener labelClickListener = null;
        boolean presenterIsReadonly = false;
        boolean notReadonly = false;
        int disabledOverlayVisibility = 0;
        int addMoreInfoVisibility = 0;
        String detailsHint = null;
        View.OnClickListener dueDateClickListener = null;
        View.OnClickListener disabledViewClickListener = null;
        View.OnClickListener reminderDateClickListener = null;
        View.OnClickListener addMoreInfoClickListener = null;
        View.OnClickListener reminderTimeClickListener = null;
        TextViewBindingAdapter.OnTextChanged costTextChanged = null;
        TextViewBindingAdapter.OnTextChanged detailsTextChanged = null;
        TextViewBindingAdapter.OnTextChanged odometerTextChanged = null;
        TextViewBindingAdapter.OnTextChanged nameTextChanged = null;
        String presenterReminderDateError = null;
        Todo todo = null;
        String todoDisplayName = null;
        boolean todoIsCompleted = false;
        String todoUserNote = null;
        boolean todoNonNull = false;
        boolean odometerVisible = false;
        int odometerVisibility = 0;
        String presenterNameError = null;
        String presenterReminderTimeError = null;
        Date todoDate = null;
        boolean todoDateNonNull = false;
        boolean costVisible = false;
        int costVisibility = 0;
        Date presenterReminderTime = null;
        boolean reminderTimeNonNull = false;
        Date presenterReminderDate = null;
        boolean reminderDateNonNull = false;
        boolean reminderVisible = false;
        int reminderVisibility = 0;
        boolean presenterReminderEnabled = false;
        Units odometerUnits = null;
        String odometerUnitsName = null;
        String odometerUnitsText = null;
        int todoOdometer = 0;
        boolean todoOdometerNonZero = false;
        double todoPrice = 0.0;
        boolean todoPriceNonZero = false;
        int todoDateComparison = 0;
        boolean todoDateNotNoDate = false;
        int reminderDateComparison = 0;
        boolean reminderDateNotNoDate = false;
        boolean todoDateSet = false;
        boolean odometerSet = false;
        boolean priceSet = false;
        boolean reminderDateValid = false;
        boolean reminderTimeValid = false;
        String odometerString = null;
        boolean reminderTimeSet = false;
        String priceString = null;
        String todoDateFormatted = null;
        boolean reminderDateSet = false;
        String odometerText = null;
        String priceText = null;
        String todoDateText = null;
        boolean reminderDateShown = false;
        boolean reminderTimeShown = false;
        String reminderTimeFormatted = null;
        String reminderDateFormatted = null;
        String reminderDateText = null;
        String reminderTimeText = null;
        // 0x1FFFF covers every bit that can be pending. Each inner mask is 0x10000 plus 0x1 plus
        // one property bit; for example, 65569 = 0x10000 | 0x20 | 0x1 for due-date visibility.
        if ((131071 & dirtyFlags) != 0) {
            if ((65569 & dirtyFlags) != 0) {
                // With no presenter, every value keeps its default from above: sections are GONE,
                // inputs are enabled, and texts are blank or null.
                if (presenter != null) {
                    dueDateVisible = presenter.isDueDateVisible();
                }
                if ((65569 & dirtyFlags) != 0) {
                    if (dueDateVisible) {
                        dirtyFlags |= 68719476736L;
                    } else {
                        dirtyFlags |= 34359738368L;
                    }
                }
                if (dueDateVisible) {
                    dueDateVisibility = View.VISIBLE;
                } else {
                    dueDateVisibility = View.GONE;
                }
            }
            // Mask 65539 = 0x10000 | 0x2 | 0x1. The readonly state drives the enabling of every
            // input, the overlay and the add-more-info button. The label click listener is rebuilt
            // here so it is rebound together with the label container's clickable flag.
            if ((65539 & dirtyFlags) != 0) {
                if (presenter != null) {
                    if (this.mLabelClickListener == null) {
                        this.mLabelClickListener = new OnClickListenerImpl();
                    }
                    labelClickListener = this.mLabelClickListener.setValue(presenter);
                    presenterIsReadonly = presenter.isReadonly();
                }
                if ((65539 & dirtyFlags) != 0) {
                    if (presenterIsReadonly) {
                        dirtyFlags |= 1048576 | 70368744177664L;
                    } else {
                        dirtyFlags |= 524288 | 35184372088832L;
                    }
                }
                notReadonly = !presenterIsReadonly;
                disabledOverlayVisibility = presenterIsReadonly ? View.VISIBLE : View.GONE;
                // INVISIBLE keeps the button's space in read-only mode instead of collapsing the
                // layout.
                addMoreInfoVisibility = presenterIsReadonly ? View.INVISIBLE : View.VISIBLE;
                if ((65539 & dirtyFlags) != 0) {
                    if (notReadonly) {
                        dirtyFlags |= 67108864;
                    } else {
                        dirtyFlags |= 33554432;
                    }
                }
                // Read-only mode uses an empty hint, so an empty details field shows nothing
                // rather than a prompt to add details.
                detailsHint = notReadonly ? this.details.getResources().getString(R.string.hint_add_todo_details) : "";
            }
            // Mask 65537 = 0x10000 | 0x1. Listeners depend only on which presenter is set, so
            // property notifications never rebind them. With a null presenter the locals stay
            // null, and the views lose their listeners further down.
            if ((65537 & dirtyFlags) != 0) {
                if (presenter != null) {
                    if (this.mDueDateClickListener == null) {
                        this.mDueDateClickListener = new OnClickListenerImpl1();
                    }
                    dueDateClickListener = this.mDueDateClickListener.setValue(presenter);
                    if (this.mDisabledViewClickListener == null) {
                        this.mDisabledViewClickListener = new OnClickListenerImpl2();
                    }
                    disabledViewClickListener = this.mDisabledViewClickListener.setValue(presenter);
                    if (this.mReminderDateClickListener == null) {
                        this.mReminderDateClickListener = new OnClickListenerImpl3();
                    }
                    reminderDateClickListener = this.mReminderDateClickListener.setValue(presenter);
                    if (this.mAddMoreInfoClickListener == null) {
                        this.mAddMoreInfoClickListener = new OnClickListenerImpl4();
                    }
                    addMoreInfoClickListener = this.mAddMoreInfoClickListener.setValue(presenter);
                    if (this.mCostTextChanged == null) {
                        this.mCostTextChanged = new OnTextChangedImpl();
                    }
                    costTextChanged = this.mCostTextChanged.setValue(presenter);
                    if (this.mDetailsTextChanged == null) {
                        this.mDetailsTextChanged = new OnTextChangedImpl1();
                    }
                    detailsTextChanged = this.mDetailsTextChanged.setValue(presenter);
                    if (this.mOdometerTextChanged == null) {
                        this.mOdometerTextChanged = new OnTextChangedImpl2();
                    }
                    odometerTextChanged = this.mOdometerTextChanged.setValue(presenter);
                    if (this.mReminderTimeClickListener == null) {
                        this.mReminderTimeClickListener = new OnClickListenerImpl5();
                    }
                    reminderTimeClickListener = this.mReminderTimeClickListener.setValue(presenter);
                    if (this.mNameTextChanged == null) {
                        this.mNameTextChanged = new OnTextChangedImpl3();
                    }
                    nameTextChanged = this.mNameTextChanged.setValue(presenter);
                }
            }
            // Error strings are reread only on their own bit or a presenter change; a null
            // presenter leaves them null.
            if ((66561 & dirtyFlags) != 0) {
                if (presenter != null) {
                    presenterReminderDateError = presenter.getReminderDateError();
                }
            }
            if ((65541 & dirtyFlags) != 0) {
                if (presenter != null) {
                    todo = presenter.getTodo();
                }
                if (todo != null) {
                    todoDisplayName = todo.displayName;
                    todoIsCompleted = todo.isCompleted;
                    todoUserNote = todo.userNote;
                }
                todoNonNull = todo != null;
                if ((65541 & dirtyFlags) != 0) {
                    if (todoNonNull) {
                        dirtyFlags |= 4294967296L | 4503599627370496L;
                    } else {
                        dirtyFlags |= 2147483648L | 2251799813685248L;
                    }
                }
            }
            // Mask 81921 = 0x10000 | 0x4000 | 0x1, so a change to odometer visibility touches only
            // the odometer container.
            if ((81921 & dirtyFlags) != 0) {
                if (presenter != null) {
                    odometerVisible = presenter.isOdometerVisible();
                }
                if ((81921 & dirtyFlags) != 0) {
                    if (odometerVisible) {
                        dirtyFlags |= 18014398509481984L;
                    } else {
                        dirtyFlags |= 9007199254740992L;
                    }
                }
                if (odometerVisible) {
                    odometerVisibility = View.VISIBLE;
                } else {
                    odometerVisibility = View.GONE;
                }
            }
            if ((65545 & dirtyFlags) != 0) {
                if (presenter != null) {
                    presenterNameError = presenter.getNameError();
                }
            }
            if ((73729 & dirtyFlags) != 0) {
                if (presenter != null) {
                    presenterReminderTimeError = presenter.getReminderTimeError();
                }
            }
            if ((65553 & dirtyFlags) != 0) {
                if (presenter != null) {
                    todoDate = presenter.getTodoDate();
                }
                todoDateNonNull = todoDate != null;
                if ((65553 & dirtyFlags) != 0) {
                    if (todoDateNonNull) {
                        dirtyFlags |= 16777216;
                    } else {
                        dirtyFlags |= 8388608;
                    }
                }
            }
            // Mask 98305 = 0x10000 | 0x8000 | 0x1, covering only the cost container's visibility.
            if ((98305 & dirtyFlags) != 0) {
                if (presenter != null) {
                    costVisible = presenter.isCostVisible();
                }
                if ((98305 & dirtyFlags) != 0) {
                    if (costVisible) {
                        dirtyFlags |= 4194304;
                    } else {
                        dirtyFlags |= 2097152;
                    }
                }
                if (costVisible) {
                    costVisibility = View.VISIBLE;
                } else {
                    costVisibility = View.GONE;
                }
            }
            // Mask 71937 = 0x10000 | 0x1000 | 0x800 | 0x100 | 0x1. The reminder time text depends
            // on the time, its set flag and also the reminder date, because the time's validity
            // test below reuses the date comparison.
            if ((71937 & dirtyFlags) != 0) {
                if (presenter != null) {
                    presenterReminderTime = presenter.getReminderTime();
                }
                reminderTimeNonNull = presenterReminderTime != null;
                if ((71937 & dirtyFlags) != 0) {
                    if (reminderTimeNonNull) {
                        dirtyFlags |= 4398046511104L;
                    } else {
                        dirtyFlags |= 2199023255552L;
                    }
                }
            }
            // Mask 66305 = 0x10000 | 0x200 | 0x100 | 0x1, covering the reminder date and its set
            // flag.
            if ((66305 & dirtyFlags) != 0) {
                if (presenter != null) {
                    presenterReminderDate = presenter.getReminderDate();
                }
                reminderDateNonNull = presenterReminderDate != null;
                if ((66305 & dirtyFlags) != 0) {
                    if (reminderDateNonNull) {
                        dirtyFlags |= 17179869184L;
                    } else {
                        dirtyFlags |= 8589934592L;
                    }
                }
            }
            // Mask 65601 = 0x10000 | 0x40 | 0x1, covering only the reminder container's
            // visibility.
            if ((65601 & dirtyFlags) != 0) {
                if (presenter != null) {
                    reminderVisible = presenter.isReminderVisible();
                }
                if ((65601 & dirtyFlags) != 0) {
                    if (reminderVisible) {
                        dirtyFlags |= 17592186044416L;
                    } else {
                        dirtyFlags |= 8796093022208L;
                    }
                }
                if (reminderVisible) {
                    reminderVisibility = View.VISIBLE;
                } else {
                    reminderVisibility = View.GONE;
                }
            }
            // Mask 65665 = 0x10000 | 0x80 | 0x1, covering only the reminder checkbox state.
            if ((65665 & dirtyFlags) != 0) {
                if (presenter != null) {
                    presenterReminderEnabled = presenter.getReminderEnabled();
                }
            }
        }
        // Runs only on a full refresh, so changed odometer units in AppSettings appear only after
        // invalidateAll. The unit text gets a leading space; a Units value printing as km yields "
        // km".
        if ((65536 & dirtyFlags) != 0) {
            AppSettings appSettings = MotoManagerApplication.appSettings;
            if (appSettings != null) {
                odometerUnits = appSettings.getOdometerUnits();
            }
            if (odometerUnits != null) {
                odometerUnitsName = odometerUnits.toString();
            }
            odometerUnitsText = " " + odometerUnitsName;
        }
        // A zero odometer counts as unset, so the field shows empty text rather than "0".
        if ((4294967296L & dirtyFlags) != 0) {
            if (todo != null) {
                todoOdometer = todo.odometer;
            }
            todoOdometerNonZero = todoOdometer != 0;
        }
        // A price of exactly 0.0 counts as unset and shows as empty text; any other value is
        // shown.
        if ((4503599627370496L & dirtyFlags) != 0) {
            if (todo != null) {
                todoPrice = todo.price;
            }
            todoPriceNonZero = todoPrice != 0.0;
        }
        if ((16777216 & dirtyFlags) != 0) {
            if (todoDate != null) {
                todoDateComparison = todoDate.compareTo(Todo.NO_DATE);
            }
            todoDateNotNoDate = todoDateComparison != 0;
        }
        // Mask 4415226380288 = 2^42 | 2^34, the branches with a non-null reminder time or a
        // non-null reminder date. The date is fetched again so this one NO_DATE test serves both
        // paths. A null date leaves the comparison at 0, which counts as no date.
        if ((4415226380288L & dirtyFlags) != 0) {
            if (presenter != null) {
                presenterReminderDate = presenter.getReminderDate();
            }
            if (presenterReminderDate != null) {
                reminderDateComparison = presenterReminderDate.compareTo(Todo.NO_DATE);
            }
            reminderDateNotNoDate = reminderDateComparison != 0;
        }
        if ((65553 & dirtyFlags) != 0) {
            // Both a non-null date and a date other than NO_DATE are needed; only then, under bit
            // 2^38, is the date formatted.
            todoDateSet = todoDateNonNull ? todoDateNotNoDate : false;
            if ((65553 & dirtyFlags) != 0) {
                if (todoDateSet) {
                    dirtyFlags |= 274877906944L;
                } else {
                    dirtyFlags |= 137438953472L;
                }
            }
        }
        if ((65541 & dirtyFlags) != 0) {
            odometerSet = todoNonNull ? todoOdometerNonZero : false;
            priceSet = todoNonNull ? todoPriceNonZero : false;
            if ((65541 & dirtyFlags) != 0) {
                if (odometerSet) {
                    dirtyFlags |= 262144;
                } else {
                    dirtyFlags |= 131072;
                }
            }
            if ((65541 & dirtyFlags) != 0) {
                if (priceSet) {
                    dirtyFlags |= 1125899906842624L;
                } else {
                    dirtyFlags |= 562949953421312L;
                }
            }
        }
        if ((66305 & dirtyFlags) != 0) {
            // The reminder date is valid when it is non-null and not NO_DATE; only then, under bit
            // 2^40, is isReminderDateSet asked.
            reminderDateValid = reminderDateNonNull ? reminderDateNotNoDate : false;
            if ((66305 & dirtyFlags) != 0) {
                if (reminderDateValid) {
                    dirtyFlags |= 1099511627776L;
                } else {
                    dirtyFlags |= 549755813888L;
                }
            }
        }
        if ((71937 & dirtyFlags) != 0) {
            // The reminder time counts as valid when the time is non-null and the reminder date is
            // not NO_DATE; only then, under bit 2^48, is isReminderTimeSet asked.
            reminderTimeValid = reminderTimeNonNull ? reminderDateNotNoDate : false;
            if ((71937 & dirtyFlags) != 0) {
                if (reminderTimeValid) {
                    dirtyFlags |= 281474976710656L;
                } else {
                    dirtyFlags |= 140737488355328L;
                }
            }
        }
        // Example: an odometer of 15230 gives "15230". With 0 this branch bit is never set, and
        // odometerText below becomes empty.
        if ((262144 & dirtyFlags) != 0) {
            if (todo != null) {
                todoOdometer = todo.odometer;
            }
            odometerString = String.valueOf(todoOdometer);
        }
        if ((281474976710656L & dirtyFlags) != 0) {
            if (presenter != null) {
                reminderTimeSet = presenter.isReminderTimeSet();
            }
        }
        // String.valueOf on the double keeps a decimal part: 12.5 gives "12.5" and 20 gives
        // "20.0".
        if ((1125899906842624L & dirtyFlags) != 0) {
            if (todo != null) {
                todoPrice = todo.price;
            }
            priceString = String.valueOf(todoPrice);
        }
        if ((274877906944L & dirtyFlags) != 0) {
            // Uses the short date format of the root view's context, so the text follows the
            // device locale.
            todoDateFormatted = DateFormat.getDateFormat(this.getRoot().getContext()).format(todoDate);
        }
        if ((1099511627776L & dirtyFlags) != 0) {
            if (presenter != null) {
                reminderDateSet = presenter.isReminderDateSet();
            }
        }
        if ((65541 & dirtyFlags) != 0) {
            odometerText = odometerSet ? odometerString : "";
            priceText = priceSet ? priceString : "";
        }
        if ((65553 & dirtyFlags) != 0) {
            todoDateText = todoDateSet ? todoDateFormatted : "";
        }
        if ((66305 & dirtyFlags) != 0) {
            // The date text appears only when the date is non-null, not NO_DATE, and the presenter
            // says it is set; otherwise the field is cleared to empty text.
            reminderDateShown = reminderDateValid ? reminderDateSet : false;
            if ((66305 & dirtyFlags) != 0) {
                if (reminderDateShown) {
                    dirtyFlags |= 268435456;
                } else {
                    dirtyFlags |= 134217728;
                }
            }
        }
        if ((71937 & dirtyFlags) != 0) {
            // The same three-part rule as the date, but with isReminderTimeSet. If it fails, the
            // time field shows empty text.
            reminderTimeShown = reminderTimeValid ? reminderTimeSet : false;
            if ((71937 & dirtyFlags) != 0) {
                if (reminderTimeShown) {
                    dirtyFlags |= 1073741824;
                } else {
                    dirtyFlags |= 536870912;
                }
            }
        }
        if ((1073741824 & dirtyFlags) != 0) {
            // Formatted with the context's time format, which follows the user's 12- or 24-hour
            // clock setting.
            reminderTimeFormatted = DateFormat.getTimeFormat(this.getRoot().getContext()).format(presenterReminderTime);
        }
        if ((268435456 & dirtyFlags) != 0) {
            reminderDateFormatted = DateFormat.getDateFormat(this.getRoot().getContext()).format(presenterReminderDate);
        }
        if ((66305 & dirtyFlags) != 0) {
            reminderDateText = reminderDateShown ? reminderDateFormatted : "";
        }
        if ((71937 & dirtyFlags) != 0) {
            reminderTimeText = reminderTimeShown ? reminderTimeFormatted : "";
        }
        // View updates start here. Each is guarded by the same mask that computed its value, so a
        // single property notification touches only its own views.
        if ((65539 & dirtyFlags) != 0) {
            this.cost.setEnabled(notReadonly);
            this.details.setEnabled(notReadonly);
            this.details.setHint(detailsHint);
            this.dueDate.setEnabled(notReadonly);
            this.isCompleted.setEnabled(notReadonly);
            // Passing notReadonly as the clickable flag keeps the label container from reacting to
            // taps in read-only mode, even though a listener is set.
            ViewBindingAdapter.setOnClick(this.labelContainer, labelClickListener, notReadonly);
            this.addMoreInfoButton.setVisibility(addMoreInfoVisibility);
            // In read-only mode the overlay is VISIBLE, and taps on it go to
            // handleClickOnDisabledView through the listener attached below.
            this.disabledOverlay.setVisibility(disabledOverlayVisibility);
            this.name.setEnabled(notReadonly);
            this.odometer.setEnabled(notReadonly);
            this.reminderDate.setEnabled(notReadonly);
            this.reminderEnabled.setEnabled(notReadonly);
            this.reminderTime.setEnabled(notReadonly);
        }
        if ((65541 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.cost, priceText);
            TextViewBindingAdapter.setText(this.details, todoUserNote);
            CompoundButtonBindingAdapter.setChecked(this.isCompleted, todoIsCompleted);
            TextViewBindingAdapter.setText(this.name, todoDisplayName);
            TextViewBindingAdapter.setText(this.odometer, odometerText);
        }
        if ((65537 & dirtyFlags) != 0) {
            // Only the on-text-changed hook is supplied; the before-change and after-change hooks
            // are null.
            TextViewBindingAdapter.setTextWatcher(this.cost, null, costTextChanged, null, null);
            TextViewBindingAdapter.setTextWatcher(this.details, null, detailsTextChanged, null, null);
            this.dueDate.setOnClickListener(dueDateClickListener);
            this.addMoreInfoButton.setOnClickListener(addMoreInfoClickListener);
            this.disabledOverlay.setOnClickListener(disabledViewClickListener);
            TextViewBindingAdapter.setTextWatcher(this.name, null, nameTextChanged, null, null);
            TextViewBindingAdapter.setTextWatcher(this.odometer, null, odometerTextChanged, null, null);
            this.reminderDate.setOnClickListener(reminderDateClickListener);
            this.reminderTime.setOnClickListener(reminderTimeClickListener);
        }
        if ((65553 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.dueDate, todoDateText);
        }
        if ((65569 & dirtyFlags) != 0) {
            this.dueDate.setVisibility(dueDateVisibility);
        }
        if ((65536 & dirtyFlags) != 0) {
            // Attached only on a full refresh. The callbacks look up mPresenter when they fire, so
            // a later setPresenter needs no reattachment.
            CompoundButtonBindingAdapter.setListeners(this.isCompleted, this.mCompletedCallback, (InverseBindingListener) null);
            TextViewBindingAdapter.setText(this.odoUnits, odometerUnitsText);
            // Currency symbol of the default locale with a leading space, for example " $" under a
            // US locale; recomputed only on a full refresh.
            TextViewBindingAdapter.setText(this.priceUnits, " " + NumberFormat.getCurrencyInstance(Locale.getDefault()).getCurrency().getSymbol());
            CompoundButtonBindingAdapter.setListeners(this.reminderEnabled, this.mReminderEnabledCallback, (InverseBindingListener) null);
        }
        if ((98305 & dirtyFlags) != 0) {
            this.costContainer.setVisibility(costVisibility);
        }
        if ((65601 & dirtyFlags) != 0) {
            this.reminderContainer.setVisibility(reminderVisibility);
        }
        if ((81921 & dirtyFlags) != 0) {
            this.odometerContainer.setVisibility(odometerVisibility);
        }
        if ((65545 & dirtyFlags) != 0) {
            BindingUtil.setErrorMessage(this.name, presenterNameError);
        }
        if ((66305 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.reminderDate, reminderDateText);
        }
        if ((66561 & dirtyFlags) != 0) {
            BindingUtil.setErrorMessage(this.reminderDate, presenterReminderDateError);
        }
        if ((65665 & dirtyFlags) != 0) {
            // The reminder checkbox mirrors the presenter's value, while mReminderEnabledCallback
            // carries user toggles back to it.
            CompoundButtonBindingAdapter.setChecked(this.reminderEnabled, presenterReminderEnabled);
        }
        if ((71937 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.reminderTime, reminderTimeText);
        }
        if ((73729 & dirtyFlags) != 0) {
            BindingUtil.setErrorMessage(this.reminderTime, presenterReminderTimeError);
        }
    }

    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId, CompoundButton callbackArg_0, boolean callbackArg_1) {
        TodosContract.ShowTodoFragmentPresenter presenter;
        boolean presenterIsNonNull;
        switch (sourceId) {
            case 1:
                presenter = this.mPresenter;
                presenterIsNonNull = presenter != null;
                if (presenterIsNonNull) {
                    // Forwards the new checked state. The checkbox is not reset here, and its
                    // state is refreshed only when the presenter reports BR.reminderEnabled.
                    presenter.changeReminderEnabled(callbackArg_0, callbackArg_1);
                }
                break;
            case 2:
                presenter = this.mPresenter;
                presenterIsNonNull = presenter != null;
                if (presenterIsNonNull) {
                    presenter.changeCompletedStatus(callbackArg_0, callbackArg_1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Holds the presenter for label container clicks. setValue returns null for a null presenter,
     * so the caller attaches no listener and onClick runs only on an instance bound to a
     * presenter.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private TodosContract.ShowTodoFragmentPresenter value;

        public OnClickListenerImpl setValue(TodosContract.ShowTodoFragmentPresenter value) {
            this.value = value;
            return this.value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.handleChangeLabel(arg0);
        }
    }

    /**
     * Routes due-date field clicks to changeDueDate, with the same null rule in setValue as the
     * label listener.
     */
    public static class OnClickListenerImpl1 implements View.OnClickListener {
        private TodosContract.ShowTodoFragmentPresenter value;

        public OnClickListenerImpl1 setValue(TodosContract.ShowTodoFragmentPresenter value) {
            this.value = value;
            return this.value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.changeDueDate(arg0);
        }
    }

    /**
     * Routes clicks on the read-only overlay to handleClickOnDisabledView, with the same null rule
     * in setValue.
     */
    public static class OnClickListenerImpl2 implements View.OnClickListener {
        private TodosContract.ShowTodoFragmentPresenter value;

        public OnClickListenerImpl2 setValue(TodosContract.ShowTodoFragmentPresenter value) {
            this.value = value;
            return this.value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.handleClickOnDisabledView(arg0);
        }
    }

    /**
     * Passes cost edits to onCostChanged with the standard text-change arguments: the text, start,
     * replaced length and new length.
     */
    public static class OnTextChangedImpl implements TextViewBindingAdapter.OnTextChanged {
        private TodosContract.ShowTodoFragmentPresenter value;

        public OnTextChangedImpl setValue(TodosContract.ShowTodoFragmentPresenter value) {
            this.value = value;
            return this.value == null ? null : this;
        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            this.value.onCostChanged(arg0, arg1, arg2, arg3);
        }
    }

    /**
     * Passes details edits to onTodoDetailsChanged with the same four text-change arguments.
     */
    public static class OnTextChangedImpl1 implements TextViewBindingAdapter.OnTextChanged {
        private TodosContract.ShowTodoFragmentPresenter value;

        public OnTextChangedImpl1 setValue(TodosContract.ShowTodoFragmentPresenter value) {
            this.value = value;
            return this.value == null ? null : this;
        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            this.value.onTodoDetailsChanged(arg0, arg1, arg2, arg3);
        }
    }

    /**
     * Passes odometer edits to onOdometerChanged with the same four text-change arguments.
     */
    public static class OnTextChangedImpl2 implements TextViewBindingAdapter.OnTextChanged {
        private TodosContract.ShowTodoFragmentPresenter value;

        public OnTextChangedImpl2 setValue(TodosContract.ShowTodoFragmentPresenter value) {
            this.value = value;
            return this.value == null ? null : this;
        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            this.value.onOdometerChanged(arg0, arg1, arg2, arg3);
        }
    }

    /**
     * Routes reminder date field clicks to changeReminderDate, with the same null rule in
     * setValue.
     */
    public static class OnClickListenerImpl3 implements View.OnClickListener {
        private TodosContract.ShowTodoFragmentPresenter value;

        public OnClickListenerImpl3 setValue(TodosContract.ShowTodoFragmentPresenter value) {
            this.value = value;
            return this.value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.changeReminderDate(arg0);
        }
    }

    /**
     * Routes add-more-info button clicks to addMoreInfo; the button is INVISIBLE in read-only
     * mode.
     */
    public static class OnClickListenerImpl4 implements View.OnClickListener {
        private TodosContract.ShowTodoFragmentPresenter value;

        public OnClickListenerImpl4 setValue(TodosContract.ShowTodoFragmentPresenter value) {
            this.value = value;
            return this.value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.addMoreInfo(arg0);
        }
    }

    /**
     * Routes reminder time field clicks to changeReminderTime, with the same null rule in
     * setValue.
     */
    public static class OnClickListenerImpl5 implements View.OnClickListener {
        private TodosContract.ShowTodoFragmentPresenter value;

        public OnClickListenerImpl5 setValue(TodosContract.ShowTodoFragmentPresenter value) {
            this.value = value;
            return this.value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.changeReminderTime(arg0);
        }
    }

    /**
     * Passes name edits to handleItemNameChanged with the same four text-change arguments; errors
     * it reports return through BR.nameError.
     */
    public static class OnTextChangedImpl3 implements TextViewBindingAdapter.OnTextChanged {
        private TodosContract.ShowTodoFragmentPresenter value;

        public OnTextChangedImpl3 setValue(TodosContract.ShowTodoFragmentPresenter value) {
            this.value = value;
            return this.value == null ? null : this;
        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            this.value.handleItemNameChanged(arg0, arg1, arg2, arg3);
        }
    }
}
