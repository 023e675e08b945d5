/*
 * Shows one page of a pager: either a document image loaded from a URL or a built-in white
 * background, the page number labels, and the strokes stored for this page in
 * WhiteBoardView.paintDataList. newInstance packs the arguments into a Bundle, onCreate reads them
 * back, and onCreateView builds the views through initView. Strokes are matched by a page ID made
 * from DocId and a zero-padded page number, and are applied when an image finishes loading and
 * when the page becomes visible. A failed image load is reported to ImageLoadListener and retried
 * through the handler with loadingRunnable, with loadImageTag limiting the number of retries.
 */
package com.example.whiteboard.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.example.whiteboard.PublicData;
import com.example.whiteboard.R;
import com.example.whiteboard.module.LaserPenModle;
import com.example.whiteboard.module.PaintDataModle;
import com.example.whiteboard.utils.WBUtils;
import com.example.whiteboard.view.DrawImageView;
import com.example.whiteboard.view.WhiteBoardView;

import java.util.Map;

public class PageFragment extends Fragment {
    /**
     * Stays null until initView runs, which is why the public methods check it before use.
     */
    private DrawImageView drawImage;
    private String pageUrl;
    private int currentPage;
    private Boolean isWhitePage;
    private String DocId;
    private boolean isVisible = false;
    private TextView currentPageNum_tv;
    private TextView allPageNum_tv;
    private TextView line1;
    private LinearLayout page_linearlayout;
    /**
     * Created in initView on the main looper; failed image loads post their retries here and
     * onDestroy removes them.
     */
    private Handler handler;
    private LaserPenModle laserPenModle;
    /**
     * Click counter for double-click detection: it is 1 after the first click of a pair and
     * returns to 0 or 1 after the second.
     */
    private int count = 0;
    private long firClick = 0;
    private long secClick = 0;
    private boolean isShowDefault = false;
    /**
     * Maximum gap in milliseconds between two clicks for them to count as a double click.
     */
    private final int interval = 200;
    //单击接口
    private PagerOnClickListener pagerOnClickListener = null;


    /**
     * 加载页图片失败的回调
     */
    private ImageLoadListener imageLoadListener;

    //加载图片的次数
    private int loadImageTag = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            pageUrl = args.getString( "pageUrl" );
            // The page number travels as a string and is parsed here, so it must contain decimal
            // digits only; for example "7" gives 7.
            currentPage = Integer.valueOf( args.getString( "currentPageNum" ) );
            isWhitePage = args.getBoolean( "isWhitePage" );
            DocId = args.getString( "DocId" );
            isShowDefault = args.getBoolean( "isShowDefault" );
        }
    }

    // 新建一个该模块的实例，并传入参数(参数图片地址和当前显示的页码)并返回
    public static PageFragment newInstance(Boolean isWhitePage, String file_url, String currentPageNum, String id,boolean isShowDefault) {
        // Keeping every value in the arguments Bundle lets onCreate restore them when the fragment
        // is re-created from its arguments.
        Bundle args = new Bundle();
        args.putString( "pageUrl", file_url );
        args.putString( "currentPageNum", currentPageNum );
        args.putBoolean( "isWhitePage", isWhitePage );
        args.putString( "DocId", id );
        args.putBoolean( "isShowDefault", isShowDefault );
        PageFragment myFragment = new PageFragment();
        myFragment.setArguments( args );
        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate( R.layout.fm_test, container, false );
        initView( view );
        return view;
    }


    /**
     * Replaces the listener set in initView: with true, each click only reports onPagerClick and
     * double clicks are no longer detected; with false, all click handling is removed.
     */
    public void setClickable(Boolean isClickable) {
            if (drawImage != null) {
                if (isClickable) {
                    drawImage.setOnClickListener( new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (pagerOnClickListener != null)
                                pagerOnClickListener.onPagerClick();
                        }
                    } );
                } else {
                    drawImage.setOnClickListener( null );
                }

            }
    }


    public void initView(View view) {
        handler = new Handler( Looper.getMainLooper() );
        page_linearlayout = (LinearLayout) view.findViewById( R.id.page_linearlayout );
        if (PublicData.isShowPageNum) {
            page_linearlayout.setVisibility( View.VISIBLE );
        } else {
            page_linearlayout.setVisibility( View.GONE );
        }
        drawImage = (DrawImageView) view.findViewById( R.id.drawImage );
        // Each click reports onPagerClick. A second click also reports onPagerDoubleClick if it
        // follows the first by less than interval. For example, clicks at 0 ms and 150 ms form a
        // double click and reset the state; clicks at 0 ms and 300 ms do not, and the second
        // becomes the first click of a new pair.
        drawImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count++;
                if (pagerOnClickListener != null)
                    pagerOnClickListener.onPagerClick();
                if ( 1 == count) {
                    firClick = System.currentTimeMillis();
                } else  if(2 == count){
                    secClick = System.currentTimeMillis();
                    if (secClick - firClick < interval) {
                        //双击事件
                        if (pagerOnClickListener != null)
                            pagerOnClickListener.onPagerDoubleClick();
                        count = 0;
                        firClick = 0;
                    }else {
                        firClick = secClick;
                        count = 1;
                    }
                    secClick = 0;
                }
            }
        });
        currentPageNum_tv = (TextView) view.findViewById( R.id.currentPageNum ); //当前页码
        allPageNum_tv = (TextView) view.findViewById( R.id.allPageNum );     //完整页码
        line1 = (TextView) view.findViewById( R.id.line1 );
        // A document page loads its own image from pageUrl, while a white page uses a built-in
        // background.
        if (!isWhitePage) {
            loadImage( pageUrl,drawImage);
            setCurrentPageNum( String.valueOf( currentPage ) );
            setAllPageNum( String.valueOf( getallPageNum() ) );
            line1.setText( "/" );
        } else {
            // These are shared static fields, so the most recent white page to build its view sets
            // them for every reader of PublicData.
            PublicData.imageTrueHeight = 1000;
            PublicData.imageTrueWidth = 1751;
            // The default background is loaded straight into the view, without loadImage, so it
            // gets no retry and no stroke redraw when it is ready.
            if (isShowDefault) {
                //显示默认背景
                showDefaultBack(false);
            } else {
                loadImage( R.drawable.whitebackdefault,drawImage);
            }
            setCurrentPageNum( String.valueOf( currentPage ) );
            setAllPageNum( String.valueOf( getallPageNum() ) );
            line1.setText( "/" );
        }
    }

    /**
     * 显示或隐藏页码
     */
    public void setPageNumVisible(boolean isShow) {
        if (page_linearlayout != null) {
            if (isShow) {
                page_linearlayout.setVisibility( View.VISIBLE );
            } else {
                page_linearlayout.setVisibility( View.GONE );
            }
        }
    }


    public DrawImageView getDrawImage() {
        if (drawImage != null) {
            return drawImage;
        } else {
            return null;
        }
    }

    /**
     * Scans the whole shared list and applies every entry whose page ID matches, in list order.
     * For example, DocId "abc" and page 7 match "abc0007".
     */
    public void drawLine() {
        String pageID = getPageId( DocId, String.valueOf( currentPage ) );
        for (int i = 0; i < WhiteBoardView.paintDataList.size(); i++) {
            if (WhiteBoardView.paintDataList.get( i ).getPageID().equals( pageID )) {
                this.setPagePaintData( WhiteBoardView.paintDataList.get( i ) );
            }
        }
    }

    /**
     * Filters a single model with the same page-ID rule, so a model that belongs to another page
     * is ignored.
     */
    public void drawLine2(PaintDataModle modle) {
        String pageID = getPageId( DocId, String.valueOf( currentPage ) );
        if (modle.getPageID().equals( pageID )) {
            this.setPagePaintData( modle );
        }
    }

    private int getallPageNum() {
        return PublicData.allPageNum;
    }

    public void setAllPageNum(String allPageNum) {
        if (allPageNum_tv != null) {
            allPageNum_tv.setText( allPageNum );
        }
    }

    public void setCurrentPageNum(String currentPageNum) {
        if (currentPageNum_tv != null) {
            currentPageNum_tv.setText( currentPageNum );
        }
    }

    public void setPagePaintData(PaintDataModle modle) {
        if (drawImage != null) {
            drawImage.setDrawData( modle );
        }
    }

    public void clearShape() {
        if (drawImage != null) {
            drawImage.clearShapes();
        }
    }

    public void clearShapesFromPage(String pageId) {
        if (drawImage != null) {
            drawImage.clearShapesFromPage( pageId );
        }
    }

    /**
     * This can be called before the view exists, so each view reference is checked first. Becoming
     * visible re-applies the page-number setting and the strokes; becoming hidden removes the
     * laser pen from the image.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint( isVisibleToUser );
        if (isVisibleToUser) {
            isVisible = true;
            if (page_linearlayout != null) {
                if (PublicData.isShowPageNum) {
                    page_linearlayout.setVisibility( View.VISIBLE );
                } else {
                    page_linearlayout.setVisibility( View.GONE );
                }
            }
            drawLine();
        } else {
            if (drawImage != null) {
                drawImage.deleteLaserPen();
            }
            isVisible = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending retries keeps loadingRunnable from reloading into a destroyed
        // fragment; clearing the Glide request releases the view's image.
        if (handler != null) {
            handler.removeCallbacks( loadingRunnable );
        }
        if (drawImage != null) {
            Glide.with( this ).clear( drawImage );
        }
    }

    public void clearImageMemoryCache(Context context) {
        try {
            // The memory cache is cleared only when this runs on the main thread; from any other
            // thread the call does nothing.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get( context ).clearMemory();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 生成文档的pageId值
     */
    private String getPageId(String docId, String pageNum) {
        // Left-pads the page number to four digits after docId: "7" gives docId + "0007" and "42"
        // gives docId + "0042". An empty number, or one with more than four digits, returns "".
        if (pageNum.length() > 0) {
            if (pageNum.length() == 1) {
                return docId + "000" + pageNum;
            } else if (pageNum.length() == 2) {
                return docId + "00" + pageNum;
            } else if (pageNum.length() == 3) {
                return docId + "0" + pageNum;
            } else if (pageNum.length() == 4) {
                return docId + pageNum;
            }
        }
        return "";
    }

    public void setLaserPenData(Map file) {
        // A new model is built on every call. Because of String.valueOf, a missing map key becomes
        // the text "null" rather than a null field.
        laserPenModle = new LaserPenModle();
        laserPenModle.setCursor( String.valueOf( file.get( "cursor" ) ) );
        laserPenModle.setY( String.valueOf( file.get( "y" ) ) );
        laserPenModle.setX( String.valueOf( file.get( "x" ) ) );
        laserPenModle.setInfo( String.valueOf( file.get( "info" ) ) );
        laserPenModle.setType( String.valueOf( file.get( "type" ) ) );
        if (drawImage != null) {
            drawImage.setLaserPenModleData( laserPenModle );
        }
    }

    public void setPagerOnClickListener(PagerOnClickListener pagerOnClickListener) {
        this.pagerOnClickListener = pagerOnClickListener;
    }

    //单击监听
    public interface PagerOnClickListener {
        void onPagerClick();
        void onPagerDoubleClick();
    }

    /**
     * 加载网络图或本地资源图，失败时重试
     */
    private void loadImage(Object type,DrawImageView drawImageView) {
        // Returns before counting an attempt if there is no view or context. type is either a URL
        // string or a drawable resource id. The memory cache is skipped, so each load reads from
        // the disk cache or the source, and a failure shows the white background.
        if (drawImageView==null||getContext()==null){
            return;
        }
        loadImageTag++;
        Glide.with( getContext() ).load( type ).skipMemoryCache( true ).dontAnimate()
                .diskCacheStrategy( DiskCacheStrategy.ALL )
                .error( R.drawable.whitebackdefault ).into( new DrawableImageViewTarget( drawImageView ) {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                super.onResourceReady( resource, glideAnimation );

                // Strokes are re-applied once the new image has been set on the view.
                drawLine();
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (imageLoadListener != null) {
                    // The failed source is reported as text, whether a URL or a resource id.
                    imageLoadListener.onLoadFailedMsg( null ,String.valueOf( type ));
                }
                // First three attempts retry after 20 ms, the fourth after 2 s; later failures
                // only report through the listener. Retries reload this page's own source.
                if (loadImageTag <= 3) {
                    //短延时重试
                    handler.postDelayed( loadingRunnable, 20 );
                } else if (loadImageTag == 4) {
                    //在过两秒最后执行一次
                    handler.postDelayed( loadingRunnable, 2000 );
                }
            }
        } );
    }

    /**
     * Loads a full-size or half-size background chosen by WBUtils and hides the page number bar.
     * It bypasses loadImage, so it gets no retry, no failure callback and no stroke redraw.
     */
    public void showDefaultBack(boolean isFullSize) {
        if (drawImage!=null){
            page_linearlayout.setVisibility(View.GONE);
            if (isFullSize){
                Glide.with(getContext())
                        .load(WBUtils.getBkImageFullResId())
                        .skipMemoryCache(true)
                        .dontAnimate()
                        .diskCacheStrategy( DiskCacheStrategy.ALL)
                        .into(drawImage);
            }else {
                Glide.with(getContext())
                        .load(WBUtils.getBkImageHalfResId())
                        .skipMemoryCache(true)
                        .dontAnimate()
                        .diskCacheStrategy( DiskCacheStrategy.ALL)
                        .into(drawImage);
            }
        }
    }

    /**
     * 恢复正常背景图，页码按PublicData的设置显示
     */
    public void showNormalBack() {
        // Picks the source the same way loadingRunnable does, then goes through loadImage, so it
        // counts toward the retry limit.
        if (drawImage!=null){
            page_linearlayout.setVisibility(PublicData.isShowPageNum ? View.VISIBLE : View.GONE);
            loadImage(isWhitePage ? R.drawable.whitebackdefault : pageUrl,drawImage);
        }
    }

    /**
     * One shared instance, so removeCallbacks in onDestroy cancels every pending retry at once.
     */
    private Runnable loadingRunnable = new Runnable() {
        @Override
        public void run() {
            loadImage(isWhitePage ? R.drawable.whitebackdefault : pageUrl,drawImage);
        }
    };

    /**
     * 重新加载图片
     */
    public void reloadImage(){
        // Unlike showNormalBack, this loads pageUrl even for a white page. Strokes are applied at
        // once and applied again when the image is ready.
        loadImage(pageUrl,drawImage);
        if (drawImage!=null){
            drawLine();
        }
    }

    public void setImageLoadListener(ImageLoadListener imageLoadListener) {
        this.imageLoadListener = imageLoadListener;
    }

    /**
     *  图片加载失败的回调
     */
    public interface ImageLoadListener{
        /**
         * When called from loadImage, e is always null.
         */
        void onLoadFailedMsg(Exception e,String url);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only defers to the base class, so hiding the fragment this way leaves the laser pen in
        // place, unlike setUserVisibleHint(false).
        super.onHiddenChanged(hidden);
    }
}
