/*
 * Parses an XML file of nested MAP elements into HashMaps on a shared thread pool and serializes
 * the results to files in dir. Each MAP start tag pushes a map onto mapStack and each named value
 * tag puts its text into the top map; when a top-level map closes it goes either into rootMap, for
 * names found in keyNames, or into its own file named after the map. Side collections gather
 * pageId values under playBackInfo, DocID and BKFile pairs under docsall, and every value
 * containing flv. The listener gets onStart, then onPause when parsing ends, and onFinish only
 * once parsing has ended and every queued write has run.
 */
package com.dramevel.downloadcommon.e;

import android.os.Environment;

import com.dramevel.downloadcommon.c.StateListener;
import com.dramevel.downloadcommon.module.ErrorCodes;
import com.dramevel.downloadcommon.utils.DebugLog;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlDocParser {
    /**
     * 线程池
     */
    public static ThreadPoolExecutor executor;
    /**
     * 保存一些map类型数据的栈
     */
    private LinkedList<Map> mapStack = new LinkedList<Map>();
    /**
     * 保存最终数据的根map
     */
    private Map rootMap = null;
    /**
     * 保存xml路径
     */
    private String xmlPath;
    /**
     * 关心的一些根节点name属性值
     */
    private String keyNames = "recordinfo,roominfo,docsall,shapeIndex,playBackInfo";
    /**
     * 文件夹地址
     */
    private String dir;
    /**
     * 统计executor中还有多少文件没写完
     */
    private int pendingWrites = 0;
    /**
     * xml文件解析完毕
     */
    private boolean finished = false;
    /**
     * 当前解析到了playback
     */
    private boolean inPlayback = false;
    /**
     * docsall相关
     */
    private int docState = 0;
    /**
     * bkFile and docId hold the first half of a DocID and BKFile pair while docState is 1; the
     * second half completes the pair into docFiles keyed by DocID.
     */
    private String bkFile = "";
    private String docId = "";
    private boolean inDocsAll = false;
    /**
     * pageId set
     */
    private Set pageIds;
    /**
     * flv set
     */
    private Set flvUrls;
    /**
     * docid bkfile
     */
    private Map docFiles;
    /**
     * 回调监听
     */
    private StateListener listener;
    /**
     * 文件保存
     */
    private String prefix;

    public XmlDocParser(String xmlPath, String dir, String prefix) {
        super();
        AppMethodBeat.i(25623);
        this.rootMap = new HashMap();
        this.pageIds = new HashSet();
        this.flvUrls = new HashSet();
        this.docFiles = new HashMap();
        this.dir = dir;
        this.xmlPath = xmlPath;
        this.prefix = prefix;
        if (executor == null) {
            // Core size 0, unbounded maximum and a SynchronousQueue: each task runs on an idle
            // thread or a new one, and idle threads end after one second.
            executor = new ThreadPoolExecutor(
                    0, Integer.MAX_VALUE,
                    1, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
        }
        AppMethodBeat.o(25623);
    }

    private void parseXml() throws XmlPullParserException, IOException {
        AppMethodBeat.i(25621);
        // Missing paths or a missing file end parsing silently, with no listener callback.
        if(xmlPath == null || dir == null) {
            AppMethodBeat.o(25621);
            return;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(xmlPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            AppMethodBeat.o(25621);
            return;
        }
        try {
        //创建一个XmlPullParserFactory
        XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();

        XmlPullParser xmlPullParser = parserFactory.newPullParser();
        xmlPullParser.setInput(fis, "UTF-8");

        int eventType = xmlPullParser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT)
        {
            switch (eventType)
            {
                case XmlPullParser.START_DOCUMENT:
                    if (listener != null) {
                        listener.onStart();
                    }
                    break;

                case XmlPullParser.START_TAG:
                    // NULL elements are skipped without reading a name; their end tags match no
                    // branch below.
                    if (xmlPullParser.getName().equals("NULL") || xmlPullParser.getName().equals("null")) {
                        eventType = xmlPullParser.next();
                        continue;
                    }
                    String paramName = xmlPullParser.getAttributeValue(null, "name");
                    // Every other start tag needs a name attribute; without one the exception
                    // reaches start(), which reports ERROR_XML_PARSE.
                    if (paramName == null) {
                        XmlPullParserException e = new XmlPullParserException("xml parser error");
                        AppMethodBeat.o(25621);
                        throw e;
                    }

                    if (paramName.equals("playBackInfo")) {
                        inPlayback = true;
                    }
                    if (paramName.equals("docsall")) {
                        inDocsAll = true;
                    }

                    // An empty name is dropped here, so such a MAP is never pushed; its end tag
                    // finds the stack empty once inner maps have been flushed, which is read as
                    // the document end.
                    if (paramName.equals("")) {
                        break;
                    }

                    if (xmlPullParser.getName().equals("MAP") || xmlPullParser.getName().equals("map")) {
                        Map map = new HashMap();
                        // Only whitespace-only names reach the firstName fallback, since an empty
                        // name already broke out above.
                        if (!paramName.trim().equals("")) {
                            map.put("mapMame", paramName);
                        } else {
                            map.put("mapMame", "firstName");
                        }

                        mapStack.addLast(map);
                        break;
                    }

                    // nextText consumes this element's text and end tag, so value elements never
                    // reach the END_TAG case.
                    String paramText = xmlPullParser.nextText();

                    if(inPlayback && paramName.equals("pageId")) {
                        pageIds.add(paramText);
                    }

                    if(inDocsAll) {
                        if(paramName.equals("BKFile")) {
                            // DocID and BKFile may come in either order; e.g. DocID d1 then BKFile
                            // b.jpg first stores d1, then puts d1 mapped to b.jpg and clears the
                            // state.
                            if(docState == 1) {
                                docFiles.put(docId, paramText);
                                docState = 0;
                                docId = "";
                                bkFile = "";
                            } else {
                                docState = 1;
                                bkFile = paramText;
                            }
                        }
                        if(paramName.equals("DocID")) {
                            if(docState == 1) {
                                docFiles.put(paramText, bkFile);
                                docState = 0;
                                docId = "";
                                bkFile = "";
                            } else {
                                docState = 1;
                                docId = paramText;
                            }
                        }
                    }

                    // Any text value containing flv, anywhere in the file, is collected.
                    if(paramText.contains("flv")) {
                        flvUrls.add(paramText);
                    }

                    if (mapStack.peekLast() != null) {
                        mapStack.peekLast().put(paramName, paramText);
                    } else {
                        DebugLog.log("xmlpul err!");
                    }
                    break;

                case XmlPullParser.END_TAG:
                    if (xmlPullParser.getName().equals("MAP") || xmlPullParser.getName().equals("map")) {
                        int size = mapStack.size();
                        // An empty stack at a MAP end means the unpushed outer map closed: rootMap
                        // is written and, with a listener, onPause then markFinished follow.
                        if (size == 0) {
                            //xml解析结束
                            saveObject(rootMap, prefix + "_roominfo");
                            if(listener != null) {
                                listener.onPause();
                                markFinished();
                            }
                            break;
                        }
                        String key = (String) mapStack.peekLast().get("mapMame");
                        if (key.equals("playBackInfo")) {
                            inPlayback = false;
                        }
                        if (key.equals("docsall")) {
                            inDocsAll = false;
                        }

                        // 嵌套的map放入上一层map
                        if (size > 1) {
                            // The parent is read at size-2 before pollLast removes the child, so
                            // the nested map is stored in its parent under its own name.
                            mapStack.get((mapStack.size() - 2)).put(key, mapStack.pollLast());
                            break;
                        } else if (size == 1) {

                            // At top level these two maps are discarded without saving.
                            if (key.equals("attaches") || key.equals("scrollBarInfo")) {
                                mapStack.removeLast();
                                break;
                            }

                            // contains is a substring test on the comma-joined list, so a key
                            // matches if it appears anywhere in that text.
                            if (keyNames.contains(key)) {
                                mapStack.peekLast().remove("mapMame");
                                if (key.equals("shapeIndex")) {
                                    removeMapName(mapStack);
                                }
                                rootMap.put(key, mapStack.pollLast());
                            } else {
                                mapStack.peekLast().remove("mapMame");
                                Map map = new HashMap();
                                map.put(key, mapStack.pollLast());
                                // Other top-level maps go to their own file, named by the map's
                                // name, as a one-entry map from that name to the map.
                                saveObject(map, key);
                            }
                            mapStack.clear();
                        }
                    }
                    break;
            }
            eventType = xmlPullParser.next();
        }
        } finally {
            try {
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        AppMethodBeat.o(25621);
    }

    /**
     * remove mapName pageId shapeIndex
     * @param mapStack
     */
    private void removeMapName(LinkedList<Map> mapStack) {
        AppMethodBeat.i(25622);
        if(mapStack == null || mapStack.size() == 0) {
            AppMethodBeat.o(25622);
            return ;
        }
        try {
            // Strips mapMame from the pageId map nested in shapeIndex; a missing or non-map entry
            // throws and is only printed.
            Map pageIdMap = (Map) mapStack.get(0).get("pageId");
            pageIdMap.remove("mapMame");
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(25622);
    }

    /**
     * The collections returned are the live fields filled by the parsing thread.
     */
    public Set getFlvUrls() {
        return flvUrls;
    }

    public Set getPageIds() {
        return pageIds;
    }

    public Map getDocFiles() {
        return docFiles;
    }

    public void start(StateListener listener) {
        AppMethodBeat.i(25624);
        this.listener = listener;
        // Parsing runs on the executor, so start() returns at once and all callbacks come from
        // pool threads.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(25619);
                try {
                    parseXml();
                } catch (XmlPullParserException e) {
                    if (XmlDocParser.this.listener != null) {
                        XmlDocParser.this.listener.onError(ErrorCodes.ERROR_XML_PARSE, e);
                    }
                } catch (IOException e) {
                    if (XmlDocParser.this.listener != null) {
                        XmlDocParser.this.listener.onError(ErrorCodes.ERROR_XML_IO, e);
                    }
                }
                AppMethodBeat.o(25619);
            }
        });
        AppMethodBeat.o(25624);
    }

    /**
     * 写入文件的入口
     * @param object
     * @param key
     */
    public void saveObject(Object object, String key) {
        AppMethodBeat.i(25625);
        // Keys resolving outside dir, or to dir itself, are logged and skipped without touching
        // pendingWrites.
        if (!isInsideDir(new File(dir, key))) {
            DebugLog.log("xmlpul invalid key: " + key);
            AppMethodBeat.o(25625);
            return;
        }
        synchronized (this) {
            // The count rises before the task is queued, so markFinished cannot see zero while
            // this write is still pending.
            pendingWrites++;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(25620);
                // If external storage is not mounted, nothing is written.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    File file = new File(dir, key);
                    ObjectOutputStream os = null;
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(file);
                        // Writes the map with Java object serialization; the file holds that one
                        // object.
                        os = new ObjectOutputStream(fos);
                        os.writeObject(object);
                        os.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (listener != null) {
                            listener.onError(ErrorCodes.ERROR_XML_IO, e);
                        }
                    } finally {
                        try {
                            if (fos != null) {
                                fos.close();
                            }
                            if (os != null) {
                                os.close();
                            }
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
                // Runs even when storage is unmounted or writing failed, so every increment is
                // matched.
                writeDone();
                AppMethodBeat.o(25620);
            }
        });
        AppMethodBeat.o(25625);
    }

    /**
     * Example: one separate map plus rootMap makes pendingWrites 2 when parsing ends; finished is
     * set here, and the second writeDone reaching 0 calls onFinish.
     */
    private synchronized void markFinished() {
        finished = true;
        if (pendingWrites == 0 && listener != null) {
            listener.onFinish();
        }
    }

    /**
     * Both methods are synchronized on this, the same lock saveObject uses for the increment.
     */
    private synchronized void writeDone() {
        pendingWrites--;
        if (finished && pendingWrites == 0 && listener != null) {
            listener.onFinish();
        }
    }

    /**
     * Compares canonical paths against dir plus a trailing separator; e.g. with dir /data/x, key
     * ../y resolves to /data/y and fails, and the separator keeps /data/x2 from passing; an
     * IOException counts as outside.
     */
    private boolean isInsideDir(File file) {
        try {
            String base = new File(dir, "").getCanonicalPath();
            String path = file.getCanonicalPath();
            String prefixPath = base.endsWith(File.separator) ? base : base + File.separator;
            return path.startsWith(prefixPath) && path.length() > prefixPath.length();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

}
