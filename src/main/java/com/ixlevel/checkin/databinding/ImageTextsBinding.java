/*
 * Holds final references to an icon and three text views of one layout. A subclass passes them
 * through the protected constructor, where the icon comes first even though it is declared last
 * among the fields.
 */
package com.ixlevel.checkin.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class ImageTextsBinding extends androidx.databinding.ViewDataBinding {
    public final TextView firstText;
    public final TextView secondText;
    public final TextView thirdText;
    public final ImageView icon;

    protected ImageTextsBinding(Object _bindingComponent, View _root, int _localFieldCount,ImageView icon
            , TextView firstText, TextView secondText
            , TextView thirdText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }
}
