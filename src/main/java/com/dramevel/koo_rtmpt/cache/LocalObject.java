/*
 * Reads Java-serialized room cache files from a folder named after the room id under the cache
 * root, and exposes parts of them. loadData must run first: it fills localObj from the main room
 * file, and the accessors that read localObj rely on it. Other files are read on demand and are
 * either returned directly or posted to a Handler as a pageId and data pair. The downInfoResources
 * file is read once and kept in downInfoObj to answer the whiteboard resource type.
 */
package com.dramevel.koo_rtmpt.cache;

import android.os.Handler;
import android.os.Message;

import com.dramevel.koo_core.util.StrUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LocalObject {
    public static final String ROOMINFO = "roominfo";//房间信息
    public static final String RECORDINFO = "recordinfo";//回放信息
    public static final String DOCSALL = "docsall";  //所有文档信息
    public static final String PLAYBACKINFO = "playBackInfo";//操作信息
    public static final String SHAPEINDEX = "shapeIndex";
    public static final String DOWNINFORMAP = "downInfoResources";
    //白板类型
    public static final String DOWN_TYPE = "downtype";
    /**
     * Stays null until loadData succeeds; the localObj getters below throw NullPointerException if
     * called before that.
     */
    private HashMap<String, Object> localObj = null;//原文件
    /**
     * Filled once getPlaytype reads the file successfully; after that the file is not read again.
     */
    private Map<String, Object> downInfoObj = null;
    private final String localCacheFileRoomPath;
    /**
     * Appended to the room id to name the main cache file, e.g. room 42 reads 42/42_roominfo under
     * the root.
     */
    private String objNameSuffix = "_roominfo";
    private Map<String, Object> whiteboardMap = new HashMap<>();

    public LocalObject(String localCacheFileRoomPath) {
        this.localCacheFileRoomPath = localCacheFileRoomPath;
    }

    public void loadData(String roomid) throws Exception {
        try {
            String filePath = StrUtils.ensureTrailingSlash(localCacheFileRoomPath) + roomid + "/" + roomid + objNameSuffix;
            File file = new File(filePath);
            try (FileInputStream fileInputStream = new FileInputStream(file);
                 ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream)) {
                this.localObj = (HashMap) objectInputStream.readObject();
                fileInputStream.close();
                objectInputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The failure is printed and rethrown, and localObj keeps its earlier value because it
            // is assigned only after readObject succeeds.
            throw e;
        }
    }

    /**
     * Any read or deserialization failure gives null, so a failure cannot be told apart from a
     * file that stored null.
     */
    public Object loadDataByPageId(String roomid, String objName) {
        try {
            String filePath = StrUtils.ensureTrailingSlash(localCacheFileRoomPath) + roomid + "/" + objName;
            File file = new File(filePath);
            try (FileInputStream fileInputStream = new FileInputStream(file);
                 ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream)) {
                Object newObject = objectInputStream.readObject();
                fileInputStream.close();
                objectInputStream.close();
                return newObject;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns true once the object has been posted to the handler. On any failure, including a
     * null handler, nothing is posted and it returns false.
     */
    public boolean loadDataByName(String roomid, String name, Handler handler) {
        try {
            String filePath = StrUtils.ensureTrailingSlash(localCacheFileRoomPath) + roomid + "/" + name;
            File file = new File(filePath);
            try (FileInputStream fileInputStream = new FileInputStream(file);
                 ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream)) {
                Object newObject = objectInputStream.readObject();
                Map msg = new HashMap();
                // The receiver gets the file name as pageId, so it can tell which page the data
                // belongs to.
                msg.put("pageId", name);
                msg.put("data", newObject);
                notifyUI(handler, msg);
                fileInputStream.close();
                objectInputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private void notifyUI(Handler handler, Object obj) {
        // Only obj is set and what stays 0, so receivers tell these messages apart by their
        // content.
        Message msg = new Message();
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    public HashMap<String, Object> getLocalObject() {
        return localObj;
    }

    public ArrayList<Object> loadPlayBackInfo() {
        // Requires loadData first; the playBackInfo map is reshaped by LocalCacheUtils into time
        // notices.
        return LocalCacheUtils.formatPlayBackData((HashMap<String, Object>) localObj.get(PLAYBACKINFO));
    }

    public HashMap<String, Object> getRecordinfo() {
        return (HashMap<String, Object>) localObj.get(RECORDINFO);
    }

    public HashMap<String, Object> getPlayBackInfoByKey(String key) {
        return (HashMap<String, Object>) localObj.get(key);
    }

    public HashMap<String, Object> getRoomInfo() {
        // Returns the first value that is neither null nor the string "null", in HashMap iteration
        // order, or null if there is none; a value that is not a map throws ClassCastException.
        HashMap<String, Object> roomInfo = (HashMap<String, Object>) localObj.get(ROOMINFO);
        for (String key : roomInfo.keySet()) {
            Object obj = roomInfo.get(key);
            if (obj != null && !"null".equals(obj)) {
                return (HashMap<String, Object>) obj;
            }
        }
        return null;
    }

    public HashMap<String, Object> getRecordInfo() {
        return (HashMap<String, Object>) localObj.get(RECORDINFO);
    }


    public ArrayList<Object> getShapeIndexInfo() {
        HashMap<String, Object> shapeIndex = (HashMap<String, Object>) localObj.get(SHAPEINDEX);
        if (shapeIndex == null) return null;
        // Collects the values under shapeIndex.pageId as strings; returns null when either level
        // is missing.
        HashMap<String, Object> pageIds = (HashMap<String, Object>) shapeIndex.get("pageId");
        if (pageIds == null) return null;
        ArrayList<Object> pages = new ArrayList<>();
        for (String key : pageIds.keySet()) {
            pages.add(String.valueOf(pageIds.get(key)));
        }
        return pages;
    }

    public ArrayList<Object> getDocsInfo() {
        // Unlike getShapeIndexInfo, a missing docsall entry is not checked here and throws
        // NullPointerException.
        HashMap<String, Object> docsall = (HashMap<String, Object>) localObj.get(DOCSALL);
        ArrayList<Object> docsArrayList = new ArrayList<>();
        for (String key : docsall.keySet()) {
            docsArrayList.add(docsall.get(key));
        }
        return docsArrayList;
    }

    //获取离线白板资源类型
    public String getPlaytype(String roomid) {
        if (downInfoObj != null) {
            // When the type is already cached, a missing downtype key defaults to "mp4".
            if (downInfoObj.containsKey(DOWN_TYPE)) {
                return String.valueOf(downInfoObj.get(DOWN_TYPE));
            } else {
                return "mp4";
            }
        } else {
            FileInputStream fileInputStream = null;
            ObjectInputStream objectInputStream = null;
            try {
                String filePath = StrUtils.ensureTrailingSlash(localCacheFileRoomPath) + roomid + "/" + DOWNINFORMAP;
                File file = new File(filePath);
                fileInputStream = new FileInputStream(file);
                objectInputStream = new ObjectInputStream(fileInputStream);
                // Cached only after a successful read; on failure downInfoObj stays null, so the
                // next call tries the file again.
                this.downInfoObj = (HashMap) objectInputStream.readObject();
                fileInputStream.close();
                objectInputStream.close();
                if (this.downInfoObj != null) {
                    if (this.downInfoObj.containsKey(DOWN_TYPE)) {
                        return String.valueOf(this.downInfoObj.get(DOWN_TYPE));
                    } else {
                        return "mp4";
                    }
                } else {
                    return "mp4";
                }
            } catch (Exception e) {
                try {
                    fileInputStream.close();
                    objectInputStream.close();
                } catch (Exception e1) {
                }
                // Any failure, such as a missing file, is printed and then falls through to the
                // "mp4" default.
                e.printStackTrace();
            }
            return "mp4";
        }
    }
}
