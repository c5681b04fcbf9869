/*
 * A ConstraintLayout on which the user places up to MAX notes. Each note shows as a small tag icon
 * that opens into a square panel holding either editable text or a drawing. Note data lives in
 * noteItems and the inflated views in holders, where holder i shows item i; holders are hidden and
 * reused rather than discarded. Positions are kept as margins from the parent's start and top, and
 * most changes clone the current constraints into a ConstraintSet, edit it and apply it back.
 * setHideKeyboardRunable and setSize are needed before the user interacts, and additions,
 * deletions, drags and edits report the whole list to the OnChangeListener.
 */
package com.sollerio.gtmccloud.widget.catalog.notes_view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.widget.catalog.ConfirmDialog;
import com.sollerio.gtmccloud.widget.catalog.drawableview.DrawableView;
import com.sollerio.gtmccloud.widget.catalog.drawableview.DrawableViewConfig;
import com.sollerio.gtmccloud.widget.catalog.drawableview.draw.SerializablePath;

import java.util.ArrayList;

public class NotesView extends ConstraintLayout {
    /**
     * A touch on free space adds no note once this many exist.
     */
    public static final int MAX = 10;
    /**
     * 笔记模式：
     */
    public static final int MODE_NON = 1000;
    /**
     * The mode in force when a note is added is stored in it. A stored MODE_TEXT shows a text
     * field and any other stored mode shows a drawing canvas, while MODE_NON as the current mode
     * stops touches from adding notes.
     */
    public static final int MODE_TEXT = 1001;
    public static final int MODE_DRAW = 1002;
    public interface OnChangeListener {
        void onAddNote(NotesView v, ArrayList<NoteItem> notes);
        void onDeleteNote(NotesView v, ArrayList<NoteItem> notes);
        void onNoteVisibleChange(NotesView v, ArrayList<NoteItem> notes);
        void onDragChanged(NotesView v, ArrayList<NoteItem> notes);
        void onTextChange(NotesView v, ArrayList<NoteItem> notes);
        void onDrawChange(NotesView v, ArrayList<NoteItem> notes);
        void onEditStatusChange(NotesView v, ArrayList<NoteItem> notes);
    }

    /**
     * Never shrinks: a deleted holder moves to the end as a spare, and holders past
     * noteItems.size() stay hidden until reused.
     */
    private ArrayList<ViewHolder> holders = new ArrayList<>();
    /**
     * The listener callbacks receive this same list object, not a copy.
     */
    private ArrayList<NoteItem> noteItems = new ArrayList<>();
    /**
     * Set only by setSize; tagRectAt measures the right and bottom gaps from them.
     */
    private int viewWidth, viewHeight;
    /**
     * Pixel sizes read from resources in initDimens; the canvas sizes go to each DrawableView when
     * its holder is built.
     */
    private int tagWidth = 0, noteWidth = 0, canvasWidth = 0, canvasHeight = 0;
    private int mode = MODE_NON;
    private OnChangeListener changeListener;
    /**
     * Run without a null check by most handlers and by onTouchEvent.
     */
    private Runnable hideKeyboardRunnable;
    /**
     * Passed to each holder's DrawableView on construction, so replacing it later reaches only
     * holders built afterwards.
     */
    private DrawableViewConfig drawableViewConfig = new DrawableViewConfig();

    /**
     * Pairs one tag view with one note panel. index is both its position in holders and the
     * noteItems entry it shows; most handlers check it against noteItems.size() because a spare
     * holder has no entry.
     */
    class ViewHolder {
        View noteView;
        ImageView tagView;
        View deleteBtn, disableBtn, editBtn, undoBtn;
        EditText editText;
        DrawableView drawableView;
        int index;

        private View.OnClickListener deleteClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removal runs only from the dialog's listener.
                confirmDelete();
            }
        };

        private View.OnClickListener disableClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the panel and shows the tag. changeRect false keeps the stored note rect
                // and sends no onNoteVisibleChange.
                hideKeyboardRunnable.run();
                ConstraintSet set = new ConstraintSet();
                set.clone(NotesView.this);
                setNoteVisible(false, false, set);
                set.applyTo(NotesView.this);
            }
        };

        private View.OnClickListener editClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboardRunnable.run();
                if (index < noteItems.size()) {
                    NoteItem noteItem = noteItems.get(index);
                    // Flips the stored flag first, because updateEditState reads the buttons' and
                    // canvas's state from the item.
                    noteItem.isEdit = !noteItem.isEdit;
                    updateEditState(noteItem);
                    if (changeListener != null) {
                        changeListener.onEditStatusChange(NotesView.this, noteItems);
                    }
                }
            }
        };

        /**
         * Text notes hide the edit button. Drawing notes show it at full alpha while editing and
         * half alpha otherwise. They also set the canvas mode to 1 or 0 to match and hide the undo
         * button in both cases.
         */
        private void updateEditState(NoteItem noteItem){
            if (noteItem.isEdit) {
                editBtn.setAlpha(1f);
                if (noteItem.mode == NotesView.MODE_TEXT) {
                    editBtn.setVisibility(View.GONE);
                } else {
                    editBtn.setVisibility(View.VISIBLE);
                    drawableView.setMode(1);
                    undoBtn.setVisibility(View.GONE);
                }
            } else {
                editBtn.setAlpha(0.5f);
                if (noteItem.mode == NotesView.MODE_TEXT) {
                    editBtn.setVisibility(View.GONE);
                } else {
                    editBtn.setVisibility(View.VISIBLE);
                    drawableView.setMode(0);
                    undoBtn.setVisibility(View.GONE);
                }
            }
        }

        private View.OnClickListener undoClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("undoBtnClick", "undoBtnClick");
                hideKeyboardRunnable.run();
                drawableView.undo();
            }
        };

        private View.OnClickListener tagClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("tagClick", "tagClick");
                // Toggles the panel. changeRect true recomputes the note rect from the tag's
                // current rect, so the panel opens around wherever the tag now sits, and the
                // listener is notified.
                hideKeyboardRunnable.run();
                ConstraintSet set = new ConstraintSet();
                set.clone(NotesView.this);
                setNoteVisible(noteView.getVisibility() != VISIBLE, true, set);
                set.applyTo(NotesView.this);
            }
        };

        /**
         * A long press on either the tag or the panel asks to delete the note; returning true
         * consumes the press.
         */
        private View.OnLongClickListener longClickListener = view -> onNoteLongClick(view);

        private DragViewUtil.DrayListener tagDrayListener = new DragViewUtil.DrayListener() {
            @Override
            public void onTouchDown(View v) {
                hideKeyboardRunnable.run();
                // Shown on every touch of a tag, whether it turns into a drag or not.
                Toast.makeText(v.getContext(), R.string.catalog_long_click_can_delete, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDrayFinish(View v) {
                // DragViewUtil moved the view with layout() only, which the next layout pass would
                // undo, so the move is turned into a margin. A stored left of 100 and a view left
                // of 130 give dx 30: left becomes 130 and the right gap shrinks by 30.
                if (index < noteItems.size()) {
                    NoteItem noteItem = noteItems.get(index);
                    int dx = v.getLeft() - noteItem.tagRect.left;
                    int dy = v.getTop() - noteItem.tagRect.top;
                    offsetRect(noteItem.tagRect, dx, dy);
                    ConstraintSet set = new ConstraintSet();
                    set.clone(NotesView.this);
                    applyTagRect(noteItem.tagRect, set);
                    set.applyTo(NotesView.this);
                    if (changeListener != null) {
                        changeListener.onDragChanged(NotesView.this, noteItems);
                    }
                }
            }
        };

        private DragViewUtil.DrayListener noteDrayListener = new DragViewUtil.DrayListener() {
            @Override
            public void onTouchDown(View v) {
                hideKeyboardRunnable.run();
            }

            @Override
            public void onDrayFinish(View v) {
                // Same conversion as for the tag, applied to the panel's stored note rect.
                if (index < noteItems.size()) {
                    NoteItem noteItem = noteItems.get(index);
                    int dx = v.getLeft() - noteItem.noteRect.left;
                    int dy = v.getTop() - noteItem.noteRect.top;
                    offsetRect(noteItem.noteRect, dx, dy);
                    ConstraintSet set = new ConstraintSet();
                    set.clone(NotesView.this);
                    applyNoteRect(noteItem.noteRect, set);
                    set.applyTo(NotesView.this);
                    if (changeListener != null) {
                        changeListener.onDragChanged(NotesView.this, noteItems);
                    }
                }
            }
        };

        /**
         * Each edit writes the whole text into the item. bindTo detaches this watcher while
         * restoring text, so a restore sends no onTextChange.
         */
        private TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                ViewHolder.this.updateText(editText.getText().toString());
            }
        };

        /**
         * Painting and undo store the path list the canvas hands over; eraser clears are not
         * recorded.
         */
        private DrawableView.Listener drawListener = new DrawableView.Listener() {
            @Override
            public void onDrawTouch(DrawableView drawableView) {
                hideKeyboardRunnable.run();
            }

            @Override
            public void onPainted(DrawableView drawableView, ArrayList<SerializablePath> paths) {
                ViewHolder.this.updatePaths(paths);
            }

            @Override
            public void onUndo(DrawableView drawableView, ArrayList<SerializablePath> paths) {
                ViewHolder.this.updatePaths(paths);
            }

            @Override
            public void onEraserCleared(DrawableView drawableView, ArrayList<SerializablePath> paths) {

            }
        };

        /**
         * Leaves exactly one of tag and panel visible. Only a tag click passes changeRect true,
         * which both recomputes the panel position and notifies the listener.
         */
        private void setNoteVisible(boolean visible, boolean changeRect, ConstraintSet constraintSet) {
            if (index < noteItems.size()) {
                NoteItem noteItem = noteItems.get(index);
                noteItem.noteIsVisable = visible;
                if (visible && changeRect) {
                    noteItem.noteRect = NotesView.this.toNoteRect(noteItem.tagRect);
                    applyNoteRect(noteItem.noteRect, constraintSet);
                }
                constraintSet.setVisibility(tagView.getId(), visible ? GONE : VISIBLE);
                constraintSet.setVisibility(noteView.getId(), visible ? VISIBLE : GONE);
                if (changeListener != null && changeRect) {
                    changeListener.onNoteVisibleChange(NotesView.this, noteItems);
                }
            }
        }

        /**
         * Only left and top become margins, since addNewHolder connects both views to the parent's
         * start and top; right and bottom serve only for clamping.
         */
        private void applyTagRect(Rect rect, ConstraintSet constraintSet) {
            constraintSet.setMargin(tagView.getId(), ConstraintSet.START, rect.left);
            constraintSet.setMargin(tagView.getId(), ConstraintSet.TOP, rect.top);
        }

        private void applyNoteRect(Rect rect, ConstraintSet constraintSet) {
            constraintSet.setMargin(noteView.getId(), ConstraintSet.START, rect.left);
            constraintSet.setMargin(noteView.getId(), ConstraintSet.TOP, rect.top);
        }

        private void confirmDelete() {
            ConfirmDialog dialog = new ConfirmDialog(NotesView.this.getContext(), R.string.catalog_note_delete_sure);
            dialog.setListener(() -> removeHolder());
            dialog.show();
        }

        /**
         * Removes the item and this holder at index, appends the holder as a spare at the end and
         * renumbers. With holders A, B, C and B deleted, the order becomes A, C, B with indexes 0,
         * 1, 2. C already shows the item now at 1, so only B needs hiding.
         */
        private void removeHolder() {
            noteItems.remove(index);
            holders.remove(index);
            holders.add(ViewHolder.this);
            for (int i = 0; i < holders.size(); i++) {
                holders.get(i).index = i;
            }
            ConstraintSet set = new ConstraintSet();
            set.clone(NotesView.this);
            hideViews(set);
            set.applyTo(NotesView.this);
            if (changeListener != null) {
                changeListener.onDeleteNote(NotesView.this, noteItems);
            }
        }

        /**
         * Both updaters ignore a holder with no item and report the whole list after storing the
         * change.
         */
        private void updateText(String text) {
            if (index < noteItems.size()) {
                noteItems.get(index).text = text;
                if (changeListener != null) {
                    changeListener.onTextChange(NotesView.this, noteItems);
                }
            }
        }

        private void updatePaths(ArrayList<SerializablePath> paths) {
            if (index < noteItems.size()) {
                noteItems.get(index).paths = paths;
                if (changeListener != null) {
                    changeListener.onDrawChange(NotesView.this, noteItems);
                }
            }
        }

        /**
         * Needs canvasWidth and canvasHeight already set, which the outer constructors do through
         * initDimens. The tag gets a click listener and the panel none, so tapping a panel does
         * nothing; both can be dragged and long-pressed.
         */
        private ViewHolder(View noteView, ImageView tagView, int index) {
            this.noteView = noteView;
            this.tagView = tagView;
            this.index = index;
            deleteBtn = noteView.findViewById(R.id.delete_btn);
            disableBtn = noteView.findViewById(R.id.disable_btn);
            editBtn = noteView.findViewById(R.id.edit_btn);
            undoBtn = noteView.findViewById(R.id.drawable_undo_btn);
            editText = noteView.findViewById(R.id.note_edit_view);
            drawableView = noteView.findViewById(R.id.note_drawable_view);
            drawableView.setCanvasSize(canvasWidth, canvasHeight);
            deleteBtn.setOnClickListener(deleteClickListener);
            disableBtn.setOnClickListener(disableClickListener);
            editBtn.setOnClickListener(editClickListener);
            undoBtn.setOnClickListener(undoClickListener);
            DragViewUtil tagDragUtil = new DragViewUtil(tagView, tagClickListener, longClickListener);

            DragViewUtil noteDragUtil = new DragViewUtil(noteView, null, longClickListener);
            tagDragUtil.setDrayListener(tagDrayListener);
            noteDragUtil.setDrayListener(noteDrayListener);
            editText.addTextChangedListener(textWatcher);
            drawableView.setListener(drawListener);
            drawableView.setConfig(drawableViewConfig);
        }

        /**
         * Overwrites everything a reused holder showed before. The tag is made visible first and
         * setNoteVisible then hides it if the panel is open. The canvas is cleared before the
         * stored paths are drawn, so strokes from a previous item do not remain.
         */
        private void bindTo(ConstraintSet constraintSet) {
            if (index < noteItems.size()) {
                NoteItem item = noteItems.get(index);
                applyTagRect(item.tagRect, constraintSet);
                constraintSet.setVisibility(tagView.getId(), VISIBLE);
                applyNoteRect(item.noteRect, constraintSet);
                setNoteVisible(item.noteIsVisable, false, constraintSet);
                if (item.mode == NotesView.MODE_TEXT) {
                    drawableView.setVisibility(GONE);
                    editText.setVisibility(VISIBLE);
                    editText.removeTextChangedListener(textWatcher);
                    editText.setText(item.text);
                    editText.addTextChangedListener(textWatcher);
                    undoBtn.setVisibility(View.GONE);
                    tagView.setImageResource(R.drawable.catalog_btn_05_n);
                } else {
                    editText.setVisibility(GONE);
                    drawableView.setVisibility(VISIBLE);
                    drawableView.clear();
                    drawableView.updatePaths(item.paths);
                    tagView.setImageResource(R.drawable.catalog_btn_06_n);
                }
                updateEditState(item);
            }
        }

        /**
         * Hides both views but leaves the item and its stored rects untouched.
         */
        private void hideViews(ConstraintSet constraintSet) {
            constraintSet.setVisibility(noteView.getId(), GONE);
            constraintSet.setVisibility(tagView.getId(), GONE);
        }

        private boolean onNoteLongClick(View view) {
            confirmDelete();
            return true;
        }
    }

    public NotesView(Context context) {
        super(context);
        initDimens();
    }

    public NotesView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initDimens();
    }

    public NotesView(Context context, AttributeSet attributeSet, int style) {
        super(context, attributeSet, style);
        initDimens();
    }

    /**
     * The panel is square, noteWidth by noteWidth as addNewHolder constrains it. The drawing
     * canvas is that square less one button size in height.
     */
    private void initDimens() {
        noteWidth = getContext().getResources().getDimensionPixelSize(R.dimen.catalog_note_width);
        tagWidth = getContext().getResources().getDimensionPixelSize(R.dimen.catalog_note_tag_width);
        canvasWidth = noteWidth;
        int deleteBtnWH = getContext().getResources().getDimensionPixelSize(R.dimen.catalog_note_btn_wh);
        canvasHeight = noteWidth - deleteBtnWH;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Note placement uses the size given to setSize, not the size reported here.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached by touches that no tag or panel consumed. In a note mode each press hides the
        // keyboard. Below MAX it adds a note centred on the press and claims the gesture; at MAX
        // it shows a toast and falls through to the default handling.
        if (mode != MODE_NON && event.getAction() == MotionEvent.ACTION_DOWN) {
            hideKeyboardRunnable.run();
            if(noteItems.size() < MAX) {
                addNoteAt((int)event.getX(), (int)event.getY());
                return true;
            } else {
                Toast.makeText(getContext(), R.string.more_than_the_upper_limit, Toast.LENGTH_SHORT).show();
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Hides every holder's views without touching noteItems; updateNotes binds them again.
     */
    public void setAllGone() {
        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        for (ViewHolder holder : holders) {
            holder.hideViews(set);
        }
        set.applyTo(this);
    }

    public void setmDrawableViewConfig(DrawableViewConfig config) {
        this.drawableViewConfig = config;
    }

    public void setHideKeyboardRunable(Runnable runable) {
        this.hideKeyboardRunnable = runable;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.changeListener = onChangeListener;
    }

    /**
     * Only writes into the caller's set, keyed by this view's id, so the caller applies it to the
     * layout containing this view. Pivot 0,0 keeps the top-left corner fixed: scale 0.5 on a
     * 1000-wide view spans 0 to 500.
     */
    public void setScale(ConstraintSet set, float scale) {
        set.setTransformPivotX(getId(), 0);
        set.setTransformPivotY(getId(), 0);
        set.setScaleX(getId(), scale);
        set.setScaleY(getId(), scale);
    }

    public void setSize(int w, int h) {

        viewWidth = w;
        viewHeight = h;
    }

    /**
     * Hiding this view also hides every note view. Making it visible again does not restore them;
     * updateNotes does.
     */
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility != VISIBLE) {
            setAllGone();
        }
    }

    public void updateNotes(ArrayList<NoteItem> noteItems) {
        // Copied before the clear, as the caller may hand back this view's own list.
        if (noteItems != null) noteItems = (ArrayList<NoteItem>) noteItems.clone();
        // A null list clears all notes. The copy is shallow, so later edits change the caller's
        // NoteItem objects.
        this.noteItems.clear();
        if (noteItems != null) {
            this.noteItems.addAll(noteItems);
        }
        // Creates holders only when there are more items than holders; surplus holders are hidden
        // below.
        for (int i = holders.size(); i < this.noteItems.size(); i++) {
            addNewHolder();
        }
        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        for (int i = 0; i < this.noteItems.size(); i++) {
            holders.get(i).bindTo(set);
        }
        for (int i = this.noteItems.size(); i < holders.size(); i++) {
            holders.get(i).hideViews(set);
        }
        set.applyTo(this);
    }

    /**
     * Shifts the rect while keeping its size, since opposite gaps change by opposite amounts, then
     * pulls it back inside the view.
     */
    private void offsetRect(Rect rect, int dx, int dy) {
        rect.left += dx;
        rect.top += dy;
        rect.right -= dx;
        rect.bottom -= dy;
        clampRect(rect);
    }

    /**
     * Each gap that went negative is set to 0 and its overshoot moved to the opposite gap, so the
     * size stays the same. A left of -10 and a right of 710 become 0 and 700.
     */
    private void clampRect(Rect rect) {
        if (rect.left < 0) {
            rect.right += rect.left;
            rect.left = 0;
        }
        if (rect.right < 0) {
            rect.left += rect.right;
            rect.right = 0;
        }
        if (rect.top < 0) {
            rect.bottom += rect.top;
            rect.top = 0;
        }
        if (rect.bottom < 0) {
            rect.top += rect.bottom;
            rect.bottom = 0;
        }
    }

    /**
     * Centres a tag on the touch point. tagWidth 40 and a touch at (300, 200) in a 1000 by 800
     * view give left 280, top 180, right 680 and bottom 580.
     */
    private Rect tagRectAt(int x, int y) {
        Rect rect = new Rect();
        int halfSize = tagWidth / 2;
        rect.left = x - halfSize;
        rect.top = y - halfSize;
        rect.right = viewWidth - rect.left - tagWidth;
        rect.bottom = viewHeight - rect.top - tagWidth;
        clampRect(rect);
        return rect;
    }

    /**
     * Centres the larger note on the tag by widening each side by half the size difference. With
     * tag 40 and note 300, halfDiff is 130: tag left 80/right 880 gives -50/750, clamped to 0/700
     * (1000-0-300).
     */
    private Rect toNoteRect(Rect tagRect) {
        int sizeDiff = noteWidth - tagWidth;
        int halfDiff = sizeDiff / 2;
        Rect rect = new Rect();
        rect.left = tagRect.left - halfDiff;
        rect.top = tagRect.top - halfDiff;
        rect.right = tagRect.right - halfDiff;
        rect.bottom = tagRect.bottom - halfDiff;
        clampRect(rect);
        return rect;
    }

    /**
     * Reuses a spare holder if one exists and otherwise inflates one. The new item is appended, so
     * the holder at the same position shows it.
     */
    private void addNoteAt(int x, int y) {
        if (noteItems.size() == holders.size()) {
            addNewHolder();
        }
        addNewNoteItem(x, y);
        ViewHolder holder = holders.get(noteItems.size() - 1);
        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        holder.bindTo(set);
        set.applyTo(this);
        if (changeListener != null) {
            changeListener.onAddNote(NotesView.this, noteItems);
        }
    }

    /**
     * Both views get generated ids, since ConstraintSet addresses views by id. They start hidden
     * with fixed sizes and pinned to the parent's top-left, and margins set later place them.
     */
    private void addNewHolder() {
        Log.e("addNewHolderView", "addNewHolderView");
        LayoutInflater inflater = LayoutInflater.from(getContext());
        ImageView tagView = (ImageView)inflater.inflate(R.layout.catalog_note_tag, null);
        tagView.setId(ViewGroup.generateViewId());
        addView(tagView);

        View noteView = inflater.inflate(R.layout.catalog_note, null);
        noteView.setId(ViewGroup.generateViewId());
        addView(noteView);

        // set size
        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        set.setVisibility(tagView.getId(), GONE);
        set.constrainWidth(tagView.getId(), tagWidth);
        set.constrainHeight(tagView.getId(), tagWidth);
        set.connect(tagView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0);
        set.connect(tagView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);

        set.setVisibility(noteView.getId(), GONE);
        set.constrainWidth(noteView.getId(), noteWidth);
        set.constrainHeight(noteView.getId(), noteWidth);
        set.connect(noteView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0);
        set.connect(noteView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);
        set.applyTo(this);
        // set listener
        ViewHolder holder = new ViewHolder(noteView, tagView, holders.size());
        holders.add(holder);
    }

    private void addNewNoteItem(int x, int y) {
        Log.e("addNewNoteItem", "addNewNoteItem");
        // The current mode is copied into the note, so later setMode calls do not change existing
        // notes.
        NoteItem noteItem = new NoteItem(this.mode, true);
        noteItem.tagRect = tagRectAt(x, y);
        noteItem.noteRect = toNoteRect(noteItem.tagRect);
        noteItems.add(noteItem);
    }
}
