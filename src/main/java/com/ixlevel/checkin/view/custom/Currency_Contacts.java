/*
 * Form row holding a contact name field and a phone field. Either can be typed, filled by code, or
 * filled from the system contact picker. Tapping the select row checks READ_CONTACTS and requests
 * it if needed, then starts the picker with a request code of INTENT_CONTACTS_SELECT plus the
 * numeric view tag. The host Activity must pass the result intent to onActivityResult, which reads
 * it with ContactReader and writes the name into viewMode and the phone into vm_Phone. The phone
 * field has its own ViewMode, built by initPhoneView, alongside the inherited one used for the
 * name.
 */
package com.ixlevel.checkin.view.custom;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.provider.ContactsContract;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.data.ContactReader;
import com.ixlevel.checkin.entity.ContactInfo;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class Currency_Contacts extends CustomFramLayout {

    public static int INTENT_CONTACTS_SELECT = 1119; //代表该控件点击“选取”时的requestCode基准值
    LinearLayout ll_SelectPhoen = null;
    Activity mContext;

    /**
     * Second set of views for the phone field, kept apart from the inherited viewMode, which
     * serves the contact name.
     */
    ViewMode vm_Phone;//ViewMode:有关该控件中应用到的各种TextView、EditText、ImageView的封装类

    //region 初始化及自定义显示配置

    public Currency_Contacts(Context context) {
        super(context);
    }

    public Currency_Contacts(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Currency_Contacts(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Currency_Contacts(Context context, boolean isDisplay) {
        super(context, isDisplay);
        ll_SelectPhoen = (LinearLayout) this.findViewById(R.id.ll_SelectPhoen);
        System.out.println((ll_SelectPhoen == null) + "----------isShwo--======");
        // Read-only mode hides the select row and shows the v_her view again, which init hid.
        if (isShwo) {
            if (ll_SelectPhoen != null) {
                ll_SelectPhoen.setVisibility(View.GONE);
                if (viewMode.v_her != null) {
                    viewMode.v_her.setVisibility(View.VISIBLE);
                }
            }
        }
        ll_SelectPhoen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RxPermissions rxPermissions = new RxPermissions(mContext);
                // When the permission is already granted the picker opens at once; otherwise it
                // opens only after a grant. A denial flagged as not needing a rationale shows a
                // toast asking the user to enable the permission.
                if (rxPermissions.isGranted(Manifest.permission.READ_CONTACTS)) {
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    mContext.startActivityForResult(intent, getRequst());
                } else {
                    rxPermissions.requestEach(Manifest.permission.READ_CONTACTS)
                            .subscribe(new Consumer<Permission>() {
                                @Override
                                public void accept(Permission permission) {
                                    if (permission.granted) {
                                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                                        mContext.startActivityForResult(intent, getRequst());
                                    } else if (!permission.shouldShowRequestPermissionRationale) {
                                        ToastUtils2.showShortToast("请打开权限");
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * 初始化方法
     * 注意：初始化完成后需自行设置方法中未能实现的内容，如图片和各种TextView和EditText
     */
    @Override
    void init(Context mContext) {
        if (isShwo) {
            View.inflate(mContext, R.layout.currency_pickup_contact_show, this);
        } else {
            View.inflate(mContext, R.layout.currency_pickup_contact, this);
        }
        // The context must be an Activity, because the picker is started with
        // startActivityForResult on it.
        this.mContext = (Activity) mContext;
        viewMode.tv_Name = (TextView) this.findViewById(R.id.tv_Contac);//控件的名称
        viewMode.v_her = this.findViewById(R.id.v_her);
        if (viewMode.v_her != null)
            viewMode.v_her.setVisibility(View.GONE);
        viewMode.et_Content = (EditText) this.findViewById(R.id.et_Contact);
        viewMode.img_clear = (ImageView) this.findViewById(R.id.img_Clear);//文本删除按钮
        viewMode.tv_Content = (TextView) this.findViewById(R.id.tv_Contact);//如果控件设置为不可更改内容，内容显示在此

        // Uses one of the two layouts depending on isShwo. It then caps the name field through
        // setMaxText and builds the phone views, which must exist before the setPhone methods or
        // onActivityResult run.
        setMaxText(50);
        initPhoneView();//初始化电话控件类
    }

    @Override
    void initStyle(Context mContext, AttributeSet attrs) {

    }

    //endregion

    //region 选取联系人并显示

    private int getRequst() {
        // Example: tag "3" gives 1119 + 3 = 1122; the host must route that code here.
        return INTENT_CONTACTS_SELECT + Integer.parseInt(this.getTag().toString());
    }


    /**
     * 获取选中的电话结果
     *
     * @param intent 该参数从Activity的onActivityResult中获得
     */
    public void onActivityResult(Intent intent) {
        // A null intent, as when the picker is cancelled, leaves both fields unchanged.
        if (intent == null)
            return;

        ContactInfo contactInfo = ContactReader.readContact(intent);
        if (contactInfo != null) {
            vm_Phone.et_Content.setText(contactInfo.phone);
            viewMode.et_Content.setText(contactInfo.name);
        }
    }

    //endregion

    //region 其他独立配置

    //控件配置电话控件内容
    private void initPhoneView() {
        vm_Phone = new ViewMode();
        vm_Phone.tv_Name = (TextView) this.findViewById(R.id.tv_Phone);
        vm_Phone.v_her = this.findViewById(R.id.v_her);
        vm_Phone.et_Content = (EditText) this.findViewById(R.id.et_Phone);
        vm_Phone.img_clear = (ImageView) this.findViewById(R.id.img_contacts_clear);//文本删除按钮
        vm_Phone.tv_Content = (TextView) this.findViewById(R.id.tv_contacts_content);//如果控件设置为不可更改内容，内容显示在此

        // setMaxEms limits the field's width in ems, not the number of characters typed.
        vm_Phone.et_Content.setMaxEms(11);
        vm_Phone.et_Content.addTextChangedListener(new OnTextChangeListener(vm_Phone));//文本监测
        //文本清空按键的监听
        vm_Phone.img_clear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                vm_Phone.et_Content.setText("");
            }
        });
    }

    //设置对应标题名字
    public void setPhontNumberTitle(String str_Pert, boolean isMustInput) {
        // The current title is read before the red asterisk is added, so str_Name holds the
        // unmarked title. isDontNull and isNull are the inherited required-field flags.
        vm_Phone.str_Name = vm_Phone.tv_Name.getText().toString();
        isDontNull = isMustInput;
        if (isMustInput) {
            vm_Phone.tv_Name.setText(vm_Phone.str_Name + "*");
            vm_Phone.tv_Name.setTextColor(Color.RED);
            isNull = true;
        } else {
            if (isShwo) {
                vm_Phone.tv_Name.setTextColor(getResources().getColor(R.color.openText));
            } else {
                vm_Phone.tv_Name.setTextColor(getResources().getColor(R.color.text_gray));
            }
        }
    }

    /**
     * 设置电话内容
     *
     * @param txt           :电话内容
     * @param isCanNotChage : true : 更改 , false : 不更改 ;
     */
    public void setPhoneNumber(String txt, boolean isCanNotChage) {
        // Despite its name, true makes the phone editable. False disables editing and, if the
        // layout has a read-only TextView, shows the number there instead of in the EditText.
        if (isCanNotChage) {
            vm_Phone.isNoGone = true;
            if (vm_Phone.tv_Content != null) {
                vm_Phone.tv_Content.setVisibility(View.GONE);
                vm_Phone.et_Content.setVisibility(View.VISIBLE);
            }
            vm_Phone.et_Content.setEnabled(true);
            vm_Phone.et_Content.setText(txt);
            vm_Phone.et_Content.setTextColor(getResources().getColor(R.color.black));
            return;
        } else {
            vm_Phone.et_Content.setEnabled(false);
        }
        if (vm_Phone.tv_Content != null) {
            vm_Phone.tv_Content.setVisibility(View.VISIBLE);
            vm_Phone.et_Content.setVisibility(View.GONE);
            vm_Phone.tv_Content.setText(txt);
            if (isShwo) {
                vm_Phone.tv_Content.setTextColor(getResources().getColor(R.color.text_gray));
            } else {
                vm_Phone.tv_Content.setTextColor(getResources().getColor(R.color.black));
            }
            if (vm_Phone.img_clear != null)
                vm_Phone.img_clear.setVisibility(View.GONE);
        } else {
            vm_Phone.et_Content.setText(txt);
            if (isShwo) {
                vm_Phone.et_Content.setTextColor(getResources().getColor(R.color.text_gray));
            } else {
                vm_Phone.et_Content.setTextColor(getResources().getColor(R.color.black));
            }
            if (vm_Phone.img_clear != null)
                vm_Phone.img_clear.setVisibility(View.GONE);
        }
    }

    /**
     * 对应联系人设置
     */
    public void setPhoneName(String strName, boolean isUnChange) {
        // The contact name uses the inherited viewMode, so the base class's content handling
        // applies to it.
        super.setContent(strName, isUnChange);
    }

    /**
     * 获取联系人名称
     *
     * @return String: 联系人名称
     */
    public String getPhoneName() {

        return viewMode.et_Content.getText().toString();
    }

    /**
     * 获取电话内容
     *
     * @return String: 电话内容
     */
    public String getPhoneNumber() {
        // Returns whatever the phone field holds, whether typed, filled from the picker or set by
        // setPhoneNumber, even when it is hidden.
        return vm_Phone.et_Content.getText().toString();
    }

    //endregion
}
