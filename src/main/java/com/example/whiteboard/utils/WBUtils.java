/*
 * Picks the full-size or half-size whiteboard background drawable according to the customer value
 * in PublicData.
 */
package com.example.whiteboard.utils;

import com.example.whiteboard.PublicData;
import com.example.whiteboard.R;

public class WBUtils {
    public static Integer getBkImageFullResId(){
        // Group and Koo customers each get their own image; any other value falls back to the
        // default background.
        if(PublicData.customer==PublicData.CUSTOMER_GROUP){
            return R.drawable.whitebroadback_group_full;
        }else if(PublicData.customer==PublicData.CUSTOMER_KOO){
            return R.drawable.whitebroadback_koo_full;
        }else{
            return R.drawable.whitebroadback_full;
        }
    }

    public static Integer getBkImageHalfResId(){
        if(PublicData.customer==PublicData.CUSTOMER_GROUP){
            return R.drawable.whitebroadback_group_half;
        }else if(PublicData.customer==PublicData.CUSTOMER_KOO){
            return R.drawable.whitebroadback_koo_half;
        }else{
            return R.drawable.whitebroadback_half;
        }
    }
}
