package com.mm.motomanager.main.todos;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.motomanager.MotoManagerApplication;
import com.mm.motomanager.R;
import com.mm.motomanager.data.ModelBase;
import com.mm.motomanager.main.MainActivity;
import com.mm.motomanager.main.MainModule;
import com.mm.motomanager.main.generic.SimpleItemTouchHelperCallback;
import com.mm.motomanager.util.OsUtil;

import java.util.List;

public class TodoListFragment extends Fragment implements TodosContract.TodosListView {

    /**
     * Bundle key that newInstance writes and onCreateView reads back as the vehicle id.
     */
    protected static final String ARG_VEHICLE_ID = "ARG_VEHICLE_ID";

    protected int vehicleId;
    protected RecyclerView recyclerView;
    protected TodoListAdapter todoListAdapter;
    protected TodosContract.TodosListPresenter presenter;
    /**
     * -1 means no row has been selected yet. showItem records each new selection here, and
     * deselectItem uses it to find the row to restore.
     */
    private int currentSelectedPosition = -1;

    public TodoListFragment() {
        // Required empty public constructor
    }

    public static TodoListFragment newInstance(int vehicleId) {
        TodoListFragment fragment = new TodoListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_VEHICLE_ID, vehicleId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance survives configuration changes, but onCreateView still runs again
        // and builds a new presenter and adapter each time.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        // A missing id falls back to Integer.MIN_VALUE, the same value the presenter treats as "no
        // vehicle" and refuses to load.
        vehicleId = args.getInt(ARG_VEHICLE_ID, Integer.MIN_VALUE);

        MotoManagerApplication motoManagerApplication = MotoManagerApplication.get(getActivity());
        // MainModule is given this fragment, so the presenter is built already bound to this view.
        presenter = motoManagerApplication.getAppComponent()
                .plus(new MainModule(this))
                .getTodosListPresenter();

        View rootView = inflater.inflate(R.layout.items_list_frag, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.itemList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets the presenter rather than a list, so it always reads whatever list the
        // presenter currently holds.
        todoListAdapter = new TodoListAdapter(presenter);
        recyclerView.setAdapter(todoListAdapter);

        //setup support for drag&drop
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(todoListAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The id must be set before start. setVehicleId already refreshes when the id changes, and
        // start then refreshes once more.
        presenter.setVehicleId(vehicleId);
        presenter.start();
    }

    @Override
    public TodosContract.TodosListPresenter getPresenter() {
        return presenter;
    }

    @Override
    public Context getContext() {
        // Returns the hosting activity, which is null while the fragment is detached.
        return getActivity();
    }

    @Override
    public void showItem(final int position, ModelBase todo, final View clickedItem, int touchX, int touchY) {

        // The old row is restored first, then the new row is highlighted, and only then is the
        // position stored. Example: clicking row 4 after row 1 resets row 1's background,
        // highlights row 4, then sets currentSelectedPosition to 4.
        deselectItem(clickedItem, currentSelectedPosition);
        selectItem(todo, clickedItem);

        MainActivity mainActivity = OsUtil.getActivity(this, MainActivity.class);
        if (mainActivity != null) {
            mainActivity.showItem(todo, clickedItem, touchX, touchY);
        }

        currentSelectedPosition = position;
    }

    private void selectItem(ModelBase todo, View clickedItem) {
        try {
            if (todo.labelColor == 0)
                clickedItem.findViewById(R.id.label).setVisibility(View.GONE);

            // Any failure here, such as the row lacking a label view, is only logged, so a click
            // never crashes the list.
            clickedItem.setBackgroundColor(OsUtil.getColor(clickedItem.getContext(), R.color.listItemSelectedBackground));
        } catch (Exception ex) {
            Log.w("TodoListFragment", "Error while selecting item");
        }
    }

    private void deselectItem(View clickedItem, int currentPosition) {
        try {
            clickedItem.findViewById(R.id.label).setVisibility(View.VISIBLE);

            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // findViewByPosition returns null for -1 on the first click and for rows scrolled off
            // screen. The next line then throws, and the catch logs it.
            View listItem = layoutManager.findViewByPosition(currentPosition);
            listItem.setBackgroundColor(OsUtil.getColor(clickedItem.getContext(), R.color.listItemBackground));
        } catch (Exception ex) {
            Log.w("TodoListFragment", "Error while selecting item");
        }
    }

    @Override
    public void refreshItemList() {
        try {
            // Refresh errors are logged and swallowed instead of reaching the caller.
            presenter.refreshData();
        } catch (Exception ex) {
            Log.e("TodoListFragment", "Error", ex);
        }
    }

    @Override
    public void notifyDataChanged() {
        todoListAdapter.notifyDataSetChanged();
    }

    /**
     * Takes effect only once onCreateView has created the presenter. The vehicleId field keeps
     * the new id, so onStart passes it again after a restart.
     */
    public void setCurrentVehicleId(int currentVehicleId) {
        if (presenter != null) {
            vehicleId = currentVehicleId;
            presenter.setVehicleId(currentVehicleId);
        }
    }

    public void showSearchResult(List<ModelBase> todos) {
        presenter.showSearchResult(todos);
    }

    public void setAdViewBannerHeight(int adViewHeight) {
        if (recyclerView != null) {
            // Only the bottom padding changes, to the given height. Before onCreateView has run,
            // recyclerView is null and the call does nothing.
            recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), adViewHeight);
        }
    }

    @Override
    public void performClickOnItem(int itemId, final boolean scrollToItem, int delayMilliseconds) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ModelBase todo = null;
                // Counts the rows before the match. An id found in the third row gives position 2.
                int todoFoundAtPosition = 0;
                for (ModelBase item : presenter.getTodos()) {
                    if (item.id == itemId) {
                        todo = item;
                        break;
                    }
                    todoFoundAtPosition++;
                }

                // An id that is absent after the refresh only logs an error and redraws the list.
                if (todo == null) {
                    Log.e("TodoListFragment", "Could not perform programmatical click");
                    //send a general list update to display the most recent data
                    todoListAdapter.notifyDataSetChanged();
                    return;
                }

                final int adapterPosition = todoFoundAtPosition;
                final ModelBase foundTodo = todo;
                // A Handler made without a Looper binds to the current thread. The presenter runs
                // this callback on the main thread, so the delayed work is posted there.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Activity activity = getActivity();
                        // If the fragment was detached during the delay there is no activity, so
                        // the click is dropped.
                        if (activity == null) {
                            return;
                        }

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (scrollToItem) {
                                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                                        // An offset of 0 places the row at the top of the visible
                                        // list.
                                        linearLayoutManager.scrollToPositionWithOffset(adapterPosition, 0);
                                    }
                                    Handler selectHandler = new Handler();
                                    selectHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Activity activity = getActivity();
                                            if (activity == null) {
                                                return;
                                            }

                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        // Returns null when the row has not been laid out
                                                        // yet. The following line then throws, and the catch
                                                        // below logs it.
                                                        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(adapterPosition);
                                                        View itemView = viewHolder.itemView;
                                                        // Simulated touch at the row centre: a 400x120 row
                                                        // gives touch coordinates (200, 60).
                                                        showItem(adapterPosition, foundTodo, itemView, itemView.getMeasuredWidth() / 2, itemView.getMeasuredHeight() / 2);


                                                    } catch (Exception ex) {
                                                        Log.e("TodoListFragment", "Exception when performing programmatical click", ex);
                                                    }
                                                }
                                            });
                                        }
                                    }, delayMilliseconds); //since we deferred scrolling to recycler view's layout manager, wait another delay period until we try selecting the item
                                } catch (Exception ex) {
                                    Log.e("TodoListFragment", "Exception when performing programmatical scroll", ex);
                                }
                            }
                        });
                    }
                }, delayMilliseconds);
            }
        };
        presenter.refreshData(runnable);
    }
}
