/*
 * Builds the label that FloatingWidget moves across the screen: a relative layout inflated from a
 * layout resource, whose two text views show the name and id passed to the constructor.
 */
package com.dramevel.koo_common.Floating;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramevel.koo_common.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class FloatingView extends RelativeLayout {

    private TextView nameView;
    private TextView idView;

    /**
     * Only this constructor fills in the label; the attribute-set constructor leaves the text
     * views unset.
     */
    public FloatingView(Context context,String name,String id) {
        super(context);
        AppMethodBeat.i(39287);
        setupViews(context,name,id);
        AppMethodBeat.o(39287);
    }

    public FloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    private void setupViews(Context context,String name,String id) {
        AppMethodBeat.i(39288);
        // Inflating with this view as the root attaches the layout's children directly to it,
        // which is why the findViewById calls below can find the two text views.
        LayoutInflater.from(context).inflate(R.layout.floatingview, this);
        nameView = findViewById(R.id.studentName);
        idView = findViewById(R.id.studentId);
        nameView.setText(name);
        idView.setText(id);
        bringToFront();
        AppMethodBeat.o(39288);
    }
}
