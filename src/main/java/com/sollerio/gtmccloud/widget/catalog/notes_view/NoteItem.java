/*
 * Holds one note's layout, state and content, and converts between the stored CatalogEditNote and
 * this editable form. The rects are stored as Gson JSON. For a drawing note, pathsToText
 * serializes the stroke list to Base64 in text before storing. textToPath, run by the stored-note
 * constructor, turns that text back into paths with their geometry rebuilt.
 */
package com.sollerio.gtmccloud.widget.catalog.notes_view;

import android.graphics.Rect;
import android.util.Base64;

import com.google.gson.Gson;
import com.sollerio.gtmccloud.Database.CatalogEditNote;
import com.sollerio.gtmccloud.widget.catalog.drawableview.draw.SerializablePath;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * A sticky note on a page: its tag and panel rects (as margins from the page's edges), whether
 * the panel is open, and its text (NotesView.MODE_TEXT) or strokes (NotesView.MODE_DRAW). A
 * drawing note keeps its strokes in text while stored.
 */
public class NoteItem {
    public Long id;
    public Rect tagRect = new Rect();
    public Rect noteRect = new Rect();
    public boolean noteIsVisable;
    public boolean isEdit;
    public int mode;
    public String text = "";
    public ArrayList<SerializablePath> paths = new ArrayList<>();
    public int imagePosition;
    public String imagePath;

    public NoteItem(int mode, boolean isEdit) {
        this.mode = mode;
        this.isEdit = isEdit;
    }

    public NoteItem(CatalogEditNote note) {
        Gson gson = new Gson();
        id = note.getId();
        imagePath = note.getImagePath();
        imagePosition = note.getImagePosition();
        tagRect = gson.fromJson(note.getTagRect(), Rect.class);
        noteRect = gson.fromJson(note.getNoteRect(), Rect.class);
        noteIsVisable = note.getNoteIsVisable();
        mode = note.getMode();
        text = note.getText();
        isEdit = note.getIsEdit();
        // This must run last because it reads the mode and text set above. Afterwards text still
        // holds the Base64.
        textToPath();
    }

    public void setId(Long id) {
        this.id = id;
    }

    /** For a drawing note, puts its strokes into text, the form in which it is stored. */
    public void pathsToText() {
        if (mode != NotesView.MODE_DRAW) return;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // A null list is written as an empty one, so reading it back always yields a list.
            out.writeObject(paths == null ? new ArrayList<SerializablePath>() : paths);
            out.close();
            text = Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            // On any failure the strokes are stored as empty text, which textToPath reads as no
            // strokes.
            text = "";
        }
    }

    /** For a drawing note, reads its strokes back from text; a text note is left as it is. */
    @SuppressWarnings("unchecked")
    public void textToPath() {
        if (mode != NotesView.MODE_DRAW || text == null || text.isEmpty()) return;
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            paths = (ArrayList<SerializablePath>) in.readObject();
            in.close();
            // Deserialization restores only SerializablePath's own fields, not Path's native
            // geometry. Each path must therefore be rebuilt from its points before it can draw.
            for (SerializablePath path : paths) path.loadPathPointsAsQuadTo();
        } catch (Exception e) {
            // Unreadable text leaves an empty stroke list rather than null.
            paths = new ArrayList<>();
        }
    }
}
