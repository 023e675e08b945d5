/*
 * Builds display names for playback lines and turns a list of addresses into switch-line entries
 * for a picker. Names come from string resources through AppManager.getString, indexed from 0.
 * convertToSwitchLine uses getLineName to label each entry by its position.
 */
package com.dramevel.koo_main.utils.convert;

import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.module.AddrModule;
import com.dramevel.koo_main.module.SwitchLineModule;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class LineConvertUtil {
    public static String getLineName(int index) {
        AppMethodBeat.i(33185);
        // Indexes 0 to 8 map to line1 to line9. Any other index, whether negative or 9 and up,
        // keeps this starting value, so it also gets the first line's name.
        String lineName = AppManager.getString(R.string.line1);
        switch (index) {
            case 0:
                lineName = AppManager.getString(R.string.line1);
                break;
            case 1:
                lineName = AppManager.getString(R.string.line2);
                break;
            case 2:
                lineName = AppManager.getString(R.string.line3);
                break;
            case 3:
                lineName = AppManager.getString(R.string.line4);
                break;
            case 4:
                lineName = AppManager.getString(R.string.line5);
                break;
            case 5:
                lineName = AppManager.getString(R.string.line6);
                break;
            case 6:
                lineName = AppManager.getString(R.string.line7);
                break;
            case 7:
                lineName = AppManager.getString(R.string.line8);
                break;
            case 8:
                lineName = AppManager.getString(R.string.line9);
                break;
        }
        AppMethodBeat.o(33185);
        return lineName;
    }

    public static String getLineNameForSite(int index) {
        AppMethodBeat.i(33186);
        // Uses the same 0 to 8 mapping as getLineName but over the lineSite strings, with the same
        // fallback to the first name for any other index.
        String lineName = AppManager.getString(R.string.lineSite1);
        switch (index) {
            case 0:
                lineName = AppManager.getString(R.string.lineSite1);
                break;
            case 1:
                lineName = AppManager.getString(R.string.lineSite2);
                break;
            case 2:
                lineName = AppManager.getString(R.string.lineSite3);
                break;
            case 3:
                lineName = AppManager.getString(R.string.lineSite4);
                break;
            case 4:
                lineName = AppManager.getString(R.string.lineSite5);
                break;
            case 5:
                lineName = AppManager.getString(R.string.lineSite6);
                break;
            case 6:
                lineName = AppManager.getString(R.string.lineSite7);
                break;
            case 7:
                lineName = AppManager.getString(R.string.lineSite8);
                break;
            case 8:
                lineName = AppManager.getString(R.string.lineSite9);
                break;
        }
        AppMethodBeat.o(33186);
        return lineName;
    }

    /**
     * Produces one entry per address, in list order; each entry's index is its position and its
     * name comes from getLineName. Only the entry whose index equals select is marked selected.
     * For example, three addresses with select 1 give entries 0, 1 and 2, with only entry 1
     * selected; a select of -1 or 3 marks none. An empty list gives an empty result and a null
     * list throws NullPointerException. From the tenth address on, names repeat line1's.
     */
    public static List<SwitchLineModule> convertToSwitchLine(List<AddrModule> addrs, int select) {
        AppMethodBeat.i(33187);
        List<SwitchLineModule> switchLineModuleList = new ArrayList<>();
        int index = 0;
        for (AddrModule module : addrs) {
            SwitchLineModule switchLineModule = new SwitchLineModule();
            switchLineModule.setIndex(index);
            switchLineModule.setLineName(getLineName(index));

            if (select == index) {
                switchLineModule.setSelect(true);
            }
            else {
                switchLineModule.setSelect(false);
            }

            switchLineModuleList.add(switchLineModule);

            index++;
        }

        AppMethodBeat.o(33187);
        return switchLineModuleList;
    }
}
