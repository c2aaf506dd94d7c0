/*
 * Lists every stored song and lets the user toggle which ones are selected, writing each change
 * straight to DBHelper. The activity and its adapter share one ArrayList: updateDisplay refills it
 * from getAllNotes and notifies the adapter, so every toggle re-reads the database. The save
 * button closes the screen only when at least one song is selected and otherwise shows a toast.
 * Rows reuse their views through a ViewHolder that applies the activity's Orbitron typeface.
 */
package com.dravario.MajicPianoHero;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravario.MajicPianoHero.Database.DBHelper;
import com.dravario.MajicPianoHero.model.Note;

import java.util.ArrayList;

public class NoteListActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    Button bt_save;
    ListView lv_notes;
    TextView tv_info;
    Typeface Orbitron;
    DBHelper dbHelper;
    /**
     * The adapter holds this same list object, so it must be changed in place and never
     * reassigned, or the adapter would keep showing the old list.
     */
    ArrayList<Note> notes;
    NoteListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes);
        // Must be loaded before any row view is built, because ViewHolder reads this field.
        Orbitron = Typeface.createFromAsset(getAssets(), "Orbitron-Medium.ttf");
        lv_notes = findViewById(R.id.lv_notes);
        bt_save = findViewById(R.id.bt_save);
        tv_info = findViewById(R.id.tv_info);
        tv_info.setTypeface(Orbitron, Typeface.BOLD);
        bt_save.setOnClickListener(this);
        notes = new ArrayList<>();
        adapter = new NoteListAdapter(getApplicationContext(), notes);
        lv_notes.setAdapter(adapter);
        lv_notes.setOnItemClickListener(this);
        dbHelper = new DBHelper(getApplicationContext());
        updateDisplay();
    }

    /**
     * clear followed by addAll keeps the shared list instance, and notifyDataSetChanged then
     * redraws the rows with the fresh selection flags.
     */
    private void updateDisplay() {
        notes.clear();
        notes.addAll(dbHelper.getAllNotes());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The new state is the inverse of the flag loaded from the database, so a selected row is
        // written as false. updateDisplay then reloads the list so the rows match what was stored.
        lv_notes.setItemChecked(position, !notes.get(position).isSelected());
        dbHelper.updateNoteSelection(notes.get(position).getId(), !notes.get(position).isSelected());
        updateDisplay();
    }

    @Override
    public void onClick(View v) {
        // Asks the database rather than the in-memory list; with zero selected songs the toast
        // appears and the screen stays open.
        if(dbHelper.getSelectedNoteCount() > 0) {
            finish();
        } else {
            Toast.makeText(getApplicationContext(), "Please select atleast one note to play", Toast.LENGTH_LONG).show();
        }
    }

    private class NoteListAdapter extends BaseAdapter {

        Context context;
        ArrayList<Note> notes;
        LayoutInflater inflater;

        private NoteListAdapter(Context context, ArrayList<Note> notes) {
            this.context = context;
            this.notes = notes;
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return notes.size();
        }

        @Override
        public Note getItem(int position) {
            return notes.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are not used; clicks are resolved by position against the notes list.
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            Note note = getItem(position);
            ViewHolder holder;

            // A new row is inflated and its holder is stored in the view's tag, while a recycled
            // row reuses its holder and skips the findViewById lookups.
            if(view == null) {
                view = inflater.inflate(R.layout.row_notes, parent, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.tv_title.setText(note.getTitle());
            holder.tv_title.setSelected(note.isSelected());

            // Both branches are needed because a recycled row can still show the previous row's
            // tick; INVISIBLE keeps the tick's space so titles stay aligned.
            if(note.isSelected()) {
                holder.iv_tick.setVisibility(View.VISIBLE);
            } else {
                holder.iv_tick.setVisibility(View.INVISIBLE);
            }

            return view;
        }

        private class ViewHolder {

            TextView tv_title;
            LinearLayout ll_row;
            ImageView iv_tick;

            private ViewHolder(View view) {
                tv_title = view.findViewById(R.id.tv_title);
                ll_row = view.findViewById(R.id.ll_row);
                iv_tick = view.findViewById(R.id.iv_tick);
                // Orbitron is the outer activity's field, which onCreate sets before the adapter
                // is created.
                tv_title.setTypeface(Orbitron);
            }

        }

    }

}
