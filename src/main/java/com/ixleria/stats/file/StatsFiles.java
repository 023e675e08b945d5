/*
 * Keeps a JSON-shaped statistics file, stored as text with CRLF line breaks at
 * StatsConfig.cacheDir plus StatsConfig.fileName. writeHeader overwrites that file with a header
 * object and an empty body array. The file's last four bytes are then ], CR, LF and }. appendBody
 * and appendBodies rely on that tail: they seek back over it, write each entry that bodyToJson
 * serialises in front of the closing bracket, and write the tail again. appendBodyToFile does the
 * same for a file the caller passes in. updateUserInfo replaces only the uid and username lines,
 * and readFileText returns the whole file as a string.
 */
package com.ixleria.stats.file;

import com.ixleria.stats.StatsConfig;
import com.ixleria.stats.entity.AttrBody;
import com.ixleria.stats.entity.Body;
import com.ixleria.stats.entity.GroupAttrBody;
import com.ixleria.stats.entity.GroupBody;
import com.ixleria.stats.entity.Header;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.StreamCorruptedException;
import java.util.List;

public class StatsFiles {

    /**
     * 读取文件内容，文件不存在时返回null
     */
    public static String readFileText(File mFile) {
        AppMethodBeat.i(25294);
        FileInputStream fis = null;
        ByteArrayOutputStream bos = null;
        // Starts as empty, so if an IOException is caught while reading a file that exists, the
        // method returns an empty string; null means only that the file did not exist.
        String text = "";
        try {
            if (mFile.exists()) {
                fis = new FileInputStream(mFile);
                bos = new ByteArrayOutputStream();
                byte[] buff = new byte[1024];
                int length;
                while ((length = fis.read(buff)) != -1) {
                    bos.write(buff, 0, length);
                }
                // Decodes the bytes with the platform default charset.
                text = bos.toString();
            } else {
                // Each return path calls AppMethodBeat.o with the same number as the i call at
                // entry, so the trace is also closed on an early exit.
                AppMethodBeat.o(25294);
                return null;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        AppMethodBeat.o(25294);
        return text;
    }

    /**
     * 更新当前统计文件Header中的uid和username
     */
    public static void updateUserInfo(Header header) {
        AppMethodBeat.i(25295);
        // A null header is ignored here, unlike writeHeader, which calls its getters directly.
        if (null == header) {
            AppMethodBeat.o(25295);
            return;
        }

        if (null == StatsConfig.cacheDir || null == StatsConfig.fileName) {
            AppMethodBeat.o(25295);
            return;
        }
        BufferedReader reader = null;
        RandomAccessFile file = null;
        try {
            String fileName = StatsConfig.cacheDir + "/" + StatsConfig.fileName;
            // If reading throws, the rewrite never happens and the file stays as it was.
            reader = new BufferedReader(new FileReader(fileName));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Matches by trimmed prefix, so indentation does not matter; body entries start
                // with {"time" and never match. The replacement keeps an eight-space indent and a
                // trailing comma, which stays valid because app_id follows both fields in the
                // header.
                if (line.trim().startsWith("\"uid\":")) {
                    line = "        \"uid\": \"" + header.getUid() + "\",";
                } else if (line.trim().startsWith("\"username\":")) {
                    line = "        \"username\": \"" + header.getUsername() + "\",";
                }
                builder.append(line);
                // readLine strips line terminators, so each line is joined again with CRLF to
                // match the format writeHeader produces.
                builder.append("\r\n");
            }
            reader.close();

            file = new RandomAccessFile(fileName, "rw");
            // Truncates first, so a result shorter than the old content leaves no old bytes past
            // the new end.
            file.setLength(0);
            // Drops the CRLF added after the last line, so a file that ended with } still ends
            // with } and the append methods still find their four-byte tail. Math.max turns an
            // empty file into an empty substring instead of a negative index.
            file.write(builder.substring(0, Math.max(0, builder.length() - 2)).getBytes());
            file.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (file != null) {
                try {
                    file.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        AppMethodBeat.o(25295);
    }

    /**
     * 写入当前记录的Header头
     */
    public static void writeHeader(Header header) {
        AppMethodBeat.i(25296);
        if (null == StatsConfig.cacheDir || null == StatsConfig.fileName) {
            AppMethodBeat.o(25296);
            return;
        }
        FileWriter writer = null;
        try {
            // FileWriter opens without append, so this replaces the whole file and drops any
            // entries already recorded; header must be non-null.
            writer = new FileWriter(StatsConfig.cacheDir + "/" + StatsConfig.fileName);
            writer.write("{\r\n");
            writer.write("    \"header\": {\r\n");
            writer.write("        \"ver\": \"" + header.getVer() + "\"," + "\r\n");
            // date is written without quotes, so it appears as a bare JSON value.
            writer.write("        \"date\": " + header.getData() + "," + "\r\n");
            writer.write("        \"app_n\": \"" + header.getApp_n() + "\"," + "\r\n");
            writer.write("        \"app_v\": \"" + header.getApp_v() + "\"," + "\r\n");
            writer.write("        \"platform\": \"" + header.getPlatform() + "\"," + "\r\n");
            writer.write("        \"dev_id\": \"" + header.getDev_id() + "\"," + "\r\n");
            writer.write("        \"os_ver\": \"" + header.getOs_ver() + "\"," + "\r\n");
            writer.write("        \"dev_ratio\": \"" + header.getDev_ratio() + "\"," + "\r\n");
            // uid and username each go on their own line in exactly this shape, so updateUserInfo
            // can find and replace them line by line.
            writer.write("        \"uid\": \"" + header.getUid() + "\"," + "\r\n");
            writer.write("        \"username\": \"" + header.getUsername() + "\"," + "\r\n");
            // app_id is the last header field, so it has no trailing comma.
            writer.write("        \"app_id\": \"" + header.getApp_id() + "\"" + "\r\n");
            writer.write("    },\r\n");
            // No newline follows the final brace, so the last four bytes are ], CR, LF and }, the
            // tail every append method seeks back over.
            writer.write("    \"body\":[]\r\n}");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Logged after the finally block, so the message is printed even if the write failed.
        LogUtils.info("统计文件Header：" + StatsConfig.cacheDir + "/" + StatsConfig.fileName);
        AppMethodBeat.o(25296);
    }

    /**
     * 添加行为数据到上一次的文件中
     * 使用随机文件读写
     */
    public static synchronized void appendBody(Body body) {
        // Being static synchronized, appendBody and appendBodies lock the class and cannot
        // interleave their seeks and writes; appendBodyToFile, writeHeader and updateUserInfo do
        // not take that lock.
        AppMethodBeat.i(25297);
        if (null == StatsConfig.cacheDir || null == StatsConfig.fileName) {
            AppMethodBeat.o(25297);
            return;
        }
        RandomAccessFile file = null;
        try {
            file = new RandomAccessFile(StatsConfig.cacheDir + "/" + StatsConfig.fileName, "rw");
            LogUtils.info("统计文件Body：" + StatsConfig.cacheDir + "/" + StatsConfig.fileName);
            // 空文件(没有Header)时不写入
            long fileLength = file.length();
            // Opening in rw mode creates a missing file with zero length, and this check then
            // returns without writing anything.
            if (fileLength == 0) {
                file.close();
                AppMethodBeat.o(25297);
                return;
            }
            file.seek(fileLength - 6);// 读取文件末尾，判断body数组中是否已有数据
            // The buffer is sized to the whole file, but reading stops at end of file, so only the
            // last six bytes arrive and only the first of them is examined.
            byte[] buf = new byte[(int) file.length()];
            file.read(buf);
            String endChars = new String(buf, "gbk");

            // 从结尾的"]"处开始覆盖写入
            file.seek(fileLength - 4);
            // Six bytes from the end is a double quote only when an entry already closes the
            // array, as in "click"}]\r\n}. A fresh header ends :[]\r\n}, where that byte is the
            // colon. In the first case the ] is overwritten with a comma; otherwise the CRLF below
            // overwrites it.
            if (endChars.substring(0, 1).equals("\"")) {
                file.writeBytes(",");
            }

            String jsonBody = StatsFiles.bodyToJson(body);
            file.writeBytes("\r\n");
            file.write(jsonBody.getBytes());
            // The entry plus this tail is longer than the four bytes sought back over, so the
            // write runs past the old end. Example: :[]\r\n} becomes :[ then CRLF, the entry, and
            // ]\r\n}.
            file.writeBytes("]\r\n}");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        AppMethodBeat.o(25297);
    }

    /**
     * 添加行为数据到上一次的文件中
     * 使用随机文件读写
     */
    public static synchronized void appendBodies(List<Body> bodys) {
        AppMethodBeat.i(25298);
        if (null == StatsConfig.cacheDir || null == StatsConfig.fileName) {
            AppMethodBeat.o(25298);
            return;
        }
        // A null or empty list returns before the file is opened, so the file is left unchanged.
        if (null == bodys || bodys.size() == 0) {
            AppMethodBeat.o(25298);
            return;
        }

        RandomAccessFile file = null;
        int idx = 0;
        try {
            file = new RandomAccessFile(StatsConfig.cacheDir + "/" + StatsConfig.fileName, "rw");
            // 空文件(没有Header)时不写入
            long length = file.length();
            if (length == 0) {
                file.close();
                AppMethodBeat.o(25298);
                return;
            }
            file.seek(length - 6);// 读取文件末尾，判断body数组中是否已有数据
            byte[] buf = new byte[(int) file.length()];
            file.read(buf);
            String endChars = new String(buf, "gbk");
            // 从结尾的"]"处开始覆盖写入
            file.seek(length - 4);
            if (endChars.substring(0, 1).equals("\"")) {
                file.writeBytes(",");
            }

            while (idx < bodys.size()) {
                // From the second entry on, the array is known to be non-empty, so the ] written
                // by the previous pass is replaced with a comma; file.length() already includes
                // that pass's tail.
                if (idx > 0) {
                    file.seek(file.length() - 4);// 结尾的"]"处
                    file.writeBytes(",");
                }

                Body body = bodys.get(idx);
                String jsonBody = bodyToJson(body);
                file.writeBytes("\r\n");
                file.write(jsonBody.getBytes());
                // The tail is written again after each entry, giving the next pass the layout it
                // seeks back over.
                file.writeBytes("]\r\n}");

                idx++;
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        AppMethodBeat.o(25298);
    }

    /**
     * 添加行为数据到指定的统计文件中
     */
    public static void appendBodyToFile(Body body, File statsFile) {
        // Uses the same splice as appendBody, but on a file the caller passes in and without the
        // StatsConfig checks or the class lock.
        AppMethodBeat.i(25299);
        RandomAccessFile file = null;
        try {
            file = new RandomAccessFile(statsFile, "rw");
            // 空文件(没有Header)时不写入
            long fileLength = file.length();
            if (fileLength == 0) {
                file.close();
                AppMethodBeat.o(25299);
                return;
            }

            file.seek(fileLength - 6);// 读取文件末尾，判断body数组中是否已有数据
            byte[] buf = new byte[(int) file.length()];
            file.read(buf);
            String endChars = new String(buf, "gbk");

            // 从结尾的"]"处开始覆盖写入
            file.seek(fileLength - 4);
            if (endChars.substring(0, 1).equals("\"")) {
                file.writeBytes(",");
            }

            String body_json = StatsFiles.bodyToJson(body);
            file.writeBytes("\r\n");
            file.write(body_json.getBytes());
            file.writeBytes("]\r\n}");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        AppMethodBeat.o(25299);
    }

    /**
     * Body类转换成Json字符串
     */
    public static String bodyToJson(Body body) {
        // A null body yields an empty string rather than null.
        AppMethodBeat.i(25300);
        if (null == body) {
            AppMethodBeat.o(25300);
            return "";
        }

        String json = null;
        // GroupAttrBody is tested first so that, if it is also an AttrBody or GroupBody, it gets
        // the form with both value and group; the last branch covers any other Body.
        if (body instanceof GroupAttrBody) {
            long time = body.getTime();
            String id = body.getId();
            String type = body.getType();
            String value = ((GroupAttrBody) body).getValue();
            String group = ((GroupAttrBody) body).getGroup();
            // Every form ends with a quote and then a brace; that quote is what the append methods
            // look for six bytes from the end of the file.
            json = "        {\"time\":" + time + ",\"id\":\"" + id + "\",\"type\":\"" + type + "\",\"value\":\"" + value + "\",\"group\":\"" + group + "\"}";
        } else if (body instanceof AttrBody) {
            long time = body.getTime();
            String id = body.getId();
            String type = body.getType();
            String value = ((AttrBody) body).getValue();
            json = "        {\"time\":" + time + ",\"id\":\"" + id + "\",\"type\":\"" + type + "\",\"value\":\"" + value + "\"}";
        } else if (body instanceof GroupBody) {
            long time = body.getTime();
            String id = body.getId();
            String type = body.getType();
            String group = ((GroupBody) body).getGroup();
            json = "        {\"time\":" + time + ",\"id\":\"" + id + "\",\"type\":\"" + type + "\",\"group\":\"" + group + "\"}";
        } else {
            long time = body.getTime();
            String id = body.getId();
            String type = body.getType();
            // With time 5, id a and type click this gives eight spaces followed by
            // {"time":5,"id":"a","type":"click"}; the indent lines entries up with the header
            // fields.
            json = "        {\"time\":" + time + ",\"id\":\"" + id + "\",\"type\":\"" + type + "\"}";
        }
        AppMethodBeat.o(25300);
        return json;
    }
}
