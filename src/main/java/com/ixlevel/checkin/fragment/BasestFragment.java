/*
 * Base fragment whose helpers open other fragments inside FragmentContentActivity, open
 * SelectEmployeeOrGroupActivity with an EmployeeOrGroup request, and write results back to the
 * host activity. To open a fragment, the helpers put its class name under "EXTRA_FRAGMENT_NAME"
 * and add any Bundle extras. Results arrive in onActivityResult, which passes only RESULT_OK
 * results to onResultOK; onResultOK looks up a listener in onResultOKListeners by request code.
 * Helpers that take a listener object get their code from the shared counter lastRequestCode,
 * register the listener under it and then raise the counter. Helpers that take only an int use it
 * as the request code and register nothing. For document screens, assemblyHH picks a detail
 * fragment by document type and fills its arguments.
 */
package com.ixlevel.checkin.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;

import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.activity.SelectEmployeeOrGroupActivity;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.enmu.VChType2;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.EmployeeOrGroup;
import com.ixlevel.checkin.fragment.hh.document.HHDisassemblyDetailFragment;
import com.ixlevel.checkin.fragment.hh.document.HHExchangeDetailFragment;
import com.ixlevel.checkin.fragment.hh.document.HHGeneralCostDetailFragment;
import com.ixlevel.checkin.fragment.hh.document.HHKitOrderDetailFragment;
import com.ixlevel.checkin.fragment.hh.document.HHKitSaleOrderDetailFragment;
import com.ixlevel.checkin.fragment.hh.document.HHOrderDetailFragment;
import com.ixlevel.checkin.fragment.hh.document.HHPDDetailFragment;
import com.ixlevel.checkin.fragment.hh.document.HHReceiptAndPayDetailFragment;
import com.ixlevel.checkin.fragment.hh.document.HHSalesOrderDetailFragment;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.CacheUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 基类，用户封装Fragment常用的操作和代码实现
 */
public class BasestFragment extends Fragment {
    /**
     * Next request code for launches that register a listener automatically; it starts at 100 and
     * goes up by one after each such launch, so each automatic launch from this instance gets a
     * new key. Codes passed in by callers share the same key space in onResultOKListeners.
     */
    private int lastRequestCode = 100;
    /**
     * Listeners keyed by request code; addOnResultOKListener adds them and onResultOK reads them,
     * and a later put under the same code replaces the earlier listener.
     */
    private SparseArray<BasestFragment.OnResultOKListener> onResultOKListeners = new SparseArray<>();

    /**
     * Writes the extras for the detail screen of a document of type vChType into bundle in place
     * and returns that screen's fragment class name. Branches are tested top to bottom against
     * VChType2 ids, and a type that matches none falls to the last branch. That branch opens
     * HHSalesOrderDetailFragment with HideAgainOrder forced true, whatever hideAgain is. For
     * example, a vChType equal to VChType2.SKD.id yields HHReceiptAndPayDetailFragment with
     * VChCode, VChType, hideAgain, isAudit and isPrint set.
     */
    private String assemblyHH(int vChType, int vChCode, boolean hideAgain, boolean
            isAudit, Bundle bundle, boolean isPrint) {
        String className = "";
        // This group keys the code as "OrderID" and the hide flag as "HideAgainOrder"; only this
        // branch and the next one set IsShare.
        if (vChType == VChType2.XSD.id || vChType == VChType2.JHD.id || vChType == VChType2.TJDB.id || vChType == VChType2.BJDB.id
                || vChType == VChType2.XSTH.id || vChType == VChType2.JHTD.id || vChType == VChType2.QTRKD.id || vChType == VChType2.QTCKD.id
                || vChType == VChType2.BSD.id || vChType == VChType2.BYD.id) {
            bundle.putInt("OrderID", vChCode);
            bundle.putInt("VChType", vChType);
            bundle.putBoolean("isAudit", isAudit);
            bundle.putBoolean("HideAgainOrder", hideAgain);
            bundle.putBoolean("isPrint", isPrint);
            bundle.putBoolean("IsShare", true);
            className = HHSalesOrderDetailFragment.class.getName();
        } else if (vChType == VChType2.XSDD.id || vChType == VChType2.JHDD.id) {
            // Key spellings differ from branch to branch ("hide" here, "hideAgain" below), so a
            // change to one branch's keys does not carry over to the others.
            bundle.putInt("VChCode", vChCode);
            bundle.putInt("VChType", vChType);
            bundle.putBoolean("isAudit", isAudit);
            bundle.putBoolean("hide", hideAgain);
            bundle.putBoolean("isPrint", isPrint);
            bundle.putBoolean("IsShare", true);
            className = HHOrderDetailFragment.class.getName();
        } else if (vChType == VChType2.SKD.id || vChType == VChType2.FKD.id) {
            bundle.putInt("VChCode", vChCode);
            bundle.putInt("VChType", vChType);
            bundle.putBoolean("hideAgain", hideAgain);
            bundle.putBoolean("isAudit", isAudit);
            bundle.putBoolean("isPrint", isPrint);
            className = HHReceiptAndPayDetailFragment.class.getName();
        } else if (vChType == VChType2.XSHHD.id || vChType == VChType2.JHHHD.id) {
            bundle.putInt("VChCode", vChCode);
            bundle.putInt("VChType", vChType);
            bundle.putBoolean("hideAgain", hideAgain);
            bundle.putBoolean("isAudit", isAudit);
            bundle.putBoolean("isPrint", isPrint);
            className = HHExchangeDetailFragment.class.getName();
        } else if (vChType == VChType2.CZD.id) {
            bundle.putInt("VChCode", vChCode);
            bundle.putInt("VChType", vChType);
            bundle.putBoolean("hideAgain", hideAgain);
            bundle.putBoolean("isAudit", isAudit);
            bundle.putBoolean("isPrint", isPrint);
            className = HHDisassemblyDetailFragment.class.getName();
        } else if (vChType == VChType2.YBFY.id || vChType == VChType2.XJFY.id || vChType == VChType2.TXCXZZ.id) {
            bundle.putInt("VChCode", vChCode);
            bundle.putInt("VChType", vChType);
            bundle.putBoolean("hideAgain", hideAgain);
            bundle.putBoolean("isAudit", isAudit);
            bundle.putBoolean("isPrint", isPrint);
            className = HHGeneralCostDetailFragment.class.getName();
        } else if (vChType == VChType2.PDD.id) {
            // This branch sets no isAudit or hide flag, so those arguments are dropped for this
            // type.
            bundle.putInt("VChCode", vChCode);
            bundle.putInt("VChType", vChType);
            bundle.putBoolean("isPrint", isPrint);
            className = HHPDDetailFragment.class.getName();
        } else if (vChType == VChType2.ZHTJXSD.id) {
            // These two branches spell the keys "VchCode", "VchType" and "IsPrint" with different
            // case from the branches above.
            bundle.putInt("VchCode", vChCode);
            bundle.putInt("VchType", vChType);
            bundle.putBoolean("IsPrint", isPrint);
            bundle.putBoolean("isAudit", isAudit);
            className = HHKitOrderDetailFragment.class.getName();
        }else if (vChType == VChType2.ZHTJXSDD.id) {
            bundle.putInt("VchCode", vChCode);
            bundle.putInt("VchType", vChType);
            bundle.putBoolean("IsPrint", isPrint);
            bundle.putBoolean("isAudit", isAudit);
            className = HHKitSaleOrderDetailFragment.class.getName();
        } else {
            bundle.putInt("OrderID", vChCode);
            bundle.putInt("VChType", vChType);
            bundle.putBoolean("isAudit", isAudit);
            bundle.putBoolean("HideAgainOrder", true);
            bundle.putBoolean("isPrint", isPrint);
            className = HHSalesOrderDetailFragment.class.getName();
        }
        return className;
    }

    /**
     * Registers or replaces the listener for requestCode; a null listener stored here makes
     * onResultOK skip that code.
     */
    public void addOnResultOKListener(int requestCode, BasestFragment
            .OnResultOKListener onResultOKListener) {
        onResultOKListeners.put(requestCode, onResultOKListener);
    }

    /**
     * 关闭fragment
     */
    protected void finish() {
        // getActivity() is null once the fragment is detached; the resulting exception is caught
        // and ignored, so finish() then does nothing.
        try {
            getActivity().finish();
        } catch (Exception e) {
        }
    }

    protected Employee getSelectedEmpOnResult(Intent data) {
        // Reads the "EmployeeOrGroup" extra, the same key the picker launchers use for the
        // request. Returns its first employee, or null when the extra is missing or
        // ListUtils.isEmpty reports no employees.
        EmployeeOrGroup empOrGroup = (EmployeeOrGroup) data.getSerializableExtra("EmployeeOrGroup");
        return empOrGroup != null && !ListUtils.isEmpty(empOrGroup.employees) ? empOrGroup
                .employees.get(0) : null;
    }

    protected EmployeeOrGroup getSelectedEmpOrGroup(Intent data) {
        return (EmployeeOrGroup) data.getSerializableExtra("EmployeeOrGroup");
    }

    protected ArrayList<Employee> getSelectedEmpsOnResult(Intent data) {
        // Unlike getSelectedEmpOnResult there is no null check here, so data must carry the
        // "EmployeeOrGroup" extra.
        EmployeeOrGroup empOrGroup = (EmployeeOrGroup) data.getSerializableExtra("EmployeeOrGroup");
        return empOrGroup.employees;
    }

    protected String getStringByApp(int resId) {
        return CheckInApplication.getInstance().getString(resId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other result codes stop here, so registered listeners run only for RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {
            onResultOK(requestCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Subclasses may override this to handle codes with no listener. The base version does nothing
     * for such codes, for example a launch with a plain int request code unless
     * addOnResultOKListener was called for that code.
     */
    protected void onResultOK(int requestCode, Intent data) {
        BasestFragment.OnResultOKListener result = onResultOKListeners.get(requestCode);
        if (result != null) {
            result.onResultOK(data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sets the host activity's result without finishing it; getActivity() is used directly, so the
     * fragment must be attached.
     */
    public void setResult(int resultCode, Intent data) {
        getActivity().setResult(resultCode, data);
    }

    /**
     * Puts obj under key, sets RESULT_OK and then closes the host activity, so the caller receives
     * it at once.
     */
    public void setResultAndFinish(Serializable obj, String key) {
        Intent data = new Intent();
        data.putExtra(key, obj);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    /**
     * 启动新fragment
     *
     * @param args
     * @param cls
     */
    protected void startFragment(Bundle args, Class<? extends Fragment> cls) {
        // Delegates to the String overload, which starts FragmentContentActivity without a request
        // code.
        startFragment(args, cls.getName());
    }

    /**
     * 启动新fragment
     *
     * @param args
     * @param cls
     * @param onResultOKListener
     */
    public void startFragmentForResult(Bundle args, Class<? extends Fragment> cls, int
            onResultOKListener) {
        // The int is used as the request code and no listener is registered for it here.
        startFragmentForResult(args, cls.getName(),
                onResultOKListener);
    }

    /**
     * 启动新fragment
     *
     * @param vChType
     * @param vChCode
     */
    protected void startFragmentToPrint(int vChType, int vChCode) {
        // Opens a document detail screen in print mode: assemblyHH gets hideAgain and isAudit
        // false and isPrint true. It runs only when CacheUtils.isBasicEdition() returns true.
        Bundle args = new Bundle();
        String className = "";
        if (CacheUtils.isBasicEdition()) {
            className = assemblyHH(vChType, vChCode, false, false, args, true);
        }
        // Passing true makes this a no-history launch of the detail screen.
        startFragment(args, className, true);
    }

    //启动SelectEmployeeOrGroupActivity
    protected void startSelectEmpOrGroup(EmployeeOrGroup employeeOrGroup, OnResultOKListener
            onResultOKListener) {
        // Listener-based picker launch that sends the caller's EmployeeOrGroup unchanged as the
        // request.
        Intent intent = new Intent(getActivity(), SelectEmployeeOrGroupActivity.class);

        intent.putExtra("EmployeeOrGroup", employeeOrGroup);

        // Launch with the current counter, register the listener under that same code, then
        // advance. The first call uses 100 and the next one 101.
        startActivityForResult(intent, lastRequestCode);
        addOnResultOKListener(lastRequestCode, onResultOKListener);
        lastRequestCode++;
    }

    /**
     * A null emp gives an empty preselection list; employees are single-choice and groups are
     * disabled.
     */
    protected void startSelectEmpPage(Employee emp, int requestCode, int menuNum) {
        ArrayList<Employee> emps = new ArrayList<>();
        if (emp != null)
            emps.add(emp);

        startSelectEmpsOrGroupsPage(emps, requestCode, false, false, menuNum);
    }

    protected void startSelectEmpsOrGroupsPage(ArrayList<Employee> emps, int requestCode, boolean
            isEmployeeMulityChoice, boolean isGroupEnable, int menuNum) {
        // The one multi-choice flag is used for both employees and groups, and noTitle is fixed at
        // -1.
        startSelectEmpsOrGroupsPage(emps, requestCode, isEmployeeMulityChoice,
                isEmployeeMulityChoice,
                isGroupEnable, -1, menuNum);
    }

    /**
     * Multi-choice employee picker with groups disabled; unlike the menu-based overloads it sets
     * no MenuId and reads no data-authority setting.
     */
    protected void startSelectEmpsPage(ArrayList<Employee> emps, int requestCode) {
        Intent intent = new Intent(getActivity(), SelectEmployeeOrGroupActivity.class);

        EmployeeOrGroup empOrGroup = new EmployeeOrGroup();
        empOrGroup.isEmployeeMulityChoice = true;
        empOrGroup.employees = emps;
        empOrGroup.isGroupEnable = false;
        intent.putExtra("EmployeeOrGroup", empOrGroup);

        startActivityForResult(intent, requestCode);
    }

    public void setResult(Intent data) {
        getActivity().setResult(Activity.RESULT_OK, data);
    }

    /**
     * Builds a new EmployeeOrGroup from the arguments instead of taking one from the caller, and
     * the result comes back under requestCode with no listener registered.
     */
    protected void startSelectEmpsOrGroupsPage(ArrayList<Employee> emps, int requestCode, boolean
            isEmployeeMulityChoice, boolean isGroupMulitChoice, boolean isGroupEnable, int noTitle, int menuNum) {
        Intent intent = new Intent(getActivity(), SelectEmployeeOrGroupActivity.class);
        EmployeeOrGroup empOrGroup = new EmployeeOrGroup();
        empOrGroup.isEmployeeMulityChoice = isEmployeeMulityChoice;
        empOrGroup.employees = emps;
        empOrGroup.isGroupEnable = isGroupEnable;
        empOrGroup.isGroupMulitChoice = isGroupMulitChoice;
        empOrGroup.MenuId = menuNum;

        // The key is the menu number followed by "DataAuthority", so menuNum 12 reads
        // "12DataAuthority". A stored 0 sets isMyself to true; any other value leaves it
        // untouched.
        int isDataAuthority = CacheUtils.getInt(menuNum + "DataAuthority");
        if (isDataAuthority == 0) {
            empOrGroup.isMyself = true;
        }
        // menuNum is sent twice: inside EmployeeOrGroup as MenuId and as the separate "MenuNum"
        // extra.
        intent.putExtra("notitle", noTitle);
        intent.putExtra("EmployeeOrGroup", empOrGroup);
        intent.putExtra("MenuNum", menuNum);
        startActivityForResult(intent, requestCode);
    }


    public void setResult(int resultCode, Serializable obj, String key) {
        Intent data = new Intent();
        data.putExtra(key, obj);
        getActivity().setResult(resultCode, data);
    }

    /**
     * 启动新fragment
     *
     * @param args
     * @param className
     */
    protected void startFragment(Bundle args, String className) {
        // Extras from args are merged flat into the intent after the class name, so an args key
        // named "EXTRA_FRAGMENT_NAME" would replace it.
        Intent intent = new Intent();
        intent.setClass(getActivity(), FragmentContentActivity.class);
        intent.putExtra("EXTRA_FRAGMENT_NAME", className);
        if (args != null) {
            intent.putExtras(args);
        }
        startActivity(intent);
    }

    /**
     * 启动新fragment
     *
     * @param args
     * @param className
     * @param onResultOKListener
     */
    protected void startFragmentForResult(Bundle args, String className, int onResultOKListener) {
        // The int parameter becomes the request code; nothing is added to onResultOKListeners
        // here.
        Intent intent = new Intent();
        intent.setClass(getActivity(), FragmentContentActivity.class);
        intent.putExtra("EXTRA_FRAGMENT_NAME", className);
        if (args != null) {
            intent.putExtras(args);
        }
        startActivityForResult(intent, onResultOKListener);
    }

    /**
     * Goes through the listener overload of startSelectEmpsOrGroupsPage, so it takes the next
     * lastRequestCode and skips the data-authority check.
     */
    protected void startSelectEmpPage(Employee emp, BasestFragment.OnResultOKListener
            onResultOKListener, int menuNum) {
        ArrayList<Employee> emps = new ArrayList<>();
        if (emp != null)
            emps.add(emp);

        startSelectEmpsOrGroupsPage(emps, false, false, false, onResultOKListener, menuNum);
    }

    public void setResult(Serializable obj, String key) {
        Intent data = new Intent();
        data.putExtra(key, obj);
        getActivity().setResult(Activity.RESULT_OK, data);
    }

    /**
     * 启动新fragment
     *
     * @param args
     * @param className
     * @param isSingle
     */
    protected void startFragment(Bundle args, String className, boolean isSingle) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), FragmentContentActivity.class);
        intent.putExtra("EXTRA_FRAGMENT_NAME", className);
        if (args != null) {
            intent.putExtras(args);
        }
        // setFlags replaces the intent's flags rather than adding to them; the intent carries none
        // before this.
        if (isSingle) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);//离开后不保留在历史栈中
        }
        startActivity(intent);
    }

    /**
     * 启动新fragment
     *
     * @param tag
     * @param value
     * @param cls
     * @param onResultOKListener
     */
    protected void startFragmentForResult(String tag, Serializable value, Class<? extends Fragment>
            cls, int onResultOKListener, OnResultOKListener onResultOK) {
        // Wraps the single value in a Bundle, then registers onResultOK under the given int code.
        Bundle args = new Bundle();
        args.putSerializable(tag, value);
        startFragmentForResult(args, cls, onResultOKListener, onResultOK);
    }

    /**
     * Same as the two-argument startSelectEmpsPage but also sets MenuId to menuNum.
     */
    protected void startSelectEmpsPage(ArrayList<Employee> emps, int requestCode, int menuNum) {
        Intent intent = new Intent(getActivity(), SelectEmployeeOrGroupActivity.class);

        EmployeeOrGroup empOrGroup = new EmployeeOrGroup();
        empOrGroup.isEmployeeMulityChoice = true;
        empOrGroup.MenuId = menuNum;
        empOrGroup.employees = emps;
        empOrGroup.isGroupEnable = false;
        intent.putExtra("EmployeeOrGroup", empOrGroup);

        startActivityForResult(intent, requestCode);
    }

    public void setResult(Bundle arguments) {
        Intent data = new Intent();
        data.putExtras(arguments);
        getActivity().setResult(Activity.RESULT_OK, data);
    }

    /**
     * 启动新fragment
     *
     * @param cls
     * @param onResultOKListener
     */
    protected void startFragmentForResult(Class<? extends Fragment> cls, int onResultOKListener) {
        // A null Bundle selects the (Bundle, Class, int) overload, so no listener is registered.
        startFragmentForResult(null, cls, onResultOKListener);
    }

    public void setResult(int resultCode) {
        // Resolves to setResult(int, Intent), since the int matches without boxing, so the
        // activity gets resultCode with no data Intent.
        setResult(resultCode, null);
    }

    public void startFragmentForResult(Class<? extends Fragment> cls, OnResultOKListener onResultOK) {
        // A null Bundle selects the listener overload, so the request code comes from
        // lastRequestCode.
        startFragmentForResult(null, cls, onResultOK);
    }

    protected void startFragmentForResult(String tag, Serializable value, Class<? extends Fragment>
            cls, int onResultOKListener) {
        Bundle args = new Bundle();
        args.putSerializable(tag, value);
        startFragmentForResult(args, cls, onResultOKListener);
    }

    protected void startFragment(Class<? extends Fragment> cls) {
        startFragment(null, cls);
    }

    protected void startFragment(String tag, Serializable value, Class<? extends Fragment> cls) {
        Bundle args = new Bundle();
        args.putSerializable(tag, value);
        startFragment(args, cls);
    }

    /**
     * Same request as the seven-argument overload, plus the "ISDISCUSS" and "DISENUSS_SELECT_EMP"
     * extras.
     */
    protected void startSelectEmpsOrGroupsPage(ArrayList<Employee> emps, int requestCode, boolean
            isEmployeeMulityChoice, boolean isGroupMulitChoice, boolean isGroupEnable, boolean
            isDiscuss, boolean
            isDiscussSelectEmp, int noTitle, int menuNum) {
        Intent intent = new Intent(getActivity(), SelectEmployeeOrGroupActivity.class);

        EmployeeOrGroup empOrGroup = new EmployeeOrGroup();
        empOrGroup.isEmployeeMulityChoice = isEmployeeMulityChoice;
        empOrGroup.employees = emps;
        empOrGroup.isGroupEnable = isGroupEnable;
        empOrGroup.isGroupMulitChoice = isGroupMulitChoice;
        empOrGroup.MenuId = menuNum;
        int isDataAuthority = CacheUtils.getInt(menuNum + "DataAuthority");
        if (isDataAuthority == 0) {
            empOrGroup.isMyself = true;
        }

        intent.putExtra("notitle", noTitle);
        intent.putExtra("ISDISCUSS", isDiscuss);
        intent.putExtra("DISENUSS_SELECT_EMP", isDiscussSelectEmp);
        intent.putExtra("EmployeeOrGroup", empOrGroup);
        intent.putExtra("MenuNum", menuNum);
        startActivityForResult(intent, requestCode);
    }

    protected void startFragmentForResult(String tag, boolean value, Class<? extends Fragment>
            cls, int onResultOKListener) {
        Bundle args = new Bundle();
        args.putBoolean(tag, value);
        startFragmentForResult(args, cls, onResultOKListener);
    }

    protected void startFragment(String tag, Parcelable value, Class<? extends Fragment> cls) {
        Bundle args = new Bundle();
        args.putParcelable(tag, value);
        startFragment(args, cls);
    }

    /**
     * 启动新fragment
     *
     * @param args
     * @param cls
     * @param onResultOKListener
     */
    protected void startFragmentForResult(Bundle args, Class<? extends Fragment> cls, int
            onResultOKListener, OnResultOKListener onResultOK) {
        String className = cls.getName();
        Intent intent = new Intent();
        intent.setClass(getActivity(), FragmentContentActivity.class);
        intent.putExtra("EXTRA_FRAGMENT_NAME", className);
        if (args != null) {
            intent.putExtras(args);
        }
        // The int serves as the request code and the listener is stored under it, replacing any
        // listener already held for that code.
        startActivityForResult(intent, onResultOKListener);
        addOnResultOKListener(onResultOKListener, onResultOK);
    }

    protected void startFragment(String tag, Serializable value, String className) {
        Bundle args = new Bundle();
        args.putSerializable(tag, value);
        startFragment(args, className);
    }

    /**
     * Opens a document detail screen with isPrint false and no request code; assemblyHH runs only
     * when CacheUtils.isBasicEdition() returns true.
     */
    protected void startFragment(int vChType, int vChCode, boolean hideAgain, boolean isAudit) {
        Bundle args = new Bundle();
        String className = "";
        if (CacheUtils.isBasicEdition()) {
            className = assemblyHH(vChType, vChCode, hideAgain, isAudit, args, false);
        }
        startFragment(args, className);
    }

    /**
     * 启动新fragment
     *
     * @param args
     * @param cls
     * @param onResultOK
     */
    protected void startFragmentForResult(Bundle args, Class<? extends Fragment> cls, OnResultOKListener
            onResultOK) {
        startFragmentForResult(args, cls.getName(), onResultOK);
    }

    /**
     * 启动新fragment
     *
     * @param args
     * @param className
     * @param onResultOKListener
     */
    protected void startFragmentForResult(Bundle args, String className, OnResultOKListener
            onResultOKListener) {
        Intent intent = new Intent();
        // requireActivity() throws IllegalStateException when the fragment is detached, where the
        // other launchers pass getActivity() to setClass.
        intent.setClass(requireActivity(), FragmentContentActivity.class);
        intent.putExtra("EXTRA_FRAGMENT_NAME", className);
        if (args != null) {
            intent.putExtras(args);
        }
        // Same counter steps as startSelectEmpOrGroup: launch, register under the current code,
        // then advance it.
        startActivityForResult(intent, lastRequestCode);
        addOnResultOKListener(lastRequestCode, onResultOKListener);
        lastRequestCode++;
    }

    // 启动SelectEmployeeOrGroupActivity
    protected void startSelectEmpsOrGroupsPage(ArrayList<Employee> emps, boolean
            isEmployeeMulityChoice, boolean isGroupMulitChoice, boolean isGroupEnable,
                                               OnResultOKListener onResultOKListener, int menuNum) {
        // This listener-based picker neither reads the DataAuthority setting nor sends "notitle"
        // or "MenuNum" extras, unlike the int-code overloads.
        Intent intent = new Intent(getActivity(), SelectEmployeeOrGroupActivity.class);
        EmployeeOrGroup empOrGroup = new EmployeeOrGroup();
        empOrGroup.isEmployeeMulityChoice = isEmployeeMulityChoice;
        empOrGroup.employees = emps;
        empOrGroup.isGroupEnable = isGroupEnable;
        empOrGroup.isGroupMulitChoice = isGroupMulitChoice;
        empOrGroup.MenuId = menuNum;

        intent.putExtra("EmployeeOrGroup", empOrGroup);

        startActivityForResult(intent, lastRequestCode);

        addOnResultOKListener(lastRequestCode, onResultOKListener);

        lastRequestCode++;
    }

    protected void startFragmentForResult(String tag, Serializable value, Class<? extends Fragment>
            cls, OnResultOKListener onResultOKListener) {
        Bundle args = new Bundle();
        args.putSerializable(tag, value);
        startFragmentForResult(args, cls, onResultOKListener);
    }

    protected void startFragmentForResult(int vChType, int vChCode, boolean hideAgain, boolean
            isAudit, int onResultOKListener) {
        Bundle args = new Bundle();
        String className = "";
        if (CacheUtils.isBasicEdition()) {
            className = assemblyHH(vChType, vChCode, hideAgain, isAudit, args, false);
        }
        startFragmentForResult(args, className, onResultOKListener);
    }

    /**
     * The caller supplies args and assemblyHH writes into it, so keys with the same names are
     * overwritten and any other keys travel along.
     */
    protected void startFragmentForResult(int vChType, int vChCode, boolean hideAgain, boolean
            isAudit, int onResultOKListener, Bundle args) {
        String className = "";
        if (CacheUtils.isBasicEdition()) {
            className = assemblyHH(vChType, vChCode, hideAgain, isAudit, args, false);
        }
        startFragmentForResult(args, className, onResultOKListener);
    }

    /**
     * Callback for RESULT_OK results, keyed by request code. The data Intent can be null when the
     * finished activity set no data.
     */
    public interface OnResultOKListener {
        void onResultOK(Intent data);
    }

    /** OnResultOKListener under the names the screens use for it. */
    public interface ResultCallback extends OnResultOKListener {
    }

    /**
     * Like ResultCallback, it adds nothing to OnResultOKListener, so an instance can be passed to
     * any method that takes an OnResultOKListener.
     */
    public interface OnResultListener extends OnResultOKListener {
    }
}
