/*
 * Narrows lists of server addresses by ISP code, removing entries in place from the
 * CopyOnWriteArrayList passed in and returning that same list. Entries are dropped when the code
 * lies outside an inclusive min–max range, when isExitArray finds it in an exclusion array, or for
 * either reason. Removing inside the loop works because a CopyOnWriteArrayList iterator walks a
 * snapshot taken when the loop began.
 */
package com.dramevel.koo_main.utils.filter;

import com.dramevel.koo_main.module.AddrModule;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LineFilterUtils {
    /**
     * 按照规定的运营商和不规定的运营商线路选择
     *
     * @param ofLineList
     * @param ispArr     不规定的运营商数组
     * @param minIsp     hostList规定的最小值
     * @param maxIsp     hostList规定的最大值
     * @return
     */
    public static List<AddrModule> filterByIsp(CopyOnWriteArrayList<AddrModule> ofLineList, int[] ispArr, int minIsp, int maxIsp) {
        for (AddrModule vo : ofLineList) {
            // Bounds are inclusive: with min 1 and max 3, codes 1, 2 and 3 stay unless excluded.
            if (vo.getIsp() > maxIsp || vo.getIsp() < minIsp) {
                ofLineList.remove(vo);
            } else {
                if (isExitArray(ispArr, vo.getIsp())) {
                    ofLineList.remove(vo);
                }
            }
        }
        return ofLineList;
    }

    /**
     * 按照不规定的运营商选择
     *
     * @param onLineList
     * @param ispArr     不规定的运营商数组
     * @return
     */
    public static List<AddrModule> filterByExpIsp(CopyOnWriteArrayList<AddrModule> onLineList, int[] ispArr) {
        for (AddrModule vo : onLineList) {
            if (isExitArray(ispArr, vo.getIsp())) {
                onLineList.remove(vo);
            }
        }
        return onLineList;
    }

    /**
     * 按照规定的运营商选择
     *
     * @param onLineList
     * @param minIsp     hostList规定的最小值
     * @param maxIsp     hostList规定的最大值
     * @return
     */
    public static List<AddrModule> filterByMinAndMaxIsp(CopyOnWriteArrayList<AddrModule> onLineList, int minIsp, int maxIsp) {
        for (AddrModule vo : onLineList) {
            if (vo.getIsp() > maxIsp || vo.getIsp() < minIsp) {
                onLineList.remove(vo);
            }
        }
        return onLineList;
    }

    //过滤程序的id时判断是否存在在这个数组里
    public static boolean isExitArray(int[] ispArr, int id) {
        boolean isOK = false;
        // A null or empty exclusion array matches nothing, so no entry is removed for it.
        if (ispArr == null || ispArr.length == 0) {
            return isOK;
        }
        if (ispArr.length > 0) {
            // The whole array is scanned with no early exit; any match gives true.
            for (int isp : ispArr) {
                if (isp == id) {
                    isOK = true;
                }
            }
        }
        return isOK;
    }
}
