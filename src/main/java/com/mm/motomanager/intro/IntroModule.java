/*
 * Dagger module holding the intro view passed at construction. It builds IntroPresenter from that
 * view and the injected data source.
 */
package com.mm.motomanager.intro;

import com.mm.motomanager.data.source.MotoManagerDataSource;
import com.mm.motomanager.util.ActivityScoped;

import dagger.Module;
import dagger.Provides;

@Module
public class IntroModule {
    private IntroContract.View view;

    public IntroModule(IntroContract.View view) {
        this.view = view;
    }

    @Provides
    @ActivityScoped
    IntroPresenter provideIntroPresenter(MotoManagerDataSource dataSource) {
        return new IntroPresenter(view, dataSource);
    }
}
