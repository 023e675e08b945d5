/*
 * Reshapes the raw playback map read from the local cache into a list of notices, each holding a
 * time and a list of operations. Each entry's operations are read from numbered keys
 * "__index__value__0", "__index__value__1" and so on. Operations of type "2" have a nested
 * definitionData index map turned into a list of ObjectMap by convertDefinitionData. Operations
 * whose time was already emitted are appended to that earlier notice's list instead of starting a
 * new notice. The output order follows HashMap key iteration, not time.
 */
package com.dramevel.koo_rtmpt.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.red5.io.utils.ObjectMap;

public class LocalCacheUtils {

    /**
     * 格式化离线数据回放数据
     */
    public static ArrayList<Object> formatPlayBackData(HashMap<String, Object> playBackInfo) {
        ArrayList<Object> playBackData = new ArrayList<>();
        // Keyed by time string; it holds the same list object that went into the notice, so adding
        // to it later extends that notice.
        Map<String, Object> tempMap = new HashMap<String, Object>();//存放操作信息，判断重复用
        for (String key : playBackInfo.keySet()) {
            HashMap<String, Object> operationInfoMap = (HashMap<String, Object>) playBackInfo.get(key);
            // A missing or negative time skips the entry; a non-numeric time throws
            // NumberFormatException out of the method.
            int time = -1;
            if (operationInfoMap.get("time") != null)
                time = Integer.parseInt(String.valueOf(operationInfoMap.get("time")));
            if (time < 0) continue;
            Object objData = operationInfoMap.get("data");
            if (objData == null) continue;
            HashMap<String, Object> dataMap = (HashMap<String, Object>) objData;
            if (dataMap.size() <= 0) continue;
            ArrayList<Object> operations = new ArrayList<Object>();
            int length = dataMap.size();
            // Indices run from 0 to size-1, and missing ones are skipped. For example, keys 0 and
            // 2 with size 2 read only index 0.
            for (int i = 0; i < length; i++) {
                String indexKey = "__index__value__" + i;
                if (!dataMap.containsKey(indexKey)) continue;
                HashMap<String, Object> operationMap = (HashMap<String, Object>) dataMap.get(indexKey);
                // Operations without a non-null type are dropped.
                if (operationMap == null ||
                        !operationMap.containsKey("type") ||
                        operationMap.get("type") == null)
                    continue;
                HashMap<String, Object> tempDataMap = new HashMap<String, Object>();
                tempDataMap.put("type", operationMap.get("type"));
                String type = String.valueOf(operationMap.get("type"));
                Object operation = operationMap.get("operation");
                // Type "2" is the only one whose operation is rewritten. convertDefinitionData
                // returns null for anything that is not a HashMap, so such an operation is stored
                // as null.
                if ("2".equals(type)) {
                    operation = convertDefinitionData(operation);
                }
                tempDataMap.put("operation", operation);
                String tempTime = String.valueOf(operationInfoMap.get("time"));
                // Example: two entries both with time 30. The first creates notice 30 and
                // registers its list. The second adds its operations to that list and leaves its
                // own list empty, so no second notice is added.
                if (tempMap.containsKey(tempTime)) {
                    ArrayList<Object> tempList = (ArrayList<Object>) tempMap.get(tempTime);
                    if (tempList == null) continue;
                    tempList.add(tempDataMap);//处理同一时间点操作记录
                } else {
                    operations.add(tempDataMap);
                }
            }
            int dataSize = operations.size();
            if (dataSize > 0) {
                HashMap<String, Object> noticeMap = new HashMap<String, Object>();
                noticeMap.put("time", String.valueOf(operationInfoMap.get("time")));
                noticeMap.put("data", operations);
                playBackData.add(noticeMap);
                tempMap.put(String.valueOf(operationInfoMap.get("time")), operations);
            }
        }
        return playBackData;
    }

    /**
     * Changes the map in place and returns it. Only when ShapeData.sharp.definitionData is a
     * HashMap that is not an ObjectMap and has index 0 is it replaced: it becomes an ArrayList of
     * ObjectMap copies, read in order from index 0 to size-1. In every other case the map comes
     * back unchanged.
     */
    private static HashMap<String, Object> convertDefinitionData(Object object) {
        if (object == null || !(object instanceof HashMap)) return null;
        HashMap<String, Object> operationMap = (HashMap<String, Object>) object;
        if (operationMap.containsKey("ShapeData")) {
            HashMap<String, Object> shapeData = (HashMap<String, Object>) operationMap.get("ShapeData");
            if (shapeData != null && shapeData.containsKey("sharp")) {
                HashMap<String, Object> sharp = (HashMap<String, Object>) shapeData.get("sharp");
                if (sharp != null && sharp.containsKey("definitionData")) {
                    Object definitionData = sharp.get("definitionData");
                    if (!(definitionData instanceof ObjectMap) && definitionData instanceof HashMap) {
                        HashMap<String, Object> definitionMap = (HashMap<String, Object>) definitionData;
                        if (isArrayMap(definitionMap)) {
                            ArrayList<Object> definitionArrayList = new ArrayList<Object>();
                            int size = definitionMap.size();
                            if (size != 0) {
                                for (int j = 0; j < size; j++) {
                                    String definitionkey = "__index__value__" + j;
                                    if (definitionMap.containsKey(definitionkey)) {
                                        HashMap<String, Object> definition =
                                                (HashMap<String, Object>) definitionMap.get(definitionkey);
                                        if (definition == null) continue;
                                        ObjectMap definitionObj = new ObjectMap();
                                        for (String key : definition.keySet()) {
                                            definitionObj.put(key, definition.get(key));
                                        }
                                        definitionArrayList.add(definitionObj);
                                    }
                                }
                            }
                            sharp.put("definitionData", definitionArrayList);
                        }
                    }
                }
            }
        }
        return operationMap;
    }

    /**
     * 判断是否是ArrayMap
     */
    public static boolean isArrayMap(HashMap<String, Object> mapObj) {
        // Only the presence of index 0 is tested; no other keys are checked.
        if (mapObj == null) return false;
        if (mapObj.containsKey("__index__value__0")) {
            return true;
        }
        return false;
    }

    //indexStr(__index__value__0)转换为int类型index
    public static int indexStrToInt(String indexStr) {
        // Strips the prefix and parses the rest, so "__index__value__12" gives 12; a non-numeric
        // remainder throws NumberFormatException.
        indexStr = indexStr.replace("__index__value__", "");
        return Integer.parseInt(indexStr);
    }

}
