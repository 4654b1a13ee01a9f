// Stand-in for richtextlib (io.square1.richtextlib), written from the app's calls: HTML into
// styled text, done by Android's Html.
package io.square1.richtextlib.v2;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

public class RichTextV2 {

    public static Spanned textFromHtml(Context context, String html) {
        return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
    }
}
