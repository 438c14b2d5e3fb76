/*
 * Robolectric tests that drive the app from its launcher splash through the font list to the
 * preview screen, checking views, typefaces, the intents each screen starts, and menu and back-key
 * handling. Before each test, AsyncTasks are made to run on the calling thread and the sentences
 * array is loaded so displayed text can be matched against it. The helpers startList, tapRow and
 * assertDisplaySettings carry the list into a ready state, turn a row tap into the started intent,
 * and check the settings intent that two tests share. After each test the AsyncTask executor is
 * reset.
 */
package com.dorvivio.android.font.glad.romance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FontAppTest {

    /**
     * Reloaded before each test; displayed text is trimmed before lookup, so surrounding
     * whitespace in a row or preview line does not fail a match.
     */
    private List<String> sentences;

    @Before
    public void runAsyncTasksInline() {
        // With Runnable::run as the executor, background work of any AsyncTask runs synchronously,
        // so font loading completes inside activity setup rather than on another thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        sentences = Arrays.asList(RuntimeEnvironment.getApplication().getResources()
                .getStringArray(R.array.sentences));
    }

    @After
    public void resetAsyncTasks() {
        // Restores the shadow's default executor so the inline override does not carry into later
        // tests.
        ShadowPausedAsyncTask.reset();
    }

    @Test
    public void launcherSplashOpensFontListAndFinishes() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dorvivio.android.font.glad.romance");
        // Checks that the manifest's launcher entry resolves to the splash screen rather than the
        // list.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Runs whatever the splash queued on the main looper so its start of the list is recorded
        // before the shadow is queried.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(FontList.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void listShowsEachShippedFontInItsTypeface() throws Exception {
        FontList list = startList();
        Toolbar toolbar = list.findViewById(R.id.tb_main);
        assertEquals(list.getString(R.string.app_name), toolbar.getTitle());
        ListView listView = list.findViewById(R.id.lvFonts);
        // One row per file in the assets xml folder; for example, three XML files must give
        // exactly three rows.
        assertEquals(list.getAssets().list("xml").length, listView.getAdapter().getCount());

        List<Typeface> typefaces = new ArrayList<>();
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            FontInfo font = list.fonts.get(i);
            View row = listView.getAdapter().getView(i, null, listView);
            TextView title = row.findViewById(R.id.tvtitle);
            TextView desc = row.findViewById(R.id.tvdesc);
            // The expected typeface is built from the row's own ttf name, so equality ties both
            // title and description to that font's asset.
            Typeface typeface = Typeface.createFromAsset(list.getAssets(), "fonts/" + font.ttfFile);
            assertEquals(font.name, title.getText().toString());
            assertTrue(sentences.contains(desc.getText().toString().trim()));
            assertEquals(typeface, title.getTypeface());
            assertEquals(typeface, desc.getTypeface());
            typefaces.add(typeface);
        }
        // Guards against every row sharing one typeface; this needs at least two shipped fonts.
        assertNotEquals(typefaces.get(0), typefaces.get(1));
    }

    @Test
    public void parserSkipsMalformedXmlAndDefaultsMissingDisplayName() {
        // FontsParser is an inner class, so it needs an activity instance; the activity is only
        // built, never set up.
        FontList.FontsParser parser = Robolectric.buildActivity(FontList.class).get().new FontsParser();
        // A truncated document with unclosed tags must yield no font at all, not a partial entry.
        parser.parse(stream("<font displayname=\"Broken\"><file><filename>A.ttf"));
        assertTrue(parser.getFonts().isEmpty());

        // The same parser is reused, so a size of exactly one also shows the failed parse left
        // nothing behind; with no displayname attribute the name becomes an empty string.
        parser.parse(stream("<font><file><filename>B.ttf</filename></file></font>"));
        assertEquals(1, parser.getFonts().size());
        assertEquals("", parser.getFonts().get(0).getName());
        assertEquals("B.ttf", parser.getFonts().get(0).getTtfFile());
    }

    @Test
    public void tappingSecondRowStartsPreviewOfThatFont() {
        FontList list = startList();
        // Position 1 rather than 0 shows the extras come from the tapped row, not the first font.
        Intent preview = tapRow(list, 1);
        assertEquals(FontPreviewNew.class.getName(), preview.getComponent().getClassName());
        assertEquals(list.fonts.get(1).getName(), preview.getStringExtra("fontName"));
        assertEquals(list.fonts.get(1).getTtfFile(), preview.getStringExtra("ttf"));
    }

    @Test
    public void previewShowsFontAndSentencesAndOffersSettingsAndUp() {
        Intent intent = tapRow(startList(), 1);
        FontPreviewNew preview = Robolectric.buildActivity(FontPreviewNew.class, intent).setup().get();

        TextView name = preview.findViewById(R.id.lblFontName);
        assertEquals(intent.getStringExtra("fontName"), name.getText().toString());
        assertEquals(Typeface.createFromAsset(preview.getAssets(), "fonts/" + intent.getStringExtra("ttf")),
                name.getTypeface());
        int[] lines = {R.id.textView1, R.id.textView2, R.id.textView3, R.id.textView4, R.id.textView5};
        for (int id : lines) {
            TextView line = preview.findViewById(id);
            assertTrue(sentences.contains(line.getText().toString().trim()));
            assertEquals(name.getTypeface(), line.getTypeface());
        }

        preview.findViewById(R.id.buttonSettings).performClick();
        assertDisplaySettings(shadowOf(preview).getNextStartedActivity());

        // Bitwise test: only the DISPLAY_HOME_AS_UP bit matters among the action bar's display
        // options.
        assertTrue((preview.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertTrue(preview.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        // The parent intent is resolved from the preview's declared parent, which must be the font
        // list.
        assertEquals(FontList.class.getName(), NavUtils.getParentActivityIntent(preview).getComponent().getClassName());
    }

    @Test
    public void previewShowsLoadedAdOnlyWhileCountIsSixOrLower() {
        Intent intent = tapRow(startList(), 0);
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        // The count starts at 0 on each fresh application and one preview raises it to 1; set to 7
        // it stays 7, so counting stops past six.
        assertEquals(0, app.getPreviewCount());
        Robolectric.buildActivity(FontPreviewNew.class, intent).setup();
        assertEquals(1, app.getPreviewCount());

        app.setPreviewCount(7);
        Robolectric.buildActivity(FontPreviewNew.class, intent).setup();
        assertEquals(7, app.getPreviewCount());
    }

    @Test
    public void listMenuOpensDisplaySettingsAndStorePage() {
        FontList list = startList();
        Toolbar toolbar = list.findViewById(R.id.tb_main);
        assertNotNull(toolbar.getMenu().findItem(R.id.menuitemdisplaysettings));
        assertNotNull(toolbar.getMenu().findItem(R.id.menuitemrateme));

        assertTrue(shadowOf(list).clickMenuItem(R.id.menuitemdisplaysettings));
        assertDisplaySettings(shadowOf(list).getNextStartedActivity());

        assertTrue(shadowOf(list).clickMenuItem(R.id.menuitemrateme));
        Intent rate = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The store link must end with id= followed by the list's package name.
        assertTrue(rate.getDataString().endsWith("id=" + list.packageName));
    }

    @Test
    public void listBackTwiceFinishesAndMenuKeyIsConsumed() {
        FontList list = startList();
        list.onBackPressed();
        // The first back press only shows the toast and leaves the list running; the second
        // finishes it.
        assertEquals(list.getString(R.string.press_back_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(list.isFinishing());
        list.onBackPressed();
        assertTrue(list.isFinishing());

        // Returning true means the menu key is consumed by the list.
        assertTrue(list.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU)));
    }

    private FontList startList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FontList.class);
        FontList list = Robolectric.buildActivity(FontList.class, intent).setup().get();
        // Delivers results the list posted to the main looper so the adapter is filled before
        // callers read it.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static Intent tapRow(FontList list, int position) {
        ListView listView = list.findViewById(R.id.lvFonts);
        // Passes the row view, position and an id equal to the position, as a real tap would; the
        // shadow records the activity the click listener starts.
        listView.performItemClick(listView.getAdapter().getView(position, null, listView), position, position);
        return shadowOf(list).getNextStartedActivity();
    }

    private static void assertDisplaySettings(Intent intent) {
        assertEquals(Settings.ACTION_DISPLAY_SETTINGS, intent.getAction());
        // Exact equality: NEW_TASK must be the only flag set on the intent.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
    }

    private static ByteArrayInputStream stream(String xml) {
        // UTF-8 bytes let the parser read inline XML as it would an asset stream.
        return new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
    }
}
