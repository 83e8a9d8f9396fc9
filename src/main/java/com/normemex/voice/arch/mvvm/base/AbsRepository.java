package com.normemex.voice.arch.mvvm.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/** Holds the requests a repository has started, so that they end with its view model. */
public class AbsRepository {

    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    protected void addDisposable(Disposable disposable) {
        mCompositeDisposable.add(disposable);
    }

    public void unDisposable() {
        mCompositeDisposable.clear();
    }
}
