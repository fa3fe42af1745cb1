/*
 * ActionBarTitle that fills itself from R.layout.action_bar_title, then binds its title TextView
 * and calls initViews. Each constructor registers the view as a listener on its own notifier. The
 * first onFinishInflate inflates the layout into the view and fires that notifier, which is what
 * runs onViewChanged. For views made in code, where no XML inflater calls onFinishInflate, the
 * build factories call it themselves.
 */
package com.solvitra.overcounter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActionBarTitle_
    extends ActionBarTitle
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so a second call (build plus a framework inflater) never
     * inflates the layout twice.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ActionBarTitle_(Context context) {
        super(context);
        init_();
    }

    public ActionBarTitle_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ActionBarTitle_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static ActionBarTitle build(Context context) {
        ActionBarTitle_ instance = new ActionBarTitle_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.action_bar_title, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The current notifier is swapped in only around the registration. This puts the listener
        // on onViewChangedNotifier_ and leaves any notifier an enclosing screen installed as it
        // was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ActionBarTitle build(Context context, AttributeSet attrs) {
        ActionBarTitle_ instance = new ActionBarTitle_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ActionBarTitle build(Context context, AttributeSet attrs, int defStyleAttr) {
        ActionBarTitle_ instance = new ActionBarTitle_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        title = ((TextView) hasViews.findViewById(R.id.title));
        initViews();
    }
}
