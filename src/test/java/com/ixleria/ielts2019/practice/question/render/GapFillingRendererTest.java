/*
 * Checks the gap-filling rendering helpers in Robolectric with a plain Application.
 * GapFillingRenderer binds a Gson-parsed bean into a LinearLayout and can then reveal its answers.
 * TextViewFactory.fillResponses puts answers into {{response}} placeholders, and
 * TextViewFactory.trimEmptyNodes prunes blank nodes from HTML that HtmlSpanner's cleaner has
 * parsed.
 */
package com.ixleria.ielts2019.practice.question.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixleria.ielts2019.model.GapFillingJsonBean;
import com.ixleria.ielts2019.practice.layout.TextViewFactory;

import net.nightwhistler.htmlspanner.HtmlSpanner;

import org.htmlcleaner.TagNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = android.app.Application.class)
public class GapFillingRendererTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void gapFillingStemShowsTheAnswersInOrder() {
        // The stem holds two {{response}} gaps, a newline between paragraphs and a trailing empty
        // paragraph, with one valid answer for each gap, in order.
        GapFillingJsonBean bean = new Gson().fromJson("{\"stem\":\"<p>Name: {{response}}</p>\\n<p>Age: {{response}}</p><p></p>\","
                + "\"validation\":{\"valid_response\":{\"value\":[\"Smith\",\"30\"]}}}", GapFillingJsonBean.class);
        LinearLayout container = new LinearLayout(context);
        GapFillingRenderer renderer = new GapFillingRenderer(context);

        renderer.bind(container, bean);
        // Answers are revealed after bind, so the test covers switching visibility on an already
        // built view.
        renderer.setAnswerVisible(true);

        // Both paragraphs render into a single TextView.
        assertEquals(1, container.getChildCount());
        String text = ((TextView) container.getChildAt(0)).getText().toString();
        // Traced: "Name: " plus spaces, then Smith, then at least one newline, then "Age: 30"; the
        // empty last paragraph may leave only trailing spaces.
        assertTrue(text, text.matches("(?s)Name: +Smith +\\n+Age: +30 *"));
    }

    @Test
    public void fillResponsesLeavesMissingAnswersEmptyAndKeepsDollarSigns() {
        // String.replaceAll would read "$5" as a group reference, so this literal answer checks
        // that answers are inserted as-is; it is also the only answer for two gaps.
        ArrayList<String> answers = new ArrayList<>(Collections.singletonList("$5"));

        String html = TextViewFactory.fillResponses("a {{response}}&nbsp;b</br>\n{{response}} &amp;nbsp;", answers);

        // Traced: the first gap becomes "<response> $5 </response>" and the following &nbsp;
        // becomes a space. "</br>\n" becomes "<br>", the unanswered gap becomes "<response>
        // </response>", and "&amp;nbsp;" becomes a literal "&nbsp;".
        assertEquals("a <response> $5 </response> b<br><response>  </response> &nbsp;", html);
    }

    @Test
    public void trimEmptyNodesDropsTrailingBlanksAndCollapsesEmptyParagraphs() {
        // The cleaner wraps the fragment in html and body, which is why body is looked up
        // afterwards.
        TagNode root = HtmlSpanner.createHtmlCleaner().clean("<p>x</p><p></p><p></p><p></p><p>y</p><p> </p><br>");

        TextViewFactory.trimEmptyNodes(root);

        TagNode body = root.findElementByName("body", false);
        List<? extends TagNode> paragraphs = body.getChildTagList();
        // Traced: x, then the three empty paragraphs collapsed into one holding a space, then y;
        // the trailing blank paragraph and br are dropped.
        assertEquals(3, paragraphs.size());
        assertEquals("x", paragraphs.get(0).getText().toString());
        assertEquals(" ", paragraphs.get(1).getText().toString());
        assertEquals("y", paragraphs.get(2).getText().toString());
        // When nothing but a blank paragraph remains, trimEmptyNodes returns null.
        assertNull(TextViewFactory.trimEmptyNodes(HtmlSpanner.createHtmlCleaner().clean("<p> </p>")));
    }
}
