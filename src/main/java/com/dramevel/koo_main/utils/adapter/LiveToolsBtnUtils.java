/*
 * Holds one shared list that describes the live-room bottom tool buttons. Each entry is a
 * LiveToolsModule that carries an id plus string and drawable resources. getInstance hands out the
 * single instance, and initData must run before either list getter because it is what creates the
 * list. The id checks compare against the same id constants that are stored in the modules. Both
 * getters return the same list object, so a change made through one is seen through the other.
 */
package com.dramevel.koo_main.utils.adapter;

import com.dramevel.koo_main.R;
import com.dramevel.koo_main.module.LiveToolsModule;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class LiveToolsBtnUtils {
    public static final int AVBTN = 2;
    public static final int CHATBTN = 4;
    public static final int LINEBTN = 1;
    public static final int PINGJIABTN = 3;
    private static LiveToolsBtnUtils instance;
    private List<LiveToolsModule> list;
    /**
     * Kept as a field so getButtomBtnNoSupportEvaluteList can later remove this exact object from
     * the list.
     */
    LiveToolsModule pingjiaBtn;

    private LiveToolsBtnUtils() {
    }

    /**
     * Synchronized so that two threads calling at once cannot each create an instance. After clean
     * sets instance to null, the next call builds a fresh instance whose list stays null until
     * initData runs again.
     */
    public static synchronized LiveToolsBtnUtils getInstance() {
        LiveToolsBtnUtils liveToolsBtnUtils;
        AppMethodBeat.i(33175);
        if (instance == null) {
            instance = new LiveToolsBtnUtils();
        }
        liveToolsBtnUtils = instance;
        AppMethodBeat.o(33175);
        return liveToolsBtnUtils;
    }

    public void initData() {
        AppMethodBeat.i(33174);
        LiveToolsModule lineBtn = new LiveToolsModule();
        lineBtn.setId(LINEBTN);
        lineBtn.setBtnId(R.string.linebtn);
        lineBtn.setIconId(R.drawable.linebtn);
        LiveToolsModule chatBtn = new LiveToolsModule();
        chatBtn.setId(CHATBTN);
        chatBtn.setBtnId(R.string.chatBtn);
        chatBtn.setIconId(R.drawable.chatbtn);
        chatBtn.setIconSelectId(R.drawable.enchat);
        LiveToolsModule avBtn = new LiveToolsModule();
        avBtn.setId(AVBTN);
        avBtn.setBtnId(R.string.videobtn);
        avBtn.setIconId(R.drawable.videobtn);
        // Only this button gets a selected-state label as well as selected and disabled icons, so
        // it can switch between two text and icon states.
        avBtn.setBtnSelectId(R.string.audiobtn);
        avBtn.setIconSelectId(R.drawable.audiobtn);
        avBtn.setIconDisableId(R.drawable.envideobtn);
        this.pingjiaBtn = new LiveToolsModule();
        this.pingjiaBtn.setId(PINGJIABTN);
        this.pingjiaBtn.setBtnId(R.string.pingjiabtn);
        this.pingjiaBtn.setIconId(R.drawable.pingjiabtn);
        // Each call replaces any earlier list with a new one, so repeated calls do not duplicate
        // buttons. The add order fixes the display order: line, AV, evaluation, chat.
        this.list = new ArrayList<>();
        this.list.add(lineBtn);
        this.list.add(avBtn);
        this.list.add(this.pingjiaBtn);
        this.list.add(chatBtn);
        AppMethodBeat.o(33174);
    }

    public List<LiveToolsModule> getButtomBtnList() {
        return this.list;
    }

    public List<LiveToolsModule> getButtomBtnNoSupportEvaluteList() {
        AppMethodBeat.i(33176);
        // Removes the evaluation button from the shared list itself, so getButtomBtnList also
        // lacks it until initData rebuilds the list. Calling this before initData throws
        // NullPointerException.
        this.list.remove(this.pingjiaBtn);
        List<LiveToolsModule> list = this.list;
        AppMethodBeat.o(33176);
        return list;
    }

    public void clean() {
        instance = null;
    }

    public boolean isLineBtn(int id) {
        if (id == LINEBTN) {
            return true;
        }
        return false;
    }

    public boolean isAVBtn(int id) {
        if (id == AVBTN) {
            return true;
        }
        return false;
    }

    public boolean isPingJiaBtn(int id) {
        if (id == PINGJIABTN) {
            return true;
        }
        return false;
    }

    public boolean isChatBtn(int id) {
        if (id == CHATBTN) {
            return true;
        }
        return false;
    }
}
