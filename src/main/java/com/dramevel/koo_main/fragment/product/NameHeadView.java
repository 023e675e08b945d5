/*
 * Builds one avatar-with-name cell: the constructor inflates the cell layout into itself, puts the
 * name into its text view and has Glide load the image URL into the circular image view.
 */
package com.dramevel.koo_main.fragment.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dramevel.koo_main.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

import de.hdodenhof.circleimageview.CircleImageView;

public class NameHeadView extends RelativeLayout {
    private TextView teachername;
    private CircleImageView teacherhead;

    public NameHeadView(Context context, String name, String headUrl) {
        super(context);
        AppMethodBeat.i(32914);
        init(context, name, headUrl);
        AppMethodBeat.o(32914);
    }

    private void init(Context context, String name, String headUrl) {
        AppMethodBeat.i(32915);
        // Passing this as root attaches the inflated children to this view, which is why the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_headname, this);
        teachername = findViewById(R.id.teachername);
        teacherhead = findViewById(R.id.teacherhead);
        teachername.setText(name);
        Glide.with(context).load(headUrl).into(teacherhead);
        AppMethodBeat.o(32915);
    }
}
