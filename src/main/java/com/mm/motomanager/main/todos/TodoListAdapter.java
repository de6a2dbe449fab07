package com.mm.motomanager.main.todos;

import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.format.DateFormat;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.motomanager.BR;
import com.mm.motomanager.MotoManagerApplication;
import com.mm.motomanager.R;
import com.mm.motomanager.data.Todo;
import com.mm.motomanager.databinding.TodosListItemBinding;
import com.mm.motomanager.main.generic.ItemTouchHelperAdapter;
import com.mm.motomanager.util.OsUtil;

import java.text.NumberFormat;
import java.util.Locale;

public class TodoListAdapter extends RecyclerView.Adapter<TodoListAdapter.TodoItemHolder>
        implements ItemTouchHelperAdapter {

    /**
     * One span instance is shared by every completed row.
     */
    private static final StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();

    private TodosContract.TodosListPresenter presenter;

    /**
     * These hold the lift point of the most recent touch on any row, in that row's own
     * coordinates. They are shared by all rows, so they reflect the last touch.
     */
    private float lastTouchX;
    private float lastTouchY;


    public TodoListAdapter(TodosContract.TodosListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public TodoItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.todos_list_item, parent, false);

        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event unconsumed, so the click that follows still
                // reaches the row.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                }
                return false;
            }
        });

        return new TodoItemHolder(v);
    }

    @Override
    public void onBindViewHolder(TodoItemHolder holder, int position) {
        // Captures the index at bind time. A later click reports this index even if the row has
        // since moved.
        TodoListItem listItem = new TodoListItem(presenter.getTodos().get(position), position);
        holder.binding.setVariable(BR.item, listItem);
        holder.binding.setVariable(BR.context, presenter.getContext());
        // The bound values are applied right away, so the code below, which overrides the name,
        // label and details views directly, runs after them.
        holder.binding.executePendingBindings();

        bindImageColorFilters(holder);
        bindCompletedStatus(holder, listItem);
        bindLabelColor(holder, listItem);
        bindDetails(holder, listItem);
    }

    @Override
    public int getItemCount() {
        return presenter.getTodos().size();
    }

    @Override
    public void onItemMoveFinished(int fromPosition, int toPosition) {
        Log.d("TodoListAdapter", "item move finished: " + fromPosition + " -> " + toPosition);
        // Reloading at the end of a drag replaces the optimistic moves with the presenter's stored
        // order.
        presenter.refreshData();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        Log.d("TodoListAdapter", "item moved: " + fromPosition + " -> " + toPosition);
        presenter.moveTodo(fromPosition, toPosition);
        // The presenter only stores the new order; its list keeps the loaded order until
        // onItemMoveFinished reloads it.
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemDismiss(int position) {
    }

    public class TodoListItem {

        public Todo todo;
        private int position;

        TodoListItem(Todo todo, int position) {
            this.todo = todo;
            this.position = position;
        }

        public void onClick(View v) {
            // The coordinates come from the last row touch and are truncated to int.
            presenter.onItemClick(this.position, todo, v, (int)lastTouchX, (int)lastTouchY);
        }
    }

    private void bindDetails(TodoItemHolder holder, TodoListItem listItem) {
        String separator = " ・ ";
        StringBuilder details = new StringBuilder();
        if (listItem.todo.displayDueDate != null && listItem.todo.displayDueDate.compareTo(Todo.NO_DATE) != 0) {
            details.append(DateFormat.getDateFormat(holder.binding.getRoot().getContext()).format(listItem.todo.displayDueDate)).append(separator);
        }
        if (listItem.todo.odometer != 0) {
            details.append(String.format("%d", listItem.todo.odometer))
                    .append(" ")
                    .append(MotoManagerApplication.appSettings.getOdometerUnits().toString())
                    .append(separator);
        }
        if (listItem.todo.price != 0) {
            // The price comes last with no separator after it, and it is formatted in the device
            // locale's currency.
            details.append(NumberFormat.getCurrencyInstance(Locale.getDefault()).format(listItem.todo.price));
        }

        // remove unnecessary separators
        String txt = details.toString();
        // Only a single trailing separator can exist. Example: a date and an odometer reading with
        // no price gives "date ・ reading units ・ ", which is cut back to "date ・ reading units".
        if (txt.endsWith(separator)) {
            txt = details.substring(0, txt.length() - separator.length());
        }

        holder.binding.details.setText(txt);
    }

    private void bindLabelColor(TodoItemHolder holder, TodoListItem listItem) {
        try {
            // A transparent label is tinted with the list background colour, so it blends into the
            // row. Any other colour makes the label visible and tints it.
            if (listItem.todo.labelColor == Color.TRANSPARENT) {
                holder.binding.label.setColorFilter(OsUtil.getColor(holder.itemView.getContext(), R.color.listItemBackground), PorterDuff.Mode.SRC_ATOP);
            } else {
                holder.binding.label.setVisibility(View.VISIBLE);
                holder.binding.label.setColorFilter(listItem.todo.labelColor, PorterDuff.Mode.SRC_ATOP);
            }
        } catch (Exception e) {
            Log.e("TodoListAdapter", "Error while parsing label color");
        }
    }

    private void bindCompletedStatus(TodoItemHolder holder, TodoListItem listItem) {
        if (listItem.todo.isCompleted) {
            // SPANNABLE lets getText be cast to Spannable, and the span then covers the whole
            // name. An empty name gets a zero-length span.
            holder.binding.name.setText(listItem.todo.displayName, TextView.BufferType.SPANNABLE);
            Spannable spannable = (Spannable) holder.binding.name.getText();
            spannable.setSpan(STRIKE_THROUGH_SPAN, 0, listItem.todo.displayName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            holder.binding.name.setText(listItem.todo.displayName, TextView.BufferType.NORMAL);
        }
    }

    private void bindImageColorFilters(TodoItemHolder holder) {
        // These reset the row background and grey both icons on every bind.
        holder.binding.getRoot().setBackgroundColor(OsUtil.getColor(holder.itemView.getContext(), R.color.listItemBackground));
        holder.binding.image.setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_ATOP);
        holder.binding.reminderAlarm.setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_ATOP);
    }

    public static class TodoItemHolder extends RecyclerView.ViewHolder {

        private TodosListItemBinding binding;

        public TodoItemHolder(View itemView) {
            super(itemView);
            // Binds the inflated row once, and onBindViewHolder reuses this binding.
            binding = DataBindingUtil.bind(itemView);
        }
    }
}
