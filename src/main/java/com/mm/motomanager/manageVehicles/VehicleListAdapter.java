/*
 * RecyclerView adapter that shows the presenter's current vehicle list. It reads both the count
 * and each row from the presenter on demand. Each bind wraps a Vehicle in a fresh VehicleListItem,
 * which works out the displayed image and sends clicks back to the presenter.
 * forceNotifyDataSetChanged reloads the presenter's data and redraws the whole list only after
 * loading completes.
 */
package com.mm.motomanager.manageVehicles;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.motomanager.BR;
import com.mm.motomanager.R;
import com.mm.motomanager.data.Vehicle;
import com.mm.motomanager.databinding.VehicleListItemBinding;
import com.mm.motomanager.util.ImageUtil;

/**
 * Adapter for the vehicle list.
 */
public class VehicleListAdapter extends RecyclerView.Adapter<VehicleListAdapter.VehicleItemHolder> {

    private ManageVehiclesContract.VehicleListPresenter vehicleListPresenter;
    private Context context;

    /**
     * The context is used later by VehicleListItem to resolve resources and the package name.
     */
    public VehicleListAdapter(Context context, ManageVehiclesContract.VehicleListPresenter presenter) {
        this.context = context;
        this.vehicleListPresenter = presenter;
    }

    @Override
    public VehicleItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.vehicle_list_item, parent, false);
        return new VehicleItemHolder(v);
    }

    @Override
    public void onBindViewHolder(VehicleItemHolder holder, int position) {
        // A new VehicleListItem is built on every bind, so image bytes are decoded again each time
        // a row is shown or recycled.
        holder.binding.setVariable(BR.item, new VehicleListItem(vehicleListPresenter.getVehicles().get(position)));
        // Applies the binding immediately so a recycled row never shows the previous vehicle for a
        // frame.
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return vehicleListPresenter.getVehicles().size();
    }

    public void forceNotifyDataSetChanged() {
        // notifyDataSetChanged runs from the completion callback, after every emitted list has
        // been stored, so the redraw sees the reloaded data.
        vehicleListPresenter.refreshData(new Runnable() {
            @Override
            public void run() {
                // called once the data has been refreshed
                VehicleListAdapter.this.notifyDataSetChanged();
            }
        });
    }

    /**
     * An inner class rather than a static one, so it can reach the adapter's context and
     * presenter.
     */
    public class VehicleListItem {

        public Vehicle vehicle;

        public String displayName;

        public Drawable imageSrc;

        VehicleListItem(Vehicle vehicle) {
            this.vehicle = vehicle;
            this.displayName = vehicle.displayName;
            // Stored image bytes take precedence; only when they yield no bitmap is a drawable
            // looked up by resource name.
            Bitmap bitmap = ImageUtil.getBitmap(vehicle.imageBytes);
            if (bitmap != null) {
                imageSrc = new BitmapDrawable(context.getResources(), bitmap);
            } else {
                try {
                    // getIdentifier returns 0 for an unknown name, and getDrawable(0) then throws.
                    // That exception is caught below, so imageSrc stays null and the row shows no
                    // image.
                    int id = context.getResources().getIdentifier(vehicle.imageResourceIdName, ImageUtil.RES_DRAWABLE_NAME, context.getPackageName());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        imageSrc = context.getResources().getDrawable(id, context.getTheme());
                    } else {
                        //noinspection deprecation
                        imageSrc = context.getResources().getDrawable(id);
                    }
                } catch (Exception e) {
                    Log.w("VehicleListItem", "Error while getting vehicle image resource", e);
                }
            }
        }

        /**
         * The clicked view is forwarded so the activity can use its child views for the
         * shared-element transition.
         */
        public void onClick(View v) {
            vehicleListPresenter.manageVehicle(vehicle, v);
        }
    }

    public static class VehicleItemHolder extends RecyclerView.ViewHolder {

        private VehicleListItemBinding binding;

        public VehicleItemHolder(View itemView) {
            super(itemView);
            // Attaches a binding to the already inflated row view; onBindViewHolder sets its item
            // variable.
            binding = DataBindingUtil.bind(itemView);
        }
    }
}
