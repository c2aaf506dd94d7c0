/*
 * Drives NoteListActivity through Robolectric over the preset database: each row shows its title,
 * a selected title and a tick only for selected songs; tapping a row flips its selection on screen
 * and in the database; Save finishes the activity only once a song is selected, and otherwise
 * shows a toast.
 */
package com.dravario.MajicPianoHero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dravario.MajicPianoHero.Database.DBHelper;
import com.dravario.MajicPianoHero.model.Note;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NoteListActivityTest {

    private final DBHelper dbHelper = new DBHelper(RuntimeEnvironment.getApplication());

    /**
     * Builds a fresh row from the adapter rather than reading an on-screen child, so it reflects
     * current data even for rows not laid out.
     */
    private View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private int tick(ListView list, int position) {
        return row(list, position).findViewById(R.id.iv_tick).getVisibility();
    }

    @Test
    public void listsTheSongsWithTheirTicks() {
        ListView list = Robolectric.buildActivity(NoteListActivity.class).setup().get().findViewById(R.id.lv_notes);
        List<Note> notes = dbHelper.getAllNotes();
        assertEquals(13, list.getCount());
        for(int i = 0; i < 13; i++) {
            TextView title = row(list, i).findViewById(R.id.tv_title);
            assertEquals(notes.get(i).getTitle(), title.getText().toString());
            assertEquals(notes.get(i).isSelected(), title.isSelected());
            assertEquals(notes.get(i).isSelected() ? View.VISIBLE : View.INVISIBLE, tick(list, i));
        }
        // Indexes 3 and 5 are the presets that start unselected, so their ticks are hidden.
        assertEquals(View.INVISIBLE, tick(list, 3));
        assertEquals(View.INVISIBLE, tick(list, 5));
    }

    @Test
    public void tappingARowFlipsItsSelection() {
        ListView list = Robolectric.buildActivity(NoteListActivity.class).setup().get().findViewById(R.id.lv_notes);
        // Row 3 starts unselected and row 0 selected, so one click on each checks both directions
        // of the flip.
        list.performItemClick(row(list, 3), 3, 0);
        assertEquals(View.VISIBLE, tick(list, 3));
        assertTrue(dbHelper.getAllNotes().get(3).isSelected());
        list.performItemClick(row(list, 0), 0, 0);
        assertEquals(View.INVISIBLE, tick(list, 0));
        assertFalse(dbHelper.getAllNotes().get(0).isSelected());
    }

    @Test
    public void saveLeavesOnlyWithASongSelected() {
        // Clearing every selection before the activity is built makes it load a list with nothing
        // selected.
        for(Note note: dbHelper.getAllNotes()) {
            dbHelper.updateNoteSelection(note.getId(), false);
        }
        NoteListActivity activity = Robolectric.buildActivity(NoteListActivity.class).setup().get();
        activity.findViewById(R.id.bt_save).performClick();
        assertEquals("Please select atleast one note to play", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ListView list = activity.findViewById(R.id.lv_notes);
        list.performItemClick(row(list, 7), 7, 0);
        activity.findViewById(R.id.bt_save).performClick();
        assertTrue(activity.isFinishing());
    }

}
