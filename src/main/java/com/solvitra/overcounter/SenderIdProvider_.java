/*
 * A SenderIdProvider subclass that fills in the context and identifier fields from a given
 * Context, through init_.
 */
package com.solvitra.overcounter;

import android.content.Context;
import android.content.res.Resources;

public final class SenderIdProvider_
    extends SenderIdProvider
{

    private Context context_;

    private SenderIdProvider_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Creates a new instance on every call, with nothing cached. The shared preference is what
     * keeps the id stable between instances.
     */
    public static SenderIdProvider_ getInstance_(Context context) {
        return new SenderIdProvider_(context);
    }

    private void init_() {
        Resources resources_ = context_.getResources();
        identifier = resources_.getString(R.string.overidentifier);
        context = context_;
    }

    /**
     * Swaps in a new Context and re-reads the identifier string through it.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
