/*
 * A SpinnerText subclass that inflates spinner_text into itself once and then binds label through
 * onViewChanged. Construction registers this view as a listener on its own notifier. The first
 * onFinishInflate, called by build or by an inflater, inflates the layout and fires that notifier,
 * which assigns label.
 */
package com.solvitra.overcounter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SpinnerText_
    extends SpinnerText
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SpinnerText_(Context context) {
        super(context);
        init_();
    }

    public SpinnerText_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SpinnerText_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static SpinnerText build(Context context) {
        SpinnerText_ instance = new SpinnerText_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Inflation and binding happen only once, even if onFinishInflate is called again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.spinner_text, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Makes this view's notifier current only long enough to register this view as its listener,
     * then restores the previous notifier so an enclosing view's setup is left as it was.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static SpinnerText build(Context context, AttributeSet attrs) {
        SpinnerText_ instance = new SpinnerText_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SpinnerText build(Context context, AttributeSet attrs, int defStyle) {
        SpinnerText_ instance = new SpinnerText_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs after inflation and looks up the label inside this view's own layout.
        label = ((TextView) hasViews.findViewById(R.id.text));
    }

}
