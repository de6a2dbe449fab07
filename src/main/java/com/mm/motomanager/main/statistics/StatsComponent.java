/*
 * Activity-scoped Dagger subcomponent, built from StatsModule, that supplies the statistics
 * presenter.
 */
package com.mm.motomanager.main.statistics;

import com.mm.motomanager.util.ActivityScoped;

import dagger.Subcomponent;

@ActivityScoped
@Subcomponent(modules = StatsModule.class)
public interface StatsComponent {

    StatsContract.Presenter getStatsPresenter();
}
