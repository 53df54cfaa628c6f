/*
 * Reports user operations to the server. Each public method picks a function label (a TypeLog
 * label or a document type from the caller), an ActionLog label, and a comment. The comment is a
 * fixed prefix, alone or followed by a product name, unit name or document number, and all three
 * go to sendWriteLog. sendWriteLog adds the cached employee's name and the device manufacturer and
 * model, then posts the record to the "CreateWriteLog" method of "FmcgService" through ApiClient.
 * Both callbacks are empty, so callers learn nothing of the outcome. The class holds no state
 * besides its lazily created single instance.
 */
package com.ixlevel.checkin.manager;

import com.blankj.utilcode.util.DeviceUtils;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.vo.in.BaseReturnValue;
import com.ixlevel.checkin.vo.in.CreateWriteLogIn;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 写操作日志管理类
 */
public class LogUploadManager {

    /**
     * Each constant's content is the text sent as the record's FunName.
     */
    private enum TypeLog {
        //商品信息
        PRODUCT("商品信息"),
        //单位信息
        UNIT("单位信息"),
        //单据
        DRAFT_ORDER("单据");

        private String content;

        TypeLog(String content) {
            this.content = content;
        }

    }

    /**
     * Each constant's content is sent as the record's ActName; the constant name only selects the
     * text.
     */
    private enum ActionLog {

        ADD("新增"),
        UPDATE("修改"),
        DELETE("删除"),
        CHECK("查看"),
        CLOSE("关闭"),
        INTO("进入"),
        EXIT("退出"),
        DRAFT("存入草稿"),
        POST("单据过账"),
        SAVE("保存单据"),
        EXIT_UPDATE("退出修改");

        private String content;

        ActionLog(String content) {
            this.content = content;
        }
    }


    private static volatile LogUploadManager instance = null;

    private LogUploadManager() {
    }


    /**
     * Exceptions thrown while building or posting the record, for instance while reading the
     * cached employee, are caught and printed, so a logging failure does not reach the calling
     * screen.
     */
    private void sendWriteLog(String funName, String actName, String comment) {
        try {
            CreateWriteLogIn model = new CreateWriteLogIn();
            model.FunName = funName;
            model.ActName = actName;
            model.ActOper = CacheUtils.getEmployee().Name;
            model.Comment = comment;
            // ActOrip holds the manufacturer and the model joined by one space.
            model.ActOrip = DeviceUtils.getManufacturer()+" "+ DeviceUtils.getModel();
            // The anonymous TypeToken subclass captures BaseReturnValue as a reflective Type,
            // which is passed to the callback's constructor.
            Type resultType = new TypeToken<BaseReturnValue>() {
            }.getType();
            ApiClient.getInstance().postToService("CreateWriteLog", "FmcgService", model, new BaseResultCallback<BaseReturnValue>(resultType) {
                @Override
                public void onSuccess(BaseReturnValue returnValue) {
                }

                @Override
                public void onFailulreResult(BaseReturnValue baseReturnValue) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Double-checked locking builds the instance once. The volatile field lets threads that skip
     * the lock see the constructed instance.
     */
    public static LogUploadManager getInstance() {
        if (instance == null) {
            synchronized (LogUploadManager.class) {
                if (instance == null) {
                    instance = new LogUploadManager();
                }
            }
        }
        return instance;
    }

    /**
     * 添加商品名称
     *
     * @param name
     */
    public void addProductName(String name) {
        String type = TypeLog.PRODUCT.content;
        String action = ActionLog.ADD.content;
        // Product and unit methods that take a name append it after the label text. Those without
        // a name send the bare prefix.
        String content = "手机端,商品名称:" + name;
        sendWriteLog(type, action, content);
    }

    /**
     * 修改商品名称
     *
     * @param name
     */
    public void updateProductName(String name) {
        String type = TypeLog.PRODUCT.content;
        String action = ActionLog.UPDATE.content;
        String content = "手机端,商品名称:" + name;
        sendWriteLog(type, action, content);
    }

    /**
     * 修改单位名称
     *
     * @param name
     */
    public void updateUnitName(String name) {
        String type = TypeLog.UNIT.content;
        String action = ActionLog.UPDATE.content;
        String content = "手机端,单位名称:" + name;
        sendWriteLog(type, action, content);
    }

    /**
     * 添加单位名称
     *
     * @param name
     */
    public void addUnitName(String name) {
        String type = TypeLog.UNIT.content;
        String action = ActionLog.ADD.content;
        String content = "手机端,单位名称:" + name;
        sendWriteLog(type, action, content);
    }

    /**
     * 查看单位名称
     *
     * @param name
     */
    public void viewUnitName(String name) {
        String type = TypeLog.UNIT.content;
        String action = ActionLog.CHECK.content;
        String content = "手机端,单位名称:" + name;
        sendWriteLog(type, action, content);
    }

    /**
     * 查看单位
     */
    public void viewUnit() {
        String type = TypeLog.UNIT.content;
        String action = ActionLog.CHECK.content;
        String content = "手机端";
        sendWriteLog(type, action, content);
    }


    /**
     * 查看单据
     *
     * @param type
     * @param id
     */
    public void viewOrder(String type, String id) {
        //盘点单不存操作日志
        if (type.equals("盘点单")) return;
        // Only types other than the skipped one get here. type must be non-null, because the
        // equals check above runs outside sendWriteLog's try, so a null would throw to the caller.
        String action = ActionLog.CHECK.content;
        // In document methods the caller's type is both the string checked for skipping and the
        // FunName sent. The id is appended as the document number.
        String content = "手机端,单据编号:" + id;
        sendWriteLog(type, action, content);
    }

    /**
     * 查看业务草稿
     */
    public void viewBusinessDraft() {
        // The function label here is a literal rather than a TypeLog label, as in
        // viewBusinessHistory.
        String type = "业务草稿";
        String action = ActionLog.CHECK.content;
        String content = "手机端";
        sendWriteLog(type, action, content);
    }

    /**
     * 查看商品名称
     *
     * @param name
     */
    public void viewProductName(String name) {
        String type = TypeLog.PRODUCT.content;
        String action = ActionLog.CHECK.content;
        String content = "手机端,商品名称:" + name;
        sendWriteLog(type, action, content);
    }

    /**
     * 查看商品
     */
    public void viewProduct() {
        String type = TypeLog.PRODUCT.content;
        String action = ActionLog.CHECK.content;
        String content = "手机端";
        sendWriteLog(type, action, content);
    }

    /**
     * 查看单据
     *
     * @param type
     * @param id
     */
    public void viewDocument(String type, String id) {
        //盘点单不存操作日志
        if (type.equals("盘点单")) return;
        // Sends the same record as viewOrder, including the skip of the same type.
        String action = ActionLog.CHECK.content;
        String content = "手机端,单据编号:" + id;
        sendWriteLog(type, action, content);
    }

    /**
     * 修改单据
     *
     * @param type
     * @param id
     */
    public void updateBill(String type, String id) {
        // updateBill, deleteBill, exitBill, exitAfterUpdate, postBill and saveBill have no skip
        // check, so they log every type, including the one the view, exit, page and draft methods
        // skip.
        String action = ActionLog.UPDATE.content;
        String content = "手机端,单据编号:" + id;
        sendWriteLog(type, action, content);
    }

    /**
     * 经营历程
     */
    public void viewBusinessHistory() {
        String type = "经营历程";
        String action = ActionLog.CHECK.content;
        String content = "手机端";
        sendWriteLog(type, action, content);
    }


    /**
     * 删除单据
     *
     * @param type
     * @param id
     */
    public void deleteBill(String type, String id) {
        String action = ActionLog.DELETE.content;
        String content = "手机端,单据编号:" + id;
        sendWriteLog(type, action, content);
    }

    /**
     * 关闭单位名称
     *
     * @param name
     */
    public void closeUnitName(String name) {
        String type = TypeLog.UNIT.content;
        String action = ActionLog.CLOSE.content;
        String content = "手机端,单位名称:" + name;
        sendWriteLog(type, action, content);
    }

    /**
     * 关闭单位
     */
    public void closeUnit() {
        String type = TypeLog.UNIT.content;
        String action = ActionLog.CLOSE.content;
        String content = "手机端";
        sendWriteLog(type, action, content);
    }


    /**
     * 退出页面
     */
    public void exitPage(String type) {
        //盘点单不存操作日志
        if (type.equals("盘点单")) return;
        // Page-level entries send only the prefix, with no name or document number.
        String action = ActionLog.EXIT.content;
        String content = "手机端";
        sendWriteLog(type, action, content);
    }

    /**
     * 退出单据
     */
    public void exitDocument(String type, String id) {
        //盘点单不存操作日志
        if (type.equals("盘点单")) return;
        String action = ActionLog.EXIT.content;
        String content = "手机端,单据编号:" + id;
        sendWriteLog(type, action, content);
    }

    /**
     * 退出单据
     *
     * @param type
     * @param id
     * @param isPost 是否过账过
     */
    public void exitDocumentConditional(String type, String id, boolean isPost) {
        // Example: for the skipped type, isPost true goes through exitBill, which has no check, so
        // the exit is logged. isPost false goes through exitDocument, which logs nothing. For any
        // other type both paths send identical action and comment text.
        if (isPost) {
            exitBill(type, id);
        } else {
            exitDocument(type, id);
        }
    }

    /**
     * 关闭商品
     *
     * @param name
     */
    public void closeProductName(String name) {
        String type = TypeLog.PRODUCT.content;
        String action = ActionLog.CLOSE.content;
        String content = "手机端,商品名称:" + name;
        sendWriteLog(type, action, content);
    }

    /**
     * 关闭商品
     */
    public void closeProduct() {
        String type = TypeLog.PRODUCT.content;
        String action = ActionLog.CLOSE.content;
        String content = "手机端";
        sendWriteLog(type, action, content);
    }


    /**
     * 退出单据
     *
     * @param type
     * @param id
     */
    public void exitBill(String type, String id) {
        String action = ActionLog.EXIT.content;
        String content = "手机端,单据编号:" + id;
        sendWriteLog(type, action, content);
    }

    /**
     * 修改单据退出
     *
     * @param type
     * @param id
     */
    public void exitAfterUpdate(String type, String id) {
        // EXIT_UPDATE gives a different action label from the plain exit that exitBill sends.
        String action = ActionLog.EXIT_UPDATE.content;
        String content = "手机端,单据编号:" + id;
        sendWriteLog(type, action, content);
    }

    /**
     * 进入页面
     */
    public void enterPage(String type) {
        //盘点单不存操作日志
        if (type.equals("盘点单")) return;
        String action = ActionLog.INTO.content;
        String content = "手机端";
        sendWriteLog(type, action, content);
    }

    /**
     * 存入草稿
     *
     * @param type
     * @param id
     */
    public void saveDraft(String type, String id) {
        //盘点单不存操作日志
        if (type.equals("盘点单")) return;
        // Drafts of the skipped type are not logged, while postBill and saveBill below log every
        // type.
        String action = ActionLog.DRAFT.content;
        String content = "手机端,单据编号:" + id;
        sendWriteLog(type, action, content);
    }

    /**
     * 单据过账
     *
     * @param type
     * @param id
     */
    public void postBill(String type, String id) {
        String action = ActionLog.POST.content;
        String content = "手机端,单据编号:" + id;
        sendWriteLog(type, action, content);
    }

    /**
     * 保存单据
     *
     * @param type
     * @param id
     */
    public void saveBill(String type, String id) {
        String action = ActionLog.SAVE.content;
        String content = "手机端,单据编号:" + id;
        sendWriteLog(type, action, content);
    }
}
