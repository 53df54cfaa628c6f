/*
 * Shows one product's details, and lets the user switch between its units, share it, or open it
 * for editing. initViews reads the level and product ID from the arguments, sets up both lists and
 * starts ProductDetailPresenter. The presenter fills the screen through the ProductDetailView
 * setters, and presenter.detail keeps the loaded record for sharing, editing and getProductDetail.
 * String events posted on EventBus start an edit or open the share dialog. An edit result reloads
 * the detail with the same level and ID. setName and onDestroyView tell LogUploadManager when the
 * product's name is shown and when it is closed.
 */
package com.ixlevel.checkin.fragment.hh.product;

import com.blankj.utilcode.util.SizeUtils;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.PTypeDefValue;
import com.ixlevel.checkin.entity.PTypePrice;
import com.ixlevel.checkin.entity.PTypeUnit;
import com.ixlevel.checkin.entity.hh.CustomConfigEntity;
import com.ixlevel.checkin.entity.hh.PTypeImageModel;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.hh.commodity.HHCommodityNewAndUpdateFragment;
import com.ixlevel.checkin.fragment.hh.customize.PTypeDetailDiyConfigListAdapter;
import com.ixlevel.checkin.manager.LogUploadManager;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.poi.ProductDetailPresenter;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.utils.NumberFormatUtils;
import com.ixlevel.checkin.utils.ShareUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.utils.VerticalItemDecoration2;
import com.ixlevel.checkin.utils.ui.CommonHelpersKt;
import com.ixlevel.checkin.view.ShareBottomDialog;
import com.ixlevel.checkin.view.TextViewAndEditText;
import com.ixlevel.checkin.view.recyclerview.CommonAdapter;
import com.ixlevel.checkin.view.recyclerview.ViewHolder;
import com.ixlevel.checkin.vo.in.GetSharePTypeIn;
import com.ixlevel.checkin.vo.in.PTypeShareRv;
import com.ixlevel.checkin.vo.out.GetPTypeDetailRv;
import com.google.gson.reflect.TypeToken;
import com.noober.background.drawable.DrawableCreator;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HHProductInfoFragment extends BasestFragment implements ProductDetailPresenter.ProductDetailView {
    private TextView nameText, codeText, unitText1, unitText2, unitText3, rateText1, rateText2, unitBarcodeText, priceLabel, priceText;
    private TextViewAndEditText descText, specText, brandText, minOrderText, typeText, stockText, marketText;
    private ImageView imageView;
    private RecyclerView diyRecyclerView;

    private CommonAdapter<PTypePrice> priceAdapter;
    private ProductDetailPresenter presenter;
    private String productName;
    private View unitLayout;
    private int level;
    private String ptypeId;
    private ShareUtils.ShareType shareType;
    /**
     * Built once per fragment. setUnitPrices applies this to the selected unit view and
     * normalBackground to the others.
     */
    private final Drawable selectedBackground = new DrawableCreator.Builder()
            .setSolidColor(Color.parseColor("#C8FEFF"))
            .setCornersRadius(SizeUtils.dp2px(4.0F))
            .setStrokeWidth(SizeUtils.dp2px(0.5F))
            .setStrokeColor(Color.parseColor("#4A87EC"))
            .build();
    private final Drawable normalBackground = new DrawableCreator.Builder()
            .setSolidColor(Color.parseColor("#FFFFFF"))
            .setStrokeWidth(SizeUtils.dp2px(0.5F))
            .setCornersRadius(SizeUtils.dp2px(4.0F))
            .setStrokeColor(Color.parseColor("#666666"))
            .build();

    /**
     * Shows the product's custom definition rows; setDefinitions fills it and hides it when there
     * are none.
     */
    private PTypeDetailDiyConfigListAdapter diyAdapter = new PTypeDetailDiyConfigListAdapter(3);

    /**
     * Whole numbers print with no decimals, and everything else is rounded half-up to two places.
     * For example, 12.0 gives "12", 1.5 gives "1.50" and 0.125 gives "0.13". The cast truncates
     * toward zero, so only an exact match counts as whole.
     */
    private String formatPrice(double price) {
        int i = (int) price;
        return (price == i) ? "" + i : new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }

    private void shareProduct() {
        // Sharing needs a loaded detail; until the presenter has one, the request is skipped and
        // nothing happens.
        if (presenter.detail == null) return;
        GetSharePTypeIn share = new GetSharePTypeIn();
        share.PTypeID = presenter.detail.PTypeID;
        share.PFullName = presenter.detail.PFullName;
        Type type = new TypeToken<PTypeShareRv>() {
        }.getType();
        ApiClient.getInstance().postToService("GetPTypeShare", "FmcgService", share, new BaseResultCallback<PTypeShareRv>(type) {
            @Override
            public void onFailulreResult(PTypeShareRv result) {
                super.onFailulreResult(result);
            }

            @Override
            public void onSuccess(PTypeShareRv result) {
                // shareType is read when the response arrives, so it holds the channel that
                // shareToWeChat or shareToQQ set just before this request.
                switch (shareType) {
                    case QQ:
                        ShareUtils.getInstance().shareWebpageToQQ(result.CompanyInfo, result.PFullName, result.ShareAddress, getActivity());
                        break;
                    case WX:
                        ShareUtils.getInstance().shareWebpageToWeChat(result.CompanyInfo, result.PFullName, result.ShareAddress);
                        break;
                }
            }
        });
    }

    private void initViews() {
        View view = getView();
        // Without a view or arguments, setup stops early and presenter stays null; onEditResult
        // checks for this.
        if (view == null || getArguments() == null) return;

        unitLayout = view.findViewById(R.id.layout_hh_product_info_unit);
        codeText = view.findViewById(R.id.fragment_hh_product_info_code);
        nameText = view.findViewById(R.id.fragment_hh_product_info_name);
        descText = view.findViewById(R.id.fragment_hh_product_info_desc);
        unitText1 = view.findViewById(R.id.fragment_hh_product_info_unit1);
        unitText2 = view.findViewById(R.id.fragment_hh_product_info_unit2);
        unitText3 = view.findViewById(R.id.fragment_hh_product_info_unit3);
        rateText1 = view.findViewById(R.id.fragment_hh_product_info_urate2);
        rateText2 = view.findViewById(R.id.fragment_hh_product_info_urate3);
        unitBarcodeText = view.findViewById(R.id.fragment_hh_product_info_unit_bar_code);
        priceLabel = view.findViewById(R.id.fragment_hh_product_info_price_label);
        priceText = view.findViewById(R.id.fragment_hh_product_info_price);
        minOrderText = view.findViewById(R.id.fragment_hh_product_info_min_order);
        stockText = view.findViewById(R.id.fragment_hh_product_info_stock);
        specText = view.findViewById(R.id.fragment_hh_product_info_spec);
        typeText = view.findViewById(R.id.fragment_hh_product_info_type);
        brandText = view.findViewById(R.id.fragment_hh_product_info_brand);
        marketText = view.findViewById(R.id.fragment_hh_product_info_weight);
        imageView = view.findViewById(R.id.fragment_hh_product_info_image);
        diyRecyclerView = view.findViewById(R.id.fragment_hh_product_diy_list);
        diyRecyclerView.setAdapter(diyAdapter);
        diyRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.bg_dark_line_1px);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(drawable);
        diyRecyclerView.addItemDecoration(itemDecoration);

        priceAdapter = new CommonAdapter<PTypePrice>(getContext(), R.layout.hh_fragment_product_price_item, new ArrayList<>()) {
            // The decimal count is read once, when the adapter is created, and is then used for
            // every price row it formats.
            private final int priceDecimals = MmkvUtils.getInt("DitPrice");

            @Override
            protected void convert(ViewHolder viewHolder, PTypePrice item, int position) {
                viewHolder.setText(R.id.item_product_price_label, item.PrDisName);
                viewHolder.setText(R.id.item_product_price_text, NumberFormatUtils.formatScale(item.Price, priceDecimals));
            }
        };

        RecyclerView rvPriceList = view.findViewById(R.id.hh_rv_product_price_list);
        rvPriceList.setAdapter(priceAdapter);
        rvPriceList.addItemDecoration(new VerticalItemDecoration2());

        Bundle bundle = getArguments();
        level = bundle.getInt("HHPRODUCT_LEVEL");
        ptypeId = bundle.getString("HHPRODUCT_PTYPEID");

        presenter = new ProductDetailPresenter();
        // All three unit views are handed to the presenter before it loads; setUnitPrices later
        // maps unitId 0, 1 and 2 to these same three views in that order.
        presenter.bindButtons(unitText1);
        presenter.bindButtons(unitText2);
        presenter.bindButtons(unitText3);
        presenter.setView(this);
        // Level and ptypeId are kept in fields so that onEditResult can reload the same product.
        presenter.loadDetail(level, ptypeId);
    }

    private void onEditResult(Intent data) {
        // Reloads the detail after the edit screen returns, so changes made there show up here; it
        // does nothing if setup never ran.
        if (presenter == null) return;
        presenter.loadDetail(level, ptypeId);
    }

    private void previewImages(List<PTypeImageModel> images, View v) {
        //打开预览图片页
        CommonHelpersKt.openPictureViewers(requireActivity(), kotlin.collections.CollectionsKt.map(images, model -> model.URL));
    }

    private Unit shareToWeChat() {
        shareType = ShareUtils.ShareType.WX;
        shareProduct();
        return null;
    }

    private Unit shareToQQ() {
        shareType = ShareUtils.ShareType.QQ;
        shareProduct();
        return null;
    }

    /**
     * Creates the fragment with the two arguments that initViews reads; it must be created this
     * way, or setup stops early.
     */
    public static HHProductInfoFragment newInstance(int level, String ptypeId) {
        final HHProductInfoFragment fragment = new HHProductInfoFragment();
        final Bundle bundle = new Bundle(2);
        bundle.putInt("HHPRODUCT_LEVEL", level);
        bundle.putString("HHPRODUCT_PTYPEID", ptypeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The dialog's two actions set the share channel and then call shareProduct.
     */
    private void showShareDialog() {
        ShareBottomDialog dialog = new ShareBottomDialog();
        dialog.setShareWx(this::shareWeChatAction);
        dialog.setShareQQ(this::shareQQAction);
        dialog.show(getChildFragmentManager(), "Share");
    }

    @Override
    public void setType(String type) {
        // A blank value hides the row, but the text is still set, so it stays in the view while
        // hidden.
        if (StringUtils2.isBlank(type))
            typeText.setVisibility(View.GONE);
        else
            typeText.setVisibility(View.VISIBLE);
        typeText.setText(type);
    }

    @Override
    public void setUsefulLife(String usefulLife) {
        // Only null hides this row; an empty string still shows it, with no text.
        if (usefulLife != null)
            marketText.setVisibility(View.VISIBLE);
        else {
            marketText.setVisibility(View.GONE);
        }
        marketText.setText(usefulLife);
    }

    @Override
    public void setUserCode(String userCode) {
        if (StringUtils2.isBlank(userCode))
            codeText.setVisibility(View.GONE);
        else
            codeText.setVisibility(View.VISIBLE);
        // The label prefix is always added, even when the code is blank and the view is hidden.
        codeText.setText("商品编号：" + userCode);
    }

    @Override
    public void setUnitPrices(ArrayList<PTypePrice> prices, int unitId) {
        if (getActivity() == null) {
            return;
        }

        // All three unit views are reset to the normal style first, so only one stays highlighted
        // after the switch below.
        unitText1.setTextColor(getResources().getColor(R.color.gray_tv));
        unitText1.setBackground(normalBackground);
        unitText2.setTextColor(getResources().getColor(R.color.gray_tv));
        unitText2.setBackground(normalBackground);
        unitText3.setTextColor(getResources().getColor(R.color.gray_tv));
        unitText3.setBackground(normalBackground);

        // A unitId other than 0, 1 or 2 leaves every unit in the normal style, while the prices
        // are still replaced.
        switch (unitId) {
            case 0:
                unitText1.setTextColor(Color.parseColor("#4A87EC"));
                unitText1.setBackground(selectedBackground);
                break;
            case 1:
                unitText2.setTextColor(Color.parseColor("#4A87EC"));
                unitText2.setBackground(selectedBackground);
                break;
            case 2:
                unitText3.setTextColor(Color.parseColor("#4A87EC"));
                unitText3.setBackground(selectedBackground);
                break;
        }
        // The price list is cleared and refilled, so it only ever holds the prices of the current
        // unit.
        priceAdapter.clear();
        priceAdapter.add(prices);
    }

    @Override
    public void setStandard(String spec) {
        if (StringUtils2.isBlank(spec))
            specText.setVisibility(View.GONE);
        else {
            specText.setVisibility(View.VISIBLE);
        }
        specText.setText(spec);
    }

    @Override
    public void setDefaultTax(String defaultTax) {
        // Both a blank value and the exact string "0" hide this row.
        if (StringUtils2.isBlank(defaultTax) || defaultTax.equals("0"))
            minOrderText.setVisibility(View.GONE);
        else
            minOrderText.setVisibility(View.VISIBLE);
        minOrderText.setText(defaultTax);
    }

    @Override
    public void setComment(String comment) {
        // The label and the text are shown or hidden together.
        if (StringUtils2.isBlank(comment)) {
            priceLabel.setVisibility(View.GONE);
            priceText.setVisibility(View.GONE);
        } else {
            priceLabel.setVisibility(View.VISIBLE);
            priceText.setVisibility(View.VISIBLE);
        }
        priceText.setText(comment);
    }

    @Override
    public void setDefinitions(List<PTypeDefValue> definitions) {
        if (definitions != null && definitions.size() > 0) {
            // Each definition becomes one row that carries only its value and display name; the
            // other constructor arguments are fixed.
            List<CustomConfigEntity> result = kotlin.collections.CollectionsKt.map(definitions, it -> new CustomConfigEntity(it.getDefValue(), it.getDisplayName(), "", 1, 0, "", -1));
            diyRecyclerView.setVisibility(View.VISIBLE);
            diyAdapter.submitList(result);
        } else {
            // A null or empty list hides the whole definitions list.
            diyRecyclerView.setVisibility(View.GONE);
        }

    }

    @Override
    public void setArea(String area) {
        if (StringUtils2.isBlank(area))
            brandText.setVisibility(View.GONE);
        else
            brandText.setVisibility(View.VISIBLE);
        brandText.setText(area);
    }

    @Override
    public void setPpFullName(String ppFullName) {
        // When the name is empty, the row is hidden and its old text is left unchanged.
        if (ppFullName.isEmpty())
            descText.setVisibility(View.GONE);
        else {
            descText.setVisibility(View.VISIBLE);
            descText.setText(ppFullName);
        }
    }

    @Override
    public void setImages(List<PTypeImageModel> images) {
        // Whether the image shows depends on a global setting, not on whether this product has
        // images.
        if (CommonHelpersKt.isCommodityPictureEnabled()) {
            imageView.setVisibility(View.VISIBLE);
            //加载图片
            CommonHelpersKt.loadCommodityImage(imageView, images);
        } else {
            imageView.setVisibility(View.GONE);
        }

        // A tap opens the preview only when there are images to show.
        if (!ListUtils.isEmpty(images)) {
            imageView.setOnClickListener(v -> previewImages(images, v));
        }
    }

    @Override
    public void setUnits(List<PTypeUnit> units) {
        if (!ListUtils.isEmpty(units)) {
            // The layout is shown first; the single-unit case below may hide it again.
            unitLayout.setVisibility(View.VISIBLE);

            // The number of units sets how many unit views and rate lines are shown. Lists with
            // more than three units match no case, so only the layout's visibility is set.
            switch (units.size()) {
                case 1:
                    unitText1.setText(units.get(0).Unit1);
                    unitText1.setVisibility(View.VISIBLE);
                    unitText2.setVisibility(View.GONE);
                    unitText3.setVisibility(View.GONE);
                    rateText1.setVisibility(View.GONE);
                    // A single unit with a blank name hides the whole unit section.
                    if (StringUtils2.isBlank(units.get(0).Unit1)) {
                        unitLayout.setVisibility(View.GONE);
                    } else {
                        unitLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    unitText1.setText(units.get(0).Unit1);
                    unitText2.setText(units.get(1).Unit1);
                    unitText1.setVisibility(View.VISIBLE);
                    unitText2.setVisibility(View.VISIBLE);
                    unitText3.setVisibility(View.GONE);

                    // This builds the text "1 <second unit> = URate <first unit>". For example, a
                    // box with URate 12 over a bottle shows "1box=12bottle".
                    String str1 = "<font color='#4A87EC'>1</font>" +
                            "<font color='#4d4d4d'>" + units.get(1).Unit1 + "=</font>" +
                            "<font color='#4A87EC'>" + formatPrice(units.get(1).URate) + "</font>" +
                            "<font color='#4d4d4d'>" + units.get(0).Unit1 + "</font>";
                    rateText1.setVisibility(View.VISIBLE);
                    rateText1.setText(Html.fromHtml(str1));

                    rateText2.setVisibility(View.GONE);
                    break;
                case 3:
                    unitText1.setText(units.get(0).Unit1);
                    unitText2.setText(units.get(1).Unit1);
                    unitText3.setText(units.get(2).Unit1);

                    unitText1.setVisibility(View.VISIBLE);
                    unitText2.setVisibility(View.VISIBLE);
                    unitText3.setVisibility(View.VISIBLE);

                    String str2 = "<font color='#4A87EC'>1</font>" +
                            "<font color='#4d4d4d'>" + units.get(1).Unit1 + "=</font>" +
                            "<font color='#4A87EC'>" + formatPrice(units.get(1).URate) + "</font>" +
                            "<font color='#4d4d4d'>" + units.get(0).Unit1 + "</font>";
                    rateText1.setVisibility(View.VISIBLE);
                    rateText1.setText(Html.fromHtml(str2));

                    // The third unit is shown both in the second unit and in the first. With
                    // carton URate 144 and box URate 12, 144 / 12 gives 12, so it shows
                    // "1carton=12box=144bottle". This treats each URate as a count of the first
                    // unit.
                    String str3 = "<font color='#4A87EC'>1</font>" +
                            "<font color='#4d4d4d'>" + units.get(2).Unit1 + "=</font>" +
                            "<font color='#4A87EC'>" + formatPrice(units.get(2).URate / units.get(1).URate) + "</font>" +
                            "<font color='#4d4d4d'>" + units.get(1).Unit1 + "=</font>" +
                            "<font color='#4A87EC'>" + formatPrice(units.get(2).URate) + "</font>" +
                            "<font color='#4d4d4d'>" + units.get(0).Unit1 + "</font>";
                    rateText2.setVisibility(View.VISIBLE);
                    rateText2.setText(Html.fromHtml(str3));
                    break;
            }
        } else {
            unitLayout.setVisibility(View.GONE);
        }
    }

    public GetPTypeDetailRv getProductDetail() {
        // Returns the detail the presenter last loaded; it is null before the first load
        // completes.
        return presenter.detail;
    }

    @Override
    public void setUnitBarCode(String barCode) {
        if (barCode != null) {
            unitBarcodeText.setVisibility(View.VISIBLE);
            barCode = "单位条码：" + barCode;
            unitBarcodeText.setText(barCode);
        } else
            unitBarcodeText.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The check stops a second registration, which EventBus rejects, if this runs again for
        // the same instance.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.hh_fragment_product_info, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        // Pairs with viewProductName in setName; productName is null if setName was never called.
        LogUploadManager.getInstance().closeProductName(productName);
        super.onDestroyView();
    }

    /**
     * Runs on the main thread for every String posted to the default EventBus, and acts only on
     * the two values below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String type) {
        if (type.equals("CommodityUPDATE")) {
            if (presenter.detail != null) {
                // Type 4 products and products with UploadSmall set to 1 are refused with a toast,
                // and the edit screen is not opened.
                if (presenter.detail.PTypeType == 4) {
                    ToastUtils2.showShortToast("套件商品不能修改");
                    return;
                }
                if (presenter.detail.UploadSmall == 1) {
                    ToastUtils2.showShortToast("已上架的商品不支持修改");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("Result", presenter.detail);
                // The loaded detail is passed to the edit screen, and its result reloads this
                // screen through onEditResult.
                startFragmentForResult(bundle, HHCommodityNewAndUpdateFragment.class, this::onEditResult);
            }
        } else if (type.equals("CommoditySHARE")) {
            showShareDialog();
        }
    }

    @Override
    public void setBarCode(String barcode) {
        // The value passed in is shown in stockText, and a blank value hides that row.
        if (StringUtils2.isBlank(barcode))
            stockText.setVisibility(View.GONE);
        else
            stockText.setVisibility(View.VISIBLE);
        stockText.setText(barcode);
    }

    @Override
    public void setName(String name) {
        if (StringUtils2.isBlank(name))
            nameText.setVisibility(View.GONE);
        else
            nameText.setVisibility(View.VISIBLE);
        nameText.setText(name);
        // Stores the name so onDestroyView can report the same name when the view closes.
        productName = name;
        LogUploadManager.getInstance().viewProductName(productName);
    }

    public Unit shareWeChatAction() {
        shareToWeChat();
        return null;
    }

    public Unit shareQQAction() {
        shareToQQ();
        return null;
    }
}
