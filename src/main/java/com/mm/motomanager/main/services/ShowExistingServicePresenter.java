/*
 * Loads a stored service by ID and saves edits to it for ShowExistingServiceFragment, using the
 * view, data source, service, showItemMode and dateSet members it inherits. Only start(int, mode)
 * is accepted, and it hands over to startShowExisting; the other two start overloads throw.
 * Loading and saving run on the io scheduler and report back on the main thread.
 */
package com.mm.motomanager.main.services;

import android.util.Log;

import com.mm.motomanager.BR;
import com.mm.motomanager.data.Service;
import com.mm.motomanager.data.Vehicle;
import com.mm.motomanager.data.source.MotoManagerDataSource;
import com.mm.motomanager.main.generic.GenericItemContract;
import com.mm.motomanager.util.ActivityScoped;
import com.mm.motomanager.util.NullObserver;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A presenter for interaction with {@link ShowExistingServiceFragment}
 */
@ActivityScoped
public class ShowExistingServicePresenter extends ShowServiceFragmentPresenter {
	@Inject
	public ShowExistingServicePresenter(ServicesContract.ShowServiceFragmentView view, MotoManagerDataSource dataSource) {
		super(view, dataSource);
		this.view = view;
	}

	@Override
	protected void createNewItem(Vehicle vehicle) {
		// this class does not handle this
	}

	@Override
	protected void loadItemById(int serviceId) {
		dataSource.getServiceById(serviceId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
						.subscribe(new NullObserver<Service>() {
							@Override
							public void onNext(Service service) {
								// A null result is ignored, leaving the screen unchanged.
								if (service != null) {
									view.existingShowItem(service, showItemMode);
									ShowExistingServicePresenter.this.service = service;
									// dateSet reflects whether the loaded service has a display
									// date.
									dateSet = service.displayDate != null;
									// Every binding on the presenter is refreshed.
									notifyPropertyChanged(BR._all);
								}
							}

							@Override
							public void onError(Throwable e) {
								Log.w("ShowExistingServicePres", "Error while getting service by ID", e);
								// A failed load closes the host with Integer.MIN_VALUE, which
								// ShowServiceActivity turns into RESULT_CANCELED.
								view.close(Integer.MIN_VALUE);
							}
						});
	}

	@Override
	public void handleSave() {
		// Nothing is sent to the data source when validation fails.
		if (validateFields()) {
			dataSource.saveService(service).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
							.subscribe(new NullObserver<Boolean>() {
								@Override
								public void onNext(Boolean success) {
									// A false result keeps edit mode. On success the host's action
									// mode is hidden, and the readonly binding is refreshed after
									// showItemMode changes.
									if (success) {
										view.existingShowReadonlyMode();
										showItemMode = GenericItemContract.ShowGenericItemActivityPresenter.ShowGenericItemModes.ReadOnly;
										notifyPropertyChanged(BR.readonly);
									}
								}
							});
		}
	}

	@Override
	public void start() {
		throw new IllegalStateException("Use of not allowed start() method. Use parametrized version.");
	}

	@Override
	public void start(int serviceId, GenericItemContract.ShowGenericItemActivityPresenter.ShowGenericItemModes showServiceMode) {
		super.startShowExisting(serviceId, showServiceMode);
	}

	@Override
	public void start(int vehicleId) {
		throw new IllegalStateException("Use of not allowed start() method. Use parametrized version.");
	}
}
