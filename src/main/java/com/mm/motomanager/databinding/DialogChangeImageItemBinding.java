/*
 * Holds one image picker cell's bindings, driven by a dirty-bit protocol. setItem, directly or
 * through setVariable, stores the item, sets a bit in mDirtyFlags and asks for a rebind.
 * executeBindings later takes and clears those bits under the same lock and pushes the item's
 * drawable and click listener onto the two views. The static inflate and bind methods build the
 * binding and check that the root carries this layout's tag first. All access to mDirtyFlags is
 * synchronized on the binding.
 */
package com.mm.motomanager.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.mm.motomanager.BR;
import com.mm.motomanager.addVehicle.VehicleImagesAdapter;

/**
 * Binds one cell of the image picker: the image comes from the item, and a click on the cell goes
 * to the item's onClick.
 */
public class DialogChangeImageItemBinding extends ViewDataBinding {
    /**
     * Null because this layout includes no other layouts; it goes straight to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No id-only views. There are 2 slots: 0 is the clickable cell, 1 is the image.
     */
    private static final SparseIntArray sViewsWithIds = null;

    // views
    public final android.widget.ImageView image;
    /**
     * Root view from slot 0; the click listener is set on the whole cell rather than on the image.
     */
    private final android.widget.FrameLayout mboundView0;
    // variables
    private VehicleImagesAdapter.ImageItem mItem;

    /**
     * Created on first bind and then reused, so a rebind to another item only swaps the item the
     * listener points at.
     */
    private OnClickListenerImpl mAndroidViewViewOnCl;
    // runtime
    private long mDirtyFlags = -1;

    public DialogChangeImageItemBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 means no observable fields are tracked, which matches onFieldChange always
        // returning false.
        super(bindingComponent, root, 0);
        // The 2 is the number of view slots to fill from the root.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.image = (android.widget.ImageView) bindings[1];
        // The lookup tags are cleared once the views are found, because the binding now holds them
        // directly.
        this.image.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the "everything" bit and 0x1 is the item bit; executeBindings tests the mask
            // 0x3.
            mDirtyFlags = 0x2L;
        }
        // This schedules executeBindings and does not run it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any id other than BR.item returns false and leaves the binding unchanged.
        boolean variableSet = true;
        switch (variableId) {
            // item
            case BR.item:
                // The cast throws if the value is not an ImageItem; null passes and clears the
                // cell on the next bind.
                setItem((VehicleImagesAdapter.ImageItem) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setItem(VehicleImagesAdapter.ImageItem item) {
        // The field is written outside the lock; only the dirty bit is guarded.
        this.mItem = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    public VehicleImagesAdapter.ImageItem getItem() {
        return mItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // ImageItem is not observable, so there are no observed fields.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed under the lock, so a setItem during this pass sets a new
        // bit and causes another pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.graphics.drawable.Drawable itemImageDrawable = null;
        // mItem is read once, so both views get the same item even if setItem runs meanwhile.
        VehicleImagesAdapter.ImageItem item = mItem;
        android.view.View.OnClickListener itemOnClick = null;

        // A null item clears the image and removes the cell's click listener.
        if ((dirtyFlags & 0x3L) != 0) {
            // Binding item A and then item B leaves a single listener object, now pointing at B.
            if (item != null) {

                // read item.imageDrawable
                itemImageDrawable = item.imageDrawable;

                // read item::onClick
                itemOnClick = (((mAndroidViewViewOnCl == null) ? (mAndroidViewViewOnCl = new OnClickListenerImpl()) : mAndroidViewViewOnCl).setValue(item));
            }
        }
        // The views are written whenever either bit is set, so a null item still resets them.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.image, itemImageDrawable);
            this.mboundView0.setOnClickListener(itemOnClick);
        }
    }

    //static methods

    public static DialogChangeImageItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static DialogChangeImageItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and creates this binding for it.
        return DataBindingUtil.<DialogChangeImageItemBinding>inflate(inflater, com.mm.motomanager.R.layout.dialog_change_image_item, root, attachToRoot, bindingComponent);
    }

    public static DialogChangeImageItemBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static DialogChangeImageItemBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // The view is inflated with no parent, then passed to bind, which checks its tag.
        return bind(inflater.inflate(com.mm.motomanager.R.layout.dialog_change_image_item, null, false), bindingComponent);
    }

    public static DialogChangeImageItemBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static DialogChangeImageItemBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // validate view tag
        final Object tag = view.getTag();
        // Only this exact tag is accepted; null or another layout's tag throws.
        if(!"layout/dialog_change_image_item_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new DialogChangeImageItemBinding(bindingComponent, view);
    }

    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private VehicleImagesAdapter.ImageItem value;

        /**
         * Returning this lets the caller assign the listener in a single expression.
         */
        public OnClickListenerImpl setValue(VehicleImagesAdapter.ImageItem value) {
            this.value = value;
            // A null item gives no listener, so a click can never reach a null value.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // The clicked view is handed on to the item.
            this.value.onClick(arg0);
        }
    }
}
