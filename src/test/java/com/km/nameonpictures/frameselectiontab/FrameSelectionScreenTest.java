/*
 * Robolectric tests of the template picker: that the launcher entry resolves to
 * FrameSelectionScreen, that it shows one tab per category parsed from posters.txt, that tapping a
 * grid cell starts StickerActivity with the chosen Template under "path", that the grid is rebuilt
 * after recreation, and that Back and Up both finish it. Every test gets its activity from open(),
 * so the full lifecycle has run and queued main-thread work is drained before any view is read.
 */
package com.km.nameonpictures.frameselectiontab;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.km.nameonpictures.R;
import com.km.nameonpictures.StickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameSelectionScreenTest {
    private ActivityController<FrameSelectionScreen> open() {
        // setup() drives create, start, postCreate, resume and visible in order, and idling the
        // main looper then runs posted work such as fragment transactions, so the tabs, pager and
        // grids exist when the caller looks them up.
        ActivityController<FrameSelectionScreen> controller = Robolectric.buildActivity(FrameSelectionScreen.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void launcherShowsOneTabPerCategoryAndATapOpensTheTemplate() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first match, so FrameSelectionScreen must be the first activity in this
        // package that answers the launcher intent.
        assertEquals(FrameSelectionScreen.class.getName(), RuntimeEnvironment.getApplication()
                .getPackageManager().queryIntentActivities(launch, 0).get(0).activityInfo.name);

        ActivityController<FrameSelectionScreen> controller = open();
        FrameSelectionScreen screen = controller.get();
        // The categories are parsed straight from posters.txt and serve as the expected values, so
        // the titles and templates checked below follow that asset, while the fixed count of 2
        // ties the test to the asset holding exactly two categories.
        ArrayList<Category> categories = ResponseParser.getAssetPosters(screen, "posters.txt");
        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        // Titles are compared by index, so tab i must carry the name of category i in the same
        // order.
        for (int i = 0; i < categories.size(); i++) {
            assertEquals(categories.get(i).name, tabs.getTabAt(i).getText().toString());
        }

        ViewPager pager = screen.findViewById(R.id.pager);
        pager.setCurrentItem(1);
        // Idling after the page change lets the pager build and lay out page 1 before its
        // fragment's view is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        // The cast requires the page fragment's root view to be the RecyclerView itself.
        RecyclerView grid = (RecyclerView) ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Position 3 must already be bound for findViewHolderForAdapterPosition to return a
        // holder; with two columns it lies in the second row, and the click must start
        // StickerActivity carrying template 3 of category 1.
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(StickerActivity.class.getName(), started.getComponent().getClassName());
        // Only bg_path is compared, so the other Template fields are not checked here.
        assertEquals(categories.get(1).templates.get(3).bg_path,
                ((Template) started.getSerializableExtra("path")).bg_path);

        // recreate() destroys the activity and builds a new one, as on a configuration change, so
        // the old pager, grid and fragment references are no longer the ones on screen.
        screen = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        pager = screen.findViewById(R.id.pager);
        grid = (RecyclerView) ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
        // After recreation the page-1 grid must again list every template of category 1, not an
        // empty or partial list.
        assertEquals(categories.get(1).templates.size(), grid.getAdapter().getItemCount());
    }

    @Test
    public void backAndUpFinishTheScreen() {
        FrameSelectionScreen screen = open().get();
        screen.onBackPressed();
        assertTrue(screen.isFinishing());

        // A fresh activity is opened because the first one is already finishing; clicking
        // android.R.id.home stands for the action bar's Up button.
        screen = open().get();
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
    }
}
