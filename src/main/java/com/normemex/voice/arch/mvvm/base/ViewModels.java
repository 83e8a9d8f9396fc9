package com.normemex.voice.arch.mvvm.base;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** Builds the view model or repository that a class names as its first type argument. */
final class ViewModels {
    private ViewModels() {
    }

    /** The first type argument of the nearest generic superclass of cls, e.g. SplashViewModel. */
    @SuppressWarnings("unchecked")
    static <T> Class<T> typeArgument(Class<?> cls) {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (arg instanceof Class) return (Class<T>) arg;
                if (arg instanceof ParameterizedType) return (Class<T>) ((ParameterizedType) arg).getRawType();
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T> T of(ViewModelStoreOwner owner, Application application, Class<?> ownerClass) {
        Class<? extends ViewModel> cls = typeArgument(ownerClass);
        return cls == null ? null : (T) new ViewModelProvider(owner,
                ViewModelProvider.AndroidViewModelFactory.getInstance(application))
                .get(cls);
    }
}
