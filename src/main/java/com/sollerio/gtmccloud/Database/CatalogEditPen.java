/*
 * Holds one stored pen stroke: a version id, a page number, and the stroke as a Java-serialized
 * SerializablePath in a byte array. The path-taking constructor serializes a stroke for saving.
 * toSerializablePath turns a loaded row back into a stroke.
 */
package com.sollerio.gtmccloud.Database;

import com.sollerio.gtmccloud.widget.catalog.drawableview.draw.SerializablePath;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * One pen stroke of a catalog version on one page (pageNum is the index into the catalog's page
 * list). The stroke is kept as the serialized SerializablePath: its points, colour and width.
 */
public class CatalogEditPen {

    private Long id;
    private Long versionId;
    private int pageNum;
    private byte[] path;

    public CatalogEditPen() {
    }

    public CatalogEditPen(Long id, Long versionId, int pageNum, byte[] path) {
        this.id = id;
        this.versionId = versionId;
        this.pageNum = pageNum;
        this.path = path;
    }

    /**
     * A stroke already stored keeps its id (the path's), so that saving it again updates its row.
     */
    public CatalogEditPen(int pageNum, SerializablePath path, Long versionId) {
        // The chained constructor leaves path null and it is filled below. A serialization failure
        // surfaces as IllegalArgumentException, so no pen with partly written bytes is returned.
        this(path.getId(), versionId, pageNum, null);
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(path);
            out.close();
            this.path = bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The stroke again, with its id, ready to be drawn. */
    public SerializablePath toSerializablePath() {
        try {
            // Read failures, IOException or ClassNotFoundException, are rethrown as
            // IllegalStateException.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(path));
            SerializablePath serializablePath = (SerializablePath) in.readObject();
            in.close();
            // The row id overrides whatever id was serialized, and loadPathPointsAsQuadTo runs
            // before the stroke is handed out.
            serializablePath.setId(id);
            serializablePath.loadPathPointsAsQuadTo();
            return serializablePath;
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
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

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public byte[] getPath() {
        return path;
    }

    public void setPath(byte[] path) {
        this.path = path;
    }
}
