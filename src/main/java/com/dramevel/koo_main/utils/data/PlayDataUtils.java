/*
 * Turns the raw playback records fetched from the driver into lists of typed operation objects
 * keyed by their second, and works out which page IDs to preload for a time window.
 * formatPlayBackData walks each record and hands every operation to formatOperationVo, which
 * builds the matching value object and, for page shows, passes the time and page ID to
 * PlayBackPageTimeMap. mergeMap and mergeLoadShapeMap fold new results into maps the caller
 * already holds, changing them in place. getNeedLoadshapePageIdByRangeTime reads a second-keyed
 * map together with PlayBackPageTimeMap.getPrePageId to pick pages to load, and
 * getTimeByStartTimeAndSeconds formats a second offset as minutes and seconds.
 */
package com.dramevel.koo_main.utils.data;

import android.text.TextUtils;

import com.dramevel.koo_main.constant.SysConstant;
import com.dramevel.koo_main.driver.PlayBackPageTimeMap;
import com.dramevel.koo_main.module.PlayBackDataVo;
import com.dramevel.koo_main.module.vod.ClearShapesVo;
import com.dramevel.koo_main.module.vod.LaserPenOperationVo;
import com.dramevel.koo_main.module.vod.OperationVo;
import com.dramevel.koo_main.module.vod.PlayStreamOperationVo;
import com.dramevel.koo_main.module.vod.ShapesChangeOperationVo;
import com.dramevel.koo_main.module.vod.ShowPageOperationVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PlayDataUtils {

    /**
     * Only the time part after the space is read, by getTimeByStartTimeAndSeconds; its hour,
     * minute and second fields are all zero, so the offset passes through unchanged.
     */
    public final static String BEGIN_TIME = "2015-08-25 00:00:00";

    /**
     * 数组转map
     *
     * @param pagesIDArray
     * @return
     */
    public static Map<Object, Object> Array2Map(ArrayList<Object> pagesIDArray) {
        // Null and empty input both give null rather than an empty map, so callers must null-check
        // the result.
        if (pagesIDArray == null) {
            return null;
        }
        if (pagesIDArray.size() == 0) {
            return null;
        }
        // Each element is mapped to itself, so the map works as a set for containsKey checks;
        // duplicate elements collapse into one entry.
        Map<Object, Object> pageIDMap = new HashMap<Object, Object>();
        for (Object item : pagesIDArray)
            pageIDMap.put(item, item);
        return pageIDMap;
    }

    /**
     * 将从driver里拿回的点播数据里面的data数组解析成obj
     *
     * @return 以秒为单位的时间 --为key
     */
    public static HashMap<String, ArrayList<PlayBackDataVo>> formatPlayBackData(ArrayList<Object> PlayBackDataArr) {
        // Keys are each record's time as text, so a record with time 12 lands under "12".
        HashMap<String, ArrayList<PlayBackDataVo>> playBackDataMap = new HashMap<String, ArrayList<PlayBackDataVo>>();
        HashMap<String, Object> tempObjMap = null;
        for (int i = 0; i < PlayBackDataArr.size(); i++) {
            // Each element must be a HashMap holding a numeric "time"; a missing time becomes the
            // text "null" and makes parseInt throw.
            tempObjMap = (HashMap<String, Object>) PlayBackDataArr.get(i);
            if (Integer.parseInt(String.valueOf(tempObjMap.get("time"))) < 0) {
                continue;
            }
            // Records whose data is absent, not an ArrayList or empty add no key at all.
            if (tempObjMap.get("data") == null) {
                continue;
            }
            if (!(tempObjMap.get("data") instanceof ArrayList<?>)) {
                continue;
            }
            if (((ArrayList<Object>) tempObjMap.get("data")).size() <= 0) {
                continue;
            }
            ArrayList<HashMap<String, Object>> operations = (ArrayList<HashMap<String, Object>>) tempObjMap.get("data");
            ArrayList<PlayBackDataVo> playBackDataVos = new ArrayList<PlayBackDataVo>();
            for (int j = 0; j < operations.size(); j++) {
                HashMap<String, Object> operationsItem = operations.get(j);
                if (operationsItem == null) {
                    continue;
                }
                PlayBackDataVo playBackDataVo = new PlayBackDataVo();
                // Operations without a type are dropped before any parsing of their body.
                if (operationsItem.containsKey("type") && operationsItem.get("type") != null) {
                    playBackDataVo.setDataType(Integer.parseInt(String.valueOf(operationsItem.get("type"))));
                } else {
                    continue;
                }
                // The record's time goes along so that page shows can be tied to the second they
                // happen in.
                playBackDataVo.setDataObj(formatOperationVo(playBackDataVo.getDataType(), operationsItem.get("operation"), Long.parseLong(String.valueOf(tempObjMap.get("time")))));
                // Null means an unknown type or a stream whose user is not the teacher; such
                // operations are left out.
                if (playBackDataVo.getDataObj() != null) {
                    playBackDataVos.add(playBackDataVo);
                } else {
                    continue;
                }
            }
            // The key is stored even when every operation was dropped, giving an empty list; a
            // later record with the same time replaces the earlier list instead of joining it.
            playBackDataMap.put(String.valueOf(tempObjMap.get("time")), playBackDataVos);
        }
        return playBackDataMap;
    }

    /**
     * 具体每个元素的解析
     *
     * @param operationObj
     * @return
     */
    public static OperationVo formatOperationVo(int type, Object operationObj, long time) {
        // operationObj must be a Map; String.valueOf turns any missing key below into the text
        // "null".
        Map<String, Object> tempMap = (Map<String, Object>) operationObj;
        switch (type) {
            case PlayBackDataVo.DATA_TYPE_SHOW_PAGE:
                ShowPageOperationVo showPageOperationVo = new ShowPageOperationVo();
                showPageOperationVo.setPageID(String.valueOf(tempMap.get("pageId")));

                // This is where a page show's time reaches PlayBackPageTimeMap, whose getPrePageId
                // is later used when choosing pages to preload.
                PlayBackPageTimeMap.formatePageTimeData(time, showPageOperationVo.getPageID());

                return showPageOperationVo;
            case PlayBackDataVo.DATA_TYPE_SHAPES_CHANGE:
                ShapesChangeOperationVo shapesChangeOperationVo = new ShapesChangeOperationVo();
                shapesChangeOperationVo.setShapesObj(tempMap.get("ShapeData"));
                shapesChangeOperationVo.setPageID(String.valueOf(tempMap.get("pageId")));
                return shapesChangeOperationVo;
            case PlayBackDataVo.DATA_TYPE_CLEAR_SHAPES:
                ClearShapesVo clearShapesVo = new ClearShapesVo();
                clearShapesVo.setClearShpaesObj(tempMap.get("ClearShapeObj"));
                return clearShapesVo;
            // The three stream types share one object that does not store the type, so they are
            // told apart only by the wrapping PlayBackDataVo's data type.
            case PlayBackDataVo.DATA_TYPE_PLAY_VIDEO_STREAM:
            case PlayBackDataVo.DATA_TYPE_PLAY_AUDIO_STREAM:
            case PlayBackDataVo.DATA_TYPE_PLAY_DESK_SHARE:
                PlayStreamOperationVo playStreamOperationVo = new PlayStreamOperationVo();
                playStreamOperationVo.setStreamName(String.valueOf(tempMap.get("streamName")));
                playStreamOperationVo.setStreamStartTime(String.valueOf(tempMap.get("streamStartTime")));
                playStreamOperationVo.setStreamTotalTime(String.valueOf(tempMap.get("streamTotalTime")));
                playStreamOperationVo.setPlayBeginTime(String.valueOf(tempMap.get("playBeginTime")));
                playStreamOperationVo.setPlayTotalTime(String.valueOf(tempMap.get("playTotalTime")));
                // userType must be present and numeric; otherwise parseInt throws and the
                // exception escapes formatPlayBackData too.
                playStreamOperationVo.setUserType(Integer.parseInt(String.valueOf(tempMap.get("userType"))));
                playStreamOperationVo.setUserId(String.valueOf(tempMap.get("userId")));
                playStreamOperationVo.setUserName(String.valueOf(tempMap.get("userName")));
                // Width and height are optional and keep the object's default when the keys are
                // absent.
                if (tempMap.containsKey("width")) {
                    playStreamOperationVo.setWidth(Double.parseDouble(String.valueOf(tempMap.get("width"))));
                }
                if (tempMap.containsKey("height")) {
                    playStreamOperationVo.setHeight(Double.parseDouble(String.valueOf(tempMap.get("height"))));
                }
                //主播流
                if (playStreamOperationVo.getUserType() != SysConstant.USER_TYPE_TEACHER) {
                    return null;
                }
                return playStreamOperationVo;
            case PlayBackDataVo.DATA_TYPE_LASER_PEN:
                LaserPenOperationVo laserPenOperationVo = new LaserPenOperationVo();
                laserPenOperationVo.setLaserPenInfo(tempMap.get("info"));
                return laserPenOperationVo;
        }
        // Unrecognised types give null, which formatPlayBackData treats as a dropped operation.
        return null;
    }

    /**
     * 融合缓存数据
     *
     * @param map 缓存数据
     * @param vo  新增数据
     * @return 返回融合数据
     */
    public static HashMap<String, ArrayList<PlayBackDataVo>> mergeMap(HashMap<String, ArrayList<PlayBackDataVo>> map, HashMap<String, ArrayList<PlayBackDataVo>> vo) {
        String key = null;
        // The cached map is changed in place; for a key already cached the new operations are
        // appended after the cached ones, and for a new key the list from vo is stored as the same
        // object.
        for (String keyT : vo.keySet()) {
            key = keyT;
            ArrayList<PlayBackDataVo> newVoList = vo.get(key);
            if (map.containsKey(key)) {
                ArrayList<PlayBackDataVo> orVoList = map.get(key);
                for (PlayBackDataVo orItem : newVoList) {
                    orVoList.add(orItem);
                }
                map.put(key, orVoList);
            } else {
                map.put(String.valueOf(key), newVoList);
            }
        }
        return map;
    }

    /**
     * //根据开始时间和秒得到时间
     *
     * @param second
     * @return
     */
    public static String getTimeByStartTimeAndSeconds(long second) {
        // With second 125 the sum is 125 seconds, giving resSecond 5, resMinuted 2 and resHour 0,
        // so the result is "2:05".
        String beginTime = BEGIN_TIME.split(" ")[1];
        String hourT = beginTime.split(":").length == 3 && beginTime.split(":") != null ? beginTime.split(":")[0] : "";
        String minuteT = beginTime.split(":").length == 3 && beginTime.split(":") != null ? beginTime.split(":")[1] : "";
        String secondT = beginTime.split(":").length == 3 && beginTime.split(":") != null ? beginTime.split(":")[2] : "";
        float h = 0;
        float m = 0;
        float s = 0;
        int resSecond = 0;
        int resMinuted = 0;
        int resHour = 0;
        // If any part were empty, every field stays 0 and the result is "0:00".
        if (!TextUtils.isEmpty(hourT) && !TextUtils.isEmpty(minuteT) && !TextUtils.isEmpty(secondT)) {
            h = Float.parseFloat(hourT);
            m = Float.parseFloat(minuteT);
            s = Float.parseFloat(secondT);
            s = s + (float)second;
            resSecond = (int)(s % 60);
            resMinuted = (int)(Math.floor(s / 60) + m) % 60;
            resHour = (int)(Math.floor((Math.floor(s / 60) + m) / 60) + h);
        }
        // Hours are folded back into minutes, so 3725 seconds gives 62 minutes and 5 seconds,
        // shown as "62:05".
        resMinuted = resMinuted + (resHour * 60);
        // Seconds are padded to two digits; minutes are never padded or capped.
        String timeT = resMinuted + ":" + ((resSecond + "").length() == 1 ? ("0" + resSecond) : (resSecond + ""));


        return timeT;
    }

    /**
     * 合并预加载页面集合.
     *
     * @param mapT
     * @param map
     * @return
     */
    public static HashMap<String, String> mergeLoadShapeMap(HashMap<String, String> mapT, HashMap<String, String> map) {
        // Only keys of map are used, each added as key to itself when mapT lacks it; mapT is
        // changed in place and returned.
        for (String item : map.keySet()) {
            if (!mapT.containsKey(String.valueOf(item))) {
                mapT.put(item, item);
            }
        }
        return mapT;
    }

    /**
     * 得到范围内需要预加载的pageid.
     *
     * @param loadShowPageIdMap
     * @param dataMap
     * @param pageIdtempMap
     * @param startTime
     * @param endTime
     * @return
     */
    public static HashMap<String, String> getNeedLoadshapePageIdByRangeTime(HashMap<String, String> loadShowPageIdMap, HashMap<String, ArrayList<PlayBackDataVo>> dataMap, Map<Object, Object> pageIdtempMap, long startTime, long endTime) {
        // Returns page IDs shown in the window that are not yet in loadShowPageIdMap and are
        // listed in pageIdtempMap; a null loaded-page map gives null.
        if (loadShowPageIdMap == null) {
            return null;
        }
        HashMap<String, String> mapT = new HashMap<String, String>();
        //判断是否是0s
        if (startTime == 0) {
            if (dataMap.containsKey("0")) {
                ShowPageOperationVo vo = null;
                String pageId = null;
                // pageId is overwritten for each page show, so only the last one within second 0
                // is kept.
                for (PlayBackDataVo item : dataMap.get("0")) {
                    if (item == null) {
                        continue;
                    }
                    if (item.getDataType() == PlayBackDataVo.DATA_TYPE_SHOW_PAGE) {
                        vo = (ShowPageOperationVo) item.getDataObj();
                        pageId = vo.getPageID();
                    }
                }
                if (pageId != null) {
                    if (loadShowPageIdMap != null) {
                        if (!loadShowPageIdMap.containsKey(pageId) && pageIdtempMap != null) {
                            if (pageIdtempMap.containsKey(pageId)) {
                                mapT.put(pageId, pageId);
                            }
                        }
                    }
                }
            }
            // Second 0 has been handled, so for a window 0 to 3 the previous-page lookup uses
            // second 1 and the scan covers seconds 1 to 3.
            startTime = 1;
        }
        // The page ID getPrePageId gives for startTime is added under the same two conditions as
        // scanned pages: not yet loaded and listed in pageIdtempMap.
        String prePageId = PlayBackPageTimeMap.getPrePageId(String.valueOf(startTime));
        //当前时间点的上一个时间点需要加载一次
        if (!mapT.containsKey(prePageId) && pageIdtempMap != null && pageIdtempMap.containsKey(prePageId)) {
            if (!loadShowPageIdMap.containsKey(prePageId)) {
                mapT.put(prePageId, prePageId);
            }
        }
        // When startTime equals endTime, no range scan happens; only the previous page is
        // considered.
        if (startTime < endTime) {
            // Both ends of the window are included, and the loop advances the startTime parameter
            // itself.
            for (; startTime <= endTime; startTime++) {
                if (dataMap == null || !dataMap.containsKey(String.valueOf(startTime))) {
                    continue;
                }
                for (PlayBackDataVo item : dataMap.get(String.valueOf(startTime))) {
                    if (item == null) {
                        continue;
                    }
                    if (item.getDataType() == PlayBackDataVo.DATA_TYPE_SHOW_PAGE) {
                        ShowPageOperationVo pageObj = (ShowPageOperationVo) item.getDataObj();
                        if (loadShowPageIdMap != null) {
                            // Pages already loaded are skipped so they are not requested again.
                            if (loadShowPageIdMap.containsKey(pageObj.getPageID()))
                                continue;
                        }
                        if (pageIdtempMap != null && pageIdtempMap.containsKey(pageObj.getPageID())) {
                            mapT.put(pageObj.getPageID(), pageObj.getPageID());
                        }
                    }
                }
            }
        }
        return mapT;
    }


}
