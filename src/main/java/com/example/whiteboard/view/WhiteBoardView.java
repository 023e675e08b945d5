/*
 * Shows a document as a swipeable pager with one PageFragment per page, and routes remote drawing
 * events to those pages. setMainData stores document descriptors, and jumpToAppointPage picks one
 * by an eight-character id. setData and setUpViewPager then rebuild the fragments on the handler
 * and install them in the adapter. setPaintData keeps the static paintDataList matched to add,
 * change and remove events, then draws each shape on the fragment for its page. Each newly shown
 * doc and page pair is reported once through onPageIdGet so its drawing data can be fetched. After
 * release(), the data and paging entry points return without acting.
 */
package com.example.whiteboard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.bumptech.glide.Glide;
import com.example.whiteboard.PublicData;
import com.example.whiteboard.adapter.FragmentVPAdapter;
import com.example.whiteboard.drawPaint.PaintDataFactory;
import com.example.whiteboard.fragment.PageFragment;
import com.example.whiteboard.module.PaintDataModle;
import com.example.whiteboard.module.WhiteBoardModle;
import com.example.whiteboard.utils.DrawPaintImageUtil;
import com.example.whiteboard.utils.ImageInfo;
import com.example.whiteboard.utils.InitPaintDataUtils;
import com.example.whiteboard.utils.PullXml;
import com.example.whiteboard.utils.ViewPageHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @描述 电子白板的View
 */
public class WhiteBoardView extends ViewPager {
    /**
     * One-based page number from the last jumpToAppointPage; setData passes it to setUpViewPager
     * to choose the starting item.
     */
    private int currentPageNum;
    private WhiteBoardModle whiteBoardModle;
    private List<WhiteBoardModle> pptList;
    /**
     * Static, so every instance shares it, and each constructor replaces it with a fresh list. As
     * a CopyOnWriteArrayList, its for-each loops iterate a snapshot, so the removals in
     * setPaintData and clearShapesFromPage do not break the iteration.
     */
    public static List<PaintDataModle> paintDataList;
    public int allPageNum;
    private Context mContext;
    /**
     * Index i holds the fragment for page i + 1. The adapter receives this same list, and
     * setPaintData indexes it by page number.
     */
    private List<PageFragment> fragmentList = new ArrayList<>();
    private FragmentVPAdapter fragmentVPAdapter;
    private PageFragment pageFragment;
    private AppCompatActivity mActivity;
    private ImageInfo imageInfo;
    private Boolean isWhitePage;
    private ViewPageHelper helper;
    private PaintDataModle paintDataModle;
    /**
     * Either "PPT" or "DOC" once a document is built; onDraw fills black or white from it and
     * draws nothing extra while it is empty.
     */
    private String TYPE;
    private boolean isCanScroll = true;
    private int whiteBoardTotalNum;
    /**
     * Id of the document whose pages are built. When a jump names the same id, only the current
     * item moves; a different id rebuilds all pages.
     */
    private String nowDocId = "";
    /**
     * Keys are DocID plus a four-digit page, such as "00020005"; the value is always "1". A key
     * marks a page whose drawing data was already requested. reSetData empties it.
     */
    private Map<String, String> fragmentPaintMap = new HashMap<>();
    /**
     * Four-character document id cut from the last id given to jumpToAppointPage;
     * requestPaintDataIfNeeded uses it as the key prefix.
     */
    private String DocID = "";
    /**
     * Bound to the looper of the thread that builds the view. setUpViewPager posts through it, so
     * the fragment and adapter work runs there even when started from the image-size callback.
     */
    private Handler handler = new Handler();
    /**
     * Set only by release() and never cleared, so a released view ignores later data.
     */
    private boolean isRelease = false;
    /**
     * When true, slide pages start with the blank default background and jumps always show page 1.
     */
    private boolean isShowDefault = false;
    private Boolean isFullScreen = false;

    public WhiteBoardView(Context context) {
        super(context);
        // The page-change listener only fires on later selections, so registering it before init
        // creates the lists does not touch them early.
        initListener();
        init(context);
    }

    public WhiteBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListener();
        init(context);
    }

    /**
     * 设置当前显示的背景图的显示状态为空白
     */
    public void setWhitedDefaultBack() {
        // The flag outlives this call: setUpViewPager, addPageWhite and jumpToAppointPage read it
        // for pages built or shown later.
        isShowDefault = true;
        if (getCurrentFragment() != null) {
            getCurrentFragment().showDefaultBack(isFullScreen);
        }
    }

    /**
     * 设置当前显示的背景图的现在状态为正常显示
     */
    public void setNoWhitedDefaultBack() {
        isShowDefault = false;
        if (getCurrentFragment() != null) {
            getCurrentFragment().showNormalBack();
        }
    }

    /**
     * 设置空白背景图是否为全屏状态
     */
    public void setFullScreenDefaultBack(boolean isFullScreen) {
        // Stored so that setWhitedDefaultBack applies the same full-screen choice later.
        this.isFullScreen = isFullScreen;
        if (getCurrentFragment() != null) {
            getCurrentFragment().showDefaultBack(isFullScreen);
        }
    }

    /**
     * 初始化绘图接口数据
     *
     * @param paintDataMap
     */
    public void setPaintData(Map paintDataMap) {
        setPaintData(paintDataMap, true);
    }

    /**
     * Parses the map into a model, updates paintDataList by event type, then hands the model to
     * the fragment of its page. isNeedAnimation is stored on the model for that fragment.
     */
    public void setPaintData(Map paintDataMap, boolean isNeedAnimation) {
        if (isRelease) {
            return;
        }
        paintDataModle = new InitPaintDataUtils().initPaintData(paintDataMap);
        //如果是文本的接口数据  需要解析xml文件
        if (paintDataModle.getSharpBean() != null) {
            // Text shapes carry HTML; PullXml parses it and returns the model that is used from
            // here on.
            if (paintDataModle.getSharpBean().getFactoryID().contains("WBTextShapeFactory")) {
                paintDataModle = PullXml.PullXml(paintDataModle.getSharpBean().getTextShapePropertyDataData().getHtmlText(), paintDataModle);
            }
        }
        // If the model is null at this point, the event is dropped without touching the list or
        // any page.
        if (paintDataModle == null) {
            return;
        } else {
            paintDataModle.setNeedAnimation(isNeedAnimation);
        }
        String eventType = paintDataModle.getEventType();//绘图接口事件类型
        String sharpID = paintDataModle.getSharpID();//绘图对象的ID
        String pageID = paintDataModle.getPageID(); //当前绘图对象所在的页的ID
        //判断是绘图调用的哪个接口
        if (eventType.equals("shapeAdd")) {
            for (int i = 0; i < paintDataList.size(); i++) {
                //遍历添加绘图对象的集合 匹配出和当前事件ID和绘图对象ID相同的数据 如果有则过滤掉该结果 不添加 否则添加
                if (paintDataList.get(i).getSharpID().equals(sharpID)) {
                    // A repeated shapeAdd for a sharpID already stored ends here, so it is neither
                    // stored nor drawn again.
                    return;
                }
            }
            paintDataList.add(paintDataModle);
        } else if (eventType.equals("shapePositionSizeRotationChange")) {//改变绘图状态接口
            boolean isHave = false;
            for (int i = 0; i < paintDataList.size(); i++) {
                //如果当前改变位置和旋转集合中包含当前状态的绘图对象 则替换
                if (paintDataList.get(i).getSharpID().equals(sharpID)) {
                    paintDataList.set(i, paintDataModle);
                    isHave = true;
                    break;
                }
            }
            //否则 在绘图集合中添加新的绘图对象
            if (!isHave) {
                paintDataList.add(paintDataModle);
            }
        } else if (eventType.equals("shapeRemove")) {
            //遍历 匹配绘图对象的ID和页数的ID 移除
            for (PaintDataModle paintModle : paintDataList) {
                // Removal needs both the shape id and the page id to match; a shape with the same
                // id on another page stays.
                if (paintModle.getSharpID().equals(sharpID) && paintModle.getPageID().equals(pageID)) {
                    paintDataList.remove(paintModle);
                }
            }
        }
        //截取当前页数 获取当前页面的Fragment
        int pageNum = Integer.valueOf(paintDataModle.getPageID().substring(4));
        // If that page has no fragment yet, the shape stays only in paintDataList.
        if (fragmentList.size() >= pageNum) {
            fragmentList.get(pageNum - 1).drawLine2(paintDataModle);
        }
    }

    /**
     * 初始化绘图接口批量数据
     *
     * @param paintDataMapList 绘图数据集合
     */
    public void setPaintDataList(List<Map> paintDataMapList) {
        // Merges the batch by sharpID before applying it: a later map overwrites an earlier one in
        // the earlier one's slot. For example, [A1, B, A2] becomes [A2, B]. Each survivor then
        // goes through setPaintData with animation.
        if (isRelease) {
            return;
        }
        List<Map> newPaintDataMapList = new ArrayList<>();
        for (int i = 0; i < paintDataMapList.size(); i++) {
            String sharpID = (String) paintDataMapList.get(i).get("sharpID");
            boolean isHaveMap = false;
            for (int j = 0; j < newPaintDataMapList.size(); j++) {
                // A map in the batch with no "sharpID" key throws here.
                if (newPaintDataMapList.get(j).get("sharpID").equals(sharpID)) {
                    newPaintDataMapList.set(j, paintDataMapList.get(i));
                    isHaveMap = true;
                    break;
                }
            }
            if (!isHaveMap) {
                newPaintDataMapList.add(paintDataMapList.get(i));
            }
        }
        //遍历添加绘图数据
        for (int i = 0; i < newPaintDataMapList.size(); i++) {
            setPaintData(newPaintDataMapList.get(i), true);
        }
    }

    /**
     * 清空所有数据
     */
    public void clearData() {
        if (isRelease) {
            return;
        }
        // Unlike clearShapes, this also forgets the current document and the requested pages. The
        // next jumpToAppointPage therefore rebuilds the pages and asks for drawing data again.
        reSetData();
        paintDataList.clear();
        for (int i = 0; i < fragmentList.size(); i++) {
            fragmentList.get(i).clearShape();
        }
    }

    /**
     * Empty ids make the next jump treat any document as new.
     */
    private void reSetData() {
        nowDocId = "";
        DocID = "";
        fragmentPaintMap.clear();
    }

    /**
     * 清空所有绘图数据
     */
    public void clearShapes() {
        if (isRelease) {
            return;
        }
        //清空全部绘图数据源集合
        paintDataList.clear();
        //清空全部元素的绘图数据
        for (int i = 0; i < fragmentList.size(); i++) {
            fragmentList.get(i).clearShape();
        }
    }

    /**
     * 清除某页数的绘图对象
     */
    public void clearShapesFromPage(String pageId) {
        if (isRelease) {
            return;
        }
        // Matches by page id only, across all shapes; each fragment is then told to clear that
        // page id itself.
        for (PaintDataModle paintModle : paintDataList) {
            if (pageId.equals(paintModle.getPageID())) {
                paintDataList.remove(paintModle);
            }
        }
        for (int i = 0; i < fragmentList.size(); i++) {
            fragmentList.get(i).clearShapesFromPage(pageId);
        }
    }

    /**
     * 手动刷新视图
     */
    public void reLoadImage() {
        // Reloads the images of the current page and of the pages directly before and after it,
        // when those exist in fragmentList.
        if (getCurrentFragment() != null) {
            getCurrentFragment().reloadImage();
        }
        if (getCurrentItem() > 0) {
            PageFragment preFragment = fragmentList.get(getCurrentItem() - 1);
            if (preFragment != null) {
                preFragment.reloadImage();
            }
        }
        if (getCurrentItem() < fragmentList.size() - 1) {
            PageFragment afterFragment = fragmentList.get(getCurrentItem() + 1);
            if (afterFragment != null) {
                afterFragment.reloadImage();
            }
        }
    }

    /**
     * 初始化电子白板
     */
    private void init(Context context) {
        // Creates the shared lists; each new instance replaces the static paintDataList.
        this.mContext = context;
        whiteBoardModle = new WhiteBoardModle();
        pptList = new CopyOnWriteArrayList<>();
        paintDataList = new CopyOnWriteArrayList<>();
        imageInfo = new ImageInfo();
        helper = new ViewPageHelper(this);
    }

    /**
     * 设置PPT/WORD 主数据
     */
    public void setMainData(List<Map<String, String>> pptList) {
        // Updates or adds one descriptor per map, keyed by DocID; this builds no pages. Values
        // pass through String.valueOf, so a missing key becomes the string "null". The page count
        // must be numeric, because setUpViewPager and addPageWhite parse it.
        if (isRelease) {
            return;
        }
        String pageCount, docType, BKFile, docId, docName;
        for (int i = 0; i < pptList.size(); i++) {
            whiteBoardModle = new WhiteBoardModle();
            pageCount = String.valueOf(pptList.get(i).get("PageCount"));//PPT共几页
            docType = String.valueOf(pptList.get(i).get("DocType"));
            BKFile = String.valueOf(pptList.get(i).get("BKFile"));//当前PPT所有页数的图片的路径
            docId = String.valueOf(pptList.get(i).get("DocID"));//唯一的ID
            docName = String.valueOf(pptList.get(i).get("DocName"));//ppt的名字
            whiteBoardModle.setBKFile(BKFile);
            whiteBoardModle.setDocID(docId);
            whiteBoardModle.setDocName(docName);
            whiteBoardModle.setDocType(docType);
            whiteBoardModle.setPageCount(pageCount);
            boolean isHaveParams = false;
            for (int j = 0; j < this.pptList.size(); j++) {
                if (this.pptList.get(j).getDocID().equals(docId)) {
                    this.pptList.set(j, whiteBoardModle);
                    isHaveParams = true;
                    break;
                }
            }
            if (!isHaveParams) {
                this.pptList.add(whiteBoardModle);
            }
        }
    }

    /**
     * 加载PPT/WORD 数据 并且初始化Adapter
     */
    private void setData(final Context context, final WhiteBoardModle whiteBoardModle) {
        if (isRelease) {
            return;
        }
        // The context must be an AppCompatActivity; its support FragmentManager owns the page
        // fragments.
        mActivity = (AppCompatActivity) context;//当前的Activity
        final FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
        // Doc type "1" is a blank slide deck with no background image. Its pages are built at once
        // with a fixed 1751 by 1000 size, which is also reported to the listener.
        if (whiteBoardModle.getDocType().equals("1")) {
            TYPE = "PPT";
            setUpViewPager(this, fragmentManager, whiteBoardModle, currentPageNum, true);
            //这是默认背景的宽和高
            PublicData.imageTrueHeight = 1000;
            PublicData.imageTrueWidth = 1751;
            if (onWhiteBoardViewListener != null) {
                onWhiteBoardViewListener.onImageSizeChange(PublicData.imageTrueWidth, PublicData.imageTrueHeight);
            }
        } else {
            //否则是PPT和WORD文档 获取文件的长和宽
            imageInfo.setImageTrueSizeListener(new ImageInfo.ImageTrueSizeListener() {
                @Override
                public void onImageTrueSize(int height, int width) {
                    if (onWhiteBoardViewListener != null) {
                        onWhiteBoardViewListener.onImageSizeChange(width, height);
                    }
                    //如果文档实际的宽度大于高度是PPT文档 如果文档实际的宽度小于高度是WORD文档
                    if (width > height) {
                        TYPE = "PPT";
                    } else {
                        TYPE = "DOC";
                    }
                    // A zero width or height builds no pages.
                    if (width * height != 0) {
                        setUpViewPager(WhiteBoardView.this, fragmentManager, whiteBoardModle, currentPageNum, true);
                    }
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    // On failure the pages are still built, but with isSus false, so each gets an
                    // empty image URL.
                    setUpViewPager(WhiteBoardView.this, fragmentManager, whiteBoardModle, currentPageNum, false);
                }
            }, context, whiteBoardModle);
        }
    }

    /***
     * 设置拥有绘图功能的Fragment 这里使用的是ViewPager+Fragment 实现页面切换时的平滑效果
     * @param whiteBoardView
     * @param fragmentManager
     * @param whiteBoardModle
     * @param currentPageNum
     * @param isSus 获取实际尺寸 是否成功
     */
    private void setUpViewPager(final WhiteBoardView whiteBoardView,
                                final FragmentManager fragmentManager,
                                final WhiteBoardModle whiteBoardModle,
                                final int currentPageNum,
                                final boolean isSus) {
        // Checked twice: once now, and again inside the posted task, since release() may run in
        // between.
        if (isRelease) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isRelease) {
                    return;
                }
                // Rebuilds every page fragment from the descriptor's page count; a non-numeric
                // count throws NumberFormatException here.
                allPageNum = Integer.valueOf(whiteBoardModle.getPageCount());
                PublicData.allPageNum = allPageNum;
                fragmentList.clear();
                for (int i = 0; i < allPageNum; i++) {
                    String imageUrl = "";
                    if (isSus) {
                        imageUrl = imageInfo.getPageUrl(whiteBoardModle.getBKFile(), i + 1);
                    }
                    //如果是PPT背景为纯黑色 未设置背景图片
                    if (whiteBoardModle.getDocType().equals("1")) {
                        isWhitePage = true;
                        pageFragment = PageFragment.newInstance(true, null,
                                String.valueOf(i + 1), whiteBoardModle.getDocID(), isShowDefault);
                    } else {
                        isWhitePage = false;
                        pageFragment = PageFragment.newInstance(false, imageUrl,
                                String.valueOf(i + 1), whiteBoardModle.getDocID(), false);
                    }
                    pageFragment.setImageLoadListener(new PageFragment.ImageLoadListener() {
                        @Override
                        public void onLoadFailedMsg(Exception e, String modle) {
                            if (imageLoadListener != null) {
                                imageLoadListener.onLoadFailedMsg(e, modle);
                            }
                        }
                    });
                    pageFragment.setPagerOnClickListener(new PageFragment.PagerOnClickListener() {
                        @Override
                        public void onPagerClick() {
                            if (onWhiteBoardViewListener != null) {
                                onWhiteBoardViewListener.onPageClick();
                            }
                        }

                        @Override
                        public void onPagerDoubleClick() {
                            if (onWhiteBoardViewListener != null) {
                                onWhiteBoardViewListener.onPageDoubleClick();
                            }
                        }
                    });
                    fragmentList.add(pageFragment);
                }
                // ViewPager throws IllegalStateException when the adapter's page count changed
                // without notification. The catch notifies the adapter so the next layout pass
                // sees the new count.
                try {
                    if (fragmentVPAdapter != null) {
                        // The existing adapter is reused and given the new list. The first build
                        // creates the adapter and attaches it to the pager.
                        fragmentVPAdapter.setFragments((ArrayList) fragmentList);
                    } else {
                        fragmentVPAdapter = new FragmentVPAdapter(fragmentManager, (ArrayList) fragmentList);
                        fragmentVPAdapter.notifyDataSetChanged();
                        whiteBoardView.setAdapter(fragmentVPAdapter);
                        fragmentVPAdapter.notifyDataSetChanged();
                    }
                    // currentPageNum is 1-based, taken from the last jumpToAppointPage call, so
                    // page 1 maps to item 0. While the blank default background is shown, page 1
                    // is used.
                    whiteBoardView.setCurrentItem((isShowDefault ? 1 : currentPageNum) - 1, false);
                    fragmentVPAdapter.notifyDataSetChanged();
                } catch (IllegalStateException e) {
                    fragmentVPAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 添加白板PPT页面
     */
    public void addPageWhite(String pageNow) {
        // pageNow must be numeric, and pptList must have an entry, since the page count comes from
        // the first descriptor. When pageNow is past that count, blank slide pages are added until
        // the counts match. For example, a count of 5 and "7" add two pages labelled 6 and 7
        // (assuming five fragments), show the last one, and raise the stored count to 7.
        if (isRelease) {
            return;
        }
        int pageId = Integer.valueOf(pageNow);
        PublicData.allPageNum = Integer.valueOf(pptList.get(0).getPageCount());
        if (pageId > PublicData.allPageNum) {
            //这里默认只添加PPT的页面 docID默认是 0001
            int addPageCount = pageId - PublicData.allPageNum;
            for (int i = 0; i < addPageCount; i++) {
                //默认为空白PPT背景
                pageFragment = PageFragment.newInstance(true, null,
                        String.valueOf(fragmentList.size() + 1), "0001", isShowDefault);
                // The same click and load-failure forwarding as setUpViewPager, so added pages
                // report to the same listeners.
                pageFragment.setPagerOnClickListener(new PageFragment.PagerOnClickListener() {
                    @Override
                    public void onPagerClick() {
                        if (onWhiteBoardViewListener != null) {
                            onWhiteBoardViewListener.onPageClick();
                        }
                    }

                    @Override
                    public void onPagerDoubleClick() {
                        if (onWhiteBoardViewListener != null) {
                            onWhiteBoardViewListener.onPageDoubleClick();
                        }
                    }
                });
                pageFragment.setImageLoadListener(new PageFragment.ImageLoadListener() {
                    @Override
                    public void onLoadFailedMsg(Exception e, String modle) {
                        if (imageLoadListener != null) {
                            imageLoadListener.onLoadFailedMsg(e, modle);
                        }
                    }
                });
                fragmentList.add(pageFragment);//将页面添加到Fragment页面数组 滑动的原理和ViewPager一样 按照数组顺序展示
                PublicData.allPageNum++;//页面总数加1
            }
            if (fragmentVPAdapter != null) {
                fragmentVPAdapter.setFragments((ArrayList) fragmentList);//通知Adapter刷新数据
            }
            setCurrentItem(fragmentList.size() - 1, false);//跳转到最后一页的Fragment
            pptList.get(0).setPageCount(String.valueOf(Integer.valueOf(pptList.get(0).getPageCount()) + addPageCount));
            if (fragmentVPAdapter != null) {
                fragmentVPAdapter.notifyDataSetChanged();//通知Adapter刷新数据
            }
        }
    }

    /**
     * 删除当前正在显示的ppt
     */
    public void deleteDoc(String docId) {
        // Removes the first descriptor with that id and notifies the adapter. fragmentList and
        // nowDocId keep their values.
        for (int i = 0; i < pptList.size(); i++) {
            if (pptList.get(i).getDocID().equals(docId)) {
                pptList.remove(i);//如果找到当前删除的pptid 则移除当前ppt
                if (fragmentVPAdapter != null) {
                    fragmentVPAdapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }

    /**
     * 跳转到指定页
     */
    public void jumpToAppointPage(String pageId) {
        if (isRelease) {
            return;
        }
        // Ids of any other length are ignored. For "00020005", DocID is "0002" and page 5 maps to
        // item 4, or to item 0 while the blank default is shown.
        if (pageId.length() == 8) {//截取当前页数和pagerID
            DocID = pageId.substring(0, 4);
            currentPageNum = Integer.valueOf(pageId.substring(4, 8));
            int showPageNum = currentPageNum;
            if (isShowDefault) {
                showPageNum = 1;
            }
            if (nowDocId.equals(DocID)) {
                //当前PageFragment是否对应
                if (getCurrentItem() != showPageNum - 1) {
                    // Moves only when that fragment exists; otherwise the jump waits for pages
                    // that are not yet built.
                    if (fragmentList.size() > showPageNum - 1) {
                        super.setCurrentItem(showPageNum - 1, false);
                    }
                }
            } else {
                // A doc id with no descriptor changes nothing, and nowDocId keeps its old value.
                for (int i = 0; i < pptList.size(); i++) {
                    if (pptList.get(i).getDocID().equals(DocID)) {
                        nowDocId = pptList.get(i).getDocID();
                        setData(mContext, pptList.get(i));
                        // Asks for the target page's data directly, because the pages are built
                        // later by the handler.
                        requestPaintDataIfNeeded(showPageNum - 1);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 设置是否可以点击
     */
    public void setClickable(Boolean clickable) {
        // Affects only the page on screen; other fragments keep their clickable state.
        if (getCurrentFragment() != null) {
            getCurrentFragment().setClickable(clickable);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(TYPE)) {
            if (TYPE.equals("PPT")) {
                canvas.drawColor(Color.BLACK);
            } else {//文档尺寸小于当前控件时 显示为白色底
                canvas.drawColor(Color.WHITE);
            }
        }
    }

    /**
     * 添加各种监听
     */
    private OnWhiteBoardViewListener onWhiteBoardViewListener = null;

    /**
     * onPageIdGet receives the DocID plus four-digit page key built by requestPaintDataIfNeeded.
     */
    public interface OnWhiteBoardViewListener {
        void onImageSizeChange(int width, int height);

        void onPageClick();

        void onPageIdGet(String paintDataModle);

        void onPageDoubleClick();
    }
/*
       接口回调
     */

    public void setOnWhiteBoardViewListener(OnWhiteBoardViewListener onWhiteBoardViewListener) {
        this.onWhiteBoardViewListener = onWhiteBoardViewListener;
    }

    public interface ImageLoadListener {
        void onLoadFailedMsg(Exception e, String modle);
    }

    private ImageLoadListener imageLoadListener = null;

    public void setImageLoadListener(ImageLoadListener imageLoadListener) {
        this.imageLoadListener = imageLoadListener;
    }

    /**
     * false locks the pager on its current page; see the touch overrides below.
     */
    public void setScanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    /**
     * 是否拦截事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting every event while locked keeps touches away from the page fragments, and
        // onTouchEvent then consumes none.
        if (isCanScroll) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return true;
        }
    }

    /**
     * 是否可以滑动
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isCanScroll) {
            try {
                // An exception from the pager's own touch handling is swallowed, and the event is
                // reported as unhandled.
                return super.onTouchEvent(ev);
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 初始化激光笔的坐标数据
     */
    public void setLaserPenData(Map laserPenDataMap) {
        if (isRelease) {
            return;
        }
        // Laser pointer data goes only to the page on screen.
        if (fragmentList.size() > 0 && getCurrentItem() < fragmentList.size()) {
            PageFragment pageFragment = fragmentList.get(getCurrentItem());
            if (pageFragment != null) {
                pageFragment.setLaserPenData(laserPenDataMap);
            }
        }
    }

    /**
     * 获取当前Fragment
     */
    private PageFragment getCurrentFragment() {
        // Returns null before any pages exist, or when the current item is past the end of
        // fragmentList.
        if (fragmentList.size() == 0 || getCurrentItem() >= fragmentList.size()) {
            return null;
        }
        return fragmentList.get(getCurrentItem());
    }

    /**
     * 初始化当前页面用于判断是否需要接口函数
     */
    private void initListener() {
        this.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each newly selected page asks for its drawing data, unless it was already asked
                // for.
                requestPaintDataIfNeeded(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 判断是否需要接口函数
     */
    private void requestPaintDataIfNeeded(int position) {
        // Builds the key from DocID and the one-based page, so position 4 with DocID "0002" gives
        // "00020005". The first time, the key is recorded and sent to onPageIdGet. The key is
        // recorded even with no listener set, so that page is not asked for again until reSetData
        // runs.
        if (isRelease) {
            return;
        }
        boolean isHavePage = false;
        for (String mapId : fragmentPaintMap.keySet()) {
            if (mapId.equals(DocID + getPageId(position))) {
                isHavePage = true;
            }
        }
        if (!isHavePage) {
            fragmentPaintMap.put(DocID + getPageId(position), "1");
            if (onWhiteBoardViewListener != null) {
                //如果没拿过 则需要拿
                onWhiteBoardViewListener.onPageIdGet(DocID + getPageId(position));
            }
        }
    }

    /**
     * 设置是否显示当前页数
     */
    public void setPageNumVisible(boolean isShow) {
        // Stored in the shared PublicData so pages read it later; applied to the current page now.
        PublicData.isShowPageNum = isShow;
        if (getCurrentFragment() != null) {
            getCurrentFragment().setPageNumVisible(isShow);
        }
    }

    /**
     * 销毁
     */
    public void release() {
        // Blocks further data updates, clears Glide's memory cache, and drops this class's adapter
        // reference.
        isRelease = true;
        if (mContext != null) {
            Glide.get(mContext).clearMemory();
        }
        if (fragmentVPAdapter != null) {
            fragmentVPAdapter = null;
        }
    }

    /**
     * 提供数字补零方法
     */
    private String getPageId(int num) {
        // Turns a zero-based position into a four-digit, one-based page. For example, 0 gives
        // "0001" and 11 gives "0012". A negative position or a page over 9999 gives "".
        int pageId = num + 1;//页数从0开始 +1 自增
        if (pageId < 1) {
            return "";
        }
        String pageNum = String.valueOf(pageId);
        if (pageNum.length() == 1) {
            return "000" + pageNum;
        } else if (pageNum.length() == 2) {
            return "00" + pageNum;
        } else if (pageNum.length() == 3) {
            return "0" + pageNum;
        } else if (pageNum.length() == 4) {
            return pageNum;
        }
        return "";
    }

    /**
     * Text matched in ViewPager's exception when the adapter's count changed without
     * notifyDataSetChanged.
     */
    private String ILLEGALSTATEEXCEPTIONSTRING = "PagerAdapter#notifyDataSetChanged!";

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Saves the measured size in PublicData for the drawing code.
            PublicData.whiteBoardViewHeight = DrawPaintImageUtil.measureHeight(heightMeasureSpec);
            PublicData.whiteBoardViewWidth = DrawPaintImageUtil.measureWidth(widthMeasureSpec);
        } catch (IllegalStateException e) {
            // That adapter mismatch is answered by notifying the adapter; other
            // IllegalStateExceptions are also swallowed but not answered.
            if (e.toString().contains(ILLEGALSTATEEXCEPTIONSTRING)) {
                if (fragmentVPAdapter != null) {
                    fragmentVPAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    public synchronized void clearDiskCache() {
        // Glide clears its disk cache only off the main thread, so a new thread does it;
        // synchronized guards only starting that thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                Glide.get(mContext).clearDiskCache();
            }
        }.start();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // After each layout, the current page's drawing view redraws to match the new bounds.
        super.onLayout(changed, l, t, r, b);
        if (getCurrentFragment() != null) {
            DrawImageView drawImageView = getCurrentFragment().getDrawImage();
            if (drawImageView != null) {
                drawImageView.invalidateView();
            }
        }
    }

    public void serCustomer(int customer) {
        // Written to static PublicData, so it applies to every instance.
        PublicData.customer = customer;
    }

    public void setReadPath(String readPath) {
        // Static setting in PaintDataFactory, shared by all boards.
        PaintDataFactory.readPath = readPath;
    }

    public void setOutNet(boolean isOutNet) {
        // Static setting in PaintDataFactory, shared by all boards.
        PaintDataFactory.isOutNet = isOutNet;
    }
}
