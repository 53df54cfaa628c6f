package com.ixlevel.checkin.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base class for a large form layout; every view is passed in through the constructor and stored
 * in a final field.
 */
public abstract class ExcelFormLayoutBinding extends ViewDataBinding {

    // views
    @NonNull
    public final CheckBox selectCheckBox;
    @NonNull
    public final EditText editText1;
    @NonNull
    public final EditText editText2;
    @NonNull
    public final EditText editText3;
    @NonNull
    public final EditText editText4;
    @NonNull
    public final EditText editText5;
    @NonNull
    public final EditText editText6;
    @NonNull
    public final EditText editText7;
    @NonNull
    public final EditText editText8;
    @NonNull
    public final FrameLayout frameLayout;
    @NonNull
    public final ImageView imageView1;
    @NonNull
    public final ImageView imageView2;
    @NonNull
    public final ImageView imageView3;
    @NonNull
    public final ImageView imageView4;
    @NonNull
    public final ImageView imageView5;
    @NonNull
    public final ImageView imageView6;
    @NonNull
    public final LinearLayout linearLayout1;
    @NonNull
    public final LinearLayout linearLayout2;
    @NonNull
    public final LinearLayout linearLayout3;
    @NonNull
    public final LinearLayout linearLayout4;
    @NonNull
    public final LinearLayout linearLayout5;
    @NonNull
    public final LinearLayout linearLayout6;
    @NonNull
    public final LinearLayout linearLayout7;
    @NonNull
    public final LinearLayout linearLayout8;
    @NonNull
    public final LinearLayout linearLayout9;
    @NonNull
    public final RelativeLayout relativeLayout1;
    @NonNull
    public final RelativeLayout relativeLayout2;
    @NonNull
    public final RelativeLayout relativeLayout3;
    @NonNull
    public final RelativeLayout relativeLayout4;
    @NonNull
    public final RelativeLayout relativeLayout5;
    @NonNull
    public final RelativeLayout relativeLayout6;
    @NonNull
    public final RelativeLayout relativeLayout7;
    @NonNull
    public final RelativeLayout relativeLayout8;
    @NonNull
    public final RelativeLayout relativeLayout9;
    @NonNull
    public final RelativeLayout relativeLayout10;
    @NonNull
    public final RelativeLayout relativeLayout11;
    @NonNull
    public final RelativeLayout relativeLayout12;
    @NonNull
    public final RelativeLayout relativeLayout13;
    @NonNull
    public final RecyclerView recyclerView1;
    @NonNull
    public final RecyclerView recyclerView2;
    @NonNull
    public final TextView textView1;
    @NonNull
    public final TextView textView2;
    @NonNull
    public final TextView textView3;
    @NonNull
    public final TextView textView4;
    @NonNull
    public final TextView textView5;
    @NonNull
    public final TextView textView6;
    @NonNull
    public final TextView textView7;
    @NonNull
    public final TextView textView8;
    @NonNull
    public final TextView textView9;
    @NonNull
    public final TextView textView10;
    @NonNull
    public final TextView textView11;
    @NonNull
    public final TextView textView12;
    @NonNull
    public final TextView textView13;
    @NonNull
    public final TextView textView14;
    @NonNull
    public final TextView textView15;
    @NonNull
    public final TextView textView16;
    @NonNull
    public final TextView textView17;
    @NonNull
    public final TextView textView18;
    @NonNull
    public final TextView textView19;
    @NonNull
    public final TextView textView20;
    @NonNull
    public final View view1;
    @NonNull
    public final View view2;
    @NonNull
    public final View view3;
    @NonNull
    public final View view4;

    /**
     * 67 view parameters, many of the same type, are assigned purely by position. Inserting or
     * reordering one shifts every later view, and the compiler cannot catch it when the types
     * match, so subclasses must be edited in step.
     */
    protected ExcelFormLayoutBinding(Object component, View root, int index, CheckBox select, EditText line1, EditText line2, EditText line3, EditText line4, EditText line5, EditText line6, EditText line7, EditText line8, FrameLayout layout, ImageView image1, ImageView image2, ImageView image3, ImageView image4, ImageView image5, ImageView image6, LinearLayout linear1, LinearLayout linear2, LinearLayout linear3, LinearLayout linear4, LinearLayout linear5, LinearLayout linear6, LinearLayout linear7, LinearLayout linear8, LinearLayout linear9, RelativeLayout relative1, RelativeLayout relative2, RelativeLayout relative3, RelativeLayout relative4, RelativeLayout relative5, RelativeLayout relative6, RelativeLayout relative7, RelativeLayout relative8, RelativeLayout relative9, RelativeLayout relative10, RelativeLayout relative11, RelativeLayout relative12, RelativeLayout relative13, RecyclerView list1, RecyclerView list2, TextView text1, TextView text2, TextView text3, TextView text4, TextView text5, TextView text6, TextView text7, TextView text8, TextView text9, TextView text10, TextView text11, TextView text12, TextView text13, TextView text14, TextView text15, TextView text16, TextView text17, TextView text18, TextView text19, TextView text20, View viewOne, View viewTwo, View viewThree, View viewFour) {
        super(component, root, index);
        // Each field is assigned exactly once, in parameter order, and it stays fixed after
        // construction.
        this.selectCheckBox = select;
        this.editText1 = line1;
        this.editText2 = line2;
        this.editText3 = line3;
        this.editText4 = line4;
        this.editText5 = line5;
        this.editText6 = line6;
        this.editText7 = line7;
        this.editText8 = line8;
        // The only FrameLayout, so this argument cannot be confused with its neighbours.
        this.frameLayout = layout;
        this.imageView1 = image1;
        this.imageView2 = image2;
        this.imageView3 = image3;
        this.imageView4 = image4;
        this.imageView5 = image5;
        this.imageView6 = image6;
        this.linearLayout1 = linear1;
        this.linearLayout2 = linear2;
        this.linearLayout3 = linear3;
        this.linearLayout4 = linear4;
        this.linearLayout5 = linear5;
        this.linearLayout6 = linear6;
        this.linearLayout7 = linear7;
        this.linearLayout8 = linear8;
        this.linearLayout9 = linear9;
        this.relativeLayout1 = relative1;
        this.relativeLayout2 = relative2;
        this.relativeLayout3 = relative3;
        this.relativeLayout4 = relative4;
        this.relativeLayout5 = relative5;
        this.relativeLayout6 = relative6;
        this.relativeLayout7 = relative7;
        this.relativeLayout8 = relative8;
        this.relativeLayout9 = relative9;
        this.relativeLayout10 = relative10;
        this.relativeLayout11 = relative11;
        this.relativeLayout12 = relative12;
        this.relativeLayout13 = relative13;
        // The two lists share a type, so their order must match the caller's order.
        this.recyclerView1 = list1;
        this.recyclerView2 = list2;
        this.textView1 = text1;
        this.textView2 = text2;
        this.textView3 = text3;
        this.textView4 = text4;
        this.textView5 = text5;
        this.textView6 = text6;
        this.textView7 = text7;
        this.textView8 = text8;
        this.textView9 = text9;
        this.textView10 = text10;
        this.textView11 = text11;
        this.textView12 = text12;
        this.textView13 = text13;
        this.textView14 = text14;
        this.textView15 = text15;
        this.textView16 = text16;
        this.textView17 = text17;
        this.textView18 = text18;
        this.textView19 = text19;
        this.textView20 = text20;
        // The last four parameters are typed as plain View, so any view type fits them.
        this.view1 = viewOne;
        this.view2 = viewTwo;
        this.view3 = viewThree;
        this.view4 = viewFour;
    }

}
