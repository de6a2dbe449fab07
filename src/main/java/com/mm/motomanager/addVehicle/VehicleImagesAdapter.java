/*
 * Shows a RecyclerView grid of twelve pickable vehicle images: eleven bundled drawables and, last,
 * an entry that stands for choosing an external image. Each row is inflated from a data-binding
 * layout. onBindViewHolder hands the matching ImageItem to that binding as its item variable.
 * ImageItem.onClick forwards the entry's resource id and URI to the presenter given to the
 * constructor. The list is built once in the constructor and never changes afterwards.
 */
package com.mm.motomanager.addVehicle;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.motomanager.BR;
import com.mm.motomanager.R;
import com.mm.motomanager.databinding.DialogChangeImageItemBinding;
import com.mm.motomanager.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class VehicleImagesAdapter extends RecyclerView.Adapter<VehicleImagesAdapter.ImageItemHolder> {

    /**
     * Drawable shown for the add-external-image entry. ImageItem maps the NO_RESOURCE_IMAGE
     * sentinel back to this id when it loads its drawable.
     */
    public static final int ADD_EXTERNAL_IMAGE_RES_ID = R.drawable.ic_add_a_photo_black_24dp;

    private Context context;
    /**
     * Filled only in the constructor. Its order is the display order, so the add-external-image
     * entry is always at the last position.
     */
    List<ImageItem> images;
    private AddVehicleContract.ImageAwarePresenter presenter;

    public VehicleImagesAdapter(Context context, AddVehicleContract.ImageAwarePresenter presenter) {
        this.context = context;
        this.presenter = presenter;
        // Eight is only the starting capacity; the list grows to hold the twelve entries added
        // below.
        images = new ArrayList<>(8);
        // Each entry pairs a URI for the drawable with the id the presenter receives on click.
        images.add(new ImageItem(ImageUtil.getUriOfDrawable(context, R.drawable.ic_directions_car_black_24dp),
                R.drawable.ic_directions_car_black_24dp));

        images.add(new ImageItem(ImageUtil.getUriOfDrawable(context, R.drawable.ic_motorcycle_black_24dp),
                R.drawable.ic_motorcycle_black_24dp));

        images.add(new ImageItem(ImageUtil.getUriOfDrawable(context, R.drawable.ic_directions_bike_black_24dp),
                R.drawable.ic_directions_bike_black_24dp));

        images.add(new ImageItem(ImageUtil.getUriOfDrawable(context, R.drawable.ic_local_shipping_black_24dp),
                R.drawable.ic_local_shipping_black_24dp));

        images.add(new ImageItem(ImageUtil.getUriOfDrawable(context, R.drawable.ic_directions_bus_black_24dp),
                R.drawable.ic_directions_bus_black_24dp));

        images.add(new ImageItem(ImageUtil.getUriOfDrawable(context, R.drawable.ic_directions_boat_black_24dp),
                R.drawable.ic_directions_boat_black_24dp));

        images.add(new ImageItem(ImageUtil.getUriOfDrawable(context, R.drawable.ic_airplanemode_active_black_24dp),
                R.drawable.ic_airplanemode_active_black_24dp));

        images.add(new ImageItem(ImageUtil.getUriOfDrawable(context, R.drawable.ic_favorite_black_24dp),
                R.drawable.ic_favorite_black_24dp));

        images.add(new ImageItem(ImageUtil.getUriOfDrawable(context, R.drawable.ic_filter_vintage_black_24dp),
                R.drawable.ic_filter_vintage_black_24dp));

        images.add(new ImageItem(ImageUtil.getUriOfDrawable(context, R.drawable.ic_star_black_24dp),
                R.drawable.ic_star_black_24dp));

        images.add(new ImageItem(ImageUtil.getUriOfDrawable(context, R.drawable.ic_whatshot_black_24dp),
                R.drawable.ic_whatshot_black_24dp));

        // AddVehiclePresenter.NO_RESOURCE_IMAGE marks the "add external image" entry
        images.add(new ImageItem(ImageUtil.getUriOfDrawable(context, ADD_EXTERNAL_IMAGE_RES_ID),
                AddVehiclePresenter.NO_RESOURCE_IMAGE));
    }

    @Override
    public ImageItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dialog_change_image_item, parent, false);

        return new ImageItemHolder(v);
    }

    @Override
    public void onBindViewHolder(ImageItemHolder holder, int position) {
        // executePendingBindings applies the new item at once, so a recycled row never shows the
        // previous item's image while the next frame is drawn.
        holder.binding.setVariable(BR.item, images.get(position));
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    /**
     * Not static, because the constructor and onClick read the adapter's context and presenter.
     */
    public class ImageItem {
        public Uri imageUri;
        public Drawable imageDrawable;

        /**
         * A drawable id, or NO_RESOURCE_IMAGE for the add-external-image entry.
         */
        private int resourceId;

        ImageItem(Uri uri, int resourceId) {
            this.imageUri = uri;
            this.resourceId = resourceId;
            // getDrawable(int, Theme) exists from API 21; older devices take the unthemed overload
            // in the else branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The sentinel only selects the drawable. resourceId itself keeps
                // NO_RESOURCE_IMAGE so the presenter can tell this entry apart.
                imageDrawable = context.getResources().getDrawable(resourceId == AddVehiclePresenter.NO_RESOURCE_IMAGE ?
                        ADD_EXTERNAL_IMAGE_RES_ID : resourceId,
                        context.getTheme());
            } else {
                imageDrawable = context.getResources().getDrawable(resourceId == AddVehiclePresenter.NO_RESOURCE_IMAGE ?
                        ADD_EXTERNAL_IMAGE_RES_ID : resourceId);
            }
        }

        /**
         * For the last entry the presenter receives NO_RESOURCE_IMAGE, not a drawable id.
         */
        public void onClick(View view) {
            presenter.onVehicleImageChanged(resourceId, imageUri);
        }
    }

    public static class ImageItemHolder extends RecyclerView.ViewHolder {
        private DialogChangeImageItemBinding binding;

        public ImageItemHolder(View v) {
            super(v);
            // The binding is created once per holder and reused for every item later bound to it.
            binding = DataBindingUtil.bind(v);
        }
    }
}
