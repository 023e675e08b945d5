/*
 * Keeps a list of server addresses and a cursor, index, marking the current choice. Strategies set
 * the cursor: lowest speed, first under 1000, random, cached line, or set directly. getCurAddr
 * then reads it, and getNextAddr advances it round-robin. Both return null for a missing or empty
 * list and wrap a cursor past the end back to 0.
 */
package com.dramevel.koo_main.manager;

import com.dramevel.koo_main.cache.CacheData;
import com.dramevel.koo_main.handler.MapComparable;
import com.dramevel.koo_main.module.AddrModule;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class AddrListManager {
    private CopyOnWriteArrayList<AddrModule> serverlist;
    private int index = 0;

    public CopyOnWriteArrayList<AddrModule> getServerlist() {
        return serverlist;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setServerlist(CopyOnWriteArrayList<AddrModule> serverlist) {
        this.serverlist = serverlist;
    }

    public void sort(){
        AppMethodBeat.i(33053);
        if(serverlist ==null|| serverlist.size()==0){AppMethodBeat.o(33053);return;}
        MapComparable mapComparable = new MapComparable();
        Collections.sort(serverlist, mapComparable);
        AppMethodBeat.o(33053);
    }

    public void selectFastest(){
        AppMethodBeat.i(33054);
        // A speed of 99999999 or more is never chosen, and if nothing beats it the cursor becomes
        // 0. Strict < keeps the first of equal speeds: 300,120,120 select index 1.
        int speed = 99999999;
        int index = 0;
        for (int i = 0; i < serverlist.size(); i++) {
            AddrModule item = serverlist.get(i);
            if(item!=null&&item.getSpeed()<speed){
                speed = item.getSpeed();
                index = i;
            }
        }
        this.index = index;
        AppMethodBeat.o(33054);
    }

    public void setCacheLine(){
        AppMethodBeat.i(33055);
        // Taken as stored, with no range check here; the readers below wrap it to 0 when it falls
        // past the list.
        index = CacheData.getInstance().getLine();
        AppMethodBeat.o(33055);
    }

    public void random(){
        AppMethodBeat.i(33056);
        if(serverlist ==null|| serverlist.size()==0){AppMethodBeat.o(33056);return;}
        // Yields a value in [0, size); e.g. size 4 and nextFloat 0.73 give (int)2.92 = 2. The
        // check below forces any out-of-range value back to 0.
        index = getRandomForIntegerBounded(0, serverlist.size());
        if(index<0||index>= serverlist.size()){
            index = 0;
        }
        AppMethodBeat.o(33056);
    }

    /**
     * 获得最小值，包括min，不包括max的整数
     * @param min 最小值
     * @param max 最大值
     * @return 随机整数
     */
    public static int getRandomForIntegerBounded(int min, int max) {
        AppMethodBeat.i(33057);
        int number = min +(int)(new Random().nextFloat()*(max-min));
        System.out.println(number);
        AppMethodBeat.o(33057);
        return number;
    }

    public List<AddrModule> filterByIsp(int[] isps){
        AppMethodBeat.i(33058);
        // Removing while iterating does not throw, because a CopyOnWriteArrayList iterator walks a
        // snapshot. The list itself is changed and returned. Null or empty isps remove nothing.
        for (AddrModule module: serverlist) {
            boolean isExit = isExitArray(isps,module.getIsp());
            if(isExit){
                serverlist.remove(module);
            }
        }

        CopyOnWriteArrayList<AddrModule> copy = new CopyOnWriteArrayList<>(serverlist);
        for (AddrModule module: copy) {
            boolean isExit = isExitArray(isps,module.getIsp());
            if(isExit){
                copy.remove(module);
            }
        }
        AppMethodBeat.o(33058);
        return serverlist;
    }

    public void addAddr(String ip,int port,int isp){
        AppMethodBeat.i(33059);
        // Creates the list on first use, and entries are appended, so existing positions do not
        // shift.
        if(serverlist ==null){
            serverlist = new CopyOnWriteArrayList<>();
        }
        AddrModule m = new AddrModule();
        m.setIp(ip);
        m.setPort(port);
        serverlist.add(m);
        AppMethodBeat.o(33059);
    }

    public static boolean isExitArray(int[] n, int temp){
        if(n==null||n.length==0){
            return false;
        }
        for (int value : n) {
            if(value == temp){
                return true;
            }
        }
        return false;
    }

    public AddrModule getNextAddr(){
        AppMethodBeat.i(33060);
        if(serverlist ==null|| serverlist.size()==0){AppMethodBeat.o(33060);return null;}

        // Returns the entry at the cursor and then advances it: with 3 entries and index 2 it
        // returns entry 2, and the next call wraps to 0.
        if(index>= serverlist.size()){
            index = 0;
        }
        AddrModule add = serverlist.get(index);
        index++;
        AppMethodBeat.o(33060);
        return add;
    }

    public AddrModule getCurAddr(){
        AppMethodBeat.i(33061);
        if(serverlist ==null|| serverlist.size()==0){
            AppMethodBeat.o(33061);
            return null;}
        // Does not advance, but a bad cursor is reset to 0 and stays reset.
        if(index<0||index>= serverlist.size()){
            index = 0;
        }
        AddrModule add = serverlist.get(index);
        AppMethodBeat.o(33061);
        return add;
    }

    public void initSelectedAddr(){
        AppMethodBeat.i(33062);
        int index = 0;
        this.index = 0;
        // Picks the first entry faster than 1000, else 0; speeds 1500,800,200 give index 1. The
        // local counter shadows the field.
        for (AddrModule item:serverlist) {
            if(item.getSpeed()<1000){
                this.index = index;
                break;
            }
            index++;
        }
        AppMethodBeat.o(33062);
    }
}
