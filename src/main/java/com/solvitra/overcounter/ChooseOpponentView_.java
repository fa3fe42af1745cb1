/*
 * Concrete ChooseOpponentView that inflates choose_hero_view into itself and binds its three
 * views. Construction registers the instance with a private OnViewChangedNotifier. build() then
 * calls onFinishInflate, which inflates once and fires onViewChanged, which fills the view fields
 * and runs Init. Adapters create tiles through build(), so the views exist before setModel runs.
 */
package com.solvitra.overcounter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChooseOpponentView_
    extends ChooseOpponentView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so later calls skip inflation and only reach the
     * superclass.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ChooseOpponentView_(Context context) {
        super(context);
        init_();
    }

    public ChooseOpponentView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ChooseOpponentView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static ChooseOpponentView build(Context context) {
        ChooseOpponentView_ instance = new ChooseOpponentView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.choose_hero_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily makes this view's notifier the current one so the listener registers on it.
        // Restoring the previous notifier keeps other views' registrations separate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ChooseOpponentView build(Context context, AttributeSet attrs) {
        ChooseOpponentView_ instance = new ChooseOpponentView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ChooseOpponentView build(Context context, AttributeSet attrs, int defStyleAttr) {
        ChooseOpponentView_ instance = new ChooseOpponentView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * The fields must be assigned before Init, because Init touches heroName and circle through
     * updateSelectedState.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        circle = ((ImageView) hasViews.findViewById(R.id.border));
        heroName = ((TextView) hasViews.findViewById(R.id.hero_name));
        avatar = ((ImageView) hasViews.findViewById(R.id.avatar));
        Init();
    }
}
