/*
 * Binds one vehicle list row, a card with an image and a name, to a
 * VehicleListAdapter.VehicleListItem. setItem stores the item, sets a dirty bit and requests a
 * rebind. executeBindings then takes and clears the bits under the lock, and on an item change or
 * full invalidation it pushes the item's image and display name into the views and routes card
 * clicks to the item. The static inflate and bind methods create instances and reject roots
 * without the expected tag.
 */
package com.mm.motomanager.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.mm.motomanager.BR;
import com.mm.motomanager.manageVehicles.VehicleListAdapter;

public class VehicleListItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No views are looked up by id; all three slots of the mapBindings array are filled from the
     * root view.
     */
    private static final SparseIntArray sViewsWithIds = null;

    // views
    public final com.makeramen.roundedimageview.RoundedImageView image;
    public final android.widget.TextView name;
    private final android.support.v7.widget.CardView mboundView0;
    // variables
    private VehicleListAdapter.VehicleListItem mItem;

    /**
     * A single listener is created on the first bind that has an item, then repointed at each
     * later item.
     */
    private OnClickListenerImpl mAndroidViewViewOnCl;
    // runtime
    private long mDirtyFlags = -1;

    public VehicleListItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: 0 holds the card root, 1 the image, 2 the name; the casts below depend on
        // this order.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.image = (com.makeramen.roundedimageview.RoundedImageView) bindings[1];
        this.image.setTag(null);
        this.mboundView0 = (android.support.v7.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.name = (android.widget.TextView) bindings[2];
        this.name.setTag(null);
        setRootTag(root);
        // Sets the full-invalidate bit, so the views are filled once even if setItem is never
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the invalidate bit. The assignment drops any other pending bits, and 0x2
            // still falls within the 0x3 mask in executeBindings.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the initial -1, counts as pending.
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
            // BR.item is the only variable this layout accepts; any other id returns false and
            // changes nothing.
            case BR.item:
                setItem((VehicleListAdapter.VehicleListItem) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setItem(VehicleListAdapter.VehicleListItem item) {

        // The field is written outside the lock; only the dirty bit is guarded. requestRebind
        // schedules executeBindings to apply the new item.
        this.mItem = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    public VehicleListAdapter.VehicleListItem getItem() {
        return mItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so rebinding happens only through setItem or
        // invalidateAll.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and zeroing the flags together means a concurrent setItem sets a new bit and
            // triggers its own pass instead of being absorbed here.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.graphics.drawable.Drawable itemImageSrc = null;
        java.lang.String itemDisplayName = null;
        com.mm.motomanager.manageVehicles.VehicleListAdapter.VehicleListItem item = mItem;
        android.view.View.OnClickListener itemOnClick = null;

        // 0x3 covers the item bit 0x1 and the invalidate bit 0x2. Example: after construction the
        // flags are 0x2, and 0x2 & 0x3 = 0x2, so the views are cleared to null values when no item
        // is set.
        if ((dirtyFlags & 0x3L) != 0) {
            if (item != null) {

                // read item.imageSrc
                itemImageSrc = item.imageSrc;

                // read item.displayName
                itemDisplayName = item.displayName;

                // read item::onClick
                itemOnClick = (((mAndroidViewViewOnCl == null) ? (mAndroidViewViewOnCl = new OnClickListenerImpl()) : mAndroidViewViewOnCl).setValue(item));
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // A null item leaves the drawable, the text and the listener all null, which blanks
            // the row and removes the card's click handling.
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.image, itemImageSrc);
            this.mboundView0.setOnClickListener(itemOnClick);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.name, itemDisplayName);
        }
    }

    //static methods

    public static VehicleListItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static VehicleListItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates vehicle_list_item under root, attached only when attachToRoot is true, and
        // returns its binding.
        return DataBindingUtil.<VehicleListItemBinding>inflate(inflater, com.mm.motomanager.R.layout.vehicle_list_item, root, attachToRoot, bindingComponent);
    }

    public static VehicleListItemBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static VehicleListItemBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, then passes through bind for the tag check.
        return bind(inflater.inflate(com.mm.motomanager.R.layout.vehicle_list_item, null, false), bindingComponent);
    }

    public static VehicleListItemBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static VehicleListItemBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // validate view tag
        final Object tag = view.getTag();
        // A missing or different tag throws before any binding is constructed.
        if(!"layout/vehicle_list_item_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new VehicleListItemBinding(bindingComponent, view);
    }

    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private VehicleListAdapter.VehicleListItem value;

        public OnClickListenerImpl setValue(VehicleListAdapter.VehicleListItem value) {
            this.value = value;
            // A null item yields a null listener, so the card never holds a listener that would
            // dereference null on click.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the item's own click handler.
            this.value.onClick(arg0);
        }
    }
}
