/*
 * Holds the views of an image preview layout: a SubsamplingScaleImageView for the picture, the
 * LinearLayout and RelativeLayout containers around it, and a caption TextView. The constructor
 * forwards the binding component, root and field count to ViewDataBinding and stores each view in
 * a final field.
 */
package com.ixlevel.checkin.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public abstract class ImagePreviewBinding extends ViewDataBinding {

    public final SubsamplingScaleImageView ivPreviewImage;

    public final LinearLayout rootContainer;

    public final LinearLayout toolbarLayout;

    public final LinearLayout bottomLayout;

    public final RelativeLayout overlayLayout;

    public final LinearLayout infoLayout;

    public final RelativeLayout controlLayout;

    public final TextView captionText;

    protected ImagePreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  SubsamplingScaleImageView photoView, LinearLayout rootContainer,
                                  LinearLayout toolbarLayout, LinearLayout bottomLayout,
                                  RelativeLayout overlayLayout, LinearLayout infoLayout,
                                  RelativeLayout controlLayout, TextView captionText) {
        super(_bindingComponent, _root, _localFieldCount);
        // The photoView argument is stored under the name ivPreviewImage; every other argument
        // keeps its name.
        this.ivPreviewImage = photoView;
        this.rootContainer = rootContainer;
        this.toolbarLayout = toolbarLayout;
        this.bottomLayout = bottomLayout;
        this.overlayLayout = overlayLayout;
        this.infoLayout = infoLayout;
        this.controlLayout = controlLayout;
        this.captionText = captionText;
    }

}
