/*
 * Shows a "Loading" progress dialog over the bean's root activity while feedback downloads, and
 * hides it afterwards. Both calls run on the UI thread, or directly when already on it.
 */
package com.solvitra.overcounter;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;

@EBean
public class DialogProgressWitnessImpl implements ProgressWitness {
    protected ProgressDialog progress;

    @RootContext
    protected AppCompatActivity context;

    @Override
    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void startFeedbackDownload(){
        // The dialog is created on the first start and shown again on later ones; a stop before
        // any start does nothing.
        if(progress == null)
            progress = ProgressDialog.show(context, "Loading","Please wait...");
        else
            progress.show();
    }

    @Override
    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void stopFeedbackDownload(){
        if(progress != null)
        progress.dismiss();
    }
}
