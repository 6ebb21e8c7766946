package pl.selvario.enspectme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import org.junit.Test;

import pl.selvario.enspectme.app.R;
import pl.selvario.enspectme.app.ui.view.main.MainScreenActivity;

public class SignInTest extends AppTestBase {

    @Test
    public void enrolsTheDeviceAndSignsIn() {
        MainScreenActivity main = signIn("A1B2");
        assertFalse(server.state().devices().isEmpty());
    }
}
