/*
 * Robolectric tests that drive the catalog reader's editing tools the way a user would and check
 * the outcome in the database through the DBManager DAOs. Each test stores the file row, opens the
 * catalog through the loading screen and then works the left page's pen and notes views with the
 * base class's menu, tap and swipe gestures. Pen strokes and notes are assigned to a version, so
 * the later tests create, switch, rename and delete versions and watch the pen and note rows
 * follow. The export test reads back the zip written into the files folder and the share intent
 * built for it. Screens are saved along the way as PNGs.
 */
package com.sollerio.gtmccloud.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sollerio.gtmccloud.Database.CatalogEditNote;
import com.sollerio.gtmccloud.Database.CatalogEditPen;
import com.sollerio.gtmccloud.Database.CatalogEditVersion;
import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.activity.CatalogReaderActivity;
import com.sollerio.gtmccloud.widget.catalog.drawableview.DrawableView;
import com.sollerio.gtmccloud.widget.catalog.drawableview.draw.SerializablePath;
import com.sollerio.gtmccloud.widget.catalog.notes_view.NoteItem;
import com.sollerio.gtmccloud.widget.catalog.notes_view.NotesView;
import com.sollerio.gtmccloud.base.BottomNavigationViewEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Pen, sticky notes, versions and notes tabs, export. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = GlHostShadow.class)
public class CatalogEditingTest extends CatalogTestBase {

    /**
     * Every test draws on the left page only. In portrait that is the single page shown.
     */
    private DrawableView pen(CatalogReaderActivity reader) {
        return reader.findViewById(R.id.page_left).findViewById(R.id.pen_view);
    }

    private NotesView notes(CatalogReaderActivity reader) {
        return reader.findViewById(R.id.page_left).findViewById(R.id.notes_view);
    }

    /**
     * The pen menu's swatch and seek bar only take effect once save is clicked. The assertions
     * further down expect a stroke width one above the progress: 3 gives 4f and 9 gives 10f.
     */
    private void penSetting(CatalogReaderActivity reader, int swatch, int progress) {
        menu(reader, R.id.menu_color);
        reader.findViewById(swatch).performClick();
        ((SeekBar) reader.findViewById(R.id.seek_bar)).setProgress(progress);
        reader.findViewById(R.id.save).performClick();
    }

    private List<CatalogEditVersion> versions() {
        // Returns the version rows of every file, not just FILE_ID. The tests using it insert no
        // other file's versions.
        return DBManager.getInstance(app).getCatalogEditVersionDao().loadAll();
    }

    @Test
    public void penStrokesInTwoColoursAndWidthsStayAfterReopening() throws Exception {
        insertFileRow();
        CatalogReaderActivity reader = openCatalog();
        // Pen mode has to be on before the colour menu is used, otherwise the swipes would not
        // reach the pen view as strokes.
        menu(reader, R.id.menu_pen);
        penSetting(reader, R.id.color_2, 3);
        swipe(pen(reader), 50, 100, 250, 120);
        penSetting(reader, R.id.color_3, 9);
        swipe(pen(reader), 50, 300, 250, 320);
        // Each finished swipe is already a stored pen row, before any save or close.
        assertEquals(2, DBManager.getInstance(app).getCatalogEditPenDao().count());
        save(reader, "catalog-7-pen");
        // The same intent, with the same extras, restarts the reader on the same catalog.
        Intent intent = reader.getIntent();
        reader.finish();

        CatalogReaderActivity again = startReader(intent);
        // The left page becomes visible only once the reopened reader has finished loading.
        waitFor(() -> again.findViewById(R.id.page_left).getVisibility() == View.VISIBLE);
        List<SerializablePath> strokes = new ArrayList<>();
        // Rows come back in insertion order, so index 0 is the first stroke and index 1 the
        // second.
        for (Object row : DBManager.getInstance(app).getCatalogEditPenDao().loadAll()) {
            strokes.add(((CatalogEditPen) row).toSerializablePath());
        }
        assertEquals(app.getColor(R.color.catalog_pen_2), strokes.get(0).getColor());
        assertEquals(4f, strokes.get(0).getWidth(), 0f);
        assertEquals(app.getColor(R.color.catalog_pen_3), strokes.get(1).getColor());
        assertEquals(10f, strokes.get(1).getWidth(), 0f);
        // Reopening reuses the existing version rather than adding one.
        assertEquals(1, versions().size());
        save(again, "catalog-8-pen-reopened");
    }

    private List<CatalogEditNote> noteRows() {
        return DBManager.getInstance(app).getCatalogEditNoteDao().loadAll();
    }

    /** The shown note panel's view with this id (pooled panels that are hidden are skipped). */
    private View shownInNote(NotesView notes, int id) {
        // Returns the first visible child that holds the id, or null. A null here makes the
        // caller's click throw, which fails the test.
        for (int i = 0; i < notes.getChildCount(); i++) {
            View child = notes.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && child.findViewById(id) != null) return child.findViewById(id);
        }
        return null;
    }

    @Test
    public void notesAreAddedDraggedEditedDeletedAndTheEleventhRefused() throws Exception {
        insertFileRow();
        CatalogReaderActivity reader = openCatalog();
        NotesView notes = notes(reader);
        menu(reader, R.id.menu_text_note);
        // In text-note mode a tap on empty space adds a note, and its tag becomes child 0.
        tap(notes, 100, 100);
        View tag = notes.getChildAt(0);
        // Clicking the tag opens its panel, the view that shownInNote finds.
        tag.performClick();
        ((EditText) shownInNote(notes, R.id.note_edit_view)).setText("輪胎規格");
        assertEquals("輪胎規格", noteRows().get(0).getText());
        // The panel's disable_btn is clicked before the tag is dragged.
        shownInNote(notes, R.id.disable_btn).performClick();
        // The tag's position is stored as a string. The drag only has to change it, so no exact
        // value is checked.
        String before = noteRows().get(0).getTagRect();
        swipe(tag, 10, 10, 70, 90);
        assertTrue(!before.equals(noteRows().get(0).getTagRect()));

        menu(reader, R.id.menu_draw_note);
        tap(notes, 150, 400);
        // Child 2 is taken as the new draw note's tag.
        notes.getChildAt(2).performClick();
        swipe(shownInNote(notes, R.id.note_drawable_view), 20, 20, 120, 90);
        // Row 1 is the draw note, and its one swipe is decoded by NoteItem as a single path.
        assertEquals(NotesView.MODE_DRAW, noteRows().get(1).getMode());
        assertEquals(1, new NoteItem(noteRows().get(1)).paths.size());
        save(reader, "catalog-9-notes");

        long now = android.os.SystemClock.uptimeMillis();
        // A down event goes to the tag first, so the long press that follows has a touch behind
        // it. Confirming the dialog then deletes the text note and leaves the draw note.
        tag.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        tag.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertEquals(1, noteRows().size());
        // Nine taps in draw-note mode at x = 70, 110 … 390 and y = 600, added to the one note
        // left, make ten.
        for (int i = 1; i < 10; i++) tap(notes, 30 + i * 40, 600);
        assertEquals(10, noteRows().size());
        // An eleventh note is refused with a toast and no row is stored.
        tap(notes, 300, 650);
        assertEquals(app.getString(R.string.more_than_the_upper_limit), ShadowToast.getTextOfLatestToast());
        assertEquals(10, noteRows().size());
    }

    private static RecyclerView recyclerWith(View view, int items) {
        // Depth-first search for the first RecyclerView whose adapter holds exactly the given
        // number of items. It returns null if none matches.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter().getItemCount() == items) return (RecyclerView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = recyclerWith(((android.view.ViewGroup) view).getChildAt(i), items);
                if (found != null) return found;
            }
        }
        return null;
    }

    private int pensOf(CatalogEditVersion version) {
        // Counts the pen rows of one version through a raw WHERE clause on VERSION_ID.
        return DBManager.getInstance(app).getCatalogEditPenDao().queryRaw("WHERE VERSION_ID = ?", "" + version.getId()).size();
    }

    private int shownStrokes(CatalogReaderActivity reader) {
        // Reads the DrawableView's private paths list by reflection, so renaming that field breaks
        // this helper.
        ArrayList<?> paths = ReflectionHelpers.getField(pen(reader), "paths");
        return paths.size();
    }

    private ListView openVersions(CatalogReaderActivity reader) {
        menu(reader, R.id.menu_versions);
        // The list is only filled and laid out after the menu's animation has run.
        idle(300);
        return reader.findViewById(R.id.listview);
    }

    @Test
    public void versionsSaveSwitchRenameDeleteAndTheNotesTabsJumpToThePage() throws Exception {
        // 130 version rows of another file (file id 1) are inserted first, so this file's rows
        // come after them and are picked out by the FILE_ID query below.
        for (int i = 0; i < 130; i++) DBManager.getInstance(app).getCatalogEditVersionDao().insert(new CatalogEditVersion(null, 1L, "other"));
        insertFileRow();
        CatalogReaderActivity reader = openCatalog();
        menu(reader, R.id.menu_pen);
        swipe(pen(reader), 50, 100, 250, 120);
        // Saving under a new name makes a second version. The stroke drawn before the save is
        // counted in both versions, and the later stroke only in the second.
        menu(reader, R.id.menu_save);
        ((EditText) reader.findViewById(R.id.name_et)).setText("第二版");
        reader.findViewById(R.id.ok).performClick();
        swipe(pen(reader), 50, 300, 250, 320);
        jumpTo(reader, "2");
        waitFor(() -> indicator(reader).equals("2 / 3"));
        // The text note goes on page 2, which the notes tab later uses to jump to.
        menu(reader, R.id.menu_text_note);
        tap(notes(reader), 200, 200);
        List<CatalogEditVersion> mine = DBManager.getInstance(app).getCatalogEditVersionDao().queryRaw("WHERE FILE_ID = ?", "" + FILE_ID);
        // The query returns insertion order, so the older version is first.
        CatalogEditVersion first = mine.get(0), second = mine.get(1);
        assertEquals("第二版", second.getName());
        assertEquals(1, pensOf(first));
        // The first version has only the stroke made before the save. The second has that stroke
        // plus the one drawn after it.
        assertEquals(2, pensOf(second));

        jumpTo(reader, "1");
        waitFor(() -> indicator(reader).equals("1 / 3"));
        ListView list = openVersions(reader);
        assertEquals(2, list.getCount());
        // The highlighted row is the current version, the second one.
        assertTrue(list.getChildAt(1).findViewById(R.id.name).isSelected());
        ((BottomNavigationViewEx) reader.findViewById(R.id.bnve)).setSelectedItemId(R.id.catalog_tab_text_notes);
        idle(300);
        save(reader, "catalog-10-notes-tab");
        // The text-notes tab is the RecyclerView under the pager with exactly one item, the note
        // on page 2.
        RecyclerView textNotes = recyclerWith(reader.findViewById(R.id.viewpager), 1);
        assertEquals("2", ((TextView) textNotes.getChildAt(0).findViewById(R.id.page_no)).getText().toString());
        // Clicking a note card turns the reader to that note's page.
        textNotes.getChildAt(0).performClick();
        waitFor(() -> indicator(reader).equals("2 / 3"));
        jumpTo(reader, "1");
        waitFor(() -> indicator(reader).equals("1 / 3"));

        list = openVersions(reader);
        // Choosing the first version loads its strokes into the pen view in place of the second
        // version's.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(1, shownStrokes(reader));
        list = openVersions(reader);
        list.getChildAt(1).findViewById(R.id.edit).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.name_et)).setText("改名");
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // The rename is stored under the same id.
        assertEquals("改名", DBManager.getInstance(app).getCatalogEditVersionDao().load(second.getId()).getName());
        save(reader, "catalog-11-versions");
        // Deleting the second version removes its pen rows and its note, which was the only note.
        list.getChildAt(1).findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertEquals(0, pensOf(second));
        assertEquals(0, DBManager.getInstance(app).getCatalogEditNoteDao().count());
        // Deleting the remaining version also clears the strokes shown on the page.
        list.getChildAt(0).findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertEquals(0, shownStrokes(reader));
        assertEquals(0, pensOf(first));
    }

    @Test
    public void exportWritesTheVersionsPagesAndNoteCardsAndOffersToShareThem() throws Exception {
        insertFileRow();
        // a page object whose file is not an image (a pop's PDF) is left out of the export
        addPopObject();
        // a page file that is not a readable image stops neither the loader nor the export
        java.nio.file.Files.write(new File(zip.getParent(), "catalog/003.png").toPath(), new byte[]{1, 2, 3});
        CatalogReaderActivity reader = openCatalog();
        menu(reader, R.id.menu_pen);
        swipe(pen(reader), 50, 100, 250, 120);
        menu(reader, R.id.menu_text_note);
        tap(notes(reader), 100, 100);
        ((EditText) notes(reader).findViewById(R.id.note_edit_view)).setText("備註");
        // The text was typed into the open panel's edit field, so it is already stored when the
        // versions list opens.
        menu(reader, R.id.menu_versions);
        ListView list = reader.findViewById(R.id.listview);
        idle(300);
        // Export is started from the only version's row and runs until the share button shows.
        list.getChildAt(0).findViewById(R.id.export).performClick();
        waitFor(() -> reader.findViewById(R.id.share) != null && reader.findViewById(R.id.share).getVisibility() == View.VISIBLE);
        save(reader, "catalog-12-export");
        // The zip is named after the version, with each "/" turned into "_" so the name stays one
        // file name.
        File zipFile = new File(app.getFilesDir(), versions().get(0).getName().replace("/", "_") + ".zip");
        List<String> names = new ArrayList<>();
        try (ZipFile exported = new ZipFile(zipFile)) {
            for (Enumeration<? extends ZipEntry> e = exported.entries(); e.hasMoreElements(); ) names.add(e.nextElement().getName());
        }
        // The entries are the three pages as .jpg in page order, including the unreadable 003,
        // followed by the note card. The pop's PDF adds no entry.
        assertEquals(List.of("001.jpg", "002.jpg", "003.jpg", "001-1.jpg"), names);
        reader.findViewById(R.id.share).performClick();
        // The share click starts a chooser, and the ACTION_SEND intent is carried inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("application/zip", share.getType());
        // The zip is shared as a content URI under the app's authority rather than as a file path.
        assertTrue(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).toString().startsWith("content://com.sollerio.gtmccloud/"));
    }
}
