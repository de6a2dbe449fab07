package com.mm.motomanager.main.todos;

import android.app.Fragment;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.motomanager.MotoManagerApplication;
import com.mm.motomanager.R;
import com.mm.motomanager.data.ModelBase;
import com.mm.motomanager.data.Service;
import com.mm.motomanager.data.Todo;
import com.mm.motomanager.data.Vehicle;
import com.mm.motomanager.databinding.ShowExistingTodoFragBinding;
import com.mm.motomanager.main.MainActivity;
import com.mm.motomanager.main.MainModule;
import com.mm.motomanager.main.generic.GenericItemContract;
import com.mm.motomanager.main.generic.RevealShowItemActivity;
import com.mm.motomanager.util.DialogUtil;
import com.mm.motomanager.util.NullObserver;
import com.mm.motomanager.util.OsUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShowExistingTodoFragment extends Fragment implements TodosContract.ShowTodoFragmentView {

    private ShowExistingTodoFragBinding viewBinding;
    private TodosContract.ShowTodoFragmentPresenter presenter;
    /**
     * Holds Integer.MIN_VALUE when the arguments carry no id.
     */
    private int todoId;
    private GenericItemContract.ShowGenericItemActivityPresenter.ShowGenericItemModes showTodoMode;

    /**
     * Set true by saveItem and false by existingDiscardChanges and existingStartEdit, then read by
     * existingShowChangesDiscarded.
     */
    private boolean changesSaved;

    /**
     * The mode is stored by its enum name so that onCreateView can rebuild it with valueOf, so
     * both methods must use the same argument keys.
     */
    public static ShowExistingTodoFragment newInstance(int todoId, GenericItemContract.ShowGenericItemActivityPresenter.ShowGenericItemModes showTodoMode) {
        ShowExistingTodoFragment fragment = new ShowExistingTodoFragment();
        Bundle args = new Bundle();
        args.putInt("ARG_TODO_ID", todoId);
        args.putString("ARG_TODO_MODE", showTodoMode.name());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        todoId = getArguments().getInt("ARG_TODO_ID", Integer.MIN_VALUE);
        // The arguments must come from newInstance, because Enum.valueOf throws when the mode
        // string is absent.
        showTodoMode = GenericItemContract.ShowGenericItemActivityPresenter.ShowGenericItemModes.valueOf(getArguments().getString("ARG_TODO_MODE"));
        // A new MainModule wrapping this fragment is built each time the view is created, so the
        // presenter it yields reports to this fragment instance.
        presenter = MotoManagerApplication.get(getActivity()).getAppComponent().plus(new MainModule(this)).getShowExistingTodoPresenter();
        viewBinding = DataBindingUtil.inflate(inflater, R.layout.show_existing_todo_frag, container, false);
        viewBinding.setPresenter(presenter);
        if (showTodoMode == GenericItemContract.ShowGenericItemActivityPresenter.ShowGenericItemModes.ForceEdit) {
            //Nutno ukazat akci modu v aktivite
            ShowTodoActivity activity = OsUtil.getActivity(this, ShowTodoActivity.class);
            if (activity != null) {
                activity.showActionMode();
            }
        }
        return viewBinding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.start(todoId, showTodoMode);
    }

    @Override
    public TodosContract.ShowTodoFragmentPresenter getPresenter() {
        return presenter;
    }

    @Override
    public Context getContext() {
        // Returns the host activity as the context, which the presenter uses for notifications and
        // this class uses for dialogs.
        return getActivity();
    }

    @Override
    public void saveItem() {
        presenter.handleSave();
        // The flag is set as soon as the save is handed to the presenter, before its asynchronous
        // save finishes.
        changesSaved = true;
    }

    @Override
    public void existingShowItem(ModelBase showItem, GenericItemContract.ShowGenericItemActivityPresenter.ShowGenericItemModes showItemMode) {
        // The toolbar title is formatted with the vehicle's display name, so showItem.vehicle must
        // be set.
        String toolbarTitle = getActivity().getString(R.string.show_existing_todo_title, showItem.vehicle.displayName);
        RevealShowItemActivity activity = OsUtil.getActivity(this, RevealShowItemActivity.class);
        if (activity != null) {
            activity.setTitleAndVehicle(toolbarTitle, showItem.vehicle);
        }
        setLabelColor(showItem.labelColor);
        if (showTodoMode == GenericItemContract.ShowGenericItemActivityPresenter.ShowGenericItemModes.ForceEdit) {
            Observable.empty()
                    .subscribeOn(Schedulers.trampoline())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new NullObserver<Object>() {
                        @Override
                        public void onCompleted() {
                            presenter.handleEditStart();
                        }
                    });
        }
    }

    @Override
    public void newShowAddItem(Vehicle vehicle) {

    }

    @Override
    public void close(int lastViewedModelbaseId) {
        // Closing is delegated only when the host is a RevealShowItemActivity; otherwise nothing
        // happens.
        RevealShowItemActivity activity = OsUtil.getActivity(this, RevealShowItemActivity.class);
        if (activity != null) {
            activity.close(lastViewedModelbaseId);
        }
    }

    @Override
    public void existingShowReadonlyMode() {
        TodosContract.ShowTodoActivityView activity = OsUtil.getActivity(this, TodosContract.ShowTodoActivityView.class);
        if (activity != null) {
            activity.hideActionMode();
        }
    }

    @Override
    public void existingDiscardChanges() {
        // The flag is reset so that the later existingShowChangesDiscarded call shows its
        // snackbar. In ForceEdit mode, discarding also closes the activity, passing
        // Integer.MIN_VALUE just as the presenter does when loading fails.
        presenter.discardChangesAndDisableEdit();
        changesSaved = false;
        if (showTodoMode == GenericItemContract.ShowGenericItemActivityPresenter.ShowGenericItemModes.ForceEdit) {
            ShowTodoActivity activity = OsUtil.getActivity(this, ShowTodoActivity.class);
            if (activity != null) {
                activity.close(Integer.MIN_VALUE);
            }
        }
    }

    @Override
    public void existingShowChangesDiscarded() {
        // The snackbar is skipped when the edit session ended with saveItem.
        if (!changesSaved) {
            DialogUtil.showSnackbar(viewBinding.getRoot(), R.string.snackbar_changes_discarded);
        }
    }

    @Override
    public void existingStartEdit() {
        // Each new edit session starts out unsaved.
        changesSaved = false;
        presenter.handleEditStart();
    }

    @Override
    public void setLabelColor(int labelColor) {
        // Color.TRANSPARENT means no label: it selects the outline icon, a transparent filter and
        // the "no label" text. Any other color tints the filled icon through SRC_ATOP.
        if (labelColor != Color.TRANSPARENT) {
            viewBinding.labelImage.setImageResource(R.drawable.ic_label_white_24dp);
            viewBinding.labelImage.setColorFilter(labelColor, PorterDuff.Mode.SRC_ATOP);
            viewBinding.labelText.setText(R.string.label);
        } else {
            viewBinding.labelImage.setImageResource(R.drawable.ic_label_outline_black_24dp);
            viewBinding.labelImage.setColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_ATOP);
            viewBinding.labelText.setText(R.string.no_label);
        }
    }

    @Override
    public void highlightEditButtonOrLaunchItemEdit(View editButtonView) {
        TodosContract.ShowTodoActivityView activity = OsUtil.getActivity(this, TodosContract.ShowTodoActivityView.class);
        if (activity != null) {
            activity.payUserAttentionToEditButton();
        } else {
            MainActivity mainActivity = OsUtil.getActivity(this, MainActivity.class);
            if (mainActivity != null) {
                Todo todo = presenter.getTodo();
                int[] viewLocation = new int[]{0, 0};
                editButtonView.getLocationInWindow(viewLocation);
                int revealX = viewLocation[0] + editButtonView.getMeasuredWidth() / 2;
                int revealY = viewLocation[1] + editButtonView.getMeasuredHeight() / 2;
                mainActivity.showTodoInDualPane(todo, revealX, revealY);
            }
        }
    }

    @Override
    public void showConvertToServiceQuestion(boolean dualPaneMode) {
        // The question is asked in dual-pane mode or whenever the mode is not ForceEdit. Because
        // the presenter passes false after a save, a ForceEdit session in single-pane mode never
        // asks. Choosing yes runs presenter.convertToService.
        if (dualPaneMode || showTodoMode != GenericItemContract.ShowGenericItemActivityPresenter.ShowGenericItemModes.ForceEdit) {
            DialogUtil.showConvertToServiceQuestionDialog(getContext(), new Runnable() {
                @Override
                public void run() {
                    presenter.convertToService();
                }
            });
        }
    }

    @Override
    public void showItemConverted(Service newService) {
        // The standalone activity closes itself and shows the new service.
        TodosContract.ShowTodoActivityView activity = OsUtil.getActivity(this, TodosContract.ShowTodoActivityView.class);
        if (activity != null) {
            activity.closeAndShowConvertedService(newService);
        } else {
            // In the dual pane of the main activity, its services page shows the new service.
            MainActivity mainActivity = OsUtil.getActivity(this, MainActivity.class);
            if (mainActivity != null) {
                mainActivity.getPresenter().showServices();
                // The reveal starts from (0, 0) because no button position is known here.
                mainActivity.showItem(newService, getView(), 0, 0);
            }
        }
    }

    @Override
    public void showItemConversionError() {
        // Reports a conversion failure without leaving the current screen.
        DialogUtil.showSnackbar(viewBinding.getRoot(), R.string.snackbar_todo_conversion_error);
    }
}
