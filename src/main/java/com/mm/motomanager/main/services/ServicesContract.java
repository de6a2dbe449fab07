/*
 * Declares the interfaces that connect the services list and the service detail screens, each one
 * extending its generic item counterpart. The list presenter supplies the services and handles
 * showing a converted service or a search result, and the list view can perform a click on an item
 * in code. The detail fragment presenter exposes bindable getters and text-change handlers for
 * data binding, and it can start for an id with or without a display mode.
 */
package com.mm.motomanager.main.services;

import android.databinding.Bindable;
import android.view.View;

import com.mm.motomanager.data.ModelBase;
import com.mm.motomanager.data.Service;
import com.mm.motomanager.main.generic.GenericItemContract;

import java.util.Date;
import java.util.List;

public interface ServicesContract extends GenericItemContract {

	interface ServiceListPresenter extends GenericItemContract.GenericItemListPresenter {
	    List<Service> getServices();
	    void showConvertedService(int convertedServiceId);
	    void showSearchResult(List<ModelBase> items);
	}
	
	interface ServicesListView extends GenericItemContract.GenericItemListView {
        /**
         * itemId is a service id, not a list position; ServicesListFragment applies delay in
         * milliseconds to each of its two delayed steps.
         */
        void performClickOnItem(int itemId, boolean scrollToItem, int delay);
    }
	
	interface ShowServiceFragmentPresenter extends GenericItemContract.ShowGenericItemFragmentPresenter {
        /**
         * These handlers take the same arguments as TextWatcher.onTextChanged, so they can be
         * bound directly to edit fields.
         */
        void onOdometerChanged(CharSequence s, int start, int before, int count);
        void onCostChanged(CharSequence s, int start, int before, int count);
        void onServiceDetailsChanged(CharSequence s, int start, int before, int count);

        @Bindable
        Service getService();

        @Bindable
        String getNameError();

        @Bindable
        String getDateError();

        @Bindable
        Date getServiceDate();

        void changeDate(View view);

        void start(int id);

        void start(int id, ShowGenericItemActivityPresenter.ShowGenericItemModes itemMode);
    }
	
	interface ShowServiceFragmentView extends GenericItemContract.ShowGenericItemFragmentView {
	}
	
	interface ShowServiceActivityPresenter extends GenericItemContract.ShowGenericItemActivityPresenter {
	}
	
	interface ShowServiceActivityView extends GenericItemContract.ShowGenericItemActivityView {

        void payUserAttentionToEditButton();
	}
}
