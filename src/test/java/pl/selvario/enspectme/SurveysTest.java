/*
 * Signs in, opens the first form from the drawer and fills survey 701, then checks what the test
 * server receives. openSurvey reaches the survey's first question. tap clicks an answer row by its
 * exact text. answer picks one saved item by question id. One test leaves the required text
 * question empty and expects no save request. The other answers all three questions and attaches a
 * photo through a gallery result. It then expects one saved response and one uploaded file sharing
 * the response's id.
 */
package pl.selvario.enspectme;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import pl.selvario.enspectme.app.R;
import pl.selvario.enspectme.app.ui.view.main.ApplicationActivity;
import pl.selvario.enspectme.app.ui.view.main.MainScreenActivity;
import pl.selvario.enspectme.app.ui.view.main.forms.FormsFragment;
import pl.selvario.enspectme.app.ui.view.main.surveys.SurveysFragment;

/** The main screen's Forms drawer item, the list of forms, survey 701 (7201 required text, 7202 radio, 7203 photo). */
public class SurveysTest extends AppTestBase {
    /**
     * These ids come from the survey library's R class, not the app's.
     */
    private static final int SV_QUESTION = pl.selvario.nativesurveys_android.R.id.tvQuestion;
    private static final int SV_TEXT = pl.selvario.nativesurveys_android.R.id.etQuestion;
    private static final int SV_NEXT = pl.selvario.nativesurveys_android.R.id.tvNext;

    /** Signs in, opens Forms from the drawer and the first form; returns the activity showing the survey. */
    private ApplicationActivity openSurvey() {
        MainScreenActivity main = signIn("A1B2");
        // performIdentifierAction runs the drawer item's action as if tapped, without opening the
        // drawer.
        main.<NavigationView>findViewById(R.id.nav_view).getMenu().performIdentifierAction(R.id.drawer_forms, 0);
        ApplicationActivity forms = next(ApplicationActivity.class);
        waitFor(forms, FormsFragment.class);
        clickRow(forms, R.id.rvForms, 0);
        waitFor(forms, SurveysFragment.class);
        // The method returns only after shown(...) has reached the first question's text field.
        shown(forms, SV_TEXT);
        return forms;
    }

    /** The saved answer to one question. */
    private static JsonObject answer(JsonObject saved, int questionId) {
        // Items are scanned in order and the first with a matching question id is returned. With
        // no match, the assertion message carries the whole saved JSON.
        for (JsonElement item : saved.getAsJsonArray("ResponseItems")) {
            if (item.getAsJsonObject().get("SurveyQuestionId").getAsInt() == questionId) {
                return item.getAsJsonObject();
            }
        }
        throw new AssertionError("no answer to " + questionId + " in " + saved);
    }

    /** Taps the survey row showing exactly that text (the nearest clickable view holding it). */
    private void tap(ApplicationActivity survey, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText also matches text that merely contains the search string, ignoring
        // case. Hence the exact comparison below.
        top(survey).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (text.contentEquals(((TextView) v).getText())) {
                // Climbs to the nearest ancestor with a click listener, since the label itself may
                // not take clicks.
                while (!v.hasOnClickListeners()) {
                    v = (View) v.getParent();
                }
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void requiredQuestionLeftEmptyKeepsTheSurveyOpen() {
        ApplicationActivity survey = openSurvey();

        // the optional radio is answered, so only the required check (not the empty-survey prompt) can hold it back
        tap(survey, "Yes");
        top(survey).findViewById(SV_NEXT).performClick();
        // There is no state change to wait for, so a fixed second of wall-clock time passes before
        // the survey is checked again.
        long until = System.currentTimeMillis() + 1000;
        waitUntil("a second", () -> System.currentTimeMillis() > until);

        assertTrue(top(survey).findViewById(SV_TEXT).isShown());
        // The required question's text turns red while it is unanswered.
        assertEquals(Color.RED, top(survey).<TextView>findViewById(SV_QUESTION).getCurrentTextColor());
        // Every request line is checked, so any save call fails the test with that line as the
        // message.
        for (String line : server.requestLog()) {
            assertFalse(line, line.contains("/survey/Save"));
        }
        assertTrue(server.state().surveyResponses().isEmpty());
    }

    @Test
    public void surveyWithAnAttachedPhotoIsSavedWithTheFile() throws IOException {
        ApplicationActivity survey = openSurvey();

        this.<EditText>shown(survey, SV_TEXT).setText("Jan Kowalski");
        tap(survey, "Yes");
        // The add-photo row opens a dialog whose first button leads to the gallery request read
        // below.
        top(survey).findViewById(pl.selvario.nativesurveys_android.R.id.rvAddPhoto).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(pl.selvario.nativesurveys_android.R.id.tvButton1).performClick();
        File photo = new File(survey.getFilesDir(), "receipt.jpg");
        // These five bytes are later compared with the bytes the server received for the same file
        // name.
        byte[] bytes = {1, 2, 3, 4, 5};
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(bytes);
        }
        // the gallery the survey opened answers with the photo, through the activity to the survey's fragment
        ShadowActivity.IntentForResult gallery = shadowOf(survey).getNextStartedActivityForResult();
        // The result goes to the request the survey started, carrying RESULT_OK and the photo's
        // file URI as its data.
        shadowOf(survey).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        top(survey).findViewById(SV_NEXT).performClick();

        // The check waits on the uploaded files; responses are read only after at least one file
        // has arrived.
        waitUntil("answers and file on the server", () -> !server.state().uploadedFiles().isEmpty());
        List<JsonObject> responses = server.state().surveyResponses();
        assertEquals(1, responses.size());
        JsonObject saved = responses.get(0);
        assertEquals(701, saved.get("SurveyId").getAsInt());
        assertEquals("Jan Kowalski", answer(saved, 7201).get("OpenAnswerText").getAsString());
        // The tapped "Yes" is saved as closed answer 7301 for question 7202.
        assertEquals(7301, answer(saved, 7202).get("ClosedAnswerId").getAsInt());
        assertEquals("receipt.jpg", answer(saved, 7203).getAsJsonArray("Files").get(0).getAsJsonObject().get("FileName").getAsString());
        JsonObject file = server.state().uploadedFiles().get(0);
        // The file record and the response must share one ResponseId, which links the photo to
        // this response.
        assertEquals(saved.get("ResponseId").getAsLong(), file.get("ResponseId").getAsLong());
        assertArrayEquals(bytes, server.state().uploadedBytes("receipt.jpg"));
        // the end page carries the survey's closing text (Robolectric's ViewAnimator shadow keeps its own
        // displayed child, so ViewSwitcher.getNextView cannot be trusted here to tell which page is visible)
        assertEquals("Thank you!", survey.<TextView>findViewById(pl.selvario.nativesurveys_android.R.id.tvSurveyName).getText().toString());
    }
}
