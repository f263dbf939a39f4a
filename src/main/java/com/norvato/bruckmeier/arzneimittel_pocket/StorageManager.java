/*
 * Builds paths under an "app_manifest" folder at the external storage root, including
 * manifest.json inside it, and creates that folder when absent.
 */
package com.norvato.bruckmeier.arzneimittel_pocket;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageManager {
    
    Context context;
    public StorageManager(Context context){
        this.context = context;
    }

    public String getInternalDir(){
        return Environment.getExternalStorageDirectory() + File.separator +"app_manifest";
    }
    
    public static String getRoot()
    {
        return Environment.getExternalStorageDirectory() + File.separator +"app_manifest";
    }
    public String getManifestName(){
        return getInternalDir() + File.separator + "manifest.json";
    }
    
    /**
     * Returns nothing; mkdir creates only the last path element, so the external storage root must
     * already exist.
     */
    public void isFolderExists(){
        File f=new File(getInternalDir());
        if(!f.exists()){
            f.mkdir();
        }
    }
    
}
