// Stand-in for richtextlib (io.square1.richtextlib), written from the app's calls: a text view
// for rich (HTML) content, with clickable links.
package io.square1.richtextlib.ui;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

public class RichContentView extends TextView {

    public RichContentView(Context context) {
        this(context, null);
    }

    public RichContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
