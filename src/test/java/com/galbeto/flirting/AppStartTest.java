package com.galbeto.flirting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galbeto.flirting.Login.LoginActivity;
import com.galbeto.flirting.MainSocial.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends TestSupport {

    @Test
    public void signedOutLaunchOpensLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        startNext(LoginActivity.class);
    }

    @Test
    public void startReachesBackendAndSavesInstallationOfSignedInUser() {
        waitUntil(() -> server.calledFunctions().contains("on_start"));
        signIn("seedEmma01");
        // A new launch: the user is read back from disk and the installation is marked online.
        ((NaughtyChatApplication) RuntimeEnvironment.getApplication()).onCreate();
        settle();
        waitUntil(() -> !server.installations().isEmpty() && "seedEmma01".equals(server.installations().get(0).get("uid")));
        Map<String, Object> installation = server.installations().get(0);
        assertEquals(false, installation.get("out"));
    }
}
