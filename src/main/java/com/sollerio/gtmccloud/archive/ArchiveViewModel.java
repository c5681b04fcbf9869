/*
 * Holds the currently selected archive files as LiveData, so observers receive each new selection
 * within their lifecycle.
 */
package com.sollerio.gtmccloud.archive;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.sollerio.gtmccloud.Database.Table_File;

import java.util.List;

public class ArchiveViewModel extends AndroidViewModel {
    private final MutableLiveData<List<Table_File>> selectedFiles = new MutableLiveData<>();
    public ArchiveViewModel(@NonNull Application application) {
        super(application);
    }
    /**
     * Returns the read-only LiveData view, so that observers cannot change the selection.
     */
    public LiveData<List<Table_File>> getSelected(){
        return selectedFiles;
    }
    /**
     * Uses setValue, so it must be called on the main thread.
     */
    public void select(List<Table_File> files){
        selectedFiles.setValue(files);
    }

}
