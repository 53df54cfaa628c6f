/*
 * Holds a BLTextView label and an EditText for a search bar, both set once by the constructor.
 */
package com.ixlevel.checkin.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

import com.noober.background.view.BLTextView;

public abstract class SearchBarBinding extends ViewDataBinding {

    public final BLTextView labelView;

    public final EditText etContent;

    protected SearchBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
                               BLTextView labelView, EditText keywordInput) {
        super(_bindingComponent, _root, _localFieldCount);
        this.labelView = labelView;
        // The keywordInput argument is stored as etContent.
        this.etContent = keywordInput;
    }

}
