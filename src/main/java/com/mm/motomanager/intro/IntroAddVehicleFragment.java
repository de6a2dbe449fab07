/*
 * Add-vehicle slide whose layout depends on the IS_IN_INTRO argument. Both layouts are data-bound
 * to the presenter taken from the host activity. The fragment keeps the name field and the units
 * label, so the host can set a name error and the units text.
 */
package com.mm.motomanager.intro;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mm.motomanager.R;
import com.mm.motomanager.addVehicle.AddVehicleContract;
import com.mm.motomanager.data.Units;
import com.mm.motomanager.databinding.AddVehicleFragBinding;
import com.mm.motomanager.databinding.IntroAddVehicleFragBinding;

public class IntroAddVehicleFragment extends Fragment {
    public static final String IS_IN_INTRO = "IS_IN_INTRO";

    private EditText vehicleName;
    private TextView units;

    /**
     * The flag picks the intro layout in onCreateView; without arguments the regular add-vehicle
     * layout is used.
     */
    public static IntroAddVehicleFragment newInstance(boolean isInIntro) {
        IntroAddVehicleFragment fragment = new IntroAddVehicleFragment();

        Bundle args = new Bundle();
        args.putBoolean(IS_IN_INTRO, isInIntro);
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The host activity must implement AddVehicleContract.View, or this cast fails.
        AddVehicleContract.Presenter presenter = ((AddVehicleContract.View) getActivity()).getPresenter();

        ViewDataBinding viewBinding;
        Bundle arguments = getArguments();
        if (arguments != null && arguments.getBoolean(IS_IN_INTRO, false)) {
            viewBinding = DataBindingUtil.inflate(inflater, R.layout.intro_add_vehicle_frag, container, false);
            ((IntroAddVehicleFragBinding) viewBinding).setPresenter(presenter);
        } else {
            viewBinding = DataBindingUtil.inflate(inflater, R.layout.add_vehicle_frag, container, false);
            ((AddVehicleFragBinding) viewBinding).setPresenter(presenter);
        }

        final View root = viewBinding.getRoot();
        // If a layout lacks the name or odoUnits id, the field stays null and the setters below do
        // nothing.
        vehicleName = (EditText) root.findViewById(R.id.name);
        units = (TextView) root.findViewById(R.id.odoUnits);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

        Activity activity = getActivity();
        // Only an IntroActivity host supplies units; with any other host the label keeps the text
        // the layout gives it.
        if (activity != null && activity instanceof IntroActivity) {
            setUnits(((IntroActivity) activity).getUnits());
        }
    }

    /**
     * Before the view is created the field is null, and the call does nothing.
     */
    public void showNameAlreadyExistsError() {
        if (vehicleName != null) {
            vehicleName.setError(getActivity().getString(R.string.add_vehicle_name_already_exists));
        }
    }

    public void hideNameAlreadyExistsError() {
        if (vehicleName != null) {
            vehicleName.setError(null);
        }
    }

    public void setUnits(Units odometerUnits) {
        if (units != null) {
            units.setText(odometerUnits.toString());
        }
    }
}
