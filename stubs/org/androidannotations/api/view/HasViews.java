// Stand-in for AndroidAnnotations 3.3.2's HasViews, served but not compilable here: its View findViewById(int)
// can't be implemented by a view built against Android 8 or later, where View.findViewById is final and generic.
// The erased signature is the same, so the served OnViewChangedNotifier and OnViewChangedListener work with it.
package org.androidannotations.api.view;

import android.view.View;

public interface HasViews {
    <T extends View> T findViewById(int id);
}
