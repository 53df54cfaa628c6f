package com.ixlevel.checkin.view.dialog;

/**适配器
 */
public interface ChoiceAdapterInterface {

    /**Value
     * @return 返回Value
     */
    Object value();

    /**Label
     * @return 返回Label
     */
    String toLabel();
}
