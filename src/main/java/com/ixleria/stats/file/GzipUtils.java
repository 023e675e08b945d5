package com.ixleria.stats.file;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {

    /** 
     * Use gzip to compress the file into the output file
     * @param file the source file
     * @param output the out put file
     * @throws Exception 
     */  
    public static void compressFile(File file,File output) throws Exception {  
    	AppMethodBeat.i(25304);
        // new file input stream with file  
        InputStream is = new FileInputStream(file);  
        OutputStream os = null;
        boolean done = false;
        try {
            // new file out put stream with dest gz file  
            os = new FileOutputStream(output);  
            // call the helper method  
            gzipStream(is, os);  
            os.flush();  
            done = true;
        } finally {
            try {
                is.close();  
            } finally {
                if (os != null) {
                    os.close();  
                    if (!done) {
                        output.delete();
                    }
                }
            }
        }
        AppMethodBeat.o(25304);
    }  
      
      
    /** 
     * Helper method which gzip the input stream to output stream  
     * @param is  
     * @param os  
     * @throws Exception  
     */  
    public static void gzipStream(InputStream is, OutputStream os) throws Exception{
    	AppMethodBeat.i(25305);
        // new gzip object with gzip out put stream  
        GZIPOutputStream gos = new GZIPOutputStream(os);  
        byte[] buffered = new byte[1024 * 1];  
        int length = -1;  
        // read data from in put stream  
        while ((length = is.read(buffered, 0, 1024)) != -1) {  
            // zip the data  
            gos.write(buffered, 0, length);  
        }  
        // finish  
        gos.finish();  
        gos.flush();  
        // Closing the gzip stream also closes os, so the later flush and close in compressFile act
        // on an already closed stream.
        gos.close();  
        AppMethodBeat.o(25305);
    }  
}
