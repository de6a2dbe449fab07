package com.mm.motomanager.main.reminders;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.motomanager.MotoManagerApplication;
import com.mm.motomanager.R;
import com.mm.motomanager.main.MainModule;
import com.mm.motomanager.main.generic.SimpleItemTouchHelperCallback;
import com.mm.motomanager.main.todos.TodoListAdapter;
import com.mm.motomanager.main.todos.TodoListFragment;

/**
 * A fragment representing the list of reminders of a vehicle.
 */
public class RemindersFragment extends TodoListFragment {

    /**
     * Keeps the vehicle id in the arguments bundle so that it survives recreation; onCreateView
     * reads it back.
     */
    public static RemindersFragment newInstance(int vehicleId) {
        RemindersFragment fragment = new RemindersFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_VEHICLE_ID, vehicleId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework recreates fragments through this no-argument constructor, which is why state
     * goes in arguments.
     */
    public RemindersFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Integer.MIN_VALUE marks a missing id. getArguments() is null unless the fragment was
        // built through newInstance.
        vehicleId = getArguments().getInt(ARG_VEHICLE_ID, Integer.MIN_VALUE);
        presenter = MotoManagerApplication.get(getActivity()).getAppComponent().plus(new MainModule(this))
                .getRemindersListPresenter();
        View rootView = inflater.inflate(R.layout.items_list_frag, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.itemList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        todoListAdapter = new TodoListAdapter(presenter);
        recyclerView.setAdapter(todoListAdapter);
        // The callback wraps the same adapter the list shows, so gesture events act on the
        // presenter-backed items.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(todoListAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        return rootView;
    }
}
