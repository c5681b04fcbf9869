/*
 * Holds one note row in memory, with each field matching a column of CATALOG_EDIT_NOTE. The DAO
 * fills it through the full constructor or the setters when reading, and through the getters when
 * writing. Rects are kept as strings. The primitive fields can never be null, unlike the Long and
 * String ones.
 */
package com.sollerio.gtmccloud.Database;

/**
 * A note of a catalog version on one page: where it sits (tag and note rects as JSON), its mode
 * (text or drawing) and its text or drawn paths.
 */
public class CatalogEditNote {

    /**
     * Null until the row is inserted; the DAO then sets it to the new row id.
     */
    private Long id;
    /**
     * The CatalogEditVersion id this note belongs to.
     */
    private Long versionId;
    private String imagePath;
    private int imagePosition;
    private String tagRect;
    private String noteRect;
    /**
     * Stored as 1 or 0; any non-zero value reads back as true.
     */
    private boolean noteIsVisable;
    private int mode;
    private String text;
    private boolean isEdit;

    public CatalogEditNote() {
    }

    /**
     * Arguments follow the column order 0 to 9 that the DAO reads from a cursor, so adding a field
     * means changing both this constructor and the DAO.
     */
    public CatalogEditNote(Long id, Long versionId, String imagePath, int imagePosition, String tagRect, String noteRect, boolean noteIsVisable, int mode, String text, boolean isEdit) {
        this.id = id;
        this.versionId = versionId;
        this.imagePath = imagePath;
        this.imagePosition = imagePosition;
        this.tagRect = tagRect;
        this.noteRect = noteRect;
        this.noteIsVisable = noteIsVisable;
        this.mode = mode;
        this.text = text;
        this.isEdit = isEdit;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getVersionId() {
        return versionId;
    }

    public void setVersionId(Long versionId) {
        this.versionId = versionId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getImagePosition() {
        return imagePosition;
    }

    public void setImagePosition(int imagePosition) {
        this.imagePosition = imagePosition;
    }

    public String getTagRect() {
        return tagRect;
    }

    public void setTagRect(String tagRect) {
        this.tagRect = tagRect;
    }

    public String getNoteRect() {
        return noteRect;
    }

    public void setNoteRect(String noteRect) {
        this.noteRect = noteRect;
    }

    public boolean getNoteIsVisable() {
        return noteIsVisable;
    }

    public void setNoteIsVisable(boolean noteIsVisable) {
        this.noteIsVisable = noteIsVisable;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean getIsEdit() {
        return isEdit;
    }

    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }
}
