/*
 * A RelativeLayout row that shows one hero name in the oblique font. The suggestion dialog's
 * spinner listeners read that name back through getName.
 */
package com.solvitra.overcounter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.spinner_text)
public class SpinnerText extends RelativeLayout {

    /**
     * Stays null until the subclass binds it after inflation, so setName and getName must not be
     * called before then.
     */
    @ViewById(R.id.text)
    protected TextView label;

    public void setName(String name) {
        label.setTypeface(FontManager.getInstance().getObliqueTypeFace());
        label.setText(name);
    }

    public String getName() {
        return label.getText().toString();
    }

    public SpinnerText(Context context) {
        super(context);
    }

    public SpinnerText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpinnerText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
