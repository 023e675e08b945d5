/*
 * Builds a consent line: the caller's prefix text followed by two coloured titles that respond to
 * taps, one for the user agreement and one for the privacy policy. Each title is its own
 * SpannableStringBuilder, with a ClickableSpan and a ForegroundColorSpan covering its full length.
 * A tap opens WebViewActivity with extras holding a page address, a title string and a flag to
 * show the toolbar. The finished text is appended to the given TextView, which is switched to
 * LinkMovementMethod so the spans receive taps.
 */
package com.ixleria.ielts2019.utils.function;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.webview.WebViewActivity;

public class AgreementTextUtils {
    /**
     * Both click handlers hold on to context and start WebViewActivity from it when a title is
     * tapped.
     */
    public static void bindAgreementText(final Context context, String agreementPrefix, TextView agreementTxt) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        SpannableStringBuilder txtUserPolicy = new SpannableStringBuilder();
        SpannableStringBuilder txtPrivacyPolicy = new SpannableStringBuilder();


        txtUserPolicy.append("《用户协议》");
        ClickableSpan clickUser = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(context, WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("intent_key_url", "http://m.learning.example/user/agreement1");
                bundle.putString("intent_key_title", context.getString(R.string.ixleria_privacy_policy_title));
                bundle.putBoolean("intent_key_is_show_toolbar", true);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }

            // Overriding this without calling super keeps the default link underline and link
            // colour off, so only the ForegroundColorSpan styles the title.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {

            }
        };
        // SPAN_EXCLUSIVE_EXCLUSIVE stops the span from spreading over text that is inserted at
        // either edge of the title later.
        txtUserPolicy.setSpan(clickUser, 0, txtUserPolicy.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtUserPolicy.setSpan(new ForegroundColorSpan(Color.parseColor("#11CA9C")), 0, txtUserPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        txtPrivacyPolicy.append("《隐私保护政策》");
        ClickableSpan clickPrivacy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(context, WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("intent_key_url", "https://m.learning.example/user/policy");
                // The second link uses a different title resource from the first, so each page
                // opens with its own heading.
                bundle.putString("intent_key_title", context.getString(R.string.register_privacy_policy_title));
                bundle.putBoolean("intent_key_is_show_toolbar", true);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {

            }
        };
        txtPrivacyPolicy.setSpan(clickPrivacy, 0, txtPrivacyPolicy.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtPrivacyPolicy.setSpan(new ForegroundColorSpan(Color.parseColor("#11CA9C")), 0, txtPrivacyPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // Prefix, user agreement and privacy policy are joined in that order, and each span keeps
        // its range inside the combined text.
        text.append(agreementPrefix).append(txtUserPolicy).append(txtPrivacyPolicy);
        // Colour 0 is fully transparent, so a tapped link shows no highlight behind it.
        agreementTxt.setHighlightColor(Color.TRANSPARENT);
        // Without LinkMovementMethod, the TextView does not pass taps to the ClickableSpans.
        agreementTxt.setMovementMethod(LinkMovementMethod.getInstance());

        // append keeps any text already in the view, so calling this twice on the same view adds a
        // second prefix and pair of links.
        agreementTxt.append(text);
    }

}
