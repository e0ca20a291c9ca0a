// Stand-in for com.ortiz.touch.TouchImageView (TouchImageView library). Pinch and double-tap
// zooming are not reproduced: it is a plain ImageView, which is all the app's callers use.
package com.ortiz.touch;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The picture viewer's image view. */
public class TouchImageView extends ImageView {

    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
