package com.mm.motomanager.main.todos;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import com.mm.motomanager.MotoManagerApplication;
import com.mm.motomanager.R;
import com.mm.motomanager.data.Service;
import com.mm.motomanager.main.MainActivity;
import com.mm.motomanager.main.MainModule;
import com.mm.motomanager.main.generic.GenericItemContract;
import com.mm.motomanager.main.generic.RevealShowItemActivity;
import com.mm.motomanager.util.AdHelper;
import com.mm.motomanager.util.DialogUtil;
import com.mm.motomanager.util.FirebaseHelper;
import com.mm.motomanager.util.OsUtil;

public class ShowTodoActivity extends RevealShowItemActivity implements TodosContract.ShowTodoActivityView {

    /**
     * Obtained in onCreate from a MainModule subcomponent; every menu and view callback below
     * dereferences it, so they rely on onCreate having run.
     */
    private TodosContract.ShowTodoActivityPresenter mPresenter;

    /**
     * Set only by the runnable that showAddNewItem posts; it stays null in view and edit modes,
     * which is why the save branch checks it.
     */
    private AddTodoFragment mAddTodoFragment;
    /**
     * Set by showReadonlyItem or showForceEditItem; it stays null in add mode, so showActionMode
     * and the action-mode callbacks check it before use.
     */
    private ShowExistingTodoFragment mShowExistingTodoFragment;

    /**
     * The edit action mode currently shown, or null; showActionMode and hideActionMode finish and
     * clear it, so at most one is live at a time.
     */
    private ActionMode mActionMode;
    /**
     * Action view of the edit menu item, kept so payUserAttentionToEditButton can animate it; null
     * until a menu with action_edit has been inflated.
     */
    private ImageButton mEditMenuItemView;

    private FirebaseHelper mFirebaseHelper;

    public ShowTodoActivity(){

    }

    public static Intent getLaunchIntent(Context context, GenericItemContract.ShowGenericItemActivityPresenter.ShowGenericItemModes mode, int vehicleId, int todoId, int clickX, int clickY) {
        Intent intent = new Intent(context, ShowTodoActivity.class);
        intent.putExtra("EXTRA_VEHICLE_ID", vehicleId);
        intent.putExtra("EXTRA_TODO_ID", todoId);
        intent.putExtra("EXTRA_MODE", mode.name());
        intent.putExtra(EXTRA_CLICK_X, clickX);
        intent.putExtra(EXTRA_CLICK_Y, clickY);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mFirebaseHelper = new FirebaseHelper(this);

        super.onCreate(savedInstanceState);

        if (OsUtil.isJellybeanMr2OrNewer()) {
            //Remove window animation because transition animation is used
            overridePendingTransition(R.anim.do_not_move, R.anim.do_not_move);
        }

        // The presenter comes from a subcomponent built with a MainModule that is given this
        // activity.
        mPresenter =
                MotoManagerApplication.get(this).getAppComponent().plus(new MainModule(this))
                        .getShowTodoPresenter();

        Intent startIntent = getIntent();
        // EXTRA_MODE must be present, because a missing extra yields null and valueOf then throws.
        // Missing ids fall back to Integer.MIN_VALUE.
        mPresenter.setMode(GenericItemContract.ShowGenericItemActivityPresenter.ShowGenericItemModes.valueOf(startIntent.getStringExtra("EXTRA_MODE")));
        mPresenter.setCurrentVehicleId(startIntent.getIntExtra("EXTRA_VEHICLE_ID", Integer.MIN_VALUE));
        mPresenter.setShowItemId(startIntent.getIntExtra("EXTRA_TODO_ID", Integer.MIN_VALUE));

        // The content view is set up before start, because the show methods that start triggers
        // post onto rootLayout.
        setContentView(R.layout.show_todo_act);
        initUi(savedInstanceState);

        mPresenter.start();

        MotoManagerApplication.get(this).getAdHelper().showInterstitialAd(AdHelper.ShowAdProbability.Rare);
    }

    @Override
    public TodosContract.ShowTodoActivityPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Add mode inflates add_service_or_todo and every other mode inflates show_existing_todo;
        // isAddingNewItem reads the mode stored in onCreate.
        if (mPresenter.isAddingNewItem()) {
            getMenuInflater().inflate(R.menu.add_service_or_todo, menu);
        } else {
            getMenuInflater().inflate(R.menu.show_existing_todo, menu);
        }

        // The edit item shows an ImageButton action view. Taps on an action view do not reach
        // onOptionsItemSelected by themselves, so the listener forwards them there. If the
        // inflated menu has no action_edit, mEditMenuItemView keeps whatever value it had before.
        final MenuItem editMenuItem = menu.findItem(R.id.action_edit);
        if (editMenuItem != null) {
            mEditMenuItemView = (ImageButton) editMenuItem.getActionView();
            mEditMenuItemView.setBackgroundColor(Color.TRANSPARENT);
            mEditMenuItemView.setImageResource(R.drawable.ic_create_white_24dp);
            mEditMenuItemView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShowTodoActivity.this.onOptionsItemSelected(editMenuItem);
                        }
                    }
            );
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Ids handled here return true; any other id goes to the superclass, and its answer is
        // returned.
        boolean consumed = true;
        final int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                closeActivity();
                break;

            case R.id.action_save:
                mFirebaseHelper.logUserSelectContent("save todo");

                if (mAddTodoFragment != null) {
                    mAddTodoFragment.saveItem();
                }
                break;

            case R.id.action_delete:
                mFirebaseHelper.logUserSelectContent("delete todo");

                // Deletion waits for the user to confirm; the no button has no listener and only
                // dismisses the dialog.
                new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.dialog_title_confirm_remove))
                        .setMessage(getString(R.string.dialog_confirm_remove))
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                mPresenter.onDeleteClicked();
                            }
                        })
                        .setNegativeButton(android.R.string.no, null)
                        .show();
                break;

            case R.id.action_edit:
                mFirebaseHelper.logUserSelectContent("edit todo");

                // The presenter answers by calling showActionMode.
                mPresenter.onEditClicked();
                break;

            case R.id.action_convert_to_service:
                mFirebaseHelper.logUserSelectContent("convert todo to service");

                // Confirming calls convertToService on the presenter, which reports back through
                // showItemConverted or showItemConversionError.
                new AlertDialog.Builder(this)
                        .setTitle(R.string.dialog_title_todo_convert_to_service)
                        .setMessage(R.string.dialog_message_todo_convert_to_service)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                mPresenter.convertToService();
                            }
                        })
                        .setNegativeButton(android.R.string.no, null)
                        .show();
                break;

            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }

        return consumed;
    }

    @Override
    public void showAddNewItem(final int currentVehicleId) {
        // Fragment creation is posted to rootLayout instead of run inline, so it happens later on
        // the UI thread and not inside start().
        rootLayout.post(new Runnable() {
            @Override
            public void run() {
                mAddTodoFragment = AddTodoFragment.newInstance(currentVehicleId);
                showFragment(mAddTodoFragment);
            }
        });
    }

    @Override
    public void showReadonlyItem(final int todoId) {
        rootLayout.post(new Runnable() {
            @Override
            public void run() {
                // Same deferral as showAddNewItem, with the fragment opened in ReadOnly mode.
                mShowExistingTodoFragment = ShowExistingTodoFragment.newInstance(todoId, GenericItemContract.ShowGenericItemActivityPresenter.ShowGenericItemModes.ReadOnly);
                showFragment(mShowExistingTodoFragment);
            }
        });
    }

    @Override
    public void showForceEditItem(final int itemId) {
        rootLayout.post(new Runnable() {
            @Override
            public void run() {
                // Same as showReadonlyItem, except the fragment receives ForceEdit.
                mShowExistingTodoFragment = ShowExistingTodoFragment.newInstance(itemId, GenericItemContract.ShowGenericItemActivityPresenter.ShowGenericItemModes.ForceEdit);
                showFragment(mShowExistingTodoFragment);
            }
        });
    }

    @Override
    public void showActionMode() {
        if (mShowExistingTodoFragment != null) {
            // A live action mode is finished first. Its onDestroyActionMode discards the
            // fragment's changes, and only after that does editing start again.
            if (mActionMode != null) {
                mActionMode.finish();
                mActionMode = null;
            }

            mShowExistingTodoFragment.existingStartEdit();
            collapseAndLockToolbar();
            mActionMode = collapsingToolbarLayout.startActionMode(new ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                    getMenuInflater().inflate(R.menu.show_existing_todo_action_menu, menu);
                    return true;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                    // Returning false tells the framework the menu was left unchanged.
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode actionMode, MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.action_save:
                            if (mShowExistingTodoFragment != null) {
                                mShowExistingTodoFragment.saveItem();
                            }
                            break;

                        case R.id.action_delete:
                            new AlertDialog.Builder(ShowTodoActivity.this)
                                    .setTitle(ShowTodoActivity.this.getString(R.string.dialog_title_confirm_remove))
                                    .setMessage(ShowTodoActivity.this.getString(R.string.dialog_confirm_remove))
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // hideActionMode ends the action mode before deletion,
                                            // which fires onDestroyActionMode and discards any
                                            // pending edits in the fragment.
                                            hideActionMode();
                                            mPresenter.onDeleteClicked();
                                        }
                                    })
                                    .setNegativeButton(android.R.string.no, null)
                                    .show();
                            break;

                        case R.id.action_convert_to_service:
                            if (mShowExistingTodoFragment != null) {
                                mShowExistingTodoFragment.showConvertToServiceQuestion(true);
                            }
                            break;
                    }
                    // Every click is reported as handled, including ids that no case matches.
                    return true;
                }

                @Override
                public void onDestroyActionMode(ActionMode actionMode) {
                    if (mShowExistingTodoFragment != null) {
                        mShowExistingTodoFragment.existingDiscardChanges();
                    }
                }
            });

            // Copies the toolbar's title so the action mode shows the same text.
            mActionMode.setTitle(collapsingToolbarLayout.getTitle());
        }
    }

    @Override
    public void hideActionMode() {
        // The toolbar is unlocked even when no action mode is active.
        expandAndUnlockToolbar();
        if (mActionMode != null) {
            mActionMode.finish();
            mActionMode = null;
        }
    }

    @Override
    public void close(int newItemId) {
        // Integer.MIN_VALUE means nothing was added. Any other id is returned with RESULT_OK.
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
    public void closeAndShowConvertedService(Service newService) {
        // Returns the new service id and its vehicle id as RESULT_OK extras under MainActivity's
        // keys; newService and its vehicle must be non-null.
        Intent returnIntent = new Intent();
        returnIntent.putExtra(MainActivity.ARG_TODO_CONVERTED_TO_SERVICE_ID, newService.id);
        returnIntent.putExtra(MainActivity.ARG_TODO_CONVERTED_TO_SERVICE_VEHICLE_ID, newService.vehicle.id);

        setResult(Activity.RESULT_OK, returnIntent);
        closeActivity();
    }

    @Override
    public void showItemConverted(Service newService) {
        // A successful conversion always ends this screen, with the converted service as its
        // result.
        closeAndShowConvertedService(newService);
    }

    @Override
    public void showItemConversionError() {
        // On failure the screen stays open and only a snackbar is shown.
        DialogUtil.showSnackbar(rootLayout, R.string.snackbar_todo_conversion_error);
    }

    @Override
    public void payUserAttentionToEditButton() {
        // The animation is skipped when no edit item was inflated, but the event is still logged.
        if (mEditMenuItemView != null) {
            OsUtil.startCompositeEditMenuAnimation(mEditMenuItemView);
        }
        mFirebaseHelper.logCustomEvent("TODO", "highlight edit button");
    }
}
