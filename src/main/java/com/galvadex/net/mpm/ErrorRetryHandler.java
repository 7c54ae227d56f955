/*
 * Turns failures of an Observable into a fallback from the subclass's defaultValue. Errors whose
 * class simple name is listed skip retrying. Other errors cause resubscription with a growing
 * delay until the failure count reaches the maximum.
 */
package com.galvadex.net.mpm;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public abstract class ErrorRetryHandler<T> {
    private static final String TAG = ErrorRetryHandler.class.getCanonicalName();

    private final int mMaxRetries;
    private final ArrayList<String> mNoRetryClasses;

    public ErrorRetryHandler(int maxRetries, ArrayList<String> noRetryClasses) {
        mMaxRetries = maxRetries;
        mNoRetryClasses = noRetryClasses;
    }

    public Observable<T> apply(Observable<T> o) {
        return o
                .onErrorResumeNext(e -> {
                    // errors of the listed classes are not retried, the default response is used at once
                    if(mNoRetryClasses != null && mNoRetryClasses.size() > 0) {
                        for (int i = 0; i < mNoRetryClasses.size(); i++) {
                            if(e.getClass().getSimpleName().contentEquals(mNoRetryClasses.get(i))) {
                                // This fallback sits upstream of retryWhen, so an error from it is
                                // retried too.
                                return defaultValue(e);
                            }
                        }
                    }
                    return Observable.error(e);
                })
                // count the failed attempts and wait one second longer before each new attempt
                .retryWhen(errors -> errors.map(e -> {
                            Map<String, Object> map = new HashMap<>();
                            map.put("t", e);
                            map.put("c", 1);
                            return map;
                        })
                        .scan((map1, map2) -> {
                            // The first map is kept and summed into, so t stays the throwable of
                            // the first failure.
                            map1.put("c", ((int) map1.get("c")) + ((int) map2.get("c")));
                            return map1;
                        })
                        .doOnNext((map) -> {
                            // With mMaxRetries 3, failure 1 waits 1 s and resubscribes, failure 2
                            // waits 2 s, and failure 3 throws and ends retrying; a value of 1 or
                            // less sends the first failure straight to the fallback.
                            if((int) map.get("c") >= mMaxRetries) {
                                throw new Exception((Throwable) map.get("t"));
                            }
                        })
                        .flatMapSingle((map) -> Single.timer((int) map.get("c"), TimeUnit.SECONDS))
                )
                .onErrorResumeNext(e -> {
                    // Here e is the Exception thrown when the count is reached, with the stored
                    // failure as its cause, not the original error.
                    return defaultValue(e);
                });
    }

    public abstract ObservableSource<T> defaultValue(Throwable e);

}
