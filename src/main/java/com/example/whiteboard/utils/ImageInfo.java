/*
 * Finds the background image for a whiteboard page, measures its pixel size with Glide and reports
 * it through listeners, and also scales inserted bitmaps to fit the board.
 * setImageTrueSizeListener drives the flow: getSize first installs an ImageIsLocatListener that
 * loads page pagerNum, then either a worker thread picks the first existing local page file or,
 * for http URLs, that listener fires at once. The measured size is written into PublicData before
 * the caller is told, and getBitmapSize later reads those same fields. pagerNum and the handler
 * are shared between the worker thread and the thread that built this object.
 */
package com.example.whiteboard.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.example.whiteboard.PublicData;
import com.example.whiteboard.module.WhiteBoardModle;

import java.io.File;

public class ImageInfo
{
    private ImageTrueSizeListener imageTrueSizeListener = null;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs ImageInfo, and that thread needs a looper.
     */
    private Handler handler = new Handler();
    /**
     * Page number that getSize loads; starts at 1 and is replaced by the first local page file the
     * scan finds.
     */
    private int pagerNum = 1;
    private ImageIsLocatListener imageIsLocatListener;

    public ImageInfo()
    {
    }

    /**
     * getSize replaces this listener, so one set here before setImageTrueSizeListener is
     * overwritten.
     */
    public void setImageIsLocatListener(ImageIsLocatListener imageIsLocatListener)
    {
        this.imageIsLocatListener = imageIsLocatListener;
    }

    /**
     * Zero-pads i to four digits and puts it in place of every xxxx in the URL: page 7 gives 0007,
     * 123 gives 0123, and 12345 stays 12345; a URL without xxxx comes back unchanged for every
     * page.
     */
    public String getPageUrl(String bkimageUrl, int i)
    {
        String strBkImage = String.valueOf(i);
         if (strBkImage.length() == 1)
        {
            strBkImage = "000" + strBkImage;
        }
        else if (strBkImage.length() == 2)
        {
            strBkImage = "00" + strBkImage;
        }
        else if (strBkImage.length() == 3)
        {
            strBkImage = "0" + strBkImage;
        }
        if (bkimageUrl.contains("xxxx"))
        {
            bkimageUrl = bkimageUrl.replace("xxxx", strBkImage);
        }
        return bkimageUrl;

    }

    /**
     * imageTrueSizeListener 接口回调 获得图片的真实宽高
     *
     * @param imageTrueSizeListener
     */
    public void setImageTrueSizeListener(ImageTrueSizeListener imageTrueSizeListener, Context context, WhiteBoardModle nowWhiteBoardModle)
    {
        this.imageTrueSizeListener = imageTrueSizeListener;

        // getSize has to run before either onDone call below, because it installs the listener
        // that onDone triggers.
        getSize(imageTrueSizeListener, context, nowWhiteBoardModle.getBKFile());

        String pageUrl = nowWhiteBoardModle.getBKFile();
        if (!pageUrl.contains("http://"))
        {
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    // Runs on a worker thread: pageCount is parsed from a string and pages are
                    // tried from 1 upward until a file exists; if none exists, pagerNum keeps its
                    // previous value.
                    int pageCount = Integer.valueOf(nowWhiteBoardModle.getPageCount());
                    for (int i = 1; i <= pageCount; i++)
                    {
                        File file = new File(getPageUrl(pageUrl, i));
                        if (file.exists())
                        {
                            pagerNum = i;
                            break;
                        }
                    }
                    // onDone is posted to the handler's thread, so the Glide load in getSize
                    // starts there and not on the worker.
                    handler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            imageIsLocatListener.onDone();
                        }
                    });
                }
            }).start();
        }
        else
        {
            imageIsLocatListener.onDone();
        }

    }

    /**
     * Static and relies on PublicData, which must already hold the board size that getSize writes.
     */
    public static void getBitmapSize(final Context context, final String pageUrl, final ImageSizeListener imageSizeListener)
    {

        Glide.with(context).asBitmap().load(pageUrl).into(new SimpleTarget<Bitmap>()
        {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation)
            {
                int bitmapTrueWidth = resource.getWidth();
                int bitmapTrueHeight = resource.getHeight();
                // Height-to-width ratio of the image, kept fractional.
                double hw = (double) bitmapTrueHeight / bitmapTrueWidth;
                double width = 0;
                double heioht = 0;
                // Compares the board's width-to-height ratio with the bitmap's height-to-width
                // ratio to pick which side to cap at 60 percent of the board. Example with a
                // 1200x600 board (ratio 2): a 400x1000 bitmap has hw 2.5, takes this branch, and
                // since 1000 exceeds 720 it becomes 720 wide and 288 high.
                if (PublicData.imageTrueWidth / PublicData.imageTrueHeight <= hw)
                {
                    if (bitmapTrueHeight <= PublicData.imageTrueWidth * 0.6)
                    {
                        width = bitmapTrueWidth;
                        heioht = bitmapTrueHeight;
                    }
                    else
                    {
                        double limitedWidth = PublicData.imageTrueWidth * 0.6;
                        width = limitedWidth;
                        heioht = limitedWidth * (1 / hw);
                    }
                }
                else
                {
                    // Example with the same 1200x600 board: an 800x400 bitmap has hw 0.5, lands
                    // here, and since 800 exceeds 360 it becomes 180 wide and 360 high.
                    if (bitmapTrueWidth <= PublicData.imageTrueHeight * 0.6)
                    {
                        width = bitmapTrueWidth;
                        heioht = bitmapTrueHeight;
                    }
                    else
                    {
                        double limitedHeight = PublicData.imageTrueHeight * 0.6;
                        heioht = limitedHeight;
                        width = limitedHeight * hw;
                    }
                }
                if (imageSizeListener != null)
                {
                    imageSizeListener.onSize(width, heioht);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable)
            {
                // A failed load only reaches the superclass; imageSizeListener is not called, so
                // the caller gets no size.
                super.onLoadFailed(errorDrawable);
            }
        });
    }



    /**
     * Loads nothing by itself; it only registers the onDone callback, which reads pagerNum when
     * onDone fires, after any page scan has finished.
     */
    private void getSize(final ImageTrueSizeListener imageTrueSizeListener, final Context context, final String pageUrl)
    {
        setImageIsLocatListener(new ImageIsLocatListener()
        {
            @Override
            public void onDone()
            {
                Glide.with(context).asBitmap().load(getPageUrl(pageUrl, pagerNum)).into(new SimpleTarget<Bitmap>()
                {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation)
                    {
                        int imageTrueWidth = resource.getWidth();
                        int imageTrueHeight = resource.getHeight();
                        // PublicData is updated before the listener runs, so the listener and
                        // later static helpers such as getBitmapSize see the new size; the
                        // callback takes height first, then width.
                        PublicData.imageTrueHeight = imageTrueHeight;
                        PublicData.imageTrueWidth = imageTrueWidth;
                        if (imageTrueSizeListener != null)
                        {
                            imageTrueSizeListener.onImageTrueSize(imageTrueHeight, imageTrueWidth);
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable)
                    {
                        super.onLoadFailed(errorDrawable);
                        if (imageTrueSizeListener != null)
                        {
                            // This Glide callback supplies no exception, so null is passed for e.
                            imageTrueSizeListener.onLoadFailed(null, errorDrawable);
                        }

                    }
                });

            }
        });

    }



    /**
     * The interface Image true size listener.
     */
    public interface ImageTrueSizeListener
    {
        /**
         * 获得回传的真实的宽高
         *
         * @param imageHeight 实际图片的高
         * @param imageWidth  实际图片的宽
         */
        void onImageTrueSize(int imageHeight, int imageWidth);

        /**
         * On load failed.
         *
         * @param e            the e
         * @param errorDrawable the error drawable
         */
        void onLoadFailed(Exception e, Drawable errorDrawable);
    }

    public interface ImageIsLocatListener
    {
        void onDone();
    }

    public interface ImageSizeListener
    {
        void onSize(double width, double heioht);
    }

}
