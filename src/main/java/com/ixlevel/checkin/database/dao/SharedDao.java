/*
 * Holds one process-wide SharedDao, created on the first getInstance call under a lock with a
 * second null check so concurrent first calls build only one.
 */
package com.ixlevel.checkin.database.dao;

public class SharedDao extends BaseDao {

    /*单例*/
    private static SharedDao instance;

    private SharedDao() {
    }

    private static volatile Object lock = new Object();

    public static SharedDao getInstance() {
        // 只有在被用到时，才会初始化
        if (instance == null) {
            //双重判断,防止初始化两次
            synchronized (lock) {
                if (instance == null) {
                    instance = new SharedDao();
                }
            }
        }
        return instance;
    }
}
