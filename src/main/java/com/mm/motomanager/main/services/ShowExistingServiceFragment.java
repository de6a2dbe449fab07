/*
 * Shows one stored service and switches it between read-only and edit states. The arguments from
 * newInstance give the service ID and mode. onCreateView builds the presenter through the app
 * component and binds it to the layout. onStart then asks the presenter to load the service, which
 * comes back through existingShowItem. The changesSaved flag is shared by saveItem,
 * existingStartEdit, existingDiscardChanges and existingShowChangesDiscarded, and it decides
 * whether the discard snackbar appears. Host actions are looked up with OsUtil.getActivity and
 * skipped when that returns null, which lets the fragment run in ShowServiceActivity or in
 * MainActivity.
 */
package com.mm.motomanager.main.services;

import android.app.Fragment;
import android.content.Context;
import android.databinding.DataBindingUtil;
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
import com.mm.motomanager.data.Vehicle;
import com.mm.motomanager.databinding.ShowExistingServiceFragBinding;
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

/**
 * This {@link Fragment} allows the user to view existing Service
 * or to edit it.
 */
public class ShowExistingServiceFragment extends Fragment implements ServicesContract.ShowServiceFragmentView {
	private ShowExistingServiceFragBinding viewBinding;
	private ServicesContract.ShowServiceFragmentPresenter presenter;
	private GenericItemContract.ShowGenericItemActivityPresenter.ShowGenericItemModes showServiceMode;
	/**
	 * Set from the arguments in onCreateView; Integer.MIN_VALUE when the argument is missing.
	 */
	private int serviceId;

	private static final String ARG_SERVICE_ID = "ARG_SERVICE_ID";
	private static final String ARG_SERVICE_MODE = "ARG_SERVICE_MODE";

	/**
	 * Set when the user saved the item, so that the "changes discarded" snackbar is not shown
	 */
	private boolean changesSaved;

	/**
	 * For {@link Fragment} instantiation
	 * @param serviceId the ID of Service to show
	 * @param showServiceMode specifies what actions are allowed on Service
	 */
	public static ShowExistingServiceFragment newInstance(
					int serviceId,
					GenericItemContract.ShowGenericItemActivityPresenter.ShowGenericItemModes showServiceMode) {
		ShowExistingServiceFragment fragment = new ShowExistingServiceFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_SERVICE_ID, serviceId);
		// The mode is stored as its enum name and rebuilt with valueOf in onCreateView, so the
		// stored string must match a constant of ShowGenericItemModes.
		args.putString(ARG_SERVICE_MODE, showServiceMode.name());
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		serviceId = getArguments().getInt(ARG_SERVICE_ID, Integer.MIN_VALUE);
		showServiceMode = GenericItemContract.ShowGenericItemActivityPresenter.ShowGenericItemModes.
						valueOf(getArguments().getString(ARG_SERVICE_MODE));
		// A new presenter comes from a component extended with a MainModule holding this fragment.
		// It must be assigned before the ForceEdit branch below, because showActionMode calls back
		// into existingStartEdit, which uses it.
		presenter = MotoManagerApplication.get(getActivity()).getAppComponent()
						.plus(new MainModule(this)).getShowExistingServicePresenter();

		viewBinding = DataBindingUtil.inflate(inflater, R.layout.show_existing_service_frag, container, false);
		viewBinding.setPresenter(presenter);

		// In ForceEdit the host's action mode is started at once; with no ShowServiceActivity host
		// this step is skipped.
		if (showServiceMode == GenericItemContract.ShowGenericItemActivityPresenter.ShowGenericItemModes.ForceEdit) {
			ShowServiceActivity activity = OsUtil.getActivity(this, ShowServiceActivity.class);
			if (activity != null) {
				activity.showActionMode();
			}
		}

		return viewBinding.getRoot();
	}

	@Override
	public void onStart() {
		super.onStart();
		// presenter.start is repeated on every onStart, not only on the first.
		presenter.start(serviceId, showServiceMode);
	}

	@Override
	public ServicesContract.ShowServiceFragmentPresenter getPresenter() {
		return presenter;
	}

	@Override
	public Context getContext() {
		return getActivity();
	}

	@Override
	public void existingShowItem(ModelBase service, GenericItemContract.ShowGenericItemActivityPresenter.ShowGenericItemModes showServiceMode) {
		// The title embeds the vehicle's display name, so the loaded service must carry a non-null
		// vehicle.
		String title = getActivity().getString(R.string.show_existing_service_title, service.vehicle.displayName);
		RevealShowItemActivity activity = OsUtil.getActivity(this, RevealShowItemActivity.class);
		if (activity != null) {
			activity.setTitleAndVehicle(title, service.vehicle);
		}
		setLabelColor(service.labelColor);

		if (showServiceMode == GenericItemContract.ShowGenericItemActivityPresenter.ShowGenericItemModes.ForceEdit) {
			// The presenter calls this method before it stores the loaded service. The empty
			// Observable completes through a message posted to the main thread, so handleEditStart
			// runs only after that callback has returned and the service field is set.
			Observable.empty().subscribeOn(Schedulers.trampoline()).observeOn(AndroidSchedulers.mainThread()).
							subscribe(new NullObserver<Object>() {
								@Override
								public void onCompleted() {
									presenter.handleEditStart();
								}
							});
		}
	}

	@Override
	public void close(int newItemId) {
		RevealShowItemActivity activity = OsUtil.getActivity(this, RevealShowItemActivity.class);
		if (activity != null) {
			activity.close(newItemId);
		}
	}

	@Override
	public void newShowAddItem(Vehicle vehicle) {
		// not used when showing an existing service
	}

	@Override
	public void existingShowReadonlyMode() {
		// Only hosts implementing ShowServiceActivityView have an action mode to hide; in other
		// hosts nothing happens.
		ServicesContract.ShowServiceActivityView activity = OsUtil.getActivity(this, ServicesContract.ShowServiceActivityView.class);
		if (activity != null) {
			activity.hideActionMode();
		}
	}

	@Override
	public void existingDiscardChanges() {
		// changesSaved is cleared only after this call, so anything the presenter triggers from it
		// still sees the value left by saveItem.
		presenter.discardChangesAndDisableEdit();
		changesSaved = false;
		if (showServiceMode == GenericItemContract.ShowGenericItemActivityPresenter.ShowGenericItemModes.ForceEdit) {
			// when user were forced to the editing mode with no intention to view data we should
			// close activity here.
			ShowServiceActivity activity = OsUtil.getActivity(this, ShowServiceActivity.class);
			if (activity != null) {
				// Integer.MIN_VALUE makes ShowServiceActivity finish with RESULT_CANCELED and no
				// item ID.
				activity.close(Integer.MIN_VALUE);
			}
		}
	}

	@Override
	public void existingStartEdit() {
		changesSaved = false;
		presenter.handleEditStart();
	}

	@Override
	public void existingShowChangesDiscarded() {
		// Suppressed while changesSaved is true, that is after saveItem and before the next
		// existingStartEdit or existingDiscardChanges.
		if (!changesSaved) {
			DialogUtil.showSnackbar(viewBinding.getRoot(), R.string.snackbar_changes_discarded);
		}
	}

	@Override
	public void setLabelColor(int colorInt) {
		// A colour of 0 means no label. The outline icon then gets a filter colour of 0, which is
		// fully transparent, so SRC_ATOP leaves the icon as drawn and replaces any earlier tint.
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

	@Override
	public void highlightEditButtonOrLaunchItemEdit(View view) {
		// In ShowServiceActivity the edit button is animated. In MainActivity the service opens in
		// the dual pane from the centre of the clicked view; for example, a view at window
		// position (100, 200) measuring 50 by 40 gives (125, 220).
		ServicesContract.ShowServiceActivityView activity = OsUtil.getActivity(this, ServicesContract.ShowServiceActivityView.class);
		if (activity != null) {
			activity.payUserAttentionToEditButton();
		} else {
			MainActivity mainActivity = OsUtil.getActivity(this, MainActivity.class);
			if (mainActivity != null) {
				Service service = presenter.getService();
				int[] location = {0, 0};
				view.getLocationInWindow(location);
				mainActivity.showServiceInDualPane(service, location[0] + view.getMeasuredWidth() / 2,
								location[1] + view.getMeasuredHeight() / 2);
			}
		}
	}

	@Override
	public void saveItem() {
		presenter.handleSave();
		// Set right after the save request, before the asynchronous save has finished.
		changesSaved = true;
	}
}
