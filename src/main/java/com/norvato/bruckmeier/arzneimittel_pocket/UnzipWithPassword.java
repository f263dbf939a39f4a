/*
 * Extracts zip archives, encrypted or not, into a target folder with zip4j and reports progress
 * after each entry. One overload takes an archive path; the other first copies an asset out to a
 * file with makeFileFromInputStream and then extracts that copy. On a ZipException the archive
 * file is deleted and false is returned.
 */
package com.norvato.bruckmeier.arzneimittel_pocket;

import android.content.Context;

import com.brimemex.utils.io.LogCatManager;
import com.brimemex.utils.network.ProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

public class UnzipWithPassword {
    Context mainCtx;

    public UnzipWithPassword(Context context) {
        mainCtx=context;
    }

    /**
     * Progress compares summed compressed entry sizes with the archive's length on disk, which
     * also counts headers, so it stays below the total; entries of 400 and 500 compressed bytes in
     * a 1000-byte file report 400/1000, then 900/1000.
     */
    public boolean unzipDataWithPassword(String zipFile, String location, String password,ProgressListener progressListener) {
        File zipFileToBeDeleted=null;
        long totalSize;
        long currentCount = 0;
        try {
            zipFileToBeDeleted=new File(zipFile);
            totalSize=zipFileToBeDeleted.length();
            File file = new File(zipFile);
            ZipFile zipfile = new ZipFile(file);
            // The password is applied only to encrypted archives, so for plain ones it is ignored
            // and may be null.
            if (zipfile.isEncrypted()) {
                zipfile.setPassword(password);
            }
            List<FileHeader> fileHeaders = zipfile.getFileHeaders();
            for (int i = 0; i < fileHeaders.size(); i++) {
                FileHeader fileHeader = (FileHeader) fileHeaders.get(i);
                zipfile.extractFile(fileHeader, location);
                currentCount += fileHeader.getCompressedSize();
                if(progressListener!=null){
                    progressListener.onProgress(currentCount, totalSize);
                }
            }
        } catch (ZipException e) {
            LogCatManager.printLog(e);
            if(zipFileToBeDeleted!=null){
                zipFileToBeDeleted.delete();
            }
            return false;
        }
        return true;
    }

    public boolean unzipDataWithPassword(String zipFile, String resourcePath,String location, String password,ProgressListener progressListener) {
        File zipFileToBeDeleted=null;
        long totalSize;
        long currentCount = 0;
        try {
            // zipFile names an asset here; from this line on it holds resourcePath, so the copy,
            // not the asset, is what gets extracted or deleted.
            zipFile=makeFileFromInputStream(zipFile, resourcePath);
            zipFileToBeDeleted=new File(zipFile);
            totalSize=zipFileToBeDeleted.length();
            File file = new File(zipFile);
            ZipFile zipfile = new ZipFile(file);
            if (zipfile.isEncrypted()) {
                zipfile.setPassword(password);
            }
            List<FileHeader> fileHeaders = zipfile.getFileHeaders();
            for (int i = 0; i < fileHeaders.size(); i++) {
                FileHeader fileHeader = (FileHeader) fileHeaders.get(i);
                zipfile.extractFile(fileHeader, location);
                currentCount += fileHeader.getCompressedSize();
                if(progressListener!=null){
                    progressListener.onProgress(currentCount, totalSize);
                }
            }
        } catch (ZipException e) {
            LogCatManager.printLog(e);
            if(zipFileToBeDeleted!=null){
                zipFileToBeDeleted.delete();
            }
            return false;
        }
        return true;
    }
    
    
    /**
     * Copies the asset in 1024-byte chunks after creating the parent folder; any exception is only
     * logged and resourcePath is returned anyway, so extraction then meets a missing or partial
     * file.
     */
    public String makeFileFromInputStream(String zipFile, String resourcePath){
        
        try {
            InputStream inputStream = mainCtx.getAssets().open(zipFile);
            File fileToWrite = new File(resourcePath) ;
            createFolderonsdcard(fileToWrite.getParent());
            fileToWrite.createNewFile();
            FileOutputStream fout =new FileOutputStream(fileToWrite);
            byte data[] = new byte[1024];
            int count;
            while ((count = inputStream.read(data)) != -1) {
                fout.write(data, 0, count);
            } 
        }
        catch (Exception e) {
            LogCatManager.printLog(e);
        }
       
        return resourcePath;
        
    }
    
    /**
     * Creates only the last folder in the path and returns the path whether or not it already
     * existed.
     */
    public String createFolderonsdcard(String path){
        File folder=new File(path);
        if(!folder.exists()){
            folder.mkdir();
        }
        return folder.getPath();
    }
    
    
    /**
     * Returns true unless the zip4j ZipFile constructor throws a ZipException for this file.
     */
    static boolean isValidZipFile(final File file) throws IOException {
        try  {
            new ZipFile(file);
            return true;
        } catch (ZipException e) {
            return false;
        }
    }

}
