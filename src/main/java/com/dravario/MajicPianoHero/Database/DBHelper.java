/*
 * Stores songs in one SQLite table, each row holding an id, a title, an encoded note sequence and
 * a selected flag. When the database is first created, the table is built and seeded with thirteen
 * songs, and a version upgrade reruns the same seeding. Public methods open the helper's shared
 * connection, read or write, and most then call closeDB, which closes that same connection until
 * the next call reopens it. The selected flag ties the methods together: updateNoteSelection sets
 * it, getSelectedNoteCount counts it and getRandomNote draws only from rows where it is set.
 */
package com.dravario.MajicPianoHero.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dravario.MajicPianoHero.model.Note;

import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper {

    /**
     * File name that SQLiteOpenHelper opens or creates in the app's database directory.
     */
    private static final String DATABASE_NAME = "db_piano";

    private static final String KEY_ID = "id";
    private static final String KEY_TITLE = "title";
    private static final String KEY_NOTE = "note";
    /**
     * Column for the selection flag; it is written from a boolean, stored as 1 or 0, and read back
     * as true only when it equals 1.
     */
    private static final String KEY_IS_SELECTED = "isSelected";

    public static final String TABLE_NOTES = "tbl_notes";
    /**
     * id is INTEGER PRIMARY KEY, so a second row with the same id is rejected by insertOrThrow and
     * overwritten by replace.
     */
    private static final String CREATE_TABLE_NOTES = "CREATE TABLE " + TABLE_NOTES + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_TITLE + " TEXT," +  KEY_NOTE + " TEXT," + KEY_IS_SELECTED + " INTEGER" + ");";

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on devices that already have the
     * database.
     */
    private static final int DATABASE_VERSION = 2;

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table has to exist before insertData writes into it.
        db.execSQL(CREATE_TABLE_NOTES);
        insertData(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Nothing is dropped or altered here; the defaults are inserted again, rows whose id
        // already exists fail on the primary key and are skipped by the catch, so existing titles
        // and selection flags stay as they are and only missing ids are added.
        insertData(db);
    }

    /**
     * Uses the database handed to onCreate or onUpgrade, because calling getWritableDatabase
     * inside those callbacks is not allowed while the helper is still opening the database.
     */
    private void insertData(SQLiteDatabase db) {
        ArrayList<Note> notes = new ArrayList<>();
        // Each built-in song takes an id, its starting selection flag, an integer note sequence
        // and a title; only ids 4 and 6 start unselected.
        notes.add(new Note(1, true, new int[] {8,15,10,15,12,15,12,17,12,15,12,16,12,16,12,11,12,16,12,11,12,16,12,11,12,18,12,16,12,17,12,10,12,17,12,10,12,17,12,10,17,18,12,17,12,18,13,11,
                18,18,13,17,13,12,11,9,11,14,11,10,9,15,12,10,12,8},"Crazy Piano Note 1"));
        notes.add(new Note(2, true, new int[] {8,10,12,15,9,11,13,16,11,13,15,18,15,13,11,16,13,11,9,15,12,10},"Crazy Piano Note 2"));
        notes.add(new Note(3, true, new int[] {10,11,12,17,15,16,15,15,14,14,9,10,11,16,14,15,14,13,12,12,10,11,12,15,16,17,16,15,13,16,17,18,17,16,12,13,12,11},"Crazy Piano Note 3"));
        notes.add(new Note(4, false, new int[] {27,26,24,26,27,27,27, 26,26,26 ,27,27,27, 27,26,24,26,27,27,27,27,26,26,27,26,24}, "Mary had a litle lamp"));
        notes.add(new Note(5, true, new int[] {30, 21, 30, 28, 27, 28, 30, 26, 27, 28, 27, 28, 30, 30, 21, 30, 28, 27, 28, 30, 26, 30, 27, 24, 30, 21, 30, 28, 27, 28, 30, 26, 27, 28, 27, 28, 30, 30, 21, 30, 28, 27, 28, 30, 26, 30, 27, 24}, "London bridge is falling down"));
        notes.add(new Note(6, false, new int[] {27,27,26,26,28,27,26,24,26,24,27,26,24,27,27,26,26,27,28,28,28,27,26,24,24,24,26,27,26,24,28,27,26,24,26,24,27,26,24}, "One Love, one heart"));
        notes.add(new Note(7, true, new int[] {30, 27, 30, 20, 27, 30, 21, 30, 28, 27, 26, 27, 28, 27, 28, 30, 24, 24, 24, 24, 24, 26, 27, 28, 30, 30, 26, 26, 28, 27, 26, 24, 30, 27, 30, 30, 27, 30, 21, 30, 28, 27, 26, 27, 28, 27, 28, 30, 24, 24, 24, 24, 24, 26, 27, 28, 30, 30, 26, 26, 28, 27, 26, 24}, "I love you, you love me"));
        notes.add(new Note(8, true, new int[] {28, 28, 23, 23, 25, 25, 23, 21, 21, 32, 32, 30, 30, 28, 23, 23, 21, 21, 32, 32, 30, 23, 23, 21, 21, 32, 32, 30, 28, 28, 23, 23, 25, 25, 23, 21, 21, 32, 32, 30, 30, 28}, "Twinkle Twinkle Little Star"));
        notes.add(new Note(9, true, new int[] {24, 24, 26, 28, 24, 28, 26, 31, 24, 24, 26, 28, 24, 23, 31, 24, 24, 26, 28, 29, 28, 26, 24, 23, 31, 21, 23, 24, 24, 21, 23, 21, 31, 21, 23, 24, 31, 21, 31, 29, 28, 31, 21, 23, 21, 31, 21, 23, 24, 21, 31, 24, 23, 26, 24, 24}, "Yankee Doodle"));
        notes.add(new Note(10, true, new int[] {31, 24, 24, 24, 26, 28, 28, 26, 24, 26, 28, 24, 28, 28, 29, 31, 31, 29, 28, 29, 31, 28, 24, 24, 26, 28, 28, 26, 24, 26, 28, 24, 31, 31, 24, 24, 24, 26, 28, 28, 26, 24, 26, 28, 24}, "Itsy-Bitsy Spider"));
        notes.add(new Note(11, true, new int[] {24, 24, 24, 31, 21, 21, 31, 28, 28, 26, 26, 24, 31, 24, 24, 24, 31, 21, 21, 31, 28, 28, 26, 26, 24, 31, 31, 24, 24, 24, 31, 31, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 31, 21, 21, 31, 28, 28, 26, 26, 24}, "Old MacDonald had a Farm"));
        notes.add(new Note(12, true, new int[] {26, 26, 26, 28, 30, 30, 28, 30, 31, 21, 26, 26, 26, 21, 21, 21, 30, 30, 30, 26, 26, 26, 21, 31, 30, 28, 26}, "Row Row Row Your Boat"));
        notes.add(new Note(13, true, new int[] {21, 21, 23, 21, 26, 25, 21, 21, 23, 21, 28, 26, 21, 21, 21, 30, 26, 25, 23, 31, 31, 30, 26, 28, 26, 21, 21, 23, 21, 26, 25, 21, 21, 23, 21, 28, 26, 21, 21, 21, 30, 26, 25, 23, 31, 31, 30, 26, 28, 26}, "Happy Birthday to You"));
        for(Note note: notes) {
            ContentValues cv = new ContentValues();
            cv.put(KEY_ID, note.getId());
            cv.put(KEY_TITLE, note.getTitle());
            // The note sequence is stored as the string from getNoteString, and the read methods
            // pass that string back to Note's String-taking constructor.
            cv.put(KEY_NOTE, note.getNoteString());
            cv.put(KEY_IS_SELECTED, note.isSelected());
            try {
                // Each row gets its own try so that one rejected id, as happens on upgrade, does
                // not stop the remaining songs from being inserted.
                db.insertOrThrow(TABLE_NOTES, null, cv);
            } catch (SQLException ex){
                ex.printStackTrace();
            }
        }
    }

    /**
     * getReadableDatabase returns the helper's cached connection while it is open, so this closes
     * the connection the caller just used.
     */
    public void closeDB() {
        SQLiteDatabase db = this.getReadableDatabase();

        if (db != null && db.isOpen())
            db.close();
    }

    public void insertNotes(ArrayList<Note> notes) {
        SQLiteDatabase db = this.getWritableDatabase();
        for(Note note: notes) {
            ContentValues cv = new ContentValues();
            cv.put(KEY_ID, note.getId());
            cv.put(KEY_TITLE, note.getTitle());
            cv.put(KEY_NOTE, note.getNoteString());
            cv.put(KEY_IS_SELECTED, note.isSelected());
            // replace deletes any row with the same id and then inserts, so a note with an
            // existing id overwrites that row, selection flag included.
            db.replace(TABLE_NOTES, null, cv);
        }
        closeDB();
    }

    public void updateNoteSelection(long id, boolean isSelected) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(KEY_IS_SELECTED, isSelected);
        // The where clause is built from the numeric id, for example id 5 gives "id=5"; an unknown
        // id matches no row and nothing changes.
        db.update(TABLE_NOTES, cv, KEY_ID + "=" + id, null);
        closeDB();
    }

    /**
     * Counts the rows whose flag is 1 and, unlike the other queries, leaves the connection open
     * afterwards.
     */
    public int getSelectedNoteCount() {
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "isSelected=1";
        Cursor c = db.query(TABLE_NOTES, null, selectQuery, null, null, null, null);
        int count = c.getCount();
        c.close();
        return count;
    }

    public Note getRandomNote() {
        SQLiteDatabase db = this.getReadableDatabase();
        // RANDOM() ordering with LIMIT 1 returns one selected row chosen at random. Callers need
        // at least one selected row, and NoteListActivity's save button only closes the list once
        // getSelectedNoteCount is above zero.
        String selectQuery = "SELECT * FROM " + TABLE_NOTES + " WHERE isSelected=1 ORDER BY RANDOM() LIMIT 1;";
        Cursor c = db.rawQuery(selectQuery, null);
        c.moveToFirst();
        // Columns are looked up by name, so the column order in the table does not matter.
        long id = c.getLong(c.getColumnIndex(KEY_ID));
        String title = c.getString(c.getColumnIndex(KEY_TITLE));
        String note = c.getString(c.getColumnIndex(KEY_NOTE));
        boolean isSelected = (c.getInt(c.getColumnIndex(KEY_IS_SELECTED)) == 1);
        Note mNote = new Note(id, isSelected, note, title);
        c.close();
        closeDB();
        return mNote;
    }

    public ArrayList<Note> getAllNotes() {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<Note> notes = new ArrayList<>();
        Cursor c = db.query(TABLE_NOTES, null, null, null, null, null, null);
        // Walks the cursor by position and builds a new list, so an empty table gives an empty
        // list.
        for(int i = 0; i < c.getCount(); i++) {
            c.moveToPosition(i);
            long id = c.getLong(c.getColumnIndex(KEY_ID));
            String title = c.getString(c.getColumnIndex(KEY_TITLE));
            String note = c.getString(c.getColumnIndex(KEY_NOTE));
            boolean isSelected = (c.getInt(c.getColumnIndex(KEY_IS_SELECTED)) == 1);
            notes.add(new Note(id, isSelected, note, title));
        }
        c.close();
        closeDB();
        return notes;
    }

}
