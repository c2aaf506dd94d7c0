/*
 * Holds one song's id, selection flag, title and key numbers; the text constructor splits a
 * comma-separated list into the int array and getNoteString joins it back the same way, so the two
 * forms round-trip.
 */
package com.dravario.MajicPianoHero.model;

/**
 * A song to play: its id, whether the player selected it, its keys and its title. The keys are
 * stored as text, comma separated, through getNoteString.
 */
public class Note {

    private long id;
    private boolean isSelected;
    private int[] note;
    private String title;

    public Note(long id, boolean isSelected, int[] note, String title) {
        this.id = id;
        this.isSelected = isSelected;
        this.note = note;
        this.title = title;
    }

    public Note(long id, boolean isSelected, String note, String title) {
        this(id, isSelected, new int[0], title);
        // Pieces are parsed without trimming, so "8,10" gives {8, 10} but "8, 10" throws
        // NumberFormatException.
        String[] keys = note.split(",");
        this.note = new int[keys.length];
        for(int i = 0; i < keys.length; i++) {
            this.note[i] = Integer.parseInt(keys[i]);
        }
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public String getNoteString() {
        StringBuilder sb = new StringBuilder();
        for(int key: note) {
            // The comma goes before every key but the first, so {1, 2} gives "1,2".
            if(sb.length() > 0) {
                sb.append(",");
            }
            sb.append(key);
        }
        return sb.toString();
    }

}
