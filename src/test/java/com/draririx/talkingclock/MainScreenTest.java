/*
 * Checks the demo app's main screen with one stored manual item. It lays the window out at 720 by
 * 1280 pixels, collects the visible texts, prints them and saves a PNG of the drawn screen. It
 * then asserts that both tabs, the item's name and the OFF label show, and that the action bar has
 * two tabs. NATIVE graphics mode lets the decor view draw real pixels into the bitmap.
 */
package com.draririx.talkingclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.draririx.talkingclock.db.DbHelper;
import com.draririx.talkingclock.db.dao.TalkingItemDao;
import com.draririx.talkingclock.demo.ui.activity.DemoMainActivity;
import com.draririx.talkingclock.entity.TalkingItem;
import com.draririx.talkingclock.entity.TalkingPeriod;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The start: the demo application opens the main screen. Run alone, it prints the screen's texts
 * and writes target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {
    @Before
    public void setUp() {
        TestSupport.freshApp();
    }


    @Test
    public void mainScreenShowsBothTabsTheStoredItemAndTheMasterSwitch() throws Exception {
        TalkingItem item = new TalkingItem();
        item.setName("Morning run");
        item.setManual(true);
        // Starts at second 0 and lasts 1800 seconds, that is 00:00 to 00:30, in the same form that
        // TestSupport.storeItems uses.
        item.getPeriods().add(new TalkingPeriod(0, 1800));
        assertTrue(new TalkingItemDao().save(DbHelper.getInstance(RuntimeEnvironment.getApplication()), item));

        DemoMainActivity activity = Robolectric.buildActivity(DemoMainActivity.class).setup().get();
        // Runs the work posted to the main looper, so the views hold their content before they are
        // read.
        ShadowLooper.idleMainLooper();
        View decor = activity.getWindow().getDecorView();
        // Exact specs fix the size at 720 by 1280, the same as the bitmap, so the drawing fills
        // it.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);

        ArrayList<String> texts = new ArrayList<String>();
        TestSupport.collectTexts(decor, texts);
        System.out.println("Texts on the main screen: " + texts);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws and the test fails.
        try (FileOutputStream out = new FileOutputStream(new File("target", "main-screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        assertTrue(texts.toString(), texts.contains("Manual") && texts.contains("Auto"));
        assertTrue(texts.toString(), texts.contains("Morning run"));
        assertTrue(texts.toString(), texts.contains("OFF"));
        assertEquals(2, activity.getSupportActionBar().getTabCount());
    }
}
