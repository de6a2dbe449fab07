/*
 * Dagger module that holds the stats view handed over by the fragment and provides a
 * StatsPresenter built from that view and the injected data source.
 */
package com.mm.motomanager.main.statistics;

import com.mm.motomanager.data.source.MotoManagerDataSource;
import com.mm.motomanager.util.ActivityScoped;

import dagger.Module;
import dagger.Provides;

@Module
public class StatsModule {
    private StatsContract.View view;

    public StatsModule(StatsContract.View view) {
        this.view = view;
    }

    @Provides
    @ActivityScoped
    StatsContract.Presenter provideStatsPresenter(MotoManagerDataSource dataSource) {
        return new StatsPresenter(view, dataSource);
    }
}
