package com.galvadex.mpmpanel;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.BitmapFactory;

import com.galvadex.mpmlib.MobilePeopleMeter;
import com.galvadex.mpmpanel.ui.LoginActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 1: the start command takes a new install to the login screen and writes its PNG. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

    @Test
    public void newInstallStartsAtLoginScreen() throws Exception {
        TestApp.freshInstall();
        // with no setting pointing it elsewhere, the panel API is reached over https
        assertTrue(MobilePeopleMeter.getAppReportUrl().startsWith("https://"));
        Activity screen = LaunchApp.start();
        assertTrue(screen.toString(), screen instanceof LoginActivity);
        assertTrue(Screens.text(screen.getWindow().getDecorView()).contains("Household ID"));
        File png = new File("target/screenshots/launch.png");
        byte[] bytes = java.nio.file.Files.readAllBytes(png.toPath());
        assertTrue(Screens.distinctColours(BitmapFactory.decodeByteArray(bytes, 0, bytes.length)) > 10);
    }
}
