/*
 * Presenter contract with a single start() entry point.
 */
package com.mm.motomanager;

public interface BasePresenter {
    void start();
}
