/*
 * A dialog where the user picks an enemy and a hero from two spinners built from heroesName, types
 * an explanation and sends it as a counter suggestion. On OK, sendClick starts the progress
 * display and addCounter runs on a background thread. There it checks the input, signs the request
 * with an MD5 hex digest and calls the REST service. Every outcome reaches showToast or
 * handleServerAnswer on the UI thread, and both of those stop the progress display.
 */
package com.solvitra.overcounter;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.Tracker;

import java.security.MessageDigest;
import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EFragment(R.layout.suggestion_fragment)
public class SuggestionDialogFragment extends DialogFragment {

    @ViewById(R.id.title)
    protected TextView title;

    @ViewById(R.id.countered_spinner)
    protected Spinner countered;

    @ViewById(R.id.counterer_spinner)
    protected Spinner counterer;

    @ViewById(R.id.description)
    protected EditText description;

    @ViewById(R.id.hero)
    protected TextView hero;

    @ViewById(R.id.enemy)
    protected TextView enemy;

    @ViewById(R.id.counter)
    protected TextView counter;

    @FragmentArg("heroesName")
    protected ArrayList<String> heroesName;

    @Bean(SenderIdProvider.class)
    protected SenderIdProvider senderIdProvider;

    @Bean(DialogProgressWitnessImpl.class)
    protected ProgressWitness dialogProgressWitness;

    protected Tracker mTracker;

    protected HeroSpinnerAdapter counteredAdapter;
    protected HeroSpinnerAdapter countererAdapter;

    /**
     * The spinner listeners keep these names up to date, and addCounter turns them back into
     * positions.
     */
    private String counteredName;
    private String countererName;

    @RestService
    protected ICounterService counterService;

    @AfterViews
    protected void initFonts() {
        OverApplication application = (OverApplication) getActivity().getApplication();
        mTracker = application.getDefaultTracker();
        mTracker.setPage("Suggestion Dialog");
        title.setTypeface(FontManager.getInstance().getObliqueTypeFace());

        enemy.setTypeface(FontManager.getInstance().getObliqueTypeFace());
        hero.setTypeface(FontManager.getInstance().getObliqueTypeFace());
        counter.setTypeface(FontManager.getInstance().getObliqueTypeFace());

        description.setTypeface(FontManager.getInstance().getObliqueTypeFace());

        counteredAdapter = new HeroSpinnerAdapter(getContext(), heroesName);
        countererAdapter = new HeroSpinnerAdapter(getContext(), heroesName);

        counterer.setAdapter(countererAdapter);
        countered.setAdapter(counteredAdapter);

        // Casts the selected row to SpinnerText, so the adapter has to supply SpinnerText rows.
        counterer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                countererName = ((SpinnerText)view).getName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                countererName = "";
            }
        });

        countered.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                counteredName = ((SpinnerText)view).getName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                counteredName = "";
            }
        });
    }

    @Click(R.id.ok_button)
    protected void sendClick() {
        // The progress display is started here, and every path in addCounter stops it through
        // showToast or handleServerAnswer.
        dialogProgressWitness.startFeedbackDownload();
        addCounter();
    }

    @Background
    protected void addCounter() {
        int counteredId = counteredAdapter.getPosition(counteredName);
        int countererId = countererAdapter.getPosition(countererName);

        // A position of 0 is treated as no enemy selected, so the first entry can never be sent.
        if(counteredId == 0) {
            showToast("Select Enemy!");
            return;
        }

        if(countererId == 0) {
            showToast("Select Hero!");
            return;
        }

        // Returns the same per-install id on every call, and that id goes into both the signature
        // and the request.
        String senderId = senderIdProvider.get();
        String desc = description.getText().toString();

        // The explanation needs at least 16 characters, so 15 are rejected.
        if(desc.length() < 16) {
            showToast("Explanation too short!");
            return;
        }

        ServerResponseModel responseModel = null;

        try {
            // request signature: MD5 hex of the fields followed by the shared salt
            String str = "" + counteredId + countererId + desc + "NAME" + senderId + "YOUR_SIGNATURE_SALT";
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(str.getBytes());

            byte byteData[] = md.digest();

            StringBuilder sb = new StringBuilder();
            for (byte aByteData : byteData) {
                // Adding 0x100 always gives three hex digits, and substring(1) drops the leading
                // 1. Byte 0x0a gives 266, which is "10a" and becomes "0a", so every byte becomes
                // exactly two hex digits.
                sb.append(Integer.toString((aByteData & 0xff) + 0x100, 16).substring(1));
            }

            responseModel = counterService.addCharacterCounter(sb.toString(), counteredId, countererId, desc, "NAME", senderId);
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        // Runs even after an exception, with a null response, so the user still gets the error
        // toast.
        handleServerAnswer(responseModel);
    }

    /**
     * REUSE runs the method directly when already on the UI thread, and otherwise posts it there.
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    protected void handleServerAnswer(ServerResponseModel serverResponseModel) {
        dialogProgressWitness.stopFeedbackDownload();

        // Only a non-null response whose success value is not "false" closes the dialog. Anything
        // else leaves it open for another try.
        if(serverResponseModel != null && !serverResponseModel.getSuccess().equals("false")) {
            showToast("Thanks! :)");
            dismiss();
        }
        else {
            showToast("Error :(");
        }
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    protected void showToast(String message) {
        // Validation failures end the progress display here, because they return before
        // handleServerAnswer is reached.
        dialogProgressWitness.stopFeedbackDownload();
        Toast toast = Toast.makeText(getContext(), message, Toast.LENGTH_LONG);
        toast.show();
    }
}
