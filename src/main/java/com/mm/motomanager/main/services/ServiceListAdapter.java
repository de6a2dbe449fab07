/*
 * RecyclerView adapter that shows the presenter's service list with sticky date headers. It keeps
 * no list of its own: the item count, stable ids, row contents and header grouping are all read
 * from the presenter on each call. A touch listener on every row records where the finger last
 * lifted, in fields shared by all rows. Each bound ServiceListItem sends its position, its service
 * and those coordinates to the presenter when clicked. The sticky-header decoration groups rows by
 * the header index the presenter returns for each position.
 */
package com.mm.motomanager.main.services;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;

import com.mm.motomanager.BR;
import com.mm.motomanager.R;
import com.mm.motomanager.data.Service;
import com.mm.motomanager.databinding.ServicesListItemBinding;

public class ServiceListAdapter extends RecyclerView.Adapter<ServiceListAdapter.ServiceItemHolder>
        implements StickyHeaderAdapter<ServiceListAdapter.ServiceHeaderHolder> {

    private ServicesContract.ServiceListPresenter presenter;
    /**
     * Shared by all rows and overwritten on every lift, so a click reports the coordinates of the
     * most recent ACTION_UP anywhere in the list.
     */
    private float lastTouchX;
    private float lastTouchY;

    public ServiceListAdapter(ServicesContract.ServiceListPresenter presenter) {
        this.presenter = presenter;

        // Stable ids come from getItemId, which returns the service id, so ids must be unique
        // within the current list.
        setHasStableIds(true);
    }

    public static class ServiceHeaderHolder extends RecyclerView.ViewHolder {
        public ServiceHeaderHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ServiceItemHolder extends RecyclerView.ViewHolder
            implements ServiceItemBinder.ServiceItemProvider {

        private ServicesListItemBinding binding;
        private ServiceItemBinder itemBinder;

        public ServiceItemHolder(View itemView) {
            super(itemView);
            // Binds to the inflated services_list_item layout; the getters below hand its views to
            // ServiceItemBinder.
            binding = DataBindingUtil.bind(itemView);
            itemBinder = new ServiceItemBinder(this);
        }

        @Override
        public Context getContext() {
            return binding.getRoot().getContext();
        }

        @Override
        public View getRootView() {
            return binding.getRoot();
        }

        @Override
        public TextView getName() {
            return binding.name;
        }

        @Override
        public ImageView getImage() {
            return binding.image;
        }

        @Override
        public ImageView getLabel() {
            return binding.label;
        }

        @Override
        public TextView getDetails() {
            return binding.details;
        }
    }

    @Override
    public ServiceListAdapter.ServiceItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.services_list_item, parent, false);

        //set on touch listener to find out x and y coordinates of touch event
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the lift is recorded, which is the event that completes a click. Returning
                // false leaves the event unconsumed, so normal click handling still runs.
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                }
                return false;
            }
        });

        ServiceItemHolder holder = new ServiceItemHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(ServiceListAdapter.ServiceItemHolder holder, int position) {
        // A new wrapper is made on each bind so that onClick reports the position this holder
        // currently shows.
        ServiceListItem listItem = new ServiceListItem(presenter.getServices().get(position), position);
        holder.binding.setVariable(BR.item, listItem);
        holder.binding.setVariable(BR.context, presenter.getContext());
        // Pushes the bound values into the views right away, before the item binder adjusts image
        // filters, label color and details on the same views.
        holder.binding.executePendingBindings();
        holder.itemBinder.bindImageColorFilters();
        holder.itemBinder.bindLabelColor(listItem.service);
        holder.itemBinder.bindDetails(listItem.service);
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is an index into the presenter's header texts, and rows with equal ids
        // share one sticky header. For example, two services from the last week both get id 0 when
        // that header was seen first.
        return presenter.getHeaderPositionForItem(position);
    }

    @Override
    public ServiceListAdapter.ServiceHeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.date_header_item, parent, false);
        return new ServiceListAdapter.ServiceHeaderHolder(v);
    }

    /**
     * The position is an item position; it is turned into a header index first, and that index
     * selects the text.
     */
    @Override
    public void onBindHeaderViewHolder(ServiceListAdapter.ServiceHeaderHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.text)).setText(presenter.getHeaderText((int)presenter.getHeaderPositionForItem(position)));
    }

    @Override
    public int getItemCount() {
        return presenter.getServices().size();
    }

    public class ServiceListItem {
		public Service service;
        private int position;
		
		ServiceListItem(Service service, int position) {
			this.service = service;
            this.position = position;
		}
		
        public void onClick(View v) {
            // The float coordinates are truncated to int before they are passed on.
            presenter.onItemClick(position, service, v, (int)lastTouchX, (int)lastTouchY);
        }
    }

    @Override
    public long getItemId(int position) {
        // The service's own id serves as the stable RecyclerView id for its row.
        return presenter.getServices().get(position).id;
    }
}
