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
    public final CheckBox cbGift;
    @NonNull
    public final EditText etDiscount;
    @NonNull
    public final EditText etDiscountPrice;
    @NonNull
    public final EditText etJobNumber;
    @NonNull
    public final EditText etPrice;
    @NonNull
    public final EditText etQty;
    @NonNull
    public final EditText etRemark;
    @NonNull
    public final EditText etTaxPrice;
    @NonNull
    public final EditText etTaxRate;
    @NonNull
    public final FrameLayout frameLayout;
    @NonNull
    public final ImageView btnClearCustom;
    @NonNull
    public final ImageView btnQtyMinus;
    @NonNull
    public final ImageView btnQtyPlus;
    @NonNull
    public final ImageView btnScan;
    @NonNull
    public final ImageView btnSelectBatch;
    @NonNull
    public final ImageView imageView6;
    @NonNull
    public final LinearLayout layoutBatch;
    @NonNull
    public final LinearLayout layoutDiscountPrice;
    @NonNull
    public final LinearLayout layoutExtraInfo;
    @NonNull
    public final LinearLayout linearLayout4;
    @NonNull
    public final LinearLayout layoutOutFactoryDate;
    @NonNull
    public final LinearLayout layoutPrice;
    @NonNull
    public final LinearLayout layoutPriceType;
    @NonNull
    public final LinearLayout layoutSelfData;
    @NonNull
    public final LinearLayout layoutSerialNumber;
    @NonNull
    public final RelativeLayout layoutStock;
    @NonNull
    public final RelativeLayout layoutStockQty;
    @NonNull
    public final RelativeLayout layoutTaxAmount;
    @NonNull
    public final RelativeLayout btnDetailAction;
    @NonNull
    public final RelativeLayout layoutTaxPrice;
    @NonNull
    public final RelativeLayout layoutTaxRate;
    @NonNull
    public final RelativeLayout layoutTransferPrice;
    @NonNull
    public final RelativeLayout layoutUnit;
    @NonNull
    public final RelativeLayout layoutUnitDetail;
    @NonNull
    public final RelativeLayout layoutUsefulEndDate;
    @NonNull
    public final RelativeLayout relativeLayout11;
    @NonNull
    public final RelativeLayout relativeLayout12;
    @NonNull
    public final RelativeLayout relativeLayout13;
    @NonNull
    public final RecyclerView rvDiyConfig;
    @NonNull
    public final RecyclerView rvUnit;
    @NonNull
    public final TextView tvBarCode;
    @NonNull
    public final TextView tvCustomName;
    @NonNull
    public final TextView tvCustomTitle;
    @NonNull
    public final TextView tvInStockQty;
    @NonNull
    public final TextView tvOutFactoryDate;
    @NonNull
    public final TextView tvOutStockQty;
    @NonNull
    public final TextView tvPFullName;
    @NonNull
    public final TextView tvPPFullName;
    @NonNull
    public final TextView tvPUserCode;
    @NonNull
    public final TextView tvPriceName;
    @NonNull
    public final TextView tvStandard;
    @NonNull
    public final TextView tvStock;
    @NonNull
    public final TextView tvStockQty;
    @NonNull
    public final TextView tvTaxAmount;
    @NonNull
    public final TextView tvType;
    @NonNull
    public final TextView tvUnitList;
    @NonNull
    public final TextView tvUsefulEndDate;
    @NonNull
    public final TextView tvUsefulLifeDay;
    @NonNull
    public final TextView tvVirtualStock;
    @NonNull
    public final TextView textView20;
    @NonNull
    public final View dividerDiscountPrice;
    @NonNull
    public final View dividerPrice;
    @NonNull
    public final View dividerSelfData;
    @NonNull
    public final View dividerStock;

    /**
     * 67 view parameters, many of the same type, are assigned purely by position. Inserting or
     * reordering one shifts every later view, and the compiler cannot catch it when the types
     * match, so subclasses must be edited in step.
     */
    protected ExcelFormLayoutBinding(Object component, View root, int index, CheckBox select, EditText line1, EditText line2, EditText line3, EditText line4, EditText line5, EditText line6, EditText line7, EditText line8, FrameLayout layout, ImageView image1, ImageView image2, ImageView image3, ImageView image4, ImageView image5, ImageView image6, LinearLayout linear1, LinearLayout linear2, LinearLayout linear3, LinearLayout linear4, LinearLayout linear5, LinearLayout linear6, LinearLayout linear7, LinearLayout linear8, LinearLayout linear9, RelativeLayout relative1, RelativeLayout relative2, RelativeLayout relative3, RelativeLayout relative4, RelativeLayout relative5, RelativeLayout relative6, RelativeLayout relative7, RelativeLayout relative8, RelativeLayout relative9, RelativeLayout relative10, RelativeLayout relative11, RelativeLayout relative12, RelativeLayout relative13, RecyclerView list1, RecyclerView list2, TextView text1, TextView text2, TextView text3, TextView text4, TextView text5, TextView text6, TextView text7, TextView text8, TextView text9, TextView text10, TextView text11, TextView text12, TextView text13, TextView text14, TextView text15, TextView text16, TextView text17, TextView text18, TextView text19, TextView text20, View viewOne, View viewTwo, View viewThree, View viewFour) {
        super(component, root, index);
        // Each field is assigned exactly once, in parameter order, and it stays fixed after
        // construction.
        this.cbGift = select;
        this.etDiscount = line1;
        this.etDiscountPrice = line2;
        this.etJobNumber = line3;
        this.etPrice = line4;
        this.etQty = line5;
        this.etRemark = line6;
        this.etTaxPrice = line7;
        this.etTaxRate = line8;
        // The only FrameLayout, so this argument cannot be confused with its neighbours.
        this.frameLayout = layout;
        this.btnClearCustom = image1;
        this.btnQtyMinus = image2;
        this.btnQtyPlus = image3;
        this.btnScan = image4;
        this.btnSelectBatch = image5;
        this.imageView6 = image6;
        this.layoutBatch = linear1;
        this.layoutDiscountPrice = linear2;
        this.layoutExtraInfo = linear3;
        this.linearLayout4 = linear4;
        this.layoutOutFactoryDate = linear5;
        this.layoutPrice = linear6;
        this.layoutPriceType = linear7;
        this.layoutSelfData = linear8;
        this.layoutSerialNumber = linear9;
        this.layoutStock = relative1;
        this.layoutStockQty = relative2;
        this.layoutTaxAmount = relative3;
        this.btnDetailAction = relative4;
        this.layoutTaxPrice = relative5;
        this.layoutTaxRate = relative6;
        this.layoutTransferPrice = relative7;
        this.layoutUnit = relative8;
        this.layoutUnitDetail = relative9;
        this.layoutUsefulEndDate = relative10;
        this.relativeLayout11 = relative11;
        this.relativeLayout12 = relative12;
        this.relativeLayout13 = relative13;
        // The two lists share a type, so their order must match the caller's order.
        this.rvDiyConfig = list1;
        this.rvUnit = list2;
        this.tvBarCode = text1;
        this.tvCustomName = text2;
        this.tvCustomTitle = text3;
        this.tvInStockQty = text4;
        this.tvOutFactoryDate = text5;
        this.tvOutStockQty = text6;
        this.tvPFullName = text7;
        this.tvPPFullName = text8;
        this.tvPUserCode = text9;
        this.tvPriceName = text10;
        this.tvStandard = text11;
        this.tvStock = text12;
        this.tvStockQty = text13;
        this.tvTaxAmount = text14;
        this.tvType = text15;
        this.tvUnitList = text16;
        this.tvUsefulEndDate = text17;
        this.tvUsefulLifeDay = text18;
        this.tvVirtualStock = text19;
        this.textView20 = text20;
        // The last four parameters are typed as plain View, so any view type fits them.
        this.dividerDiscountPrice = viewOne;
        this.dividerPrice = viewTwo;
        this.dividerSelfData = viewThree;
        this.dividerStock = viewFour;
    }

}
