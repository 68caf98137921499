/*
 * Formats the prompt string with the two localized titles, then turns each title's text into a
 * clickable span that carries its URL resource. The TextView needs LinkMovementMethod for those
 * spans to receive taps.
 */
package com.quavidex.fty.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.quavidex.fty.R;
import com.quavidex.fty.activity.PrivacyAgreementActivity;

/**
 * Fills the agreement notice. The privacy terms and the user guide in it are links, each opening
 * its page in PrivacyAgreementActivity.
 */
public class SetPromptInstance {
    private final Context context;

    public SetPromptInstance(Context context) {
        this.context = context;
    }

    public void setPrompt(TextView textView) {
        String privacy = context.getString(R.string.privacy_terms);
        String guide = context.getString(R.string.help_guidance);
        String text = context.getString(R.string.prompt_read_agree, privacy, guide);
        SpannableString span = new SpannableString(text);
        setLink(span, text, privacy, context.getString(R.string.privacy_url));
        setLink(span, text, guide, context.getString(R.string.guidance_url));
        textView.setText(span);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the background the view would otherwise paint behind a
        // pressed link.
        textView.setHighlightColor(Color.TRANSPARENT);
    }

    private void setLink(SpannableString span, String text, String title, String url) {
        // indexOf finds the first occurrence, so the link covers where the title first appears;
        // for example, a title "Terms" found at index 9 spans 9 to 14.
        int start = text.indexOf(title);
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyAgreementActivity.startActivity(context, title, url);
            }
        }, start, start + title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
