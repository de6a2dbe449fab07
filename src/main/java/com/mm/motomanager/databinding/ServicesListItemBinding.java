/*
 * Binds one row of the services list. The constructor maps the inflated layout's views into
 * fields. setItem stores a ServiceListAdapter.ServiceListItem and marks it dirty. executeBindings
 * then copies the item's service display name into the name view and sends card clicks back to the
 * item. Bits in mDirtyFlags, guarded by synchronizing on the binding, record what changed between
 * a setter and the next rebind. Static inflate and bind methods create instances, and bind checks
 * the root view's tag first.
 */
package com.mm.motomanager.databinding;

import android.content.Context;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.motomanager.BR;
import com.mm.motomanager.R;
import com.mm.motomanager.data.Service;
import com.mm.motomanager.main.services.ServiceListAdapter;

public class ServicesListItemBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final FrameLayout card;
    public final TextView details;
    public final ImageView image;
    public final ImageView label;
    public final TextView name;
    private ServiceListAdapter.ServiceListItem mItem;
    private ServicesListItemBinding.OnClickListenerImpl mCardOnClickListener;
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // These entries give the slot in the bindings array for views that have an id but no
        // binding expression; the card and name take slots 0 and 1 without an entry here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image, 2);
        sViewsWithIds.put(R.id.label, 3);
        sViewsWithIds.put(R.id.details, 4);
    }

    public ServicesListItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // mapBindings fills five slots, one per view, and the casts below rely on the slot indexes
        // given in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.card = (FrameLayout) bindings[0];
        this.card.setTag(null);
        this.details = (TextView) bindings[4];
        this.image = (ImageView) bindings[2];
        this.label = (ImageView) bindings[3];
        this.name = (TextView) bindings[1];
        this.name.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is the flag the mapping below lists as null; executeBindings tests mask 0x5,
            // which includes it, so a full invalidation rebinds the views.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero bit, whether set by invalidateAll or setItem, means a rebind is still
            // due.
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
            case BR.item :
                setItem((ServiceListAdapter.ServiceListItem) variable);
                break;
            // BR.context is reported as set although nothing is stored. Unknown ids return false.
            case BR.context :
                // not used, ignore
                break;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    public void setContext(Context context) {
        // not used, ignore
    }

    public Context getContext() {
        return null;
    }

    public void setItem(ServiceListAdapter.ServiceListItem Item) {
        // The field is written outside the lock; only the dirty bit is set under it.
        this.mItem = Item;
        synchronized (this) {
            // OR keeps bits already pending, so 0x4 from the constructor plus 0x1 gives 0x5.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    public ServiceListAdapter.ServiceListItem getItem() {
        return mItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so this never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing under one lock means a setter that runs meanwhile leaves its
            // bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        ServiceListAdapter.ServiceListItem item = mItem;
        // item.service
        Service itemService = null;
        // item.service.displayName
        String itemServiceDisplayName = null;
        // item.onClick(view)
        View.OnClickListener itemViewAndroidViewViewOnClickListener = null;

        // The mask 0x5 covers the item bit and the invalidateAll bit, and the context bit 0x2 is
        // never tested. After construction, 0x4 & 0x5 = 0x4, which is nonzero, so the views are
        // bound even before an item is set.
        if ((dirtyFlags & 0x5L) != 0) {
            // With a null item, the listener and display name stay null, so the card's click
            // listener is cleared and the name text is set to null.
            if (item != null) {
                itemService = item.service;
                // reuse the cached click listener
                if (mCardOnClickListener == null) {
                    mCardOnClickListener = new ServicesListItemBinding.OnClickListenerImpl();
                }
                // A single listener instance is kept across rebinds, and only its target item is
                // replaced.
                itemViewAndroidViewViewOnClickListener = mCardOnClickListener.setValue(item);
            }
            if (itemService != null) {
                itemServiceDisplayName = itemService.displayName;
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.card.setOnClickListener(itemViewAndroidViewViewOnClickListener);
            TextViewBindingAdapter.setText(this.name, itemServiceDisplayName);
        }
    }
    public static class OnClickListenerImpl implements View.OnClickListener{
        private ServiceListAdapter.ServiceListItem value;
        public OnClickListenerImpl setValue(ServiceListAdapter.ServiceListItem value) {
            this.value = value;
            // Returning null for a null value lets the caller clear the click listener rather than
            // install one with no item.
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // value is the item given in the most recent setValue call.
            this.value.onClick(arg0); 
        }
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): context
        flag 2 (0x4L): null
    flag mapping end*/
    public static ServicesListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ServicesListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ServicesListItemBinding>inflate(inflater, R.layout.services_list_item, root, attachToRoot, bindingComponent);
    }
    public static ServicesListItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ServicesListItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // The view is inflated with no parent and then passed through the same tag check as bind.
        return bind(inflater.inflate(R.layout.services_list_item, null, false), bindingComponent);
    }
    public static ServicesListItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ServicesListItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root view carrying this layout's tag is accepted; any other tag, including null,
        // throws.
        if (!"layout/services_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ServicesListItemBinding(bindingComponent, view);
    }
}
