/*
 * Concrete ChooseHeroView that inflates choose_hero_view into itself and binds heroName, avatar
 * and circle. Each constructor registers the instance with its own OnViewChangedNotifier. build()
 * then calls onFinishInflate, which inflates once and notifies onViewChanged, which looks up the
 * views and runs Init. Create tiles through build() so this happens before setModel is called.
 */
package com.solvitra.overcounter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChooseHeroView_
    extends ChooseHeroView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps a repeated onFinishInflate call from adding the layout's children a second time.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ChooseHeroView_(Context context) {
        super(context);
        init_();
    }

    public ChooseHeroView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ChooseHeroView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static ChooseHeroView build(Context context) {
        ChooseHeroView_ instance = new ChooseHeroView_(context);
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
        // Swaps in this view's notifier so the registration lands on it, then restores the
        // previous notifier so any other registration under way is left untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ChooseHeroView build(Context context, AttributeSet attrs) {
        ChooseHeroView_ instance = new ChooseHeroView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ChooseHeroView build(Context context, AttributeSet attrs, int defStyleAttr) {
        ChooseHeroView_ instance = new ChooseHeroView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Reached through notifyViewChanged after inflation. The lookups must come before Init, which
     * uses heroName and circle.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        heroName = ((TextView) hasViews.findViewById(R.id.hero_name));
        avatar = ((ImageView) hasViews.findViewById(R.id.avatar));
        circle = ((ImageView) hasViews.findViewById(R.id.border));
        Init();
    }
}
