package com.sollerio.gtmccloud.widget.catalog.drawableview;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.sollerio.gtmccloud.widget.catalog.drawableview.draw.SerializablePath;

import java.util.ArrayList;

/**
 * Saved view state made of the parent state plus the list of drawn paths.
 */
public class DrawableViewSaveState extends View.BaseSavedState {

    public static final Parcelable.Creator<DrawableViewSaveState> CREATOR
            = new Parcelable.Creator<DrawableViewSaveState>() {
        public DrawableViewSaveState createFromParcel(Parcel in) {
            return new DrawableViewSaveState(in);
        }

        public DrawableViewSaveState[] newArray(int size) {
            return new DrawableViewSaveState[size];
        }
    };
    /**
     * This stays null until setPaths is called when the state is built for saving.
     */
    private ArrayList<SerializablePath> paths;

    public DrawableViewSaveState(Parcelable superState) {
        super(superState);
    }

    public DrawableViewSaveState(Parcel source) {
        super(source);

        paths = new ArrayList<>();
        // The paths are read after the super state, matching the order in writeToParcel, with the
        // loader that knows the app's own path class.
        source.readList(paths, SerializablePath.class.getClassLoader());

        for (SerializablePath serializablePath : paths) {
            // loadPathPointsAsQuadTo runs on every restored path. Paths supplied through setPaths
            // do not get this call.
            serializablePath.loadPathPointsAsQuadTo();
        }
    }

    public ArrayList<SerializablePath> getPaths() {
        return paths;
    }

    public void setPaths(ArrayList<SerializablePath> paths) {
        this.paths = paths;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // the Parcel constructor reads the super state first, so it must be written here
        super.writeToParcel(dest, flags);

        // The paths must stay after the super state. Adding a field means writing it here and
        // reading it in the same order in the Parcel constructor.
        dest.writeList(this.paths);
    }
}
