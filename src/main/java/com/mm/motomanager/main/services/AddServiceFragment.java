/*
 * Form for adding a service to one vehicle. onCreateView gets the add-service presenter from the
 * component built with a MainModule for this fragment and binds it to the data-binding layout.
 * onStart hands the vehicle id to the presenter. The presenter calls back through the view
 * interface: newShowAddItem sets the host title and vehicle, setLabelColor redraws the label, and
 * close passes the new id to the host. The host must be both a RevealShowItemActivity and a
 * ShowServiceActivityView because of casts. The callbacks for existing items are empty here.
 */
package com.mm.motomanager.main.services;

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
import com.mm.motomanager.data.Vehicle;
import com.mm.motomanager.databinding.AddServiceFragBinding;
import com.mm.motomanager.main.MainModule;
import com.mm.motomanager.main.generic.GenericItemContract;
import com.mm.motomanager.main.generic.RevealShowItemActivity;

/**
 * Fragment used to add a new service.
 */
public class AddServiceFragment extends Fragment implements ServicesContract.ShowServiceFragmentView {

    /**
     * Key in the default shared preferences; only its presence is checked, never its value.
     */
    public static final String KEY_SVC_INTRO_SHOWN = "SVC_INTRO_SHOWN";
    private int vehicleId;

    private ServicesContract.ShowServiceFragmentPresenter presenter;
    private AddServiceFragBinding viewBinding;

    public static AddServiceFragment newInstance(int vehicleId) {
        AddServiceFragment fragment = new AddServiceFragment();
        Bundle args = new Bundle();
        args.putInt("ARG_VEHICLE_ID", vehicleId);
        fragment.setArguments(args);
        return fragment;
    }

    public AddServiceFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The literal key must match the one written in newInstance; Integer.MIN_VALUE marks a
        // missing id.
        vehicleId = getArguments().getInt("ARG_VEHICLE_ID", Integer.MIN_VALUE);
        presenter = MotoManagerApplication.get(getActivity()).getAppComponent().plus(new MainModule(this)).getAddServicePresenter();
        viewBinding = DataBindingUtil.inflate(inflater, R.layout.add_service_frag, container, false);
        viewBinding.setPresenter(presenter);
        return viewBinding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Called on every onStart, not only the first, so each return to the foreground starts the
        // presenter again.
        presenter.start(vehicleId);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The flag is written right after the intro is shown, so it counts as seen even if the
        // user leaves before dismissing it.
        if (!prefs.contains(KEY_SVC_INTRO_SHOWN)) {
            showIntro();
            prefs.edit().putBoolean(KEY_SVC_INTRO_SHOWN, true).apply();
        }
    }

    private void showIntro() {
        // Highlights the label image with a title and subtitle; the listener only keeps the
        // default dismiss behaviour.
        TapTargetView.showFor(getActivity(),
                TapTarget.forView(viewBinding.labelImage, getString(R.string.tutorial_add_svc_label_title), getString(R.string.tutorial_add_svc_label_subtitle)),
                new TapTargetView.Listener() {
                    @Override
                    public void onTargetDismissed(TapTargetView view, boolean userInitiated) {
                        super.onTargetDismissed(view, userInitiated);
                    }
                });
    }

    @Override
    public ServicesContract.ShowServiceFragmentPresenter getPresenter() {
        return presenter;
    }

    @Override
    public Context getContext() {
        // Returns the host activity, which is null once the fragment is detached.
        return getActivity();
    }

    @Override
    public void newShowAddItem(Vehicle vehicle) {
        Activity parentActivity = getActivity();
        if (parentActivity != null) {
            // The vehicle's display name fills the title's format argument; the cast throws if the
            // host is not a RevealShowItemActivity.
            String titleText = parentActivity.getString(R.string.add_service_title, vehicle.displayName);
            ((RevealShowItemActivity) parentActivity).setTitleAndVehicle(titleText, vehicle);
        }
    }

    @Override
    public void existingShowChangesDiscarded() {

    }

    @Override
    public void existingShowItem(ModelBase item,
            GenericItemContract.ShowGenericItemActivityPresenter.ShowGenericItemModes parentShowMode) {

    }

    @Override
    public void existingShowReadonlyMode() {

    }

    @Override
    public void existingDiscardChanges() {
    }

    @Override
    public void highlightEditButtonOrLaunchItemEdit(View view) {

    }

    @Override
    public void existingStartEdit() {
    }

    @Override
    public void close(int newItemId) {
        Activity parentActivity = getActivity();
        if (parentActivity != null) {
            ((ServicesContract.ShowServiceActivityView) parentActivity).close(newItemId);
        }

    }

    @Override
    public void saveItem() {
        // AddServicePresenter validates the fields first and saves only when they pass.
        presenter.handleSave();
    }

    @Override
    public void setLabelColor(int colorInt) {
        // 0 means no label. The outline icon is shown with a filter colour of 0, and since
        // SRC_ATOP with a fully transparent colour leaves the icon as it is, no tint appears.
        if (colorInt != 0) {
            viewBinding.labelImage.setImageResource(R.drawable.ic_label_white_24dp);
            viewBinding.labelImage.setColorFilter(colorInt, PorterDuff.Mode.SRC_ATOP);
            viewBinding.labelText.setText(R.string.label);
        } else {
            viewBinding.labelImage.setImageResource(R.drawable.ic_label_outline_black_24dp);
            viewBinding.labelImage.setColorFilter(0, PorterDuff.Mode.SRC_ATOP);
            viewBinding.labelText.setText(R.string.no_label);
        }
    }
}
