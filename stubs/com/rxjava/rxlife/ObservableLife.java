// Stand-in for RxLife's ObservableLife (not served): delivers on the main thread and disposes the
// subscription when its owner is destroyed, so nothing reaches a destroyed screen.
package com.rxjava.rxlife;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.observers.DisposableObserver;

public class ObservableLife<T> {

    private final Observable<T> upstream;
    private final LifecycleOwner owner;

    ObservableLife(Observable<T> upstream, LifecycleOwner owner) {
        this.upstream = upstream;
        this.owner = owner;
    }

    public void subscribe(DisposableObserver<? super T> observer) {
        // Both subscribe forms here always move delivery to the main thread, whereas RxLife's to()
        // leaves the thread unchanged.
        bind(upstream.observeOn(AndroidSchedulers.mainThread()).subscribeWith(observer));
    }

    public Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return bind(upstream.observeOn(AndroidSchedulers.mainThread()).subscribe(onNext, onError));
    }

    private <D extends Disposable> D bind(D disposable) {
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                disposable.dispose();
            }
        });
        return disposable;
    }
}
