/*
 * Interface whose implementers open or send a PDF named by a file name.
 */
package com.norvato.bruckmeier.arzneimittel_pocket;

public interface pdfViewer {

    void openPdfFile(String strFileName);
    void sendPdfFile(String strFileName);

}
