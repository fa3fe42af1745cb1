/*
 * A SegmentView subclass that inflates segment_view into itself the first time onFinishInflate
 * runs, then notifies its view-changed notifier. The build factories create an instance and call
 * onFinishInflate directly, because a view created in code never receives that call from an
 * inflater. The constructors only run init_, so any view lookups have to wait until inflation.
 */
package com.solvitra.overcounter;

import android.content.Context;
import android.util.AttributeSet;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SegmentView_
    extends SegmentView
    implements HasViews
{

    /**
     * Guards against inflating twice when an XML inflater also calls onFinishInflate after a build
     * or constructor.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SegmentView_(Context context) {
        super(context);
        init_();
    }

    public SegmentView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SegmentView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Always returns an already inflated view, ready to be added to a container such as the
     * counter list.
     */
    public static SegmentView build(Context context) {
        SegmentView_ instance = new SegmentView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.segment_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Installs this view's notifier and at once restores the previous one. No listener is
     * registered in between, so this notifier has none.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static SegmentView build(Context context, AttributeSet attrs) {
        SegmentView_ instance = new SegmentView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SegmentView build(Context context, AttributeSet attrs, int defStyle) {
        SegmentView_ instance = new SegmentView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

}
