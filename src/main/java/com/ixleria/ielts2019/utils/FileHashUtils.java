/*
 * Computes a file's SHA-256 digest and returns it as a hexadecimal string.
 */
package com.ixleria.ielts2019.utils;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class FileHashUtils {

    public static String computeSha256(File srcFile) {
        AppMethodBeat.i(56266);
        // Directories and missing paths give null without trying to open anything.
        if (!srcFile.isFile()) {
            AppMethodBeat.o(56266);
            return null;
        }
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("SHA-256");
            byte[] buffer = new byte[1024];
            FileInputStream in = new FileInputStream(srcFile);
            int len;
            // The file is read in 1024-byte blocks, and only the len bytes filled by each read are
            // added to the digest.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                md.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            AppMethodBeat.o(56266);
            return null;
        }
        // The signum 1 makes the digest bytes read as a non-negative number, so the hex text has
        // no minus sign.
        BigInteger bigInt = new BigInteger(1, md.digest());
        String result = bigInt.toString(16);
        AppMethodBeat.o(56266);
        return result;
    }

}
