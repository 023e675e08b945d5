package com.example.whiteboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.example.whiteboard.view.WhiteBoardView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** Job 27: a marker stroke as the live server sends it is kept by the whiteboard and drawn on its page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WhiteBoardStrokeTest {

    public static class RoomActivity extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }
    }

    private static Map<String, Object> point(String x, String y) {
        Map<String, Object> p = new HashMap<>();
        p.put("x", x);
        p.put("y", y);
        return p;
    }

    /** shapeUpdate as the live server sends it: a red marker stroke across the middle of the page. */
    public static Map<String, Object> redMarkerStroke(String id, String teacher) {
        Map<String, Object> property = new HashMap<>();
        property.put("lineColor", String.valueOf(0xff0000));
        property.put("lineThickness", "8");
        property.put("alpha", "1");
        Map<String, Object> sharp = new HashMap<>();
        sharp.put("factoryID", "WBMarkerShapeFactory");
        sharp.put("x", "0");
        sharp.put("y", "0");
        sharp.put("width", "1751");
        sharp.put("height", "1000");
        sharp.put("rotation", "0");
        sharp.put("shapeID", id);
        sharp.put("propertyData", property);
        sharp.put("definitionData", new ArrayList<Object>(Arrays.asList(
                point("0.2", "0.5"), point("0.5", "0.5"), point("0.8", "0.5"))));
        Map<String, Object> shape = new HashMap<>();
        shape.put("eventType", "shapeAdd");
        shape.put("PageID", "00010001");
        shape.put("sharpID", id);
        shape.put("MeetBuddyID", teacher);
        shape.put("sharp", sharp);
        return shape;
    }

    /** A 700x400 board that shows one blank whiteboard page. */
    private static WhiteBoardView boardWithOnePage() {
        RoomActivity activity = Robolectric.buildActivity(RoomActivity.class).setup().get();
        WhiteBoardView board = new WhiteBoardView(activity);
        board.setId(View.generateViewId());
        activity.setContentView(board, new ViewGroup.LayoutParams(700, 400));

        // getDocsAll, then showPage, as the live room calls them: one blank whiteboard page.
        Map<String, String> doc = new HashMap<>();
        doc.put("PageCount", "1");
        doc.put("DocType", "1");
        doc.put("BKFile", "");
        doc.put("DocID", "0001");
        doc.put("DocName", "board");
        List<Map<String, String>> docs = new ArrayList<>();
        docs.add(doc);
        board.setMainData(docs);
        board.jumpToAppointPage("00010001");
        ShadowLooper.idleMainLooper();
        return board;
    }

    /** The board laid out at 700x400 and drawn into a bitmap. */
    private static Bitmap drawn(WhiteBoardView board) {
        board.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        board.layout(0, 0, 700, 400);
        Bitmap bitmap = Bitmap.createBitmap(700, 400, Bitmap.Config.ARGB_8888);
        board.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void markerStrokeIsStoredAndDrawn() {
        WhiteBoardView board = boardWithOnePage();

        board.setPaintData(redMarkerStroke("s1", "t1"));
        ShadowLooper.idleMainLooper();

        assertEquals(1, WhiteBoardView.paintDataList.size());
        assertEquals("s1", WhiteBoardView.paintDataList.get(0).getSharpID());
        assertEquals(3, WhiteBoardView.paintDataList.get(0).getSharpBean().getMarkerShapeDefinitionDataBeanList().size());

        Bitmap bitmap = drawn(board);

        int red = 0, minX = 700, maxX = 0, minY = 400, maxY = 0;
        for (int y = 0; y < 400; y++) {
            for (int x = 0; x < 700; x++) {
                int c = bitmap.getPixel(x, y);
                if (Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) < 60) {
                    red++;
                    minX = Math.min(minX, x);
                    maxX = Math.max(maxX, x);
                    minY = Math.min(minY, y);
                    maxY = Math.max(maxY, y);
                }
            }
        }
        String where = red + " red px in x " + minX + ".." + maxX + ", y " + minY + ".." + maxY;
        // The stroke runs from 20% to 80% of the page width along its middle row.
        assertTrue(where, red > 100);
        assertTrue(where, minX > 100 && minX < 180 && maxX > 520 && maxX < 600);
        assertTrue(where, minY > 170 && maxY < 230 && maxY - minY < 20);
    }

    /** The room turns the blank background off again: the shown page gets its page number back. */
    @Test
    public void blankBackgroundTurnsOffOnTheShownPage() {
        WhiteBoardView board = boardWithOnePage();
        board.setPageNumVisible(true);
        board.setWhitedDefaultBack();
        board.setNoWhitedDefaultBack();
        ShadowLooper.idleMainLooper();

        assertEquals(View.VISIBLE, board.findViewById(R.id.page_linearlayout).getVisibility());
    }

    /** A text shape as the live server sends it: one line of text in the given colour. */
    private static Map<String, Object> text(String eventType, String id, String color) {
        Map<String, Object> property = new HashMap<>();
        property.put("htmlText", "<TEXTFORMAT LEADING=\"2\"><P ALIGN=\"LEFT\"><FONT FACE=\"Arial\" SIZE=\"120\" COLOR=\""
                + color + "\">HELLO</FONT></P></TEXTFORMAT>");
        Map<String, Object> sharp = new HashMap<>();
        sharp.put("factoryID", "WBTextShapeFactory");
        sharp.put("x", "200");
        sharp.put("y", "300");
        sharp.put("width", "900");
        sharp.put("height", "200");
        sharp.put("rotation", "0");
        sharp.put("shapeID", id);
        sharp.put("propertyData", property);
        Map<String, Object> shape = new HashMap<>();
        shape.put("eventType", eventType);
        shape.put("PageID", "00010001");
        shape.put("sharpID", id);
        shape.put("MeetBuddyID", "t1");
        shape.put("sharp", sharp);
        return shape;
    }

    /** The teacher recolours a text: the board draws the text in its new colour. */
    @Test
    public void editedTextIsDrawnAsEdited() {
        WhiteBoardView board = boardWithOnePage();

        board.setPaintData(text("shapeAdd", "x1", "#FF0000"), false);
        board.setPaintData(text("shapePositionSizeRotationChange", "x1", "#0000FF"), false);
        ShadowLooper.idleMainLooper();

        Bitmap bitmap = drawn(board);
        int red = 0, blue = 0;
        for (int y = 0; y < 400; y++) {
            for (int x = 0; x < 700; x++) {
                int c = bitmap.getPixel(x, y);
                if (Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) < 60) {
                    red++;
                } else if (Color.blue(c) > 200 && Color.red(c) < 60 && Color.green(c) < 60) {
                    blue++;
                }
            }
        }
        assertTrue(red + " red px, " + blue + " blue px", blue > 50 && red == 0);
    }
}
