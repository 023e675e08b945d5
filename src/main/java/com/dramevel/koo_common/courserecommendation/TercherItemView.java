/*
 * Shows one teacher as a round avatar above a name. It is created in code by the course list rows
 * and by the course card, then filled through bindTeacher.
 */
package com.dramevel.koo_common.courserecommendation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dramevel.koo_common.R;

public class TercherItemView extends RelativeLayout {
    ImageView headView;
    TextView nameView;
    public TercherItemView(Context context) {
        this(context, null);
    }

    public TercherItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TercherItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with a null root, so the item layout's root layout params are ignored and
        // addView gives it RelativeLayout default params.
        this.addView(View.inflate(context, R.layout.item_teacher,null));
        headView = (ImageView) findViewById(R.id.head_iv);
        nameView = (TextView) findViewById(R.id.name_tv);
    }

    public void bindTeacher(String headUrl, String name) {
        // A null URL skips loading and leaves the image view with whatever it held before.
        if (headUrl != null) {
            // A URL without the http prefix, such as one starting with "//", gets "https:" in
            // front so that Glide can load it.
            if (!headUrl.startsWith("http")) {
                headUrl = "https:" + headUrl;
            }
            // Loaded with Glide using the default header image as placeholder and error image, and
            // cropped round.
            Glide.with(getContext()).load(headUrl).apply(new RequestOptions()
                    .placeholder(R.drawable.icon_default_teacher_header)
                    .error(R.drawable.icon_default_teacher_header).transform(new CircleCrop())).into(headView);

        }
        nameView.setText(name);
    }
}
