package in.mtab.android.marutisuzuki.activities;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;


import org.robolectric.Robolectric;

import in.mtab.android.marutisuzuki.Host;
import in.mtab.android.marutisuzuki.LoggedIn;
import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.ResourceIds;

/** The start of the scan job for its tests: login, the dashboard's scan tile, the camera tab and the picture. */
public final class Scan {

    private Scan() {
    }

    /** The scan tile clicked: the capture intent the dashboard starts (zxing's IntentIntegrator). */
    static Intent scanIntent(MainDashActivity dashboard) {
        dashboard.findViewById(ResourceIds.txtScan).performClick();
        return shadowOf(dashboard).getNextStartedActivity();
    }

    /** Logged in as SA001, the scan tile, the camera tab's picture of this plate, and its screen. */
    static CapturedImageViewActivity pictureOf(String plate) throws Exception {
        Intent scan = scanIntent(LoggedIn.dashboard("SA001", "sa123"));
        MyScannerActivity scanner = Robolectric.buildActivity(MyScannerActivity.class, scan).setup().get();
        Intent picture = capture(scanner, plate);
        return Robolectric.buildActivity(CapturedImageViewActivity.class, picture).setup().get();
    }

    /**
     * The camera tab's capture button clicked: the camera hands over the picture, which the test
     * draws (a plate with this text, or nothing when null) at the path the screen saved it to.
     * Returns the intent the scanner starts for the picture.
     */
    static Intent capture(MyScannerActivity scanner, String plate) throws Exception {
        scanner.findViewById(R.id.btnCapture).performClick();
        Intent picture = shadowOf(scanner).getNextStartedActivity();
        draw(plate, new File(picture.getStringExtra("filePath")));
        return picture;
    }

    /** A white picture with the text in black, as tesseract reads a clean plate; blank when text is null. */
    public static void draw(String text, File file) throws Exception {
        System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(1000, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        if (text != null) {
            g.setColor(Color.BLACK);
            g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 90));
            g.drawString(text, 40, 160);
        }
        g.dispose();
        ImageIO.write(image, "png", file);
    }

    /** Like Host.await, but lets the main looper's clock run, for the screens' delayed requests. */
    public static void awaitTicking(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
