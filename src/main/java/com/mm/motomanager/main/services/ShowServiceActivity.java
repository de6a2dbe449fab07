/*
 * Hosts either AddServiceFragment for a new service or ShowExistingServiceFragment for a stored
 * one, as chosen by its presenter. onCreate copies the mode, vehicle ID and service ID from the
 * launch Intent into the presenter before start. The presenter's answer arrives through
 * showAddNewItem, showReadonlyItem or showForceEditItem. Editing an existing service runs inside
 * an ActionMode on the collapsing toolbar, and ending that mode by any route tells the fragment to
 * discard changes. close turns an item ID into the result returned to the caller, with
 * Integer.MIN_VALUE meaning cancelled.
 */
package com.mm.motomanager.main.services;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import com.mm.motomanager.MotoManagerApplication;
import com.mm.motomanager.R;
import com.mm.motomanager.data.Service;
import com.mm.motomanager.main.MainModule;
import com.mm.motomanager.main.generic.GenericItemContract;
import com.mm.motomanager.main.generic.RevealShowItemActivity;
import com.mm.motomanager.util.AdHelper;
import com.mm.motomanager.util.FirebaseHelper;
import com.mm.motomanager.util.OsUtil;

/**
 * This Activity is responsible for adding/editing/viewing of Services depending on the
 * data it got from Intent that launched it.
 */
public class ShowServiceActivity extends RevealShowItemActivity implements ServicesContract.ShowServiceActivityView {
	/**
	 * Each is null until the matching show method has run; the menu and action-mode handlers check
	 * this before forwarding.
	 */
	private AddServiceFragment addServiceFragment;
	private ShowExistingServiceFragment showExistingServiceFragment;

	private ServicesContract.ShowServiceActivityPresenter presenter;

	/**
	 * Currently active action mode that is used in cases when user should edit Service
	 */
	private ActionMode actionMode;

	/**
	 * Action view of the edit menu item, kept so payUserAttentionToEditButton can animate it; null
	 * until a menu with action_edit is created.
	 */
	private ImageButton editMenuItemView;

	private FirebaseHelper firebaseHelper;

	/**
	 * For Activity launching
	 * @param context a context for Intent creation
	 * @param mode mode of how service will be displayed
	 * @param vehicleId ID of Vehicle entity - needed always
	 * @param service the Service to show - may be null
	 * @param clickX X coordinates of screenClickPoint
	 * @param clickY Y coordinates of screenClickPoint
	 * @return fully initialized Intent for Activity launching
	 */
	public static Intent getLaunchIntent(Context context,
	                                     GenericItemContract.ShowGenericItemActivityPresenter.ShowGenericItemModes mode,
	                                     int vehicleId,
	                                     @Nullable Service service,
	                                     int clickX, int clickY) {
		Intent intent = new Intent(context, ShowServiceActivity.class);

		intent.putExtra("EXTRA_VEHICLE_ID", vehicleId);
		// Integer.MIN_VALUE is written when no service is given.
		intent.putExtra("EXTRA_SERVICE_ID", service != null ? service.id : Integer.MIN_VALUE);
		// onCreate rebuilds the mode with valueOf, which throws if this extra is missing or names
		// no constant.
		intent.putExtra("EXTRA_MODE", mode.name());
		intent.putExtra(EXTRA_CLICK_X, clickX);
		intent.putExtra(EXTRA_CLICK_Y, clickY);

		// bring an already running instance to front instead of creating a new one
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		firebaseHelper = new FirebaseHelper(this);
		super.onCreate(savedInstanceState);

		if (OsUtil.isJellybeanMr2OrNewer()) {
			overridePendingTransition(R.anim.do_not_move, R.anim.do_not_move);
		}

		// initialize the presenter for this activity
		presenter = MotoManagerApplication.get(this).getAppComponent()
						.plus(new MainModule(this)).getShowServicePresenter();

		Intent intent = getIntent ();
		// The presenter receives the mode, vehicle ID and service ID before start is called at the
		// end; missing ID extras fall back to Integer.MIN_VALUE.
		presenter.setMode (GenericItemContract.ShowGenericItemActivityPresenter.ShowGenericItemModes.valueOf(intent.getStringExtra("EXTRA_MODE")));
		presenter.setCurrentVehicleId (intent.getIntExtra ("EXTRA_VEHICLE_ID", Integer.MIN_VALUE));
		presenter.setShowItemId (intent.getIntExtra ("EXTRA_SERVICE_ID", Integer.MIN_VALUE));
		setContentView (R.layout.show_service_act);
		initUi (savedInstanceState);

		// Called after setContentView and initUi, so the layout is inflated before the presenter
		// chooses a fragment.
		presenter.start ();
		MotoManagerApplication.get(this).getAdHelper().showInterstitialAd(AdHelper.ShowAdProbability.Rare);
	}

	@Override
	public ServicesContract.ShowServiceActivityPresenter getPresenter() {
		return presenter;
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// New services get the add menu and existing ones the show menu; only menus that contain
		// action_edit get the custom edit button below.
		if (presenter.isAddingNewItem()) {
			getMenuInflater().inflate(R.menu.add_service_or_todo, menu);
		} else {
			getMenuInflater().inflate(R.menu.show_existing_service, menu);
		}
		final MenuItem editItem = menu.findItem(R.id.action_edit);
		if (editItem != null) {
			editMenuItemView = (ImageButton) editItem.getActionView();
			editMenuItemView.setBackgroundColor(Color.TRANSPARENT);
			editMenuItemView.setImageResource(R.drawable.ic_create_white_24dp);
			// A menu item with its own action view does not deliver clicks to
			// onOptionsItemSelected, so the click is forwarded by hand.
			editMenuItemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onOptionsItemSelected(editItem);
				}
			});
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
			case android.R.id.home:
				closeActivity();
				break;
			case R.id.action_save:
				firebaseHelper.logUserSelectContent("save service");
				// Save from the options menu only reaches the add fragment; an existing service is
				// saved from the action mode.
				if (addServiceFragment != null) {
					addServiceFragment.saveItem();
				}
				break;
			case R.id.action_delete:
				firebaseHelper.logUserSelectContent("delete service");
				// Deletion needs confirmation; onDeleteClicked runs only on the positive button.
				new AlertDialog.Builder(this).setTitle(getString(R.string.dialog_title_confirm_remove))
								.setMessage(getString(R.string.dialog_confirm_remove))
								.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										presenter.onDeleteClicked();
									}
								})
								.setNegativeButton(android.R.string.no, null).show();
				break;
			case R.id.action_edit:
				firebaseHelper.logUserSelectContent("edit service");
				presenter.onEditClicked();
				break;
			default:
				result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	// Following functions are interface from View

	@Override
	public void showAddNewItem(final int currentVehicleId) {
		// The fragment switch is posted to rootLayout's queue, so it runs on a later main-thread
		// pass rather than inside the presenter's call.
		rootLayout.post(new Runnable() {
			@Override
			public void run() {
				addServiceFragment = AddServiceFragment.newInstance(currentVehicleId);
				showFragment(addServiceFragment);
			}
		});
	}

	@Override
	public void showReadonlyItem(final int serviceId) {
		rootLayout.post(new Runnable() {
			@Override
			public void run() {
				showExistingServiceFragment = ShowExistingServiceFragment.newInstance(serviceId,
								GenericItemContract.ShowGenericItemActivityPresenter.ShowGenericItemModes.ReadOnly);
				showFragment(showExistingServiceFragment);
			}
		});
	}

	@Override
	public void showForceEditItem(final int itemId) {
		rootLayout.post(new Runnable() {
			@Override
			public void run() {
				// In ForceEdit the new fragment starts the action mode itself from its
				// onCreateView.
				showExistingServiceFragment = ShowExistingServiceFragment.newInstance(itemId,
								GenericItemContract.ShowGenericItemActivityPresenter.ShowGenericItemModes.ForceEdit);
				showFragment(showExistingServiceFragment);
			}
		});
	}

	@Override
	public void close(int newItemId) {
		// Integer.MIN_VALUE yields RESULT_CANCELED. Any other ID is returned with RESULT_OK under
		// EXTRA_ADDED_ITEM_ID; for example, 42 gives RESULT_OK with 42 in the data Intent.
		if (newItemId == Integer.MIN_VALUE) {
			setResult(RESULT_CANCELED);
		} else {
			Intent data = new Intent();
			data.putExtra(EXTRA_ADDED_ITEM_ID, newItemId);
			setResult(RESULT_OK, data);
		}
		closeActivity();
	}

	@Override
	public void showActionMode() {
		// Does nothing until an existing-service fragment is shown.
		if (showExistingServiceFragment != null) {
			// A running mode is finished first, and its onDestroyActionMode discards pending edits
			// before existingStartEdit starts a fresh edit.
			if (actionMode != null) {
				actionMode.finish();
				actionMode = null;
			}
			showExistingServiceFragment.existingStartEdit();
			// Collapsing the toolbar and starting the action mode are posted to the toolbar's
			// queue rather than run inside this call.
			collapsingToolbarLayout.post(new Runnable() {
				@Override
				public void run() {
					collapseAndLockToolbar();
					actionMode = collapsingToolbarLayout.startActionMode(new ActionMode.Callback() {
						@Override
						public boolean onCreateActionMode(ActionMode mode, Menu menu) {
							getMenuInflater().inflate(R.menu.show_existing_service_action_menu, menu);

							return true;
						}

						@Override
						public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
							// Returning false reports that the menu was not changed.
							return false; // Return false if nothing is done
						}

						@Override
						public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
							switch (item.getItemId()) {
								case R.id.action_save:
									if (showExistingServiceFragment != null) {
										// On a successful save the presenter calls
										// existingShowReadonlyMode, which reaches hideActionMode
										// and ends this mode.
										showExistingServiceFragment.saveItem();
									}
									break;
								case R.id.action_delete:
									new AlertDialog.Builder(ShowServiceActivity.this).setTitle(getString(R.string.dialog_title_confirm_remove))
													.setMessage(getString(R.string.dialog_confirm_remove))
													.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog, int which) {
															// The action mode is ended, discarding pending
															// edits, before the delete is requested.
															hideActionMode();
															presenter.onDeleteClicked();
														}
													})
													.setNegativeButton(android.R.string.no, null).show();
									break;
							}

							return true;

						}

						@Override
						public void onDestroyActionMode(ActionMode mode) {
							if (showExistingServiceFragment != null) {
								// Reached on every end of this mode, including the end after a
								// successful save and the one from hideActionMode.
								showExistingServiceFragment.existingDiscardChanges();
							}
						}
					});
					// if collapsing toolbar already expanded expand will not be called,
					// this is manual call to show title here:
					actionMode.setTitle(collapsingToolbarLayout.getTitle());
				}
			});
		}
	}

	@Override
	public void hideActionMode() {
		// actionMode is cleared after finishing, so a second call only re-expands the toolbar.
		expandAndUnlockToolbar();
		if (actionMode != null) {
			actionMode.finish();
			actionMode = null;
		}
	}

	@Override
	public void payUserAttentionToEditButton() {
		if (editMenuItemView != null) {
			// The animation is skipped until the edit button exists, but the event is logged
			// either way.
			OsUtil.startCompositeEditMenuAnimation(editMenuItemView);
		}
		firebaseHelper.logCustomEvent("SERVICE", "highlight edit button");
	}
}
