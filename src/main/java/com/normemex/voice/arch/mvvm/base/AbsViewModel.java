/*
 * Builds, by reflection, the repository that a subclass names as its type argument, and cancels
 * that repository's requests when the view model is cleared.
 */
package com.normemex.voice.arch.mvvm.base;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

/** A view model with the repository its type argument names; the repository is disposed with it. */
public class AbsViewModel<R extends AbsRepository> extends AndroidViewModel {

    protected R mRepository;

    @SuppressWarnings("unchecked")
    public AbsViewModel(@NonNull Application application) {
        super(application);
        // A subclass declared as extending AbsViewModel<UserRepository> yields UserRepository
        // here; with no type argument this is null and mRepository stays null.
        Class<R> cls = ViewModels.typeArgument(getClass());
        try {
            // The repository needs a no-argument constructor; a reflective failure becomes an
            // IllegalStateException.
            mRepository = cls == null ? null : cls.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + cls, e);
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Clears the repository's CompositeDisposable, so its pending requests stop.
        if (mRepository != null) mRepository.unDisposable();
    }
}
