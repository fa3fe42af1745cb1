/*
 * SuggestionDialogFragment with its argument, helpers and views supplied. onCreate reads the
 * heroesName argument and gets the sender id provider, the progress witness and a new
 * ICounterService_. onCreateView keeps or inflates the content view, and onViewCreated fires the
 * notifier so onViewChanged binds the spinners and texts, wires ok_button to sendClick and calls
 * initFonts. addCounter runs the superclass body on a background worker, while handleServerAnswer
 * and showToast always run theirs on the main thread. Instances are made with
 * builder().heroesName(list).build().
 */
package com.solvitra.overcounter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SuggestionDialogFragment_
    extends SuggestionDialogFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    public static final String HEROES_NAME_ARG = "heroesName";
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap brackets init_ and super.onCreate so the listener lands on
        // onViewChangedNotifier_, which onViewCreated fires later.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T findViewById(int id) {
        // Before onCreateView and after onDestroyView there is no content view, so every lookup
        // gives null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The suggestion layout is inflated only when the superclass returns no view. attachToRoot
        // is false because the fragment manager adds the view itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.suggestion_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read before super.onCreate runs, so heroesName is already set there.
        injectFragmentArguments_();
        // getActivity() is the host here, since onCreate comes after attach.
        senderIdProvider = SenderIdProvider_.getInstance_(getActivity());
        dialogProgressWitness = DialogProgressWitnessImpl_.getInstance_(getActivity());
        counterService = new ICounterService_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SuggestionDialogFragment_.FragmentBuilder_ builder() {
        return new SuggestionDialogFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        title = ((TextView) hasViews.findViewById(R.id.title));
        countered = ((Spinner) hasViews.findViewById(R.id.countered_spinner));
        counterer = ((Spinner) hasViews.findViewById(R.id.counterer_spinner));
        description = ((EditText) hasViews.findViewById(R.id.description));
        hero = ((TextView) hasViews.findViewById(R.id.hero));
        enemy = ((TextView) hasViews.findViewById(R.id.enemy));
        counter = ((TextView) hasViews.findViewById(R.id.counter));
        {
            // ok_button is the only clickable wired here, and only if the layout has it.
            View view = hasViews.findViewById(R.id.ok_button);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SuggestionDialogFragment_.this.sendClick();
                    }
                });
            }
        }
        initFonts();
    }

    @SuppressWarnings("unchecked")
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // A missing bundle or key leaves heroesName as it was. The cast assumes the value is
            // the ArrayList<String> that FragmentBuilder_.heroesName stores.
            if (args_.containsKey(HEROES_NAME_ARG)) {
                heroesName = ((ArrayList<String>) args_.getSerializable(HEROES_NAME_ARG));
            }
        }
    }

    @Override
    public void handleServerAnswer(final ServerResponseModel serverResponseModel) {
        // On the main thread the superclass runs now. From any other thread, such as the
        // addCounter worker, it is posted and runs after this call returns.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.handleServerAnswer(serverResponseModel);
        } else {
            handler_.post(new Runnable() {
                @Override
                public void run() {
                    SuggestionDialogFragment_.super.handleServerAnswer(serverResponseModel);
                }
            });
        }
    }

    @Override
    public void showToast(final String message) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showToast(message);
        } else {
            handler_.post(new Runnable() {
                @Override
                public void run() {
                    SuggestionDialogFragment_.super.showToast(message);
                }
            });
        }
    }

    @Override
    public void addCounter() {
        // Returns at once; the superclass addCounter runs on a BackgroundExecutor worker, off the
        // main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    SuggestionDialogFragment_.super.addCounter();
                } catch (Throwable e) {
                    // A Throwable goes to the default uncaught-exception handler with the worker
                    // thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SuggestionDialogFragment_.FragmentBuilder_, SuggestionDialogFragment>
    {

        @Override
        public SuggestionDialogFragment build() {
            SuggestionDialogFragment_ fragment_ = new SuggestionDialogFragment_();
            // The builder's args Bundle becomes the fragment's arguments, which
            // injectFragmentArguments_ reads back in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public SuggestionDialogFragment_.FragmentBuilder_ heroesName(ArrayList<String> heroesName) {
            // Calling this again replaces the list; without it the key is absent and heroesName
            // keeps its default.
            args.putSerializable(HEROES_NAME_ARG, heroesName);
            return this;
        }
    }
}
