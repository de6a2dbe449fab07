package com.mm.motomanager.main.statistics;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.motomanager.R;
import com.mm.motomanager.data.Service;
import com.mm.motomanager.main.services.ServiceItemBinder;
import com.mm.motomanager.main.statistics.chart.BarChartItem;

import java.util.List;

/**
 * Lists the services of one bar chart month, one row per item, filled like a row of the services
 * list. A tap asks the presenter to show that service from the touch point.
 */
public class ChartItemsAdapter extends RecyclerView.Adapter<ChartItemsAdapter.ChartItemHolder> {

    private Context context;
    private StatsContract.Presenter presenter;
    private List<BarChartItem> items;
    /**
     * Touch point of the most recent ACTION_UP on any row, inside that row. A click fires after
     * ACTION_UP, so onClick reads the point of the same tap.
     */
    private float lastTouchX;
    private float lastTouchY;

    public ChartItemsAdapter(Context context, StatsContract.Presenter presenter, List<BarChartItem> items) {
        this.context = context;
        this.presenter = presenter;
        this.items = items;
    }

    public static class ChartItemHolder extends RecyclerView.ViewHolder
            implements ServiceItemBinder.ServiceItemProvider {

        private TextView name;
        private TextView details;
        private ImageView image;
        private ImageView label;
        private ServiceItemBinder itemBinder;

        public ChartItemHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            details = (TextView) itemView.findViewById(R.id.details);
            image = (ImageView) itemView.findViewById(R.id.image);
            label = (ImageView) itemView.findViewById(R.id.label);
            itemBinder = new ServiceItemBinder(this);
        }

        @Override
        public Context getContext() {
            return itemView.getContext();
        }

        @Override
        public ImageView getImage() {
            return image;
        }

        @Override
        public ImageView getLabel() {
            return label;
        }

        @Override
        public TextView getName() {
            return name;
        }

        @Override
        public TextView getDetails() {
            return details;
        }

        @Override
        public View getRootView() {
            return itemView;
        }
    }

    @Override
    public ChartItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.statistics_item_row, parent, false);

        //set on touch listener to find out x and y coordinates of touch event
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                }
                // Not consumed, so the row's click still fires.
                return false;
            }
        });

        return new ChartItemHolder(v);
    }

    @Override
    public void onBindViewHolder(ChartItemHolder holder, int position) {
        final BarChartItem item = items.get(position);
        holder.itemBinder.bindImageColorFilters();
        Service service = presenter.getServiceFromItem(item);
        if (service != null) {
            holder.itemBinder.bindName(service);
            holder.itemBinder.bindLabelColor(service);
            holder.itemBinder.bindDetails(service);
        } else {
            // The service is gone from the database: only the name the chart still holds is shown.
            holder.name.setText(item.getName());
            holder.details.setText("");
            holder.label.setVisibility(View.INVISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showItem(item, v, lastTouchX, lastTouchY);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
