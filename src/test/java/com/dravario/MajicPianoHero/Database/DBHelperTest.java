/*
 * Checks DBHelper against the database it creates for each test: the 13 preset songs, an upgrade
 * from version 1 that restores missing presets without overwriting stored rows, selection updates
 * and counts, random picks among selected songs, and insertNotes replacing rows by id.
 */
package com.dravario.MajicPianoHero.Database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.dravario.MajicPianoHero.model.Note;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    private static final String[] TITLES = {"Crazy Piano Note 1", "Crazy Piano Note 2", "Crazy Piano Note 3",
            "Mary had a litle lamp", "London bridge is falling down", "One Love, one heart", "I love you, you love me",
            "Twinkle Twinkle Little Star", "Yankee Doodle", "Itsy-Bitsy Spider", "Old MacDonald had a Farm",
            "Row Row Row Your Boat", "Happy Birthday to You"};
    /**
     * Only the key text matters here; the id, flag and title are thrown away, so expected keys use
     * getNoteString's exact comma format.
     */
    private static final String NOTE_2_KEYS = new Note(2, true, new int[] {8,10,12,15,9,11,13,16,11,13,15,18,15,13,11,16,13,11,9,15,12,10}, "").getNoteString();

    private final DBHelper dbHelper = new DBHelper(RuntimeEnvironment.getApplication());

    @Test
    public void newDatabaseHoldsThePresets() {
        List<Note> notes = dbHelper.getAllNotes();
        assertEquals(13, notes.size());
        for(int i = 0; i < 13; i++) {
            assertEquals(i + 1, notes.get(i).getId());
            assertEquals(TITLES[i], notes.get(i).getTitle());
            // Presets at indexes 3 and 5 start unselected and the rest selected, which gives the
            // count of 11 used below.
            assertEquals(i != 3 && i != 5, notes.get(i).isSelected());
        }
        assertEquals(NOTE_2_KEYS, notes.get(1).getNoteString());
    }

    @Test
    public void upgradeAddsMissingPresetsAndKeepsStoredRows() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Drops presets 4 to 13 and unselects song 2, so the upgrade meets both missing rows and a
        // changed stored row.
        db.delete(DBHelper.TABLE_NOTES, "id > ?", new String[] {"3"});
        ContentValues cv = new ContentValues();
        cv.put("isSelected", false);
        db.update(DBHelper.TABLE_NOTES, cv, "id = ?", new String[] {"2"});
        // Lowering the stored version and closing makes the next DBHelper open go through its
        // upgrade path.
        db.setVersion(1);
        dbHelper.close();

        List<Note> notes = new DBHelper(RuntimeEnvironment.getApplication()).getAllNotes();
        assertEquals(13, notes.size());
        assertFalse(notes.get(1).isSelected());
        assertEquals(NOTE_2_KEYS, notes.get(1).getNoteString());
        assertEquals(TITLES[12], notes.get(12).getTitle());
    }

    @Test
    public void updateNoteSelectionChangesOneRowAndIsCounted() {
        assertEquals(11, dbHelper.getSelectedNoteCount());
        // Id 4 sits at index 3 and started unselected, so the count goes from 11 to 12 while index
        // 5 stays off.
        dbHelper.updateNoteSelection(4, true);
        assertEquals(12, dbHelper.getSelectedNoteCount());
        assertTrue(dbHelper.getAllNotes().get(3).isSelected());
        assertFalse(dbHelper.getAllNotes().get(5).isSelected());
    }

    @Test
    public void randomNoteIsASelectedOne() {
        for(Note note: dbHelper.getAllNotes()) {
            // Leaves only id 2 selected, so every one of the five random draws must return that
            // row.
            dbHelper.updateNoteSelection(note.getId(), note.getId() == 2);
        }
        for(int i = 0; i < 5; i++) {
            Note note = dbHelper.getRandomNote();
            assertEquals(2, note.getId());
            assertTrue(note.isSelected());
            assertEquals(NOTE_2_KEYS, note.getNoteString());
        }
    }

    @Test
    public void insertNotesAddsNewAndReplacesExisting() {
        // Id 14 is new and id 1 exists, so the list grows to 14 and row 1 takes the new title,
        // flag and keys.
        dbHelper.insertNotes(new ArrayList<>(Arrays.asList(new Note(14, true, new int[] {1, 2}, "New"),
                new Note(1, false, new int[] {3}, "Replaced"))));
        List<Note> notes = dbHelper.getAllNotes();
        assertEquals(14, notes.size());
        assertEquals("Replaced", notes.get(0).getTitle());
        assertFalse(notes.get(0).isSelected());
        assertEquals("3", notes.get(0).getNoteString());
        assertEquals("New", notes.get(13).getTitle());
        assertEquals("1,2", notes.get(13).getNoteString());
    }

}
