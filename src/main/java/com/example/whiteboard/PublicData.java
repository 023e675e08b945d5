/*
 * Static fields shared across the whiteboard hold the customer code, image view and content sizes,
 * page-count settings and board size; the drawing classes read imageWidth and imageHeight to
 * center content.
 */
package com.example.whiteboard;

public class PublicData {
    /**
     * The forward reference is legal because CUSTOMER_XDF is a compile-time constant, so customer
     * starts as 2.
     */
    public static int customer = PublicData.CUSTOMER_XDF;
    public static final int CUSTOMER_KOO  = 1;
    public static final int CUSTOMER_XDF = 2;
    public static final int CUSTOMER_GROUP = 3;

    public static int imageTrueWidth = -1;//白板iamgevView实际宽度
    public static int imageTrueHeight = -1;//白板iamgevView实际高度

    public static int imageWidth;//白板iamgevView内容宽度（加载后具体宽度）
    public static int imageHeight;//白板iamgevView内容高度 （加载后具体高度）

    public static int allPageNum;//总页数
    public static boolean isShowPageNum;//是否显示当前页和总页数

    public static int whiteBoardViewWidth;//白板总宽度
    public static int whiteBoardViewHeight;//白板总高度
}
