/*
 * Prepares html text and text views. fillResponses normalizes an html string and turns each
 * {{response}} placeholder into a response tag filled from a list; cleanHtml does the same with no
 * list. trimEmptyNodes prunes a tree of org.htmlcleaner nodes in place, using findFirstContent to
 * test whether a subtree holds more than blank ContentNode nodes or childless TagNode nodes whose getName() is not br or
 * img. getLineSpacing supplies the x12 dimension as line spacing for createTextView and for
 * WrapTextSpan's offsets.
 */
package com.ixleria.ielts2019.practice.layout;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.ixleria.ielts2019.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.regex.Matcher;

import org.htmlcleaner.BaseToken;
import org.htmlcleaner.ContentNode;
import org.htmlcleaner.TagNode;

public class TextViewFactory {
    public static String cleanHtml(String htmlString) {
        AppMethodBeat.i(58070);
        // With null responses every placeholder becomes an empty tag: "a {{response}} b" gives "a
        // <response>  </response> b".
        String cleanHtmlString = fillResponses(htmlString, null);
        AppMethodBeat.o(58070);
        return cleanHtmlString;
    }

    /**
     * Normalizes the html and replaces each {{response}} placeholder with a response tag
     * holding the matching entry of responses (empty when there is none).
     */
    public static String fillResponses(String htmlString, ArrayList<String> responses) {
        AppMethodBeat.i(58071);
        // &amp; is decoded last, so "&amp;nbsp;" ends as a literal "&nbsp;" rather than a space.
        String cleanHtmlString = htmlString.replaceAll("&nbsp;", " ").replaceAll("\n", "")
                .replaceAll("\\<\\/br\\>", "\\<br\\>").replaceAll("&amp;", "&");
        int i = 0;
        // Placeholders are filled left to right, the nth taking responses.get(n). Responses
        // ["cat"] with two placeholders give "<response> cat </response>" and then an empty
        // response tag.
        while (cleanHtmlString.contains("{{response}}")) {
            String response = "";
            if (responses != null && responses.size() > i)
                response = responses.get(i);
            // quoteReplacement keeps $ and \ in a response literal instead of treating them as
            // group references.
            cleanHtmlString = cleanHtmlString.replaceFirst("\\{\\{response\\}\\}", "\\" + "<response\\> " + Matcher.quoteReplacement(response) + " \\<\\/response\\>");
            i++;
        }
        AppMethodBeat.o(58071);
        return cleanHtmlString;
    }

    /**
     * Removes empty children, trailing empty nodes of the body and repeated empty paragraphs.
     * Returns null when the node itself has no content.
     */
    public static Object trimEmptyNodes(Object rootNode) {
        AppMethodBeat.i(58072);
        String firstToken;
        if (rootNode instanceof TagNode) {
            TagNode tagnode = (TagNode) rootNode;
            if (tagnode.getAllChildren() != null && tagnode.getAllChildren().size() > 0) {
                List<? extends BaseToken> nodes = tagnode.getAllChildren();
                ListIterator<? extends BaseToken> children = nodes.listIterator();
                // For a TagNode whose getName() is "body", the iterator first runs to the end and walks back.
                // It removes trailing TagNode children whose getName() is "br", TagNode children without content and
                // blank ContentNode children, and stops at the first child with content. It is then rewound
                // for the second pass.
                if ("body".equals(tagnode.getName())) {
                    while (children.hasNext()) children.next();
                    while (children.hasPrevious()) {
                        Object childNode = children.previous();
                        if (childNode instanceof TagNode) {
                            TagNode childTagNode = (TagNode) childNode;
                            if (childTagNode.getName().equals("br")) {
                                children.remove();
                            } else if (findFirstContent(childTagNode) == null) {
                                children.remove();
                            } else
                                break;
                        } else if (childNode instanceof ContentNode) {
                            if (TextUtils.isEmpty(((ContentNode) childNode).getContent().trim())) {
                                children.remove();
                            } else
                                break;
                        }
                    }
                    while (children.hasPrevious()) children.previous();
                }
                int lineBreaks = 0;
                while (children.hasNext()) {
                    Object child = children.next();
                    // The recursive call trims each child's own subtree before this level decides
                    // about it, so pruning runs depth first.
                    if (trimEmptyNodes(child) == null) {
                        // Outside body an empty child is always removed. Inside body, a blank ContentNode or
                        // an empty span is removed, and runs of empty p children collapse to one.
                        if (!"body".equals(tagnode.getName())) {
                            children.remove();
                            lineBreaks = 0;
                        } else if (child instanceof ContentNode) {
                            if (!"body".equals(tagnode.getName())) lineBreaks = 0;

                            firstToken = ((ContentNode) child).getContent().trim();
                            if (TextUtils.isEmpty(firstToken))
                                children.remove();
                        } else if (child instanceof TagNode) {
                            TagNode childTag = (TagNode) child;
                            // lineBreaks counts the empty p just kept. Text, empty p, empty p,
                            // empty p, text keeps only the first p, which is given addChild(new ContentNode(" ")),
                            // because lineBreaks stays 1 until a non-empty child or a TagNode other than
                            // p or span resets it.
                            if ("p".equals(childTag.getName()))
                                if (lineBreaks == 1) {
                                    children.remove();
                                } else {
                                    childTag.addChild(new ContentNode(" "));
                                    lineBreaks++;
                                }
                            else if ("span".equals(childTag.getName())) {
                                children.remove();
                            } else
                                lineBreaks = 0;
                        }
                    } else
                        lineBreaks = 0;
                }

                // A TagNode with children counts as content only if some survive pruning; returning null
                // lets the parent remove it.
                if (nodes.size() > 0) {
                    // Each return calls AppMethodBeat.o with the same id passed to ContentNode on entry, so
                    // any new exit path needs that pairing too.
                    AppMethodBeat.o(58072);
                    return tagnode;
                }

                AppMethodBeat.o(58072);
                return null;
            }

            // A TagNode without children survives only when getName() is "br" or "img".
            if (tagnode.getName().equals("br") || tagnode.getName().equals("img")) {
                AppMethodBeat.o(58072);
                return tagnode;
            }

            AppMethodBeat.o(58072);
            return null;
        }

        if (rootNode instanceof ContentNode) {
            firstToken = ((ContentNode) rootNode).getContent().trim();
            if (TextUtils.isEmpty(firstToken)) {
                AppMethodBeat.o(58072);
                return null;
            }
            AppMethodBeat.o(58072);
            return rootNode;
        }

        AppMethodBeat.o(58072);
        return rootNode;
    }

    /**
     * Returns the first direct child whose subtree holds content, not the deepest match, using the
     * same leaf rules as trimEmptyNodes but changing nothing. For children [blank ContentNode, TagNode whose child
     * ContentNode has getContent() "x"] it returns that TagNode; null means no content.
     */
    public static Object findFirstContent(Object rootNode) {
        AppMethodBeat.i(58073);
        if (rootNode instanceof TagNode) {
            TagNode tagnode = (TagNode) rootNode;
            if (tagnode.getAllChildren() != null && tagnode.getAllChildren().size() > 0) {
                ListIterator<? extends BaseToken> children = tagnode.getAllChildren().listIterator();
                while (children.hasNext()) {
                    Object child = children.next();
                    Object newChild = findFirstContent(child);
                    if (newChild != null) {
                        AppMethodBeat.o(58073);
                        return child;
                    }
                }
                AppMethodBeat.o(58073);
                return null;
            }
            if (tagnode.getName().equals("br") || tagnode.getName().equals("img")) {
                AppMethodBeat.o(58073);
                return tagnode;
            }

            AppMethodBeat.o(58073);
            return null;
        }

        if (rootNode instanceof ContentNode) {
            String firstToken = ((ContentNode) rootNode).getContent().trim();
            if (TextUtils.isEmpty(firstToken)) {
                AppMethodBeat.o(58073);
                return null;
            }
            AppMethodBeat.o(58073);
            return rootNode;
        }

        AppMethodBeat.o(58073);
        return rootNode;
    }

    public static TextView createTextView(Context context) {
        AppMethodBeat.i(58074);
        TextView auxTextView = new TextView(context);
        auxTextView.setLineSpacing(getLineSpacing(context), 1.0f);
        AppMethodBeat.o(58074);
        return auxTextView;
    }

    public static float getLineSpacing(Context context) {
        AppMethodBeat.i(58075);
        float spacing = context.getResources().getDimensionPixelOffset(R.dimen.x12);
        AppMethodBeat.o(58075);
        return spacing;
    }

    public static boolean isEnabled() {
        return false;
    }
}
