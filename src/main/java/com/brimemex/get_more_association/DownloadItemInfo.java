/*
 * Serializable record of one download's remote and local paths, id, language, names, download
 * manager id and int state; all fields are public and unchecked.
 */
package com.brimemex.get_more_association;

import java.io.Serializable;

public class DownloadItemInfo implements Serializable {
    public String onlineDataDownloadPath;
    public String guidelineZIPdownloadLocalPath;
    public String guidelineID;
    public String glLanguage;
    public String guidelineName;
    public String guidelineLogName;
    public long downloadManagerID;
    public int downloaded_state;
}
