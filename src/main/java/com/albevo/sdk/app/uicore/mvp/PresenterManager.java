/*
 * Keeps a fragment's or activity's presenters in a map keyed by class name, which gives at most
 * one per class. Each lifecycle call is forwarded to every stored presenter. destroyPresenters
 * empties the map, so later resume, pause or lookup calls find nothing.
 */
package com.albevo.sdk.app.uicore.mvp;

import app.net.task.TaskFactory;
import lib.common.utils.check.ArrayHelper;
import com.lanrenex.toolkits.java.CollectionUtils;

import java.util.Collection;
import java.util.HashMap;

class PresenterManager {

    // Presenters keyed by their class name
    private final HashMap<String, MvpPresenter> presenters = new HashMap<>();

    private MvpPresenter[] getPresenterArray() {
        Collection<MvpPresenter> values = presenters.values();
        if (CollectionUtils.isEmpty(values)) {
            return null;
        }
        // The loops iterate a copied array, not the live map view.
        return values.toArray(new MvpPresenter[values.size()]);
    }

    void attachPresenters(MvpPresenter[] mvpPresenters, TaskFactory workPool) {
        if (ArrayHelper.isEmpty(mvpPresenters)) {
            return;
        }
        for (MvpPresenter presenter : mvpPresenters) {
            if (presenter != null) {
                // A second presenter of the same class replaces the first in the map, but both are
                // attached. The replaced one then gets no further resume, pause or destroy calls.
                presenters.put(presenter.getClass().getName(), presenter);
                presenter.attach(workPool);
            }
        }
    }

    void resumePresenters() {
        MvpPresenter[] mvpPresenters = getPresenterArray();
        if (ArrayHelper.isNotEmpty(mvpPresenters)) {
            for (MvpPresenter presenter : mvpPresenters) {
                presenter.resume();
            }
        }
    }

    void pausePresenters() {
        MvpPresenter[] mvpPresenters = getPresenterArray();
        if (ArrayHelper.isNotEmpty(mvpPresenters)) {
            for (MvpPresenter presenter : mvpPresenters) {
                presenter.pause();
            }
        }
    }

    void destroyPresenters() {
        MvpPresenter[] mvpPresenters = getPresenterArray();
        if (ArrayHelper.isNotEmpty(mvpPresenters)) {
            for (MvpPresenter presenter : mvpPresenters) {
                presenter.destroy();
            }
            presenters.clear();
        }
    }

    <T extends MvpPresenter>  T getPresenter(Class<T> clazz) {
        if (clazz == null) {
            return null;
        }
        // The lookup uses the exact class name, so asking for a superclass or interface of a
        // registered presenter returns null.
        return (T) presenters.get(clazz.getName());
    }
}
