/*
 * Subclass of DialogProgressWitnessImpl that takes its activity from a given Context and makes
 * both dialog calls run on the main thread. Calls already on the main thread run straight away.
 * Calls from other threads are posted to a main-looper Handler and return before the dialog
 * changes.
 */
package com.solvitra.overcounter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

public final class DialogProgressWitnessImpl_ extends DialogProgressWitnessImpl {
    private Context context_;
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private DialogProgressWitnessImpl_(Context context) {
        context_ = context;
        init_();
    }

    public static DialogProgressWitnessImpl_ getInstance_(Context context) {
        // Each call returns a new instance, so dialog state is never shared between callers.
        return new DialogProgressWitnessImpl_(context);
    }

    private void init_() {
        // Only an AppCompatActivity is assigned to context; any other Context just logs a warning
        // and leaves context as it was.
        if (context_ instanceof AppCompatActivity) {
            context = ((AppCompatActivity) context_);
        } else {
            Log.w("DialogProgressWitnessImpl_", ((("Due to Context class " +
                context_.getClass().getSimpleName()) + ", the @RootContext") +
                " AppCompatActivity won't be populated"));
        }
    }

    /**
     * Points the bean at a new Context, repeating the same activity check as construction.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void startFeedbackDownload() {
        // Compares with the main looper's thread to choose between a direct call and a post.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.startFeedbackDownload();
        } else {
            handler_.post(new Runnable() {
                @Override
                public void run() {
                    DialogProgressWitnessImpl_.super.startFeedbackDownload();
                }

            });
        }
    }

    @Override
    public void stopFeedbackDownload() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.stopFeedbackDownload();
        } else {
            handler_.post(new Runnable() {
                @Override
                public void run() {
                    DialogProgressWitnessImpl_.super.stopFeedbackDownload();
                }

            });
        }
    }
}
