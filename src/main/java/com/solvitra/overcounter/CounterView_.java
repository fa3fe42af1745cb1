/*
 * Extends CounterView so its drawables, sender-id provider and counter service are filled at
 * construction, its child views are bound once the counter_view layout is inflated, and its vote
 * calls run off the calling thread. Each constructor calls init_, which registers this view with a
 * private notifier. onFinishInflate then inflates the layout and fires that notifier, so
 * onViewChanged binds the five child views and only then calls afterViews. The build factories
 * construct the view and call onFinishInflate themselves, for views created in code rather than
 * from XML.
 */
package com.solvitra.overcounter;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.TextView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CounterView_ extends CounterView
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this view as its listener after init_; onFinishInflate fires it so onViewChanged runs
     * only once the layout exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Stops a second inflation when both a build factory and the framework call onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    public CounterView_(Context context) {
        super(context);
        init_();
    }

    public CounterView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CounterView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Calling onFinishInflate here inflates the layout and binds the children, which XML inflation
     * would otherwise trigger.
     */
    public static CounterView build(Context context) {
        CounterView_ instance = new CounterView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates counter_view with this view as parent, so findViewById in onViewChanged can
            // reach its children.
            inflate(getContext(), R.layout.counter_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier current so the registration below lands on it; the previous
        // notifier is put back at the end of init_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = getContext().getResources();
        okEmpty = resources_.getDrawable(R.drawable.ok_empty);
        ko = resources_.getDrawable(R.drawable.ko);
        koEmpty = resources_.getDrawable(R.drawable.ko_empty);
        ok = resources_.getDrawable(R.drawable.ok);
        // The counter service is a new instance for each view, and the sender-id provider comes
        // from SenderIdProvider_.getInstance_.
        senderIdProvider = SenderIdProvider_.getInstance_(getContext());
        counterService = new ICounterService_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static CounterView build(Context context, AttributeSet attrs) {
        CounterView_ instance = new CounterView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CounterView build(Context context, AttributeSet attrs, int defStyleAttr) {
        CounterView_ instance = new CounterView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        description = ((TextView) hasViews.findViewById(R.id.description));
        koText = ((TextView) hasViews.findViewById(R.id.kotext));
        koImage = ((ImageButton) hasViews.findViewById(R.id.koimage));
        okImage = ((ImageButton) hasViews.findViewById(R.id.okimage));
        okText = ((TextView) hasViews.findViewById(R.id.oktext));
        // afterViews runs only after all five view fields are assigned, so it can use them.
        afterViews();
    }

    @Override
    public void sendVote(final int vote) {
        // Runs the parent's sendVote as a BackgroundExecutor task with zero delay, so this method
        // returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    CounterView_.super.sendVote(vote);
                } catch (Throwable e) {
                    // Any Throwable from the parent call goes to the default uncaught-exception
                    // handler rather than being dropped.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void deleteVote() {
        // Same background pattern as sendVote, for the parent's deleteVote.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    CounterView_.super.deleteVote();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

}
