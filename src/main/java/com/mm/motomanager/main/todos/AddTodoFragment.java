package com.mm.motomanager.main.todos;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.mm.motomanager.MotoManagerApplication;
import com.mm.motomanager.R;
import com.mm.motomanager.data.ModelBase;
import com.mm.motomanager.data.Service;
import com.mm.motomanager.data.Vehicle;
import com.mm.motomanager.databinding.AddTodoFragBinding;
import com.mm.motomanager.main.MainModule;
import com.mm.motomanager.main.generic.GenericItemContract;
import com.mm.motomanager.main.generic.RevealShowItemActivity;

public class AddTodoFragment extends Fragment implements TodosContract.ShowTodoFragmentView {

    /**
     * Only the presence of this key is checked, never its stored value.
     */
    public static final String KEY_TODO_INTRO_SHOWN = "TODO_INTRO_SHOWN";
    private static final String ARG_VEHICLE_ID = "ARG_VEHICLE_ID";

    private AddTodoPresenter presenter;
    private int vehicleId;
    private AddTodoFragBinding viewBinding;

    public AddTodoFragment() {
        // Required empty public constructor
    }

    /**
     * The vehicle id goes through the arguments so it survives fragment recreation, which uses the
     * empty constructor.
     */
    public static AddTodoFragment newInstance(int vehicleId) {
        AddTodoFragment fragment = new AddTodoFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_VEHICLE_ID, vehicleId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A missing argument yields Integer.MIN_VALUE.
        vehicleId = getArguments().getInt(ARG_VEHICLE_ID, Integer.MIN_VALUE);
        // A new subcomponent with MainModule bound to this fragment is created on each
        // onCreateView, and the presenter receives this fragment as its view.
        presenter = MotoManagerApplication.get(getActivity()).getAppComponent().plus(new MainModule(this)).getAddTodoPresenter();
        viewBinding = DataBindingUtil.inflate(inflater, R.layout.add_todo_frag, container, false);
        viewBinding.setPresenter(presenter);
        return viewBinding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();

        // This runs on every onStart, so returning to the fragment calls start(vehicleId) again.
        presenter.start(vehicleId);

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The flag is written right after the intro is shown, so the tutorial appears at most once
        // until preferences are cleared.
        if (!sharedPref.contains(KEY_TODO_INTRO_SHOWN)) {
            showIntro();
            sharedPref.edit().putBoolean(KEY_TODO_INTRO_SHOWN, true).apply();
        }
    }

    private void showIntro() {
        // This highlights the isCompleted view with the tutorial title and subtitle; the listener
        // only forwards the dismissal to the default handling.
        TapTargetView.showFor(getActivity(),
                TapTarget.forView(viewBinding.isCompleted,
                        getString(R.string.tutorial_add_todo_isdone_title),
                        getString(R.string.tutorial_add_todo_isdone_subtitle)),
                new TapTargetView.Listener() {
                    @Override
                    public void onTargetDismissed(TapTargetView view, boolean userInitiated) {
                        super.onTargetDismissed(view, userInitiated);
                    }
                });
    }

    @Override
    public TodosContract.ShowTodoFragmentPresenter getPresenter() {
        return presenter;
    }

    @Override
    public Context getContext() {
        // getActivity() is null while the fragment is detached, so callers may get null here.
        return getActivity();
    }

    @Override
    public void newShowAddItem(Vehicle vehicle) {
        // The null check skips the title update when the fragment is detached. The host must be a
        // RevealShowItemActivity, or the cast throws.
        Activity activity = getActivity();
        if (activity != null) {
            String title = activity.getString(R.string.add_todo_title, vehicle.displayName);
            ((RevealShowItemActivity)activity).setTitleAndVehicle(title, vehicle);
        }
    }

    /**
     * The existing-item callbacks below do nothing on this screen for adding items.
     */
    @Override
    public void existingShowItem(ModelBase modelBase, GenericItemContract.ShowGenericItemActivityPresenter.ShowGenericItemModes showGenericItemModes) {

    }

    @Override
    public void existingShowReadonlyMode() {

    }

    @Override
    public void existingDiscardChanges() {

    }

    @Override
    public void existingStartEdit() {

    }

    @Override
    public void existingShowChangesDiscarded() {

    }

    @Override
    public void highlightEditButtonOrLaunchItemEdit(View view) {

    }

    @Override
    public void showConvertToServiceQuestion(boolean showInDualPaneMode) {

    }

    @Override
    public void showItemConverted(Service service) {

    }

    @Override
    public void showItemConversionError() {

    }

    @Override
    public void saveItem() {
        presenter.handleSave();
    }

    @Override
    public void setLabelColor(int labelColor) {
        // A value of 0 means no label: it shows the outline icon, colour filter 0 and the no-label
        // text. Any other value tints the filled icon with that colour via SRC_ATOP.
        if (labelColor != 0) {
            viewBinding.labelImage.setImageResource(R.drawable.ic_label_white_24dp);
            viewBinding.labelImage.setColorFilter(labelColor, PorterDuff.Mode.SRC_ATOP);
            viewBinding.labelText.setText(R.string.label);
        } else {
            viewBinding.labelImage.setImageResource(R.drawable.ic_label_outline_black_24dp);
            viewBinding.labelImage.setColorFilter(0, PorterDuff.Mode.SRC_ATOP);
            viewBinding.labelText.setText(R.string.no_label);
        }
    }

    @Override
    public void close(int newItemId) {
        // The host must implement ShowTodoActivityView, and closing is skipped when the fragment
        // is detached.
        Activity activity = getActivity();
        if (activity != null) {
            ((TodosContract.ShowTodoActivityView)activity).close(newItemId);
        }
    }

}
