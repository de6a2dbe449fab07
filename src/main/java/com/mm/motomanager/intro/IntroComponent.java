/*
 * Dagger subcomponent, extended with IntroModule, that hands out the intro presenter.
 */
package com.mm.motomanager.intro;

import com.mm.motomanager.util.ActivityScoped;

import dagger.Subcomponent;

@ActivityScoped
@Subcomponent(modules = {IntroModule.class})
public interface IntroComponent {
    IntroPresenter getIntroPresenter();
}
