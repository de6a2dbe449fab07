package com.mm.motomanager.databinding;

import android.content.Context;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.motomanager.BR;
import com.mm.motomanager.R;
import com.mm.motomanager.main.todos.TodoListAdapter;

public class TodosListItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives slots 3 to 5 of the mapBindings array to the image, label and details views, looked up
     * by view id. Slots 0 to 2 hold the card, reminderAlarm and name views.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.image, 3);
        sViewsWithIds.put(R.id.label, 4);
        sViewsWithIds.put(R.id.details, 5);
    }

    // views
    public final FrameLayout card;
    public final TextView details;
    public final ImageView image;
    public final ImageView label;
    public final TextView name;
    public final ImageView reminderAlarm;
    // variables
    private TodoListAdapter.TodoListItem mItem;
    /**
     * One listener object is created on the first executeBindings that has an item, then pointed
     * at each new item on later passes.
     */
    private OnClickListenerImpl mAndroidViewViewOnCl;
    // runtime
    private long mDirtyFlags = -1;

    public TodosListItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Fills six slots from the root view; each cast below depends on its slot index matching
        // the layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.card = (android.widget.FrameLayout) bindings[0];
        this.card.setTag(null);
        this.details = (android.widget.TextView) bindings[5];
        this.image = (android.widget.ImageView) bindings[3];
        this.label = (android.widget.ImageView) bindings[4];
        this.name = (android.widget.TextView) bindings[2];
        this.name.setTag(null);
        this.reminderAlarm = (android.widget.ImageView) bindings[1];
        this.reminderAlarm.setTag(null);
        setRootTag(root);
        // Sets the full-invalidate bit, so the first executeBindings fills every bound view even
        // if no item is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. 0x4 lies inside the 0x5 mask in executeBindings, so a full
            // invalidation repaints the same three views as an item change.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending work, including the initial -1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // BR.context is accepted so the caller sees it as set, but it is stored nowhere; getContext
            // always returns null.
            case BR.context:
                // context variable is not bound to any view
                break;
            case BR.item:
                setItem((TodoListAdapter.TodoListItem) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setContext(Context context) {
    }

    public Context getContext() {
        return null;
    }

    public void setItem(TodoListAdapter.TodoListItem item) {

        // Only the dirty bit is written under the lock; the field itself is not.
        // notifyPropertyChanged tells the binding's observers that item changed, and requestRebind
        // schedules executeBindings.
        this.mItem = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    public TodoListAdapter.TodoListItem getItem() {
        return mItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field changes never cause a rebind; only setItem
        // and invalidateAll do.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under the lock means a setItem that races with this pass sets a
            // fresh bit and gets its own rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemTodoDisplayName = null;
        boolean itemTodoReminderEnabled = false;
        com.mm.motomanager.main.todos.TodoListAdapter.TodoListItem item = mItem;
        int itemTodoReminderEnabledViewVISIBLEViewGONE = 0;
        com.mm.motomanager.data.Todo itemTodo = null;
        android.view.View.OnClickListener itemOnClick = null;

        // 0x5 joins the item bit 0x1 and the invalidate bit 0x4. Example: right after construction
        // the flags are 0x4, and 0x4 & 0x5 = 0x4, so the views are filled even with a null item.
        if ((dirtyFlags & 0x5L) != 0) {
            if (item != null) {

                // read item::onClick
                itemOnClick = (((mAndroidViewViewOnCl == null) ? (mAndroidViewViewOnCl = new OnClickListenerImpl()) : mAndroidViewViewOnCl).setValue(item));

                // read item.todo
                itemTodo = item.todo;
            }

            if (itemTodo != null) {

                // read item.todo.displayName
                itemTodoDisplayName = itemTodo.displayName;

                // read item.todo.reminderEnabled
                itemTodoReminderEnabled = itemTodo.reminderEnabled;
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (itemTodoReminderEnabled) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }

            // read item.todo.reminderEnabled ? View.VISIBLE : View.GONE
            itemTodoReminderEnabledViewVISIBLEViewGONE = ((itemTodoReminderEnabled) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // With a null item, itemOnClick stays null, and the card's click listener is removed.
            this.card.setOnClickListener(itemOnClick);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.name, itemTodoDisplayName);
            this.reminderAlarm.setVisibility(itemTodoReminderEnabledViewVISIBLEViewGONE);
        }
    }

    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private TodoListAdapter.TodoListItem value;

        public OnClickListenerImpl setValue(TodoListAdapter.TodoListItem value) {
            this.value = value;
            // Returning null for a null item gives the card no listener, rather than one whose
            // onClick would dereference a null value.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0);
        }
    }

    //static methods

    public static TodosListItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // The overloads without a component pass DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static TodosListItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return DataBindingUtil.<TodosListItemBinding>inflate(inflater, com.mm.motomanager.R.layout.todos_list_item, root, attachToRoot, bindingComponent);
    }

    public static TodosListItemBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static TodosListItemBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind so the root's tag is checked.
        return bind(inflater.inflate(com.mm.motomanager.R.layout.todos_list_item, null, false), bindingComponent);
    }

    public static TodosListItemBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static TodosListItemBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // validate view tag
        final Object tag = view.getTag();
        // Any other tag, null included, throws before a binding is built.
        if(!"layout/todos_list_item_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new TodosListItemBinding(bindingComponent, view);
    }

}
