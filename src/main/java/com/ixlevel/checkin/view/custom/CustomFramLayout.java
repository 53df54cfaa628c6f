/*
 * Abstract form field that pairs a name label with an editable input, a select text or a read-only
 * content text, all held in one shared ViewMode. Each constructor creates ViewMode, lets initStyle
 * read attributes, calls init so subclasses assign the widgets, then calls setRouse to wire the
 * clear icon, the text watcher and the focus listener to whichever widgets exist. While the user
 * types, the watcher enforces the total length, the integer-digit limit and the decimal-digit
 * limit. setContent switches between edit and display modes, and isCheck applies the
 * required-field rule.
 */
package com.ixlevel.checkin.view.custom;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.ToastUtils2;

public abstract class CustomFramLayout extends FrameLayout implements OnClickListener ,OnFocusChangeListener{
	/**
	 * A value of -1, or any value of 0 or below, turns off the total length check in the watcher.
	 */
	int textLengthMax = -1;//最大输入长度
	/**
	 * A value of 0 or below turns off the decimal-digit check.
	 */
	private int checkLength = -1;//小数点后的最大位数
	/**
	 * A value of 0 or below turns off the integer-digit check.
	 */
	private int checkAmount = -1;//整数部分的最大位数
	/**
	 * setTitle and setRouse set this to true for required fields, and isCheck returns it when the
	 * field cannot be edited.
	 */
	boolean isNull;//非空检查的结果
	private Resources re;
	boolean isDouble;
	boolean isNumber;
	TypedArray typedArray;
	boolean isDontNull;//是否不能为空
	/**
	 * Chooses the colour scheme, and in detail mode lets setTitle and setContent hide the whole
	 * field.
	 */
	public boolean isShwo; //是单据详情还是过滤用的 ---true 为单据详情
	/**
	 * Created in every constructor before initStyle and init run, so subclasses can fill it in.
	 */
	ViewMode viewMode;
	/**
	 * 数据容器
	 */
	class ViewMode{
		/**
		 * 是否为可显示的状态
		 */
		boolean isNoGone;
		/**
		 * 名字显示控件
		 */
		TextView tv_Name;
		/**
		 * 输入内容控件
		 */
		EditText et_Content;
		/**
		 * 点击选择内容控件
		 */
		TextView tv_Select;
		/**
		 * 输入清除图标
		 */
		ImageView img_clear;
		
		/**
		 * Read by getIDValue and written by setIDValue.
		 */
		int value_ID;
		/**
		 * 名字
		 */
		String str_Name;
		/**
		 * 提示
		 */
		String str_Hint;
		/**
		 * Read by getBtypeIDValue and written by setBTypeIDValue.
		 */
		String bTypeID;
		/**
		 * 用于单据内容显示的控件
		 */
		TextView tv_Content;
		//上下横线
		View v_her,v_her_bottom;
	}
	/**
	 * setRouse creates one per field, attached to the input or, when there is no input, to the
	 * select text.
	 */
	class OnTextChangeListener implements TextWatcher{
		
		ViewMode viewMode;
		public OnTextChangeListener(ViewMode viewMode) {
			this.viewMode = viewMode;
		}
		/**
		 * Holds the text as it was before the last edit, so the integer-digit rule can restore it.
		 */
		String old_str = "";
		@Override
		public void afterTextChanged(Editable s) {
			
			// A disabled input is in display mode, so none of the checks below run on it.
			if(viewMode.et_Content != null){
				if(!viewMode.et_Content.isEnabled()){
					return;
				}
				viewMode.isNoGone = true;
			}
			// A visible display text overrides the flag set above, which keeps the clear icon
			// hidden.
			if(viewMode.tv_Content !=null){
				if(viewMode.tv_Content.getVisibility()==View.VISIBLE){
					viewMode.isNoGone = false;
				}
			}
			String text = s.toString();
			
			// Example with max 5: typing "abcdef" is cut to "abcde". That setText fires the
			// watcher again, which then sees a length equal to max and moves the cursor to the
			// end.
			if(textLengthMax > 0 && text.length() > textLengthMax){
				if(viewMode.et_Content != null){
					viewMode.et_Content.setText(text.substring(0, textLengthMax));
				}
				ToastUtils2.showToastResId(R.string.check_content_max);
				return;
			}else if(textLengthMax>0 && text.length()== textLengthMax){
				if(viewMode.et_Content != null){
					viewMode.et_Content.setSelection(text.length());
				}
			}
			// The split is on a literal dot, so "123.45" gives ["123","45"] and "" gives [""]. An
			// empty text therefore never satisfies the digit-count tests, and charAt is not
			// reached.
			String[] strings = text.split("\\.");
			System.out.println("------afterTextChanged--------"+strings.length);
			// Example with checkAmount 3: "1234" is reverted to old_str. Text that ends in a dot
			// skips this rule.
			if(checkAmount > 0 && strings.length > 0 && strings[0].length() > checkAmount 
					&& text.charAt(text.length() - 1) != '.'){
				if(viewMode.et_Content != null){
					viewMode.et_Content.setText(old_str);
					return;
				}
			}else if(checkAmount > 0 && strings.length > 0 && strings[0].length() == checkAmount
					&& text.charAt(text.length()-1) != '.'){
				if(viewMode.et_Content != null){
					viewMode.et_Content.setSelection(text.length());
				}
			}
			// Example with checkLength 2: "1.234" becomes "1.23". The setText fires the watcher
			// again with text that passes.
			if(strings.length  > 1 && checkLength >0 && strings[1].length() > checkLength){
				if(viewMode.et_Content != null){
					viewMode.et_Content.setText(strings[0]+"."+strings[1].substring(0, checkLength));
				}
				return;
			}else if(strings.length  > 1 && checkLength > 0 && strings[1].length() == checkLength){
				if(viewMode.et_Content != null){
					viewMode.et_Content.setSelection(text.length());
				}					
			}
			// The clear icon shows only for non-empty text in a field whose isNoGone flag is set.
			if(text.equals("") || text.length() == 0){
				if(viewMode.et_Content != null){
					viewMode.img_clear.setVisibility(View.GONE);
				}
			}else{
				if(viewMode.et_Content != null && viewMode.isNoGone){
					viewMode.img_clear.setVisibility(View.VISIBLE);
				}
			}
			
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Runs before every change, so old_str always holds the last accepted text.
			old_str = s.toString();
			
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}
		
	}
	
	public String getBtypeIDValue() {
		return viewMode.bTypeID;
	}
	/**
	 * 获取内容
	 * @return
	 */
	public String getContent() {
		// The input takes precedence over the select text, and "" is returned when neither exists.
		if(viewMode.et_Content != null){
			return viewMode.et_Content.getText().toString();
		}else if(viewMode.tv_Select != null){
			return viewMode.tv_Select.getText().toString();
		}
		return "";
	}
	
	public int getIDValue() {
		return viewMode.value_ID;
	}
	/**
	 * 检查是否正确
	 * @return
	 */
	public boolean isCheck(){
		if(isDontNull){
			// A field counts as editable when its input is enabled, or, when it has no input, when
			// a select text exists.
			boolean editable = viewMode.et_Content != null ? viewMode.et_Content.isEnabled() : viewMode.tv_Select != null;
			if(editable){
				return !StringUtils2.isBlank(getContent());
			}
			// Fields that cannot be edited fall back to isNull instead of checking their content.
			return isNull;
		}
		return true;
	}

	
	/**
	 * setRouse registers this on the clear icon, so a tap empties the input, and the watcher then
	 * hides the icon.
	 */
	@Override
	public void onClick(View v) {
		//清除输入框中内容
		if(viewMode.et_Content != null){
			viewMode.et_Content.setText("");
		}
		
	}
	/**
	 * 是否有焦点的监听
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Losing focus hides the clear icon and restores the mode colour. Gaining focus puts the
		// cursor at the end of the text.
		if(viewMode.et_Content != null){
			if(!hasFocus){
			viewMode.img_clear.setVisibility(View.GONE);
			if(isShwo){
				viewMode.et_Content.setTextColor(re.getColor(R.color.color_66ca79));
			}else{
				viewMode.et_Content.setTextColor(Color.BLACK);
			}
			}else{
				viewMode.et_Content.setSelection(viewMode.et_Content.getText().length());
			}
		}
	}
	/**
	 * 设置整数部分的最大位数
	 * @param amountLength
	 */
	public void setAmountLength(int amountLength){
		checkAmount = amountLength;
	}
	/**
	 * 设置其item的id
	 * @param value
	 */
	public void setBTypeIDValue(String value) {
		viewMode.bTypeID = value;
	}
	/**
	 * 设置小数点后的位数
	 * @param length
	 */
	public void setCheckLength(int length){
		this.checkLength = length;
	}
	/**
	 * 设置输入框或显示文本框中的内容
	 * @param content 内容
	 * @param isEdit 是否可输入 true：可输入，false:不可输入
	 */
	public void setContent(String content, boolean isEdit){
		if(content == null) content = "";
		// In detail mode, blank read-only content hides the whole field.
		if(StringUtils2.isBlank(content) && !isEdit && isShwo){
			setVisibility(View.GONE);
		}else{
			setVisibility(View.VISIBLE);
		}
		if(viewMode.et_Content != null){
			if(isEdit){
				viewMode.isNoGone = true;
				if(viewMode.tv_Content != null){
					viewMode.tv_Content.setVisibility(View.GONE);
					viewMode.et_Content.setVisibility(View.VISIBLE);
				}
				// The input is enabled before setText, so the watcher's limits apply to the new
				// content.
				viewMode.et_Content.setEnabled(true);
				viewMode.et_Content.setText(content);
				if(isShwo){
				viewMode.et_Content.setTextColor(re.getColor(R.color.color_66ca79));
				}else{
					viewMode.et_Content.setTextColor(re.getColor(R.color.color_333333));
				}
			}else{
				
				// Once the input is disabled, the watcher returns early, so the length rules are
				// skipped for display text.
				viewMode.et_Content.setEnabled(false);
				// When a display text exists it replaces the input. Otherwise the disabled input
				// itself shows the content.
				if(viewMode.tv_Content != null){
					viewMode.tv_Content.setVisibility(View.VISIBLE);
					viewMode.et_Content.setVisibility(View.GONE);
					viewMode.tv_Content.setText(content);
					if(isShwo){
					viewMode.tv_Content.setTextColor(re.getColor(R.color.color_66ca79));
					}else{
						viewMode.tv_Content.setTextColor(re.getColor(R.color.color_333333));
					}
					if(viewMode.img_clear != null){
						viewMode.img_clear.setVisibility(View.GONE);
					}
				}else{
					viewMode.et_Content.setText(content);
					if(isShwo){
						viewMode.et_Content.setTextColor(re.getColor(R.color.color_66ca79));
					}else{
						viewMode.et_Content.setTextColor(re.getColor(R.color.color_333333));
					}
					if(viewMode.img_clear != null){
						viewMode.img_clear.setVisibility(View.GONE);
					}
				}
			}
		}else if(viewMode.tv_Select != null){
			viewMode.tv_Select.setText(content);
			if(isShwo){
				viewMode.tv_Select.setTextColor(re.getColor(R.color.color_66ca79));
			}else{
				viewMode.tv_Select.setTextColor(re.getColor(R.color.color_333333));
			}
		}else if(viewMode.tv_Content != null){
			viewMode.tv_Content.setText(content);
			if(isShwo){
				viewMode.tv_Content.setTextColor(re.getColor(R.color.color_66ca79));
			}else{
				viewMode.tv_Content.setTextColor(re.getColor(R.color.color_333333));
			}
		}
	}
	
	public void setIDValue(int value) {
		viewMode.value_ID = value;
	}
	/**
	 * 设置输入的最大长度
	 * @param maxText
	 */
	public void setMaxText(int maxText){
		this.textLengthMax = maxText;
	}
	/**
	 * 设置输入框是否只能输入合法数字
	 * @param flag true：输入合法数字 false：输入非合法数字 所有文字都可以输入
	 */
	public void setNumberCheckin(boolean flag,boolean isDouble){
		this.isDouble = isDouble;
		this.isNumber = flag;
		// The decimal setting takes precedence over the integer-only one.
		if(isDouble & viewMode.et_Content != null){
			viewMode.et_Content.setInputType(InputType.TYPE_CLASS_NUMBER|
					InputType.TYPE_NUMBER_FLAG_DECIMAL);
		}else if(flag & viewMode.et_Content != null){
			viewMode.et_Content.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
	}
	/**
	 * In detail mode this hides the field until setContent makes it visible again. A required
	 * field gets a red asterisk.
	 */
	public void setTitle(String title,boolean isDontNull){
		if(isShwo){
			setVisibility(View.GONE);
		}
		if(title == null) {
			title = "";
		}
		this.viewMode.str_Name = title;
		this.isDontNull = isDontNull;
		if(isDontNull){
			viewMode.tv_Name.setText(viewMode.str_Name+"*");
			viewMode.tv_Name.setTextColor(Color.RED);
			isNull = true;
		}else{
			viewMode.tv_Name.setText(title);
			if(isShwo){
				viewMode.tv_Name.setTextColor(re.getColor(R.color.color_ffcc03));
			}else{
				viewMode.tv_Name.setTextColor(re.getColor(R.color.color_66ca79));
			}
		}
	}
	
	/**
	 * 是否显示上下的横线
	 * @param isShow
	 */
	public void showHer(boolean isShow){
		// Both divider lines are switched together, and any line that is absent is skipped.
		if(isShow){
			if(viewMode.v_her != null){
				viewMode.v_her.setVisibility(View.VISIBLE);
			}
			if(viewMode.v_her_bottom != null){
				viewMode.v_her_bottom.setVisibility(View.VISIBLE);
			}
		}else{
			if(viewMode.v_her != null){
				viewMode.v_her.setVisibility(View.GONE);
			}
			if(viewMode.v_her_bottom != null){
				viewMode.v_her_bottom.setVisibility(View.GONE);
			}
		}
		
	}
	
	/**
	 * The order matters: ViewMode must exist before init fills it, and setRouse must run after
	 * init so the widgets already exist.
	 */
	public CustomFramLayout(Context context) {
		super(context);
		if(viewMode == null){
			viewMode = new ViewMode();
		}
		init(context);
		setRouse();
	}
	public CustomFramLayout(Context context,boolean isShow) {
		super(context);
		if(viewMode == null){
			viewMode = new ViewMode();
		}
		// isShwo is assigned before init and setRouse, so both see the detail-mode value.
		isShwo = isShow;
		init(context);
		setRouse();
	}
	public CustomFramLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(viewMode == null){
			viewMode = new ViewMode();
		}
		// initStyle runs before init, so any attribute values it reads are already in place for
		// init and setRouse.
		initStyle(context,attrs);
		init(context);
		setRouse();
	}
	public CustomFramLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		if(viewMode == null){
			viewMode = new ViewMode();
		}
		initStyle(context,attrs);
		init(context);
		setRouse();
	}
	/**
	 * 加载布局时才能执行的
	 * @param context
	 */
	abstract void init(Context context);
	/**
	 * 一开始就要读到值
	 */
	abstract void initStyle(Context context, AttributeSet attrs);
	/**
	 * 事件监听
	 */
	private void setRouse() {
		// If no resources are available, no listeners are wired.
		if(re == null){
			re = getResources();
		}
		if(re == null) return;
		if(viewMode.img_clear != null){
			//清除文字的图标
			viewMode.img_clear.setOnClickListener(this);
			viewMode.img_clear.setVisibility(View.GONE);
		}
		// The select text gets the watcher and the hint only when there is no input.
		if(viewMode.et_Content != null){
			//输入框的监听
			viewMode.et_Content.addTextChangedListener(new OnTextChangeListener(viewMode));
			viewMode.et_Content.setOnFocusChangeListener(this);
			if(viewMode.str_Hint != null && viewMode.str_Hint.length() > 0){
				viewMode.et_Content.setHint(viewMode.str_Hint);
			}
		}else if(viewMode.tv_Select != null){
			//选择文字的监听
			viewMode.tv_Select.addTextChangedListener(new OnTextChangeListener(viewMode));
			if(viewMode.str_Hint != null && viewMode.str_Hint.length() > 0){
				viewMode.tv_Select.setHint(viewMode.str_Hint);
			}
		}
		if(isDontNull && viewMode.tv_Name != null){
			//不能为空时显示红色星号
			viewMode.tv_Name.setText(viewMode.str_Name+"*");
			viewMode.tv_Name.setTextColor(Color.RED);
			isNull = true;
		}else if(viewMode.tv_Name != null){
			viewMode.tv_Name.setText(viewMode.str_Name);
			viewMode.tv_Name.setTextColor(re.getColor(R.color.color_999999));
		}
		// Re-applies the input type from isDouble and isNumber, which initStyle may have set.
		if(isDouble & viewMode.et_Content != null){
			viewMode.et_Content.setInputType(InputType.TYPE_CLASS_NUMBER|
					InputType.TYPE_NUMBER_FLAG_DECIMAL);
		}else if(isNumber & viewMode.et_Content != null){
			viewMode.et_Content.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
	}

}
