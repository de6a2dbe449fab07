/*
 * Form fragment for the edit screen: it binds the host activity's presenter to its layout and lets
 * the activity turn a duplicate-name error on the name field on and off.
 */
package com.mm.motomanager.manageVehicles;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mm.motomanager.MotoManagerApplication;
import com.mm.motomanager.R;
import com.mm.motomanager.databinding.EditVehicleFragBinding;

public class EditVehicleFragment extends Fragment {
    private EditText vehicleName;
    EditVehicleFragBinding viewBinding;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewBinding = DataBindingUtil.inflate(inflater, R.layout.edit_vehicle_frag, container, false);

        // The host must implement AddOrEditVehicleView or the cast fails; the binding then
        // connects the form fields to the presenter.
        ManageVehiclesContract.AddOrEditVehiclePresenter presenter =
                ((ManageVehiclesContract.AddOrEditVehicleView) getActivity()).getPresenter();
        viewBinding.setPresenter(presenter);

        View root = viewBinding.getRoot();
        vehicleName = (EditText) root.findViewById(R.id.name);
        TextView units = (TextView) root.findViewById(R.id.odoUnits);
        // The unit label comes from the global app settings and is set once, when the view is
        // created.
        units.setText(MotoManagerApplication.appSettings.getOdometerUnits().toString());
        return root;
    }

    public void showNameAlreadyExistsError() {
        // Both error methods use the vehicleName field set in onCreateView, so they work only
        // after the view exists; passing null removes the error.
        vehicleName.setError(getActivity().getString(R.string.add_vehicle_name_already_exists));
    }

    public void hideNameAlreadyExistsError() {
        vehicleName.setError(null);
    }
}
