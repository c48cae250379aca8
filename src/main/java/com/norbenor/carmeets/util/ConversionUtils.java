/*
 * Converts a list of ParseObjects off the main thread by running the converter on a pool of three
 * threads. It then passes the results, in input order, to a callback on the main looper.
 */
package com.norbenor.carmeets.util;

import android.os.Handler;
import android.os.Looper;

import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

@SuppressWarnings("WeakerAccess")
public class ConversionUtils {

    public interface ConversionInterface<Input, Output> {
        Output converse(Input input);
    }

    public interface ConversionCallback<Output> {
        void callback(List<Output> output);
    }

    @SuppressWarnings("unchecked")
    public static <Output> void ConverseInBackground(ArrayList<ParseObject> results, ConversionInterface<ParseObject, Output> converter, ConversionCallback<Output> finishedCallback) {
        new Thread(() -> {
            ArrayList<Output> data = new ArrayList<>();
            List<Future<Object>> futures = null;
            ArrayList<Callable<Object>> callables = new ArrayList<>();
            for (ParseObject object : results)
                callables.add(() -> converter.converse(object));

            final int THREADS = 3;
            ExecutorService pool = Executors.newFixedThreadPool(THREADS);
            try {
                // invokeAll blocks until every conversion finishes and returns the futures in the
                // same order as results, so data lines up with the input. An empty input gives an
                // empty list.
                futures = pool.invokeAll(callables);
                for (Future<Object> future : futures)
                    data.add((Output) future.get());
            } catch (InterruptedException | ExecutionException e) {
                e.printStackTrace();
            } finally {
                pool.shutdown();
            }
            new Handler(Looper.getMainLooper()).post(() -> finishedCallback.callback(data));
        }).start();
    }
}
