package com.garrilor.aidushiji;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The reading app's start under Robolectric, which is its host here: launches MainActivity, prints the rows
 * each article-type page shows, then draws the screen on the first page to target/reading-app.png.
 * Start it with {@code mvn -q test -Dtest=ReadingAppRun}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReadingAppRun {

    @Test
    public void run() throws IOException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // jump without the smooth scroll, which only moves when frames are drawn
            pager.setCurrentItem(i, false);
            // Runs the posted work so the page's fragment and list are made and laid out before
            // they are read.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println(pager.getAdapter().getPageTitle(i));
            for (int j = 0; j < pager.getChildCount(); j++) {
                View page = pager.getChildAt(j);
                // The pager keeps neighbouring pages as children too. Only the current one has its
                // left edge at the pager's scroll position.
                if (page instanceof RecyclerView && page.getLeft() == pager.getScrollX()) {
                    RecyclerView list = (RecyclerView) page;
                    for (int k = 0; k < list.getChildCount(); k++) {
                        // Every row must be a TextView, or the cast throws.
                        System.out.println("  " + ((TextView) list.getChildAt(k)).getText());
                    }
                }
            }
        }

        // Go back to the first page and idle again, so the picture shows it.
        pager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        // The picture takes the decor's size, 720x1280 px for the 360x640 dp xhdpi (density 2)
        // screen the qualifiers fix. NATIVE graphics mode makes draw() put real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // This path is relative to the working directory. The target directory must exist, or the
        // stream cannot be opened.
        File png = new File("target/reading-app.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png);
    }
}
